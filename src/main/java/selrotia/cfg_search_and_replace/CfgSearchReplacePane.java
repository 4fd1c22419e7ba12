/*
 * Runs search-and-replace over either the configuration files (mode 0) or free texts (mode 1), and
 * shows each matched key with its matches and proposed replacements in a tree table. initialize
 * must run first, since it creates the panels, result view and glass pane that the other methods
 * read. Searches and replaces run on at most one daemon worker thread at a time. applySearch
 * rebuilds the tree and keeps previously expanded rows open. runReplace confirms through a
 * per-mode ReplaceDialog before starting the replace worker, saveChanges writes through the
 * searcher and repeats the last search, and showDialog hosts the panel in a reusable dialog.
 */
package selrotia.cfg_search_and_replace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ts.gui.ComponentUtil;
import ts.gui.FontMgr;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.TreeUtil;
import ts.gui.glasspane.GlassPaneContainer;
import ts.gui.glasspane.ProgressGlassPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageBoxes;
import ts.tables.treetable.TreeTable;
import ts.tables.treetable.TreeTableModel;
import ts.tables.treetable.TreeTableTree;
import core.util.AbortFlag;
import core.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;

public class CfgSearchReplacePane extends JPanel
    implements ProjectChangeListener
{
  /**
   * Its selected index (0 for files, 1 for free text) decides the mode read by applySearch,
   * runReplace and the column headers.
   */
  SearchModePanel modePanel;

  SearchInputPanel inputPanel;

  ResultView resultHolder;

  boolean initialRun = true;

  /**
   * Term of the latest applySearch, with null stored as an empty string; runReplace and
   * saveChanges use this rather than the current field text.
   */
  String lastSearchTerm;

  /**
   * While it reports busy, runSearch and runReplace start nothing.
   */
  GlassPaneContainer glassPane;

  /**
   * Only replaced once the previous thread is dead, so search and replace never run concurrently
   * from this pane.
   */
  private Thread worker;

  /**
   * Shared with the searcher: applySearch clears it on entry and polls it in its loops, and
   * showDialog sets it when the dialog closes.
   */
  AbortFlag abortFlag = new PaneAbortFlag(this);

  CfgSearchReplace searcher = new CfgSearchReplace(abortFlag);

  /**
   * False while applySearch rebuilds and after an aborted rebuild; runReplace refuses to proceed
   * unless it is true.
   */
  boolean resultsReady;

  private SearchDocumentListener documentListener = new SearchDocumentListener(this);

  /**
   * One dialog per mode, index 0 for files and 1 for free text, created lazily and reused so its
   * state survives between replaces.
   */
  ReplaceDialog[] replaceTasks = new ReplaceDialog[2];

  /**
   * Built on the first showDialog call and reused; its null state also tells showDialog whether to
   * center on the parent.
   */
  JOptionPane optionPane;

  private JPanel buttonPanel;

  private JButton closeButton;

  JButton applyButton;

  private JPanel southPanel;

  /**
   * Dialog bounds captured at the last close and reapplied on later openings.
   */
  Rectangle dialogBounds;

  /**
   * The null layout is replaced in initialize; the listener is registered here, before the panels
   * exist.
   */
  public CfgSearchReplacePane()
  {
    super(null);
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Content is built before the mode panel's handler is called, because that handler reaches into
   * inputPanel. The handler itself triggers a search, so the following runSearch returns at once
   * while that worker is still alive.
   */
  public void initialize()
  {
    JPanel content = buildContent();
    glassPane = new GlassPaneContainer();
    ProgressGlassPane glassContent = new ProgressGlassPane(true, -1);
    glassContent.getCancelButton().addActionListener(new CancelListener(this));
    glassPane.setGlassComponent((Component) glassContent);
    glassPane.setContent(content);
    setLayout(new BorderLayout());
    add(glassPane, BorderLayout.CENTER);
    setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    modePanel.actionPerformed(null);
    runSearch();
  }

  private JPanel buildContent()
  {
    JPanel content = TableLayout.createPanel(new double[] { -1.0 }, new double[0], 4, 1);
    int currRow;

    // addRow's result minus one is used as the index of the row just added.
    currRow = TableLayout.addRow(content, -2.0);
    modePanel = new SearchModePanel(this);
    TableLayout.addCell(content, 0, currRow - 1, 1, 1, null, modePanel);

    currRow = TableLayout.addRow(content, -2.0);
    inputPanel = new SearchInputPanel();
    TableLayout.addCell(content, 0, currRow - 1, 1, 1, null, inputPanel);

    // build() runs before the listeners below are attached to its fields.
    inputPanel.build();

    // One shared action, so editing or toggling any of these controls reruns the search.
    ActionListener runSearchAction = new RunSearchAction(this);
    inputPanel.searchField.addActionListener(runSearchAction);
    inputPanel.caseCheck.addActionListener(runSearchAction);
    inputPanel.plainTextCheck.addActionListener(runSearchAction);
    inputPanel.previewCheck.addActionListener(runSearchAction);
    inputPanel.sectionCombo.addActionListener(runSearchAction);
    inputPanel.replaceField.addActionListener(runSearchAction);
    inputPanel.filterInput.addActionListener(runSearchAction);
    inputPanel.previewButton.addActionListener(new PreviewButtonListener(this));

    inputPanel.replaceButton.addActionListener(new ReplaceButtonListener(this));

    inputPanel.searchField.getDocument().addDocumentListener(documentListener);
    inputPanel.replaceField.getDocument().addDocumentListener(documentListener);

    currRow = TableLayout.addRow(content, -1.0);
    resultHolder = new ResultView();
    TreeTable treeTab = resultHolder.createTreeTable();
    TableLayout.addCell(content, 0, currRow - 1, 1, 1, null, new JScrollPane(treeTab));

    JTree tree = resultHolder.tree;
    tree.addMouseListener(new TreeRowToggleListener(this, tree));

    return content;
  }

  /**
   * Requests made while the glass pane is busy or a worker is alive are dropped, not queued. The
   * daemon flag keeps the thread from holding the JVM open.
   */
  final void runSearch()
  {
    System.out.println("CfgSearchReplace_Pane.runSearch()");

    if (glassPane.isBusy())
      return;
    if (worker != null && worker.isAlive())
      return;
    Runnable r = new SearchRunner(this);

    worker = new Thread(r);
    worker.setName("CfgSearchReplace_Pane.runSearch");
    worker.setDaemon(true);
    worker.start();
  }

  /**
   * Synchronized so that two rebuilds cannot interleave on the shared tree model. An abort inside
   * either loop returns at once, leaving the tree cleared and resultsReady false.
   */
  synchronized void applySearch(String searchTerm)
  {
    resultsReady = false;

    System.out.println("CfgSearchReplace_Pane.apply: searchTerm=" + searchTerm);

    abortFlag.setAborted(false);

    if (searchTerm == null)
      searchTerm = "";
    lastSearchTerm = searchTerm;

    TreeTable treeTab = resultHolder.treeTable;
    ResultTreeModel treeModel = resultHolder.model;
    TreeTableTree tree = resultHolder.tree;
    TreeTableModel tabModel = treeTab.getTreeTableModel();

    // Nodes are about to be replaced and rows will shift, so expanded rows are remembered by the
    // text of column 1 and matched again after the rebuild.
    Set<String> expValSet = new HashSet<String>();
    int rowCount = tree.getRowCount();
    for (int dispRow = 0; dispRow < rowCount; dispRow++)
    {
      if (tree.isExpanded(dispRow))
      {
        Object key = tabModel.getValueAt(dispRow, 1);
        expValSet.add(StringUtil.toString(key, true, ""));
      }
    }

    tree.clearNodes();
    TreeUtil.refreshTree(tree);
    treeModel.clear();

    String searchMode = inputPanel.sectionCombo.getSelectedItem().toString();
    String replaceMode = inputPanel.replaceField.getText();
    boolean ignoreMachtCase = inputPanel.caseCheck.isSelected();
    boolean allowRegEx = !inputPanel.plainTextCheck.isSelected();
    boolean previewMode = inputPanel.previewCheck.isSelected();
    boolean fileMode = modePanel.optionGroup.getSelectedIndex() == 0;

    // One entry per key; a null result is treated as no keys.
    List<KeyMatches> lukViewModel = searcher.collectMatches(fileMode, searchTerm, searchMode, ignoreMachtCase, allowRegEx, previewMode);

    int numFiles = lukViewModel != null ? lukViewModel.size() : 0;
    boolean replaceRdy = replaceMode != null;
    int replLen = replaceRdy ? replaceMode.length() : 0;

    int totalCount = 0;
    List<FileNode> allNodes = new ArrayList<FileNode>();

    for (int i = 0; i < numFiles; i++)
    {
      if (abortFlag.isAborted())
        return;

      KeyMatches keyMatches = lukViewModel.get(i);
      String elKey = keyMatches.key;

      // The key plus ".TXT" is looked up as a message key to produce the file node's label; key
      // "ABC" is looked up as "ABC.TXT".
      String fileName = elKey + ".TXT";
      String filePath = CategoryMessages.getInstance().Get(fileName);
      List<MatchNode> leaves = new ArrayList<MatchNode>();
      FileNode fileNode = new FileNode(filePath, elKey, leaves);
      allNodes.add(fileNode);

      List<Match> matches = keyMatches.matches;
      // Each pair holds the original match at index 0 and its replacement at index 1; the count of
      // pairs is added to the hit total.
      List<Match[]> subs = searcher.buildReplacements(matches, replaceMode);
      int numMatches = subs != null ? subs.size() : 0;
      totalCount += numMatches;
      for (int j = 0; j < numMatches; j++)
      {
        if (abortFlag.isAborted())
          return;

        Match[] pair = subs.get(j);
        Match mvkMatchMask = pair[0];
        Match mvkMatchEntry = pair[1];
        String mKey = mvkMatchMask.label;

        MatchNode entryNode = new MatchNode(mKey, "00000000000000", "nnnnnnnnnnnnnnnnnnn");
        // A count of -1 makes the renderer draw the match row plain and enabled, with no count
        // suffix.
        entryNode.setMatchCount(-1);
        entryNode.match = mvkMatchMask;
        entryNode.replacement = mvkMatchEntry;
        leaves.add(entryNode);
      }

      // The file node's count is the number of its match rows, so a key with 3 pairs shows "(3)".
      int childCount = leaves.size();
      String path = fileNode.getLabel();
      fileNode.setMatchCount(childCount);
      fileNode.setLabel(path);
    } // endFor <all_Data>

    // Nodes are handed to the model only after every key has been processed.
    treeModel.setFileNodes(allNodes);

    TreeUtil.updateTree(tree);

    if (initialRun)
    {
      initialRun = false;
    }
    TreeUtil.refreshTree(tree);
    // Every row is collapsed first, then matching rows are re-expanded from the bottom up.
    // Expanding row r only inserts rows below r, so the indexes still to be visited stay valid.
    int numRows2 = tree.getRowCount();
    for (int row = 0; row < numRows2; row++)
    {
      tree.collapseRow(row);
    }
    for (int row = tree.getRowCount() - 1; row > -1; row--)
    {
      if (expValSet.contains(StringUtil.toString(tabModel.getValueAt(row, 1), true, "")))
        tree.expandRow(row);
    }

    String hitInfo = "  " + totalCount + " Treffer gefunden";

    Font font = FontMgr.Instance().deriveFont(inputPanel.hitFont, Font.PLAIN);
	  // The hit count is bold only when there are hits, the term is not "*" and preview is off.
	  if (totalCount > 0 && !(StringUtil.trim(searchTerm).equals("*")) && !previewMode)
      font = FontMgr.Instance().deriveFont(font, Font.BOLD);

    inputPanel.hitLabel.setFont(font);

    inputPanel.hitLabel.setText(hitInfo);

    // Column 1 is titled with the selected section in file mode or a free-text title otherwise;
    // column 2 gets the same title with a preview suffix.
    JTableHeader head = treeTab.getTableHeader();
    TableColumnModel headModel = head.getColumnModel();
    TableColumn column = headModel.getColumn(1);
    String modeStr = searchMode + " - Text";
    if (modePanel.optionGroup.getSelectedIndex() == 1)
      modeStr = SelroTiaMsg.Instance().Get("&Freitext");

    column.setHeaderValue(modeStr);
    column = headModel.getColumn(2);
    String tmpHead = searchMode + " - Text";
    if (modePanel.optionGroup.getSelectedIndex() == 1)
      tmpHead = SelroTiaMsg.Instance().Get("&Freitext") + " -";
    column.setHeaderValue(tmpHead + " " + Messages.getInstance().Get("&Vorschau"));
    head.repaint();

    // Set only after the tree, hit label and headers are all updated.
    resultsReady = true;
  }

  /**
   * Replaces whatever lastSearchTerm found, not the text currently in the field. It returns
   * silently when the term is empty or "*", when preview is selected, or when no match rows exist.
   */
  final void runReplace()
  {
    System.out.println("CfgSearchReplace_Pane.runReplace()");

    if (!resultsReady)
    {
      MessageBoxes.showMessage(this, SelroTiaMsg.Instance().Get("&Zuerst_Vorschau_ausfuehren"));
      return;
    }
    if (lastSearchTerm == null || lastSearchTerm.length() < 1)
      return;
    if (StringUtil.trim(lastSearchTerm).equals("*"))
      return;

    ReplaceDialog[] tasks;
    String matchStr;
    String replace;
    boolean ignoreMatchCase;
    boolean allowRegEx;
    boolean fileMode;
    boolean qualifiedReplace;
    int fileCount;
    int matchCount;
    String searchMode;

    matchStr = lastSearchTerm;
    searchMode = inputPanel.sectionCombo.getSelectedItem().toString();
    replace = inputPanel.replaceField.getText();
    ignoreMatchCase = inputPanel.caseCheck.isSelected();
    allowRegEx = !inputPanel.plainTextCheck.isSelected();
    qualifiedReplace = inputPanel.previewCheck.isSelected();
    fileMode = modePanel.optionGroup.getSelectedIndex() == 0;

    if (qualifiedReplace)
      return;

    // The total is the sum of match rows under each file node; files with 3 and 0 matches give 3.
    ResultTreeModel treeModel = resultHolder.model;
    List<?> allNodes = TreeUtil.collectNodes(treeModel);
    int numFiles = allNodes.size();
    System.out.println("allNodes.size: " + numFiles);
    matchCount = 0;
    RootNode root;
    root = (RootNode) treeModel.getRoot();
    fileCount = treeModel.getChildCount(root);
    for (int fileIdx = 0; fileIdx < fileCount; fileIdx++)
    {
      FileNode fileNode = (FileNode) treeModel.getChild(root, fileIdx);

      int c;

      c = treeModel.getChildCount(fileNode);
      matchCount += c;
    }

    if (matchCount < 1)
      return;

    // Selects the dialog for the current mode, creating it on first use.
    tasks = new ReplaceDialog[1];

    if (modePanel.optionGroup.getSelectedIndex() == 0)
    {
      if (replaceTasks[0] == null)
        replaceTasks[0] = new ReplaceDialog(ReplaceMode.CFG);
      tasks[0] = replaceTasks[0];
    }

    if (modePanel.optionGroup.getSelectedIndex() == 1)
    {
      if (replaceTasks[1] == null)
        replaceTasks[1] = new ReplaceDialog(ReplaceMode.FREITEXT);
      tasks[0] = replaceTasks[1];
    }

    if (tasks == null)
      return;

    // Copies the current options and the counted total into the dialog before it is shown.
    tasks[0].matchTotal = matchCount;
    tasks[0].matchCount = matchCount;
    tasks[0].searchTerm = matchStr;
    tasks[0].replacement = replace;
    tasks[0].ignoreCase = ignoreMatchCase;
    tasks[0].plainText = !allowRegEx;

    // Only a result of 0 continues; any other value cancels.
    if (tasks[0].showDialog(this) != 0)
      return;

    System.out.println("CfgSearchReplace_Pane.runReplace_ausfuehren");

    // Checked again after the modal dialog, since a search may have started while it was open.
    if (glassPane.isBusy())
      return;
    if (worker != null && worker.isAlive())
      return;

    Runnable r = new ReplaceRunner(this, tasks, fileMode, searchMode, matchStr, ignoreMatchCase, allowRegEx, replace);

    worker = new Thread(r);
    worker.setName("CfgSearchReplace_Pane.runReplace");
    worker.setDaemon(true);
    worker.start();
  }

  /**
   * In file mode with archiving checked, configs are archived first, and a failed archive stops
   * before any replacement. The cache is cleared whether or not the write succeeded, and the
   * search then reruns so the tree reflects the new content.
   */
  final void saveChanges(ReplaceDialog task, boolean fileMode, String matchStr, String replace, boolean ignoreMatchCase, boolean allowRegEx, String searchMode)
  {
    if (fileMode && task.archivePanel != null && task.archivePanel.archiveCheck.isSelected())
    {
      String tgtPath = task.archivePanel.archivePathField.getText();
      if (!CfgSearchReplace.archiveConfigs(tgtPath))
      {
        String title = SelroTiaMsg.Instance().Get("&saveas.Datei_kann_nicht_erstellt_werden");
        MessageBoxes.showError(this, title, tgtPath);
        return;
      }
    }

    boolean res = true;

    String fileName = null;

    if (fileMode)
    {
      res = searcher.replaceInFiles(searchMode, matchStr, ignoreMatchCase, allowRegEx, replace, fileName);
      if (res)
        MessageBoxes.showInfo(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), Messages.getInstance().Get("&Erfolg"));
      else
        MessageBoxes.showError(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), SelroTiaMsg.Instance().Get("&Fehler_beim_Speichern_INI_Dateien"));
      IdProperty_Mgr.Instance().clearCache();
    }
    else
    {
      res = searcher.store.replace(replace, ignoreMatchCase, allowRegEx, matchStr);
      if (res)
        MessageBoxes.showInfo(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), Messages.getInstance().Get("&Erfolg"));
      else
        MessageBoxes.showError(this, SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen"), SelroTiaMsg.Instance().Get("&Fehler_beim_Speichern_eyt_Dateien"));
      searcher.store.clearCache();
    }

    applySearch(lastSearchTerm);
  }

  /**
   * Clears the free-text cache and rebuilds with an empty term, which also makes runReplace refuse
   * until a new search is run.
   */
  @Override
  public void projectChanged()
  {
    searcher.store.clearCache();
    applySearch("");
  }

  /**
   * Built once and cached; Apply and Close are equalized in size before being added.
   */
  private JPanel buildButtons()
  {
    if (buttonPanel != null)
      return buttonPanel;

    buttonPanel = new JPanel();

    String text;
    String toolTip = null;

    JButton button;
    List<JButton> buttons = new ArrayList<JButton>();

    text = Messages.getInstance().Get("&Apply");
    applyButton = ComponentUtil.createButton(text, toolTip, "/selrotia/images/refactorings_obj.gif");
    buttons.add(applyButton);
    applyButton.addActionListener(new ApplyListener(this));

    text = Messages.getInstance().Get("&Close");
    button = ComponentUtil.createButton(text, null, null);
    closeButton = button;
    buttons.add(button);
    button.addActionListener(new CloseListener(this));

    TSGuiUtil.equalizeSizes(false, 0, buttons);
    for (int i = 0; i < buttons.size(); i++)
      buttonPanel.add(buttons.get(i));

    return buttonPanel;
  }

  /**
   * Built once and cached, with the button row at the bottom.
   */
  private JPanel buildSouthPanel()
  {
    if (southPanel != null)
      return southPanel;
    southPanel = new JPanel(new BorderLayout());

    JPanel southBottom = buildButtons();

    southPanel.add(southBottom, BorderLayout.SOUTH);
    return southPanel;
  }

  /**
   * The option pane's only option is the south panel, and Close is its initial value. The first
   * opening centers on the parent, while later openings reuse the saved bounds. setVisible blocks
   * until the modal dialog closes; then the bounds are saved, the abort flag stops any running
   * search, and the current size becomes the preferred size for the next pack.
   */
  public Object showDialog(Component parent)
  {
    System.out.println("CfgSearchReplace_Pane.showDialog()");

    Object retObj;

    boolean setLocRelToParent = optionPane == null;

    if (optionPane == null)
    {
      int msgType = JOptionPane.PLAIN_MESSAGE;
      int optType = JOptionPane.OK_CANCEL_OPTION;
      Icon icon = null;
      Object options[];

      JPanel optPane = buildSouthPanel();
      options = new Object[] { optPane };
      JButton defaultReturn = closeButton;
      optionPane = new JOptionPane(this, msgType, optType, icon, options, defaultReturn);
    }

    String title = SelroTiaMsg.Instance().Get("&Text_Suchen_Ersetzen");

    JDialog dialog = optionPane.createDialog(parent, title);
    Font font = UIManager.getFont("TextField.font");
    TSGuiUtil.applyFont(dialog, JComponent.class, font, true);

    dialog.setResizable(true);
    dialog.pack();
    closeButton.requestFocus();
    dialog.setMinimumSize(new Dimension(300, 200));
    if (setLocRelToParent)
      dialog.setLocationRelativeTo(parent);
    else if (dialogBounds != null)
      dialog.setBounds(dialogBounds);
    dialog.setVisible(true);

    dialogBounds = dialog.getBounds();
    dialog.dispose();

    retObj = optionPane.getValue();
    System.out.println("retobj=" + retObj);

    abortFlag.setAborted(true);

    setPreferredSize(getSize());

    return retObj;
  }
}
