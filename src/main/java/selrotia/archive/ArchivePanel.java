/*
 * Builds a form for the details of a new archive of a graph path: read-only process, archive
 * directory and date fields, editable user and archive name fields, a read-only template field
 * with a browse button, and a free text area. The constructor lays these out row by row in a
 * three-column TableLayout. populate then fills the fields from a path and keeps that path in
 * graphPath, so a later call with null reuses it. The values come from SelroTiaUtil and
 * ArchiveManager, and the archive name is built from the shown process name, the user and the date
 * written to the date field.
 */
package selrotia.archive;

import java.awt.Dimension;
import java.awt.Font;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import ts.gui.TSGuiUtil;
import ts.gui.Messages;
import ts.gui.filechooser.FileChooser;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.ComponentUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphPath;

/**
 * Content panel used for editing the archive information.
 *
 */
public class ArchivePanel extends JPanel
{
  JTextField processField;
  JTextField archiveDirField;
  JTextField archiveNameField;
  JTextField userField;
  JTextField dateField;
  JTextArea textArea;
  /**
   * Listener on the user field's document; populate detaches it while it writes the default user
   * name, so that programmatic change is not passed to it.
   */
  TextChangeListener userListener = new TextChangeListener(this);
  
  /**
   * Path last given to populate; a later populate(null, ...) refills from it, and clear sets it
   * back to null.
   */
  GraphPath graphPath;
  boolean userEdited;
   
  JTextField templateField;
  private JButton templateButton;
    
  FileChooser fileChooser;
  /**
   * Set by populate: true for type 200, which selects the process name, template and label instead
   * of the process model ones.
   */
  boolean isProcessType;
  private JLabel processLabel;
  
  /**
   * Constructor. Initialize the layout and create the GUI.
   */
  public ArchivePanel()
  {
    super(null);
    
    TableLayout tlayout = new TableLayout();
    double p = -2.0;
    double f = -1.0;
    // The columns are sized p, f, p; every row added below uses p except the text area row, which
    // uses f like the middle column.
    double[] cols = new double[] {p,f,p};
    double[] rows = new double[] {};
    tlayout.setVGap(8);
    tlayout.setHGap(6);
    tlayout.setColumnsAndRows(cols, rows);
    setLayout(tlayout);
    // c is the column span of each field, covering columns 1 and 2, so the fields end where the
    // template button does; l is the field width passed to the factory.
    int c = 2;
    int r = 0;
    int l = 35;
    
    {
      String msg = SelroTiaMsg.Instance().Get("&Prozess");
      // Components go at r-1 because the value addRow returns is one past the index of the row
      // just added.
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      processLabel = label;
      TableLayout.addComponent(this, i, r-1, 1, 1, null, label);
      JTextField field = ComponentUtil.createTextField(false, l, tip);
      processField = field;
      i++;
      TableLayout.addComponent(this, i, r-1, c, 1, null, field);
    }
    
    {
      String msg = SelroTiaMsg.Instance().Get("&Archivverzeichnis");
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      TableLayout.addComponent(this, i, r-1, 1, 1, null, label);
      JTextField field = ComponentUtil.createTextField(false, l, tip);
      archiveDirField = field;
      i++;
      TableLayout.addComponent(this, i, r-1, c, 1, null, field);
    }
    
    {
      String msg = Messages.getInstance().Get("&Datum");
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      TableLayout.addComponent(this, i, r-1, 1, 1, null, label);
      JTextField field = ComponentUtil.createTextField(false, l, tip);
      dateField = field;
      i++;
      TableLayout.addComponent(this, i, r-1, c, 1, null, field);
    }
    
    {
      String msg = SelroTiaMsg.Instance().Get("&Benutzer");
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      TableLayout.addComponent(this, i, r-1, 1, 1, null, label);
      JTextField field = ComponentUtil.createTextField(true, l, tip);
      userField = field;
      i++;
      TableLayout.addComponent(this, i, r-1, c, 1, null, field);
    }
    
    {
      String msg = SelroTiaMsg.Instance().Get("&Archivname");
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      TableLayout.addComponent(this, i, r-1, 1, 1, null, label);
      JTextField field = ComponentUtil.createTextField(true, l, tip);
      archiveNameField = field;
      i++;
      TableLayout.addComponent(this, i, r-1, c, 1, null, field);
    }
    
    {
      addTemplateRow(l);
    }
    
    
    {
      String msg = Messages.getInstance().Get("&Text");
      r = TableLayout.addRow(this, p);
      int i = 0;
      String tip = null;
      
      JLabel label = ComponentUtil.createLabel(msg, tip);
      // The text label spans all columns, and so does the area below it.
      TableLayout.addComponent(this, i, r-1, tlayout.getColumnCount(), 1, null, label);
    }
    
    
    {
      r = TableLayout.addRow(this, f);
      int i = 0;
      final boolean wide = false;
      final int nl = 4;
      final int nc = 28;
      JTextArea area = ComponentUtil.createTextArea(nl, nc, true, false, wide, Messages.getInstance().Get("&Text"));
      java.awt.Component comp;
      
      // The area sits in a scroll pane with a preferred size of 150 by 100, and the pane, not the
      // area, is added to the layout.
      JScrollPane scroll = new JScrollPane(area);
      scroll.setPreferredSize(new Dimension(150, 100));
      comp = scroll;
      
      TableLayout.addComponent(this, i, r-1, tlayout.getColumnCount(), 1, null, comp);
      
      textArea = area;
    }
    
    setBorder(BorderFactory.createEmptyBorder(8, 8, 15, 8));
    Font font = UIManager.getFont("TextField.font");
    boolean debug = true;
    TSGuiUtil.applyFont(this, JComponent.class, font, debug);
    
    // This runs last, after the font is applied, so the minimum size reflects the final fonts and
    // all rows.
    setMinimumSize(getPreferredSize());
  }
  
  /**
   * Add the template row: a label, a read-only text field and a selection button.
   */
  private void addTemplateRow(final int width)
  {
    final ArchivePanel dialog = this;
    
    {
      // -2.0 is the same row size as p in the constructor.
      int r = TableLayout.addRow(dialog, -2.0);
      int i = 0, j = 1;
      {
        // add the description label:
        String text = Messages.getInstance().Get("&Vorlage") + ": ";
        
        JLabel comp = ComponentUtil.createLabel(text, (String)null);
        
        {
          // Only the label gets the "L C" constraints; the field and the button pass null, like
          // the constructor's rows.
          String constraints = "L C";
          TableLayout.addComponent(dialog, i, r - 1, j, 1, constraints, comp);
        }
        comp.setToolTipText(null);
      }
      {
        // add the template field:
        boolean editable = true;
        // The field is created editable and then made read-only at once, so its text changes only
        // through code such as populate.
        JTextField field = ComponentUtil.createInputField(editable, width);
        
        {
          // Column 0 holds the label, column 1 the field and column 2 the button, each spanning
          // one column, unlike the other rows, where the field spans columns 1 and 2.
          i++; // => 1 now
          j = 1;
          TableLayout.addComponent(dialog, i, r - 1, j, 1, null, field);
        }
        
        this.templateField = field;
        
        templateField.setEditable(false);
        
      }
      {
        final String title = "...";
        final String tip = SelroTiaMsg.Instance().Get("&Auswahl");
        JButton comp = ComponentUtil.createButton(title, tip, null);
        this.templateButton = comp;
        ComponentUtil.setMargin(comp, 0, 5, 0, 4);
        i++;
        j = 1;
        TableLayout.addComponent(dialog, i, r - 1, j, 1, null, comp);
        comp.addActionListener(new BrowseListener(this));
      }
    }
  }
  
  /**
   * Clear the panel content.
   */
  private void clear()
  {
    // Resets userEdited and graphPath too, so after a reset populate needs a non-null path to fill
    // anything.
    userEdited = false;
    processField.setText("");
    archiveDirField.setText("");
    archiveNameField.setText("");
    userField.setText("");
    dateField.setText("");
    textArea.setText("");
    graphPath = null;
  }
  
  /**
   * Set all panel fields with default values (computed by the {@link ArchiveManager}).
   * @param path the graph path for which an archive will be created.
   * @param reset if <code>true</code> reset the content.
   */
  void populate(GraphPath path, boolean reset)
  {
    if (reset)
      clear();
    
    String p = null;
    // A non-null path replaces the remembered one; a null path falls back to it, which after a
    // reset is null as well.
    if (path != null)
      graphPath = path;
    else
      path = graphPath;
    
    p = path != null? path.path:null;
    int t = SelroTiaUtil.detectTypeFromPath(p);
    // Only types 200 and 500 fill the fields; any other result leaves them as they were, which is
    // empty after a reset.
    if (t == 200 || t == 500)
    {
      boolean isp = t == 200;
      isProcessType = isp;
      String proc = isp? SelroTiaUtil.Instance().getProcessName(p, ""):
        SelroTiaUtil.Instance().getProcessModelName(p, "");
      
      processField.setText(proc);
      
      String user = null;
      // The user field gets the system user.name on reset or when userEdited is set; otherwise the
      // text already in the field is kept and used for the archive name.
      if (reset || userEdited)
      {
        userField.getDocument().removeDocumentListener(userListener);
        user = System.getProperty("user.name");
        userField.setText(user);
        userField.getDocument().addDocumentListener(userListener); // set back
      }
      user = userField.getText();
      
      // One Date feeds both the date field and the archive name, so both show the same moment.
      Date date = new Date();
      String dstr = ArchiveManager.getInstance().formatArchiveDate(date);
      dateField.setText(dstr);
      
      String pathset = ArchiveManager.getArchiveDirectory();
      archiveDirField.setText(pathset);
      
      String savarch = ArchiveManager.getInstance().buildArchiveName(proc, user, date);
      archiveNameField.setText(savarch);
      
      { // BEGIN set template field
        // The template path is chosen by isp; the second argument is false on every call here.
        String templatePath = ArchiveManager.getInstance().getTemplatePath(isp, false);
        templateField.setText(templatePath);
      } // END set template field
      
      // The first row's label is switched to match the name shown, process or process model.
      String plabel = isp? SelroTiaMsg.Instance().Get("&Prozess") : SelroTiaMsg.Instance().Get("&Prozessmodell");
      processLabel.setText(plabel);
    }
  }
  
}
