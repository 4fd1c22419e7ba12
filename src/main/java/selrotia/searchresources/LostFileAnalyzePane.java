package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;

import ts.gui.Cancellable;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table0.SortableTableModel;
import ts.tables.table0.TableController2;
import core.util.BooleanUtil;
import core.util.CommandHandler;
import core.util.File_Util;
import core.util.FileCleanup;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.NumberUtil;
import core.util.PathStatus;
import core.util.PathUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import core.util.UncPathReachable;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProcessOwnerResolver;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.Graph;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.graph.NullGraph;
import selrotia.diag.node.Node;
import selrotia.diag.node.Node_Util;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.prozessanalyse.ProcessAnalyser;
import selrotia.util.ListenerBundle;
import selrotia.util.ProzessModell_Util;
import selrotia.xmlio.ProzessKetteIO;
import selrotia.xmlio.TextIO;

/**
 * The panel is its own listener for the choose button, the popup and result commands, cancel
 * requests, project switches and table selection changes, so all user actions arrive at methods of
 * this class.
 */
public class LostFileAnalyzePane extends JPanel implements CommandHandler, ActionListener,Cancellable, ProjectChangeListener, ListSelectionListener
{
  /**
   * apply reads this analyser's runner: while isRunning is true a new apply returns at once, and
   * setBusy(true) is called before the worker starts; a null analyser disables both steps.
   */
  ProcessAnalyser analysis;

  /**
   * Wraps the JTable and its scroll pane; null until initialize, and updateFoundLabel and
   * removeLostFiles return early while it is null.
   */
  private TableController2 table;
  /**
   * Created in initialize as a ConfirmDialog; it gets the first chance at every command in
   * handleCommand, and it stores the category text and the options returned by getProperties.
   */
  ResultTableAdapter resultModel;
  /**
   * Set by cancel(); parseDir checks it before each file and stops its loop once it is true.
   */
  boolean cancelled;

  // panel für die auswahl der pfadtypen.
  private ChoosePanel chooser=new ChoosePanel();

  // button fuer 'auswahl anzeigen'
  private AbstractButton chooseButton;

  // anzeige wie viele resultate gefunden wurden.
  private JLabel foundLabel;

  // platzhalter fuer graphen, die nicht geladen werden konnten.
  private static NullGraph nullObj=new NullGraph();

  // cache mit geladenen dokumenten.
  // gescannte dateien werden gespeichert, um sie nicht immer aufs neue zu parsen.
  // The analysis thread fills the caches while the event thread may clear them, so they are
  // synchronized.
  private Map<String,Graph> cache=Collections.synchronizedMap(new HashMap<>());

  /**
   * Parsed process chain files keyed by canonical path; a failed import is stored as ZERO_OBJ_PK
   * so the file is not parsed again until the cache is cleared, and removeLostFiles edits these
   * cached objects in place before saving them.
   */
  private Map<String,ProzessKetteIO> cachePK=Collections.synchronizedMap(new HashMap<>());

  /**
   * Parsed text files keyed by canonical path, with ZERO_OBJ_TEXT standing for a failed import in
   * the same way as in cachePK.
   */
  private Map<String,TextIO> cacheTEXT=Collections.synchronizedMap(new HashMap<>());

  /**
   * Marker for text files that could not be imported; parseDir compares against it by identity, so
   * it is never checked as a real file.
   */
  static TextIO ZERO_OBJ_TEXT=new TextIO();

  /**
   * Marker for process chain files that could not be imported, compared by identity in parseDir.
   */
  static ProzessKetteIO ZERO_OBJ_PK=new ProzessKetteIO();

  // panel mit verschiedenen optionen.
  private FilterPanel optionPanel;

  // leere map, falls fuer eine kategorie keine id-map existiert.
  private static Map emptyMap=new HashMap<>();

  /**
   * found rows keyed by file, reference, category and node id, sorted by that key; written by the
   * analysis thread.
   */
  Map<String,ResultItem> results=new ConcurrentSkipListMap<>();

  Set pending=new HashSet<>();

  // checkboxes mit den kategorien.
  private JCheckBox categoryBoxes[]=new JCheckBox[6];

  // alle dokumente liegen in diesem doc-directory....
  private String docDir;

  // klasse, die verwaiste verweise entfernt und die dateien speichert
  private LostFileRemover fileRemover=new LostFileRemover();

  // verwaltet mögliche id-properties in den resultaten
  private IdProperty_Array idProps=new IdProperty_Array();

  // dialog mit optionen zum entfernen der verweise
  DeleteOptionsDialog dialog;

  /**
   * Registers for project changes at construction, so projectChanged can run before initialize;
   * analyzeSelection and updateFoundLabel tolerate the null model and table of that state.
   */
  public LostFileAnalyzePane(ProcessAnalyser p)
  {
    // No layout manager here; initialize installs the TableLayout.
    super(null);

    analysis=p;

    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }

  /**
   * Builds the whole panel and must run once before the panel is used; it always returns true. It
   * finishes with projectChanged so the table starts empty and docDir is set.
   */
  public boolean initialize()
  {
    // das tabellenmodell erzeugen
    resultModel=new ConfirmDialog();

    // defaultspalten in der tabelle anlegen...
    resultModel.createColumns();

    // layout dieses panels ist ein tablelayout
    TableLayout l=new TableLayout();

    // Five columns and two rows: row 0 holds the settings label, the choose button, the checkbox
    // panel, the found label and the option panel in that column order, and row 1 holds the table
    // spanning all five columns.
    double columnDef[]={-2.0,-2.0,-2.0,-1.0,-2.0};

    double rowDef[]={-2.0,-1.0};

    l.setDefaultHAlign(1);

    l.setDefaultVAlign(2);

    l.setDefinition(columnDef, rowDef);

    // layout dieses components setzen
    this.setLayout(l);


    JLabel l1=new JLabel();
    SelroTiaMsg.Instance().Get("&Category");
    l1.setText(Messages.Instance().Get("&Einstellungen")+": ");

    // Cell (0,0) of the grid described above.
    TableLayout.addComponent(this,0,0,null,l1);

    // The small margin keeps the button compact inside the header row.
    chooseButton=new JButton();
    chooseButton.setMargin(new Insets(0,2,0,2));

    String txt=Messages.Instance().Get("&Auswahl")+"...";

    chooseButton.setText(txt);
    // CATCHOOSE is handled in actionPerformed, which shows the type chooser in a confirm dialog.
    chooseButton.setActionCommand("CATCHOOSE");
    chooseButton.addActionListener(this);
    chooseButton.setContentAreaFilled(true);
    TableLayout.addComponent(this,1,0,"C C",chooseButton);

    // Nr: 2,0 einen panel mit den checkboxen...
    JPanel p=new JPanel();
    TableLayout.addComponent(this,2,0,null,p);

    // The array index fixes each checkbox's meaning for apply and analyzeCategories: 0 process
    // model, 1 process model reference, 2 process chain reference, 3 process, 4 process step, 5
    // text. All six start selected.
    JCheckBox b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Prozessmodell"));
    categoryBoxes[0]=b;

    b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Prozessmodell_Verweis"));
    categoryBoxes[1]=b;

    b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Prozesskette_Verweis"));
    categoryBoxes[2]=b;

    b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Prozess"));
    categoryBoxes[3]=b;

    b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Prozessschritt"));

    categoryBoxes[4]=b;

    b=new JCheckBox();
    b.setSelected(true);
    p.add(b);
    b.setText(SelroTiaMsg.Instance().Get("&Text"));

    categoryBoxes[5]=b;

    p.add(Box.createHorizontalGlue());

    // A single space gives the label a text height; the preferred width is then fixed at 120
    // pixels so the header row keeps its width as the count text changes.
    foundLabel=new JLabel(" ");
    foundLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    Dimension dd=foundLabel.getPreferredSize();
    foundLabel.setPreferredSize(new Dimension(120,dd.height));
    TableLayout.addComponent(this,3,0,"R C",foundLabel);

    // das optionspanel kommt neben die foundanzeige.
    optionPanel=new FilterPanel(this);

    // build must run before the panel is placed in cell (4,0).
    optionPanel.build();

    TableLayout.addComponent(this,4,0,"C C",optionPanel);

    // die tabelle erzeugen....
    table=new ResultTableView(this,resultModel);

    // Links the model to the table controller that displays it.
    resultModel.updater=table;

    // createTable runs before getTable is read in the next step.
    table.createTable();

    JTable t=table.getTable();

    // beim jtable autoresizemode auschalten, damit auch das horizontale scrollbar vom scrollpane verwendet wird...
    t.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

    // defaultgroesse des freien bereichs ändern
    t.setPreferredScrollableViewportSize(new Dimension(100,80));

    // Selection changes reach valueChanged, which refreshes the selected-row count in the found
    // label.
    ListSelectionModel lsm=t.getSelectionModel();

    lsm.addListSelectionListener(this);

    JTableHeader thead=t.getTableHeader();

    // With column reordering off, view column indexes stay equal to model indexes, which
    // removeLostFiles relies on when it passes resultModel.resultColumn to getValueAt.
    if(thead!=null)
    {
      thead.setReorderingAllowed(false);
    }

    // The popup menu from OrphanFileRefMenu gets a separator and the remove entry appended, and
    // its commands are routed to handleCommand through addCommandHandler.
    if(table!=null)
    {
      // das popup-menu fuer die tabelle erzeugen...
      ListenerBundle itemListener=new OrphanFileRefMenu(this,true,false);

      itemListener.items.add("Separator");

      // The command text before the colon is the one handleCommand and actionPerformed map to
      // removeLostFiles.
      itemListener.items.add("Verwaiste_Dateireferenzen_entfernen:Enable");

      itemListener.setItems(itemListener.items);

      itemListener.addCommandHandler(this);

      table.setPopupListener(itemListener);
    }

    t.setIntercellSpacing(new Dimension(1,1));
    t.setColumnSelectionAllowed(false);

    // immer nur die ganze zeile anwaehlen...
    t.setRowSelectionAllowed(true);

    // wir erlauben mehrere zeilen gleichzeitig
    t.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    // das scrollpane fuer die tabelle wird direkt vom tablecontroller verwaltet.
    JScrollPane scroller=table.getScrollPane();

    // Both scroll bars appear only as needed; the horizontal one works because auto-resize was
    // switched off above.
    scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    // Row 1 spanning all five columns, filled in both directions.
    TableLayout.addComponent(this,0,1,5,1,"F F",scroller);

    // The TEXTFIELD.FONT font is applied to this panel and all of its child components.
    Font f=SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);

    TSGuiUtil.setFontRecursive(this,Component.class,f,true);

    // Needed before any analysis, because checkPathExistence resolves relative references against
    // docDir, which projectChanged computes.
    projectChanged();


    return true;
  }

  /**
   * Runs on the event thread for the APPLY command. It returns without doing anything while a
   * previous analysis is still running.
   */
  private void apply()
  {
    System.out.println("LostFileAnalyze_Pane.apply()");

    boolean inProcess=false;

    if(analysis!=null)
    {
      inProcess=analysis.getRunner().isRunning();
    }

    if(inProcess)
    {
      return;
    }

    categoryBoxes[0].isSelected();
    boolean hasProzessModellVerweis=categoryBoxes[1].isSelected();
    boolean hasProzessKette=categoryBoxes[2].isSelected();
    categoryBoxes[3].isSelected();
    categoryBoxes[4].isSelected();
    categoryBoxes[5].isSelected();

    // hat der user schon irgendwo eine kategorie ausgewählt? wenn nicht, dann raus...
    int cnt=0;
    // Counts unselected boxes; a count equal to the array length means all six are off.
    for(int i=0;i<categoryBoxes.length;i++)
    {
      if(!categoryBoxes[i].isSelected())
      {
        cnt++;
      }
    }

    // With no category selected the table is cleared by handing null to the model.
    if(cnt==categoryBoxes.length)
    {
      // user hat in keiner kategorie eine auswahl getroffen.
      analyzeSelection(null);

      return;
    }

    // The chooser returns the selected object types; null entries are skipped below.
    Collection objektTypen=chooser.getSelection();

    int knoetenCount=(objektTypen!=null) ? objektTypen.size() : 0;

    // Only the two reference categories search without chooser types, so with both off and no type
    // chosen there is nothing to search and the table is cleared instead.
    if(!hasProzessModellVerweis && !hasProzessKette && knoetenCount<1)
    {
      analyzeSelection(null);
      return;
    }

    // die vorbereitung fuer die graphauswahl, es muss ermittelt werden, welche graphen wir auwerten.
    List graphKeys=new ArrayList();
    List nodeKeys=new ArrayList();

    // string fuer die anzeige welche kategorien eingeschaltet sind.
    StringBuilder sb=new StringBuilder();
    int cnt2;

    // eine liste von objekttypen durchgehen.
    cnt2=0;
    for(Iterator e=objektTypen.iterator();e.hasNext();)
    {
      // Each type gives a graph key and a node key at the same list index; for example a type
      // whose text is "A_B" yields "GRAPH.A.B" and "NODE.A.B", and its label comes from the
      // message "GRAPH.A.B.TXT".
      ResourceType tck=(ResourceType)e.next();

      if(tck==null)
      {
        continue;
      }

      if((cnt2>0))
      {
        sb.append(",");
      }

      String key=tck.toString().replace('_','.');

      String gkey="GRAPH."+key;
      String nkey="NODE."+key;

      // The first label is added without a separator because cnt2 is still zero; later labels get
      // a comma first.
      String anzeigeText=CategoryMessages.Instance().Get(gkey+".TXT");

      // zur liste unserer keys hinzufügen
      graphKeys.add(gkey);
      nodeKeys.add(nkey);

      sb.append(anzeigeText);

      cnt2++;
    }

    // falls prozessmodelle gewünscht sind, in der liste sichern
    if(hasProzessModellVerweis)
    {
      // Reference labels are added after the type labels, with a comma only if text is already
      // present.
      if(sb.length()>0)
      {
        sb.append(",");
      }

      sb.append(SelroTiaMsg.Instance().Get("&Prozessmodell_Verweis"));
    }

    // falls prozessketten gewünscht sind, in der liste sichern.
    if(hasProzessKette)
    {
      if(sb.length()>0)
      {
        sb.append(",");
      }

      sb.append(SelroTiaMsg.Instance().Get("&Prozesskette_Verweis"));
    }

    // Stored in the model as the description of which categories the current result set covers.
    String categoryString=sb.toString();

    // im modell speichern, welche kategorien wir verwendet haben...
    resultModel.setCategoryText(categoryString);

    // die analyse laeuft in einem eigenen thread...
    Runnable r=new AnalysisRunnable(this,graphKeys,nodeKeys);

    // The worker thread receives this pane and both key lists.
    Thread t=new Thread(r);

    t.setName("lostfileanalyze_run");

    // A daemon thread does not keep the application alive if it is closed during an analysis.
    t.setDaemon(true);

    // busy before the start, so a second apply cannot slip in ahead of the thread.
    if(analysis!=null)
    {
      analysis.getRunner().setBusy(true);
    }

    // Starting returns at once; the event thread is free while the worker runs.
    t.start();

  }

  /**
   * die methode wird im separaten thread gestartet...
   */
  void analyzeCategories(List graphKeys,List nodeKeys)
  {
    // Reads the checkbox states again on this thread. Each chosen category is searched in its own
    // directory with its own type code: models in /PROZESSMODELLE with 500, chains in
    // /PROZESSKETTEN with 100, processes and process steps in /PROZESSE with 200, texts in /TEXTE
    // with 300. The ResourceGraphPropertyKeys sets decide which keys belong to which kind of file.
    long start=System.currentTimeMillis();

    System.out.println("LostFileAnalyze_Pane.analyze() start");

    boolean hasPM=categoryBoxes[0].isSelected();
    boolean hasProzessModellVerweis=categoryBoxes[1].isSelected();
    boolean hasProzessKette=categoryBoxes[2].isSelected();
    boolean hasProzess=categoryBoxes[3].isSelected();
    boolean hasProzessNode=categoryBoxes[4].isSelected();
    boolean hasText=categoryBoxes[5].isSelected();

    int cnt2;

    // Only graph keys listed in PROZESSMODELL_KEYS are searched in model files.
    if(hasPM)
    {
      // die prozessmodelle parsen...
      cnt2=(graphKeys!=null) ? graphKeys.size() : 0;

      for(int j=0;j<cnt2;j++)
      {
        String type=(String)graphKeys.get(j);

        if(ResourceGraphPropertyKeys.PROZESSMODELL_KEYS.contains(type))
        {
          parseDir(type,"/PROZESSMODELLE",500);
        }
      }
    }

    // Model references use the fixed key NODE.PKOPEN and ignore the chooser, so they are searched
    // even when no type is chosen.
    if(hasProzessModellVerweis)
    {
      // die prozessmodelle parsen...
      parseDir("NODE.PKOPEN","/PROZESSMODELLE",500);
    }

    // Chain references use the fixed key PK.ELEMENT.
    if(hasProzessKette)
    {
      // die prozessketten parsen
      parseDir("PK.ELEMENT","/PROZESSKETTEN",100);
    }

    if(hasProzess)
    {
      cnt2=(graphKeys!=null) ? graphKeys.size() : 0;

      for(int j=0;j<cnt2;j++)
      {
        String type=(String)graphKeys.get(j);

        if(ResourceGraphPropertyKeys.PROZESS_KEYS.contains(type))
        {
          parseDir(type,"/PROZESSE",200);
        }
      }
    }

    // Node keys are searched in process files; parseDir sends keys starting with "NODE." to
    // checkNodes.
    if(hasProzessNode)
    {
      // die nodes parsen
      cnt2=(nodeKeys!=null) ? nodeKeys.size() : 0;

      for(int j=0;j<cnt2;j++)
      {
        String type=(String)nodeKeys.get(j);

        if(ResourceGraphPropertyKeys.PROZESSSCHRITT_KEYS.contains(type))
        {
          parseDir(type,"/PROZESSE",200);
        }
      }

    }

    // Text keys are searched in the text directory with type 300, which parseDir routes to
    // checkTextIO.
    if(hasText)
    {
      // die texte parsen.
      cnt2=(graphKeys!=null) ? graphKeys.size() : 0;

      for(int j=0;j<cnt2;j++)
      {
        String type=(String)graphKeys.get(j);

        if(ResourceGraphPropertyKeys.TEXT_KEYS.contains(type))
        {
          parseDir(type,"/TEXTE",300);
        }
      }

    }

    long stop=System.currentTimeMillis();

    // Wall-clock time of the whole pass in milliseconds, printed for diagnostics only.
    long dauer=stop-start;

    System.out.println("LostFileAnalyze_Pane.analyze() done, dauer: "+dauer+" millis");

  }

  /**
   * in diesem relativen verzeichnis werden alle dateien durchsucht.
   */
  public void parseDir(String cat,String relDir,int type)
  {
    // cat is the property key to search and type selects how each file is parsed: 100 chain, 300
    // text, 200 or 500 graph. Other type values list the files but check none of them.
    if(cat==null)
    {
      return;
    }

    System.out.println("lostfile: parseDir: relDir: "+relDir+", cat="+cat);

    List children=null;

    if(FileTreeWalker.getInstance()!=null)
    {
       // The walker takes a path without a leading slash, so "/PROZESSE" becomes "PROZESSE".
       String s=StringUtil.trimLeading(relDir,"/");

       children=FileTreeWalker.getInstance().listFiles(s,null,true);
    }

    // Returns when the walker is missing or the directory yields no files.
    int dirCnt=(children!=null) ? children.size() : 0;

    if(dirCnt<1)
    {
      return;
    }

    // alle kinder des hauptverzeichnisses durchloopen
    for(int i=0;i<dirCnt && (!cancelled);i++)
    {
      File child=(File)children.get(i);

      String absPath=child.getPath();

      // The canonical path is both the cache key and the row path, so one file reached by
      // different spellings shares a single cache entry.
      String absChildPath=File_Util.Instance().getCanonicalPath(absPath,false,0);

      // Chains are imported once per path; later calls reuse the cached object, which
      // removeLostFiles also edits.
      if(type==100)
      {
        // das ist eine prozessketten-datei.
        ProzessKetteIO pk=cachePK.get(absChildPath);

        if(pk==null)
        {
          pk=new ProzessKetteIO().importObj(absChildPath,true,0);

          // A failed import is cached as the marker so the file is not retried on later passes.
          if(pk==null)
          {
            pk=ZERO_OBJ_PK;
          }

          cachePK.put(absChildPath,pk);
        }

        // Identity test: only successfully imported chains are checked.
        if(pk!=ZERO_OBJ_PK)
        {
          checkProzessKette(pk,absChildPath,"PK.ELEMENT");
        }
      }
      else if(type==300)
      {
        // das ist eine text-datei:
        TextIO text=cacheTEXT.get(absChildPath);

        if(text==null)
        {
          text=new TextIO().importObj(absChildPath,true,0);

          if(text==null)
          {
            text=ZERO_OBJ_TEXT;
          }

          cacheTEXT.put(absChildPath,text);
        }

        if(text!=ZERO_OBJ_TEXT)
        {

          checkTextIO(text,absChildPath,cat);

        }
      }
      else if(type==200 || type==500)
      {


        // das ist eine graphdatei...
        Graph graph=cache.get(absChildPath);

        // The graph cache serves model and process files alike; an unreadable file is cached as
        // nullObj.
        if(graph==null)
        {
          graph=GraphExportUtil.Instance().importGraph(absChildPath,true);

          if(graph==null)
          {
            graph=nullObj;
          }

          cache.put(absChildPath,graph);
        }


        // wenn der graph nicht geladen werden konnte, nicht weitermachen.
        if(graph!=nullObj)
        {
          Properties props=graph.getGraphProps();

          // Graphs without any graph properties are skipped entirely, including their nodes.
          int propCount=(props!=null) ? props.size() : 0;

          if(propCount>=1)
          {
            // NODE.PKOPEN must be tested before the general "NODE." prefix, because it also starts
            // with "NODE." and would otherwise go to checkNodes.
            if(cat.equals("NODE.PKOPEN"))
            {
              checkProzessModellNodes(graph,absChildPath,type,cat);
            }
            else if(cat.startsWith("GRAPH."))
            {
              checkGraphProperty(graph,props,type,absChildPath,cat);
            }
            else if(cat.startsWith("NODE."))
            {
              checkNodes(graph,absChildPath,type,cat);
            }
          }
        }


      }
    }

  }

  /**
   * Checks one graph-level property, whose name is the category itself; for example cat "GRAPH.A"
   * reads property "GRAPH.A" and its id list from "GRAPH.A.ID".
   */
  private void checkGraphProperty(Graph graph,Properties props,int type,String absChildPath,String cat)
  {
    String idKey=cat+".ID";

    // A missing property yields the empty default, so graphs without this reference return here.
    String value=props.getProperty(cat,"");

    if(value==null || value.length()<1)
    {
      return;
    }

    String idText=props.getProperty(idKey,"");

    // The property value is split into separate reference entries, whose list index later becomes
    // the removal position.
    ArrayList<String> entries=SelroTiaUtil.Instance().convertFromPropertyString(value);

    // Graph-level rows have no node text and no node id.
    checkEntries(props,entries,cat,idText,absChildPath,type,null,null);

  }

  /**
   * es wird gecheckt, ob der spezifizierte pfad u.u. fehlerhaft ist.
   * ist der pfad fehlerhaft, so wird er zur ergebnisliste hinzugefügt.
   */
  private void checkEntries(Properties props,ArrayList<String> entries,String cat,String idText,String absChildPath,int type,String nodeText,String nodeId)
  {
    // Entry i is either an id looked up in the category's id map or a path, or for .VPROZESS
    // categories a process text. The index i is stored in each row's POS attribute and used later
    // to remove exactly that entry.
    int entriesCount=(entries!=null) ? entries.size() : 0;

    if(entriesCount<1)
    {
      return;
    }

    String entry,id;
    String info;
    PathStatus status;
    String s,sec,cmt;
    List tags;
    ResultItem res;
    String key;

    // idProps is a shared field; setting the id text here decides what isTextIdAt reports for each
    // entry index below.
    idProps.setIdText(idText);

    // A category without an id map gets the empty map, so every id lookup returns null and those
    // entries are skipped.
    Map idMap=IdProperty_Mgr.Instance().getMapForName(cat);

    if(idMap==null)
    {
      idMap=emptyMap;
    }

    // Categories ending in .VPROZESS hold process texts instead of file paths and take the third
    // branch below.
    boolean isVProzess=cat.endsWith(".VPROZESS");

    for(int i=0;i<entriesCount;i++)
    {
      entry=entries.get(i);

      // wenn der eintrag eine id ist, wird der verweispfad aus der id-map geholt.
      if(idProps.isTextIdAt(i))
      {
        Map m=(Map)idMap.get(entry);

        if(m!=null)
        {
          String ref=(String)m.get("REF");

          // IGNORE is returned for paths that fail validation, so malformed entries never become
          // rows.
          status=checkPathExistence(ref,PathStatus.IGNORE);

          if(status==PathStatus.EXISTNOT)
          {
            // nur wenn wir den pfad nun nicht mehr finden...
            info=(cat+": "+ref);

            // Owner and comment come from props, which for node entries are the graph's properties
            // passed in by checkNodes.
            s=ProcessOwnerResolver.create(props,null,false,"").getOwnerText(false,false);
            cmt=SelroTiaUtil.getComment(props,"");

            tags=null;

            if(nodeId!=null)
            {
              tags=new ArrayList();
              tags.add(nodeId);
            }

            res=createEntry(absChildPath,type,s,cmt,info,cat,ref,nodeText,nodeId,i,true,tags);

            // results is keyed by file, entry, category and node id, so the same reference found
            // again in one place overwrites its row rather than adding one. The sorted map keeps the
            // table sorted by this key.
            key=absChildPath+":ID="+entry+"-"+cat+"-"+StringUtil.valueOrDefault((Object)nodeId,"");

            results.put(key,res);

            // tabellenlabel mit der anzahl der pfade updaten.
            updateFoundLabel(results.size());

          }

        }

      }
      else
      {

        if(entry!=null)
        {
          // Plain paths are reported when missing or on a host declared unreachable; the latter
          // get "~!~" before the info text, for example "GRAPH.A: x.doc" becomes "~!~GRAPH.A:
          // x.doc".
          if(!isVProzess)
          {

            status=checkPathExistence(entry,PathStatus.IGNORE);

            if(status==PathStatus.EXISTNOT || status==PathStatus.DECLARED_UNREACHABLE)
            {
              info=(cat+": "+entry);


              if(status==PathStatus.DECLARED_UNREACHABLE)
              {
                info="~!~"+info;
              }

              // nur wenn wir den pfad nun nicht mehr finden...
              s=ProcessOwnerResolver.create(props,null,false,"").getOwnerText(false,false);
              cmt=SelroTiaUtil.getComment(props,"");

              tags=null;

              if(nodeId!=null)
              {
                tags=new ArrayList();
                tags.add(nodeId);
              }

              res=createEntry(absChildPath,type,s,cmt,info,cat,entry,nodeText,nodeId,i,false,tags);

              key=absChildPath+":ID="+entry+"-"+cat+"-"+StringUtil.valueOrDefault((Object)nodeId,"");

              results.put(key,res);

              // tabellenlabel mit der anzahl der pfade updaten.
              updateFoundLabel(results.size());

            }
          }
          else
          {
            // A negative index means the entry is not a recognised process text, and it is
            // skipped.
            int idx=SelroTiaUtil.Instance().detectTypeFromVProzessText(entry,-1);

            if(idx>=0)
            {
              // The existence check uses the full path resolved from the text, while the row keeps
              // the entry text with ".eyt" appended as its name.
              String path=SelroTiaUtil.Instance().getFullPathFromVProzessText(entry);

              status=checkPathExistence(path,PathStatus.IGNORE);

              if(status==PathStatus.EXISTNOT || status==PathStatus.DECLARED_UNREACHABLE)
              {
                info=(cat+": "+entry);

                if(status==PathStatus.DECLARED_UNREACHABLE)
                {
                  info="~!~"+info;
                }

                id=entry+".eyt";

                // nur wenn wir den pfad nun nicht mehr finden...
                sec=ProcessOwnerResolver.create(props,null,false,"").getOwnerText(false,false);
                cmt=SelroTiaUtil.getComment(props,"");

                tags=null;

                if(nodeId!=null)
                {
                  tags=new ArrayList();
                  tags.add(nodeId);
                }

                res=createEntry(absChildPath,type,sec,cmt,info,cat,id,nodeText,nodeId,i,false,tags);

                // VPROZESS rows use their own key prefix, so they never replace ID= rows for the
                // same entry.
                key=absChildPath+":VPROZESS="+entry+"-"+cat+"-"+StringUtil.valueOrDefault((Object)nodeId,"");

                results.put(key,res);

                // tabellenlabel mit der anzahl der pfade updaten.
                updateFoundLabel(results.size());

              }
            }
          }

        }
      }

    }

  }

  /**
   * Checks the property named cat on each node of the graph and passes every non-empty value, with
   * the node's own ".ID" list, to checkEntries.
   */
  private void checkNodes(Graph graph,String absChildPath,int type,String cat)
  {
    Properties props=graph.getGraphProps();

    Collection nodes=graph.getNodes();

    int nodeCount=(nodes!=null) ? nodes.size() : 0;

    // abbruch wenn es keine nodes gibt.
    if(nodeCount<1)
    {
      return;
    }

    String value;
    String idKey=cat+".ID";

    int i=0;

    // The counter i is never read here; the entry positions come from checkEntries' own loop over
    // each node's entries.
    for(Iterator e=nodes.iterator();e.hasNext();)
    {
      i++;

      Node node=(Node)e.next();

      // node muss realNode sein.
      if((node==null) || (!node.isRealNode()))
      {
        continue;
      }

      Properties np=node.getNodeProps();

      int propCount=(np!=null) ? np.size() : 0;

      // abbruch wenn keine node-properties angegeben sind
      if(propCount<1)
      {
        continue;
      }

      value=np.getProperty(cat,"");

      // abbruch, wenn der wert leer ist und damit nicht existiert
      if(value==null || value.length()<1)
      {
        continue;
      }

      String nodeId=Node_Util.getNodeId(node,null);

      String nodeText=Node_Util.getNodeTextAsPlainText(node,true,"","");

      // Ids are read per node, while owner and comment later come from the graph properties.
      String idText=np.getProperty(idKey,"");

      ArrayList<String> entries=SelroTiaUtil.Instance().convertFromPropertyString(value);

      // The node id and text are attached to every row so removal can find the node again by id.
      checkEntries(props,entries,cat,idText,absChildPath,type,nodeText,nodeId);

    }

  }

  /**
   * Each chain element is a project-relative name; it is resolved as projectDir/name.eyt and
   * reported when that file does not exist. This uses fileExists directly, so the URL,
   * unreachable-host and short-name rules of checkPathExistence do not apply.
   */
  private void checkProzessKette(ProzessKetteIO pk,String absChildPath,String cat)
  {
    if(pk==null)
    {
      return;
    }

    // die elemente liegen relativ zum projektdir
    String prefix=SelroTiaProps.Instance().getProjectDir();

    String val;

    List elements=pk.getElementList();

    int elementCount=(elements!=null) ? elements.size() : 0;

    String path;
    String txt,sec,cmt;
    ResultItem res;
    String key;

    for(int i=0;i<elementCount;i++)
    {
      val=(String)elements.get(i);

      if(val==null || val.length()<1)
      {
        continue;
      }

      // For example element "E" with project dir P is checked as "P/E.eyt".
      path=prefix+"/"+val+".eyt";

      if(!File_Util.Instance().fileExists(path))
      {
        // nur wenn wir den pfad nun nicht mehr finden...
        sec=null;
        cmt=SelroTiaUtil.getComment(pk.getProps(),"");

        // The row text joins the path label, the 1-based position and the element name; for label
        // "L", name "N" at index 2 the info becomes "PK.ELEMENT:L [3] N", and an empty label
        // becomes "?".
        txt=SelroTiaUtil.Instance().getElementName(val);

        int pfadIdx=SelroTiaUtil.Instance().getElementPathIndex(val);
        String pfadBezeichnung=SelroTiaUtil.Instance().getPathLabel(pfadIdx,"");

        if(pfadBezeichnung.length()<1)
        {
          pfadBezeichnung="?";
        }

        txt=pfadBezeichnung+" ["+(i+1)+"] "+txt;

        txt=cat+":"+txt;

        // The 0-based index i is stored as the position, which is what removeFromProzessKette
        // receives later.
        res=createEntry(absChildPath,100,sec,cmt,txt,cat,val,null,null,i,false,null);

        res.setElementName(val);

        // Keyed by file and position, so each chain position yields at most one row.
        key=absChildPath+":PK="+String.valueOf(i);

        results.put(key,res);

        // tabellenlabel mit der anzahl der pfade updaten.
        updateFoundLabel(results.size());

      }
    }

  }

  /**
   * prueft, ob die knoten verwaiste prozessmodell-referenzen besitzen.
   */
  private void checkProzessModellNodes(Graph graph,String absChildPath,int type,String cat)
  {

    // Looks at the model reference of each real node with properties; its status comes from
    // ProzessModell_Util rather than checkPathExistence, and only missing or declared-unreachable
    // models are reported.
    Properties props=graph.getGraphProps();

    Collection nodes=graph.getNodes();

    int nodeCount=(nodes!=null) ? nodes.size() : 0;

    // abbruch wenn es keine nodes gibt
    if(nodeCount<1)
    {
      return;
    }

    String value,pmToCheck;

    int i=0;

    PathStatus status;

    for(Iterator e=nodes.iterator();e.hasNext();)
    {
      i++;

      Node node=(Node)e.next();

      if((node==null) || (!node.isRealNode()))
      {
        continue;
      }

      Properties np=node.getNodeProps();

      int propCount=(np!=null) ? np.size() : 0;

      // abbruch wenn keine node-properties angegeben sind
      if(propCount<1)
      {
        continue;
      }

      value=ProzessModell_Util.getModelRef(np,null);

      // abbruch, wenn der wert leer ist und damit nicht existiert
      if(value==null || value.length()<1)
      {
        continue;
      }

      // A reference that gives no model path is skipped without a status check.
      pmToCheck=ProzessModell_Util.getModelPath(value,(String)null);


      if(pmToCheck!=null && pmToCheck.length()>0)
      {
       status=ProzessModell_Util.getModelStatus(value,PathStatus.UNDEFINED);

       if(status==PathStatus.EXISTNOT || status==PathStatus.DECLARED_UNREACHABLE)
       {
         String sec=ProcessOwnerResolver.create(props,null,false,"").getOwnerText(false,false);

         String cmt=SelroTiaUtil.getComment(props,"");

         String nodeId=Node_Util.getNodeId(node,null);

         String nodeText=Node_Util.getNodeTextAsPlainText(node,true,"","");

         String info=cat+": "+pmToCheck;

         if(status==PathStatus.DECLARED_UNREACHABLE)
         {
           info="~!~"+info;
         }

         List tags=null;

         if(nodeId!=null)
         {
           tags=new ArrayList();
           tags.add(nodeId);
         }

         // Position -1 marks that the row refers to the node's model reference, not to an entry in
         // a list.
         ResultItem res=createEntry(absChildPath,type,sec,cmt,info,cat,pmToCheck,nodeText,nodeId,-1,false,tags);

         // nodeId is concatenated as is, so a null id appears in the key as the text "null".
         String key=absChildPath+":PKOPEN="+pmToCheck+"-"+cat+"-"+nodeId;

         results.put(key,res);

         // tabellenlabel mit der anzahl der pfade updaten.
         updateFoundLabel(results.size());
       }
      }

    }
  }

  /**
   * laesst eine textdatei nach verlorenen dateien durchsuchen.
   */
  private void checkTextIO(TextIO text,String absChildPath,String cat)
  {
    if(text==null)
    {
      return;
    }

    // Texts keep their references in their properties; a text without properties or without the
    // cat property yields no rows.
    Properties p=text.getProps();

    int propCount=(p!=null) ? p.size() : 0;

    // abbruch wenn keine props vorhanden sind...
    if(propCount<1)
    {
      return;
    }

    String value=p.getProperty(cat,"");

    if(value==null || value.length()<1)
    {
      return;
    }

    String idKey=cat+".ID";

    String idText=p.getProperty(idKey,"");

    ArrayList<String> entries=SelroTiaUtil.Instance().convertFromPropertyString(value);

    // Text references are checked with the same entry rules as graph properties, using type 300
    // and no node data.
    checkEntries(p,entries,cat,idText,absChildPath,300,null,null);


  }

  // erzeugt einen neuen eintrag fuer die ergebnistabelle.
  private ResultItem createEntry(String absChildPath,int type,String owner,String comment,String info,String cat,String value,String plainText,String nodeId,int pos,boolean hasId,List<String> tags)
  {


    // Builds one table row. The type code becomes the short TYPE text: 500 "PM", 100 "PK", 200
    // "P", 300 "T", anything else empty.
    ResultItem res=new ResultItem();

    res.setPath(absChildPath);

    res.setType(type);

    res.setOwner(owner);

    res.setComment(comment);

    // The author is read from the file for every row created.
    res.setAuthor(GraphExportUtil.readAuthor(absChildPath));

    res.setInfo(info);

    res.setName(value);

    // die knotenbeschreibung darstellen.

    res.setNodeText(plainText);

    res.tags=tags;

    String typeText="";
    if(type==500)
    {
      typeText="PM";
    }
    else if(type==100)
    {
      typeText="PK";
    }
    else if(type==200)
    {
      typeText="P";
    }
    else if(type==300)
    {
      typeText="T";
    }

    // The attributes carry what removeLostFiles and the log need: CAT groups rows, TEXT is the
    // reference, and POS locates it.
    res.attributes=new LinkedHashMap();

    res.attributes.put("TYPE",typeText);
    res.attributes.put("PATH",absChildPath);
    res.attributes.put("CAT",cat);
    res.attributes.put("TEXT",value);

    StringBuilder sb=new StringBuilder();

    // POS is "nodeId:pos:hasId" with "-1" for rows without a node; a graph-level entry at index 2
    // starts with "-1:2:". removeLostFiles splits on ':' and reads field 0 as the node id and
    // field 1 as the position.
    if(nodeId==null)
    {
      nodeId="-1";
    }

    sb.append(nodeId);
    sb.append(":");
    sb.append(pos);
    sb.append(":");
    sb.append(BooleanUtil.toString(hasId));

    res.attributes.put("POS",sb.toString());

    return res;
  }

  /**
   * es wird der status des uebergebenen pfades geliefert.
   * ungueltige pfade liefern den uebergebenen defaultstatus.
   */
  private PathStatus checkPathExistence(
    String entryPath,
    PathStatus LOSTMEMORY)
  {
    // Status order: empty gives NOT_ACTIVE, a URL gives ISURL, a path rejected by both validity
    // checks gives the caller's default, a UNC path on a host declared unreachable gives
    // DECLARED_UNREACHABLE, an existing file gives EXIST, a short name gives IGNORE, and anything
    // else EXISTNOT.
    String path=StringUtil.toString(entryPath,true,"");

    if(path!=null && path.length()>=1)
    {
      if(PathUtil.isUrl(path,0))
      {
        return PathStatus.ISURL;
      }

      // The path counts as valid if either of the two checks accepts it.
      boolean isValid1=File_Util.Instance().isValidPath(path,3);
      boolean isValid2=File_Util.Instance().isValidPath(path,4);

      boolean isValid=(isValid1 || isValid2);

      if(!isValid)
      {
        return LOSTMEMORY;
      }

      String fullPath=path;

      // Relative paths are looked up under docDir; for example "sub/a.pdf" becomes
      // docDir+"/sub/a.pdf".
      if(!File_Util.Instance().isAbsolutePath(path))
      {
        // relative pfade liegen im dokumente-verzeichnis.
        fullPath=docDir+"/"+path;
      }
      else if(File_Util.Instance().isUNCPath(path) && UncPathReachable.isUncHostnameDeclaredUnreachableHost(path))
      {
        // unc-pfade auf als unerreichbar deklarierten hosts werden nicht geprueft.
        return PathStatus.DECLARED_UNREACHABLE;
      }

      // Existence is tested on the resolved path, while the short-name rule below looks at the
      // path as written.
      if(File_Util.Instance().pathExists(fullPath))
      {
        return PathStatus.EXIST;
      }

      // namen mit weniger als 4 zeichen vor dem letzten punkt werden ignoriert.
      int idx=path.lastIndexOf('.');
      // The length covers everything before the last dot, not just the file name: "abc.pdf" gives
      // "abc", 3 characters, so IGNORE, while "a/bc.pdf" gives "a/bc", 4 characters, so EXISTNOT.
      // A path without a dot is always EXISTNOT once missing.
      if(idx>-1 && path.substring(0,idx).length()<4)
      {
        return PathStatus.IGNORE;
      }

      return PathStatus.EXISTNOT;
    }

    return PathStatus.NOT_ACTIVE;

  }

  /**
   * loescht die verwaisten dateiverweise der markierten zeilen.
   */
  private void removeLostFiles()
  {
    // Runs on the event thread from the popup or button command. It edits the cached parsed files,
    // so it works only on files still in the caches from the last analysis.
    System.out.println("LostFileAnalyze_Pane.removeLostFilesFromElement_Verwaiste_Dateireferenzen_entfernen");

    if(resultModel==null)
    {
      return;
    }

    if(table==null)
    {
      return;
    }


    // Nothing happens without a selected row.
    JTable t=table.getTable();

    // alle selektierten zeilen holen.
    int[] zeilen=t.getSelectedRows();
    int zeilenCount=(zeilen!=null) ? zeilen.length : 0;

    if(zeilenCount<1)
    {
      return;
    }

    // den dialog nur einmal bauen....
    if(dialog==null)
    {
      // The dialog is built once and reused, so its fields keep their values between calls.
      dialog=new DeleteOptionsDialog(0);
    }

    // The row count is set before showing; only a reply that converts to 0 continues, and anything
    // unconvertible becomes -1 and returns.
    dialog.rowCount=zeilenCount;

    // wenn nicht bestaetigt, dann raus
    if(NumberUtil.convertTo_int(dialog.showDialog(this),-1)!=0)
    {
      return;
    }

    // die zeilen nach datei und kategorie gruppieren
    Map<String,Map<String,List>> fileMap=new TreeMap<>();

    Map<String,List> catMap;
    List result;

    String pathText;
    String cat;

    // Groups the selected rows by file and then category in sorted TreeMaps, so files and
    // categories are processed in path and key order.
    for(int zeile=0;zeile<zeilenCount;zeile++)
    {
      // Reads the row's ResultItem by view row index and the result column index.
      ResultItem r=(ResultItem)t.getValueAt(zeilen[zeile],resultModel.resultColumn);

      r.getName();
      pathText=r.getPath();
      r.getType();

      cat=(String)r.attributes.get("CAT");

      // nur bestimmte kategorien duerfen überhaupt ausgebessert werden
      if(!LostFileRemover.isRemovable(cat))
      {
        // Rows whose category LostFileRemover cannot edit are marked -1, which keeps them out of
        // the groups and in the table.
        zeilen[zeile]=-1;
      }
      else
      {
        catMap=fileMap.get(pathText);

        if(catMap==null)
        {
          catMap=new TreeMap<>();
          fileMap.put(pathText,catMap);
        }

        result=catMap.get(cat);

        // falls noch keine liste existiert, diese anlegen
        if(result==null)
        {
          result=new ArrayList<>();
          catMap.put(cat,result);
        }

        result.add(r);
      }

    }

    fileMap.size();

    // nun alle dateien durchgehen und die verweise entfernen.
    for(String filePath : fileMap.keySet())
    {
      // Each file and category group goes to one remover call; the kind of edit follows the type
      // of the group's first row.
      Map<String,List> catMap2=fileMap.get(filePath);

      for(String catKey : catMap2.keySet())
      {
        List paths=catMap2.get(catKey);

        int pathCount=(paths!=null) ? paths.size() : 0;

        if(pathCount<1)
        {
          continue;
        }

        // Rows of one file and category were produced by the same parse pass, so the first row's
        // type stands for the whole group.
        int type=((ResultItem)paths.get(0)).getType();

        if(type!=200 && type!=500)
        {
          if(type==100)
          {
            // Groups whose file is no longer in the cache are skipped.
            ProzessKetteIO pk=cachePK.get(filePath);

            if(pk==null)
            {
              continue;
            }

            List rawPropCmd=new ArrayList<>();

            for(int item=0;item<pathCount;item++)
            {
              ResultItem res2=(ResultItem)paths.get(item);
              res2.getType();

              // Field 1 of POS is the entry position; for chains it is the element index, and a
              // non-numeric value is left out.
              Integer posValue=NumberUtil.convertTo_Integer(((String)res2.attributes.get("POS")).split(":")[1],(Integer)null);

              if(posValue!=null)
              {
                rawPropCmd.add(posValue);
              }
            }

            fileRemover.removeFromProzessKette(pk,catKey,rawPropCmd);
          }
          else if(type==300)
          {
            TextIO p=cacheTEXT.get(filePath);

            if(p==null)
            {
              continue;
            }

            List rawPropCmd=new ArrayList<>();

            for(int item=0;item<pathCount;item++)
            {
              ResultItem res2=(ResultItem)paths.get(item);
              res2.getType();

              Integer posValue=NumberUtil.convertTo_Integer(((String)res2.attributes.get("POS")).split(":")[1],(Integer)null);

              if(posValue!=null)
              {
                rawPropCmd.add(posValue);
              }
            }

            // Texts are edited through the cached TextIO with the collected positions.
            fileRemover.removeFromText(p,catKey,rawPropCmd);
          }
        }
        else
        {
          Graph p=cache.get(filePath);

          if(p==null)
          {
            continue;
          }

          // Graph-level categories pass all positions to one removeFromGraph call.
          if(catKey.startsWith("GRAPH."))
          {
            List rawPropCmd=new ArrayList<>();

            for(int item=0;item<pathCount;item++)
            {
              ResultItem res2=(ResultItem)paths.get(item);
              res2.getType();

              Integer posValue=NumberUtil.convertTo_Integer(((String)res2.attributes.get("POS")).split(":")[1],(Integer)null);

              if(posValue!=null)
              {
                rawPropCmd.add(posValue);
              }
            }

            fileRemover.removeFromGraph(p,catKey,rawPropCmd);
          }
          else if(catKey.startsWith("NODE."))
          {
            // die positionen je knoten sammeln
            Map<Node,List> posData=new LinkedHashMap<>();

            // Node categories collect positions per node, found again by the id in POS field 0;
            // rows whose node id is not found are skipped, and the LinkedHashMap keeps nodes in
            // first-seen order.
            for(int item=0;item<pathCount;item++)
            {
              ResultItem res2=(ResultItem)paths.get(item);
              res2.getType();

              String[] pos=((String)res2.attributes.get("POS")).split(":");

              Node n=p.findNodeForId(pos[0]);

              if(n!=null)
              {
                List posList=posData.get(n);

                if(posList==null)
                {
                  posList=new ArrayList<>();
                  posData.put(n,posList);
                }

                Integer posValue=NumberUtil.convertTo_Integer(pos[1],(Integer)null);

                if(posValue!=null)
                {
                  posList.add(posValue);
                }
              }
            }

            for(Node n : posData.keySet())
            {
              List posList=posData.get(n);

              // One remover call per node with that node's positions.
              fileRemover.removeFromNode(n,catKey,posList);
            }
          }
        }
      }
    }

    // model refreshen
    SortableTableModel model=table.getTableModel();

    // Each kept view row is converted to its model row with modelRowAt, because the table may be
    // sorted differently from the data vector.
    Vector dataVector=model.getDataVector();

    List toDelete=new ArrayList<>();

    for(int i=0;i<zeilenCount;i++)
    {
      if(zeilen[i]>=0)
      {
        // die modelposition der zeile wird in die liste aufgenommen.
        toDelete.add(Integer.valueOf(model.modelRowAt(zeilen[i])));
      }
    }

    // löschen per index...
    ListUtil.removeIndices((List)dataVector,(Collection)toDelete);

    // A full table-changed event follows removal by index so the view rereads the data vector.
    model.fireTableChanged(new TableModelEvent(model));

    // die geaenderten dateien speichern
    Map<String,Boolean> savedMap=new LinkedHashMap<>();

    // The dialog's note text is passed to every save call.
    String delNr="";

    if(dialog!=null && dialog.noteField!=null)
    {
      delNr=StringUtil.toString(dialog.noteField.getText(),true,"");
    }

    fileMap.size();

    for(String path : fileMap.keySet())
    {
      // The save type comes from the file path, not from the rows.
      int type=SelroTiaUtil.detectTypeFromPath(path);

      boolean saved;

      if(type!=200 && type!=500)
      {
        if(type==100)
        {
          // prozesskette
          ProzessKetteIO pk=cachePK.get(path);

          // A saved file is dropped from its cache so the next analysis reads it from disk.
          saved=fileRemover.saveProzessKette(pk,path,delNr);

          if(saved)
          {
            cachePK.remove(path);
          }

          // savedMap holds the result per file for the SAVED column of the log.
          savedMap.put(path,saved);
          continue;
        }

        if(type==300)
        {
          // text
          TextIO text=cacheTEXT.get(path);

          saved=fileRemover.saveText(text,path,delNr);

          if(saved)
          {
            cacheTEXT.remove(path);
          }

          savedMap.put(path,saved);
        }
        // Files of any other type are neither saved nor entered in savedMap, so their log rows get
        // null as the saved value.
        continue;
      }

      // prozessmodell bzw. prozess
      Graph prozess=cache.get(path);

      // Models and processes share one save path through the graph cache.
      saved=fileRemover.saveGraph(prozess,path,delNr);

      if(saved)
      {
        cache.remove(path);
      }

      savedMap.put(path,saved);
    }

    // optional ein protokoll der entfernten verweise schreiben
    boolean exportEnabled=dialog.exportEnabled;
    // Export settings are read from the same dialog instance the user confirmed.
    boolean overwrite=dialog.overwriteBox.isSelected();
    String exportPath=dialog.exportPathField.getPath();
    String canonicalPath=File_Util.Instance().getCanonicalPath(exportPath,true,0);

    // The log is written only when export is enabled and the chosen path turns into a non-empty
    // canonical path.
    if(exportEnabled && canonicalPath!=null && canonicalPath.length()>0)
    {
      String sep="\t";

      Vector lines=new Vector<>();

      boolean withHeader=true;

      // colIndex maps each column name to its position, so values below are placed by name and the
      // header keeps the same order.
      String[] columns={"SAVED","PATH","NAME","TYPE","NODEPLAINTEXT","CAT","VPATH","AUTHOR","POW"};

      Map<String,Integer> colIndex=new HashMap<>();

      for(int i=0;i<columns.length;i++)
      {
        colIndex.put(columns[i],i);
      }

      if(withHeader)
      {
        StringBuilder sb=new StringBuilder();

        for(int i=0;i<columns.length;i++)
        {
          if(i>0)
          {
            sb.append(sep);
          }

          sb.append(columns[i]);
        }

        lines.add(sb.toString());
      }

      // One array is reused for every row; each of its nine slots is overwritten for every row, so
      // no value carries over.
      String[] values=new String[columns.length];

      // One log line per removed row, including rows of files whose save failed, which the SAVED
      // column shows.
      for(String filePath : fileMap.keySet())
      {
        Map<String,List> catMap3=fileMap.get(filePath);

        for(String catKey : catMap3.keySet())
        {
          List items=catMap3.get(catKey);

          int itemCount=(items!=null) ? items.size() : 0;

          for(int i=0;i<itemCount;i++)
          {
            ResultItem item=(ResultItem)items.get(i);

            values[colIndex.get("SAVED").intValue()]=BooleanUtil.format(savedMap.get(filePath),"YES","NO","?");

            values[colIndex.get("PATH").intValue()]=item.getPath();

            values[colIndex.get("NAME").intValue()]=item.getName();

            values[colIndex.get("TYPE").intValue()]=item.getTypeText();

            Map attribs=item.attributes;

            values[colIndex.get("CAT").intValue()]=StringUtil.toString(attribs.get("CAT"),true,"");

            values[colIndex.get("VPATH").intValue()]=StringUtil.toString(attribs.get("TEXT"),true,"");

            // stripAllWhitespace is applied to node text, which can span several lines.
            values[colIndex.get("NODEPLAINTEXT").intValue()]=StringUtil.stripAllWhitespace(item.getNodeText());

            values[colIndex.get("AUTHOR").intValue()]=item.getAuthor();

            values[colIndex.get("POW").intValue()]=item.getPow();

            StringBuilder sb=new StringBuilder();

            for(int j=0;j<values.length;j++)
            {
              if(j>0)
              {
                sb.append(sep);
              }

              String value=values[j];

              if(value==null)
              {
                value="";
              }

              sb.append(value);
            }

            lines.add(sb.toString());
          }
        }
      }

      // In append mode a blank line is put before the new block; in both modes one is added after
      // it.
      boolean append=!overwrite;

      if(append)
      {
        lines.add(0,"");
      }

      lines.add("");

      IOUtil.Instance().writeLines(lines,canonicalPath,null,append,0);

      FileCleanup.run(new File(canonicalPath));
    }

  }

  /**
   * Hands the collection to the model and shows the count that setResults returns; null and empty
   * collections both come through here to clear the table.
   */
  void analyzeSelection(Collection<ResultItem> p)
  {
    if(resultModel==null)
    {
      return;
    }

    // die ergebnisse in das modell setzen und die anzahl anzeigen.
    updateFoundLabel(resultModel.setResults(p));
  }

  /**
   * Shows the number of results and, if rows are selected, their count; for 12 results with 3
   * selected the text is the found label, then ": 12 (3)" and trailing spaces.
   */
  private void updateFoundLabel(int anzahl)
  {
    if(table==null)
    {
      return;
    }

    // the analysis thread counts its rows; the label is set on the event thread.
    if(!SwingUtilities.isEventDispatchThread())
    {
      // Calls from the worker thread are posted to the event thread with the count captured first.
      final int count=anzahl;
      SwingUtilities.invokeLater(() -> updateFoundLabel(count));
      return;
    }

    JTable t=table.getTable();
    // A negative count means the current table row count is used.
    if(anzahl<0)
    {
      anzahl=t.getRowCount();
    }

    // ermitteln, ob wir eine selection besitzen und wenn ja, den text dazu spendieren.
    int[] selRows=t.getSelectedRows();

    int selCount=(selRows!=null) ? selRows.length : 0;

    String txt=Messages.Instance().Get("&Gefunden")+": "+anzahl;

    if(selCount>0)
    {
      txt+=" ("+selCount+")     ";
    }
    else
    {
      txt+="     ";
    }

    foundLabel.setText(txt);
  }

  /**
   * Ignores intermediate events of a selection drag and recounts once the selection settles.
   */
  @Override
  public void valueChanged(ListSelectionEvent e)
  {
    if(e==null)
    {
      return;
    }

    if(e.getValueIsAdjusting())
    {
      return;
    }

    e.getSource();

    // label updaten.
    updateFoundLabel(-1);

  }

  /**
   * Dispatches button and menu commands by action command; unknown commands are ignored.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if(e==null || e.getSource()==null)
    {
      return;
    }

    e.getSource();
    String command=e.getActionCommand();

    // auswahldialog der kategorien anzeigen...
    if("CATCHOOSE".equals(command))
    {
      // The chooser state is saved before the dialog, so cancelling or closing it restores the
      // previous selection.
      String arg=chooser.getState(null);

      String title=Messages.Instance().Get("&Auswahl")+"...";

      Icon icon=null;

      int reply=JOptionPane.showConfirmDialog(this,chooser,title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,icon);

      System.out.println("reply="+reply);

      // bei abbruch den vorherigen zustand wiederherstellen
      if(reply!=JOptionPane.OK_OPTION)
      {
        chooser.setState(arg,null);
      }

    }
    else if("CACHECLEAR".equals(command))
    {
      // Clearing the caches makes the next analysis parse every file again; removeLostFiles then
      // skips files no longer cached.
      cache.clear();

      cachePK.clear();

      cacheTEXT.clear();

      return;
    }
    else if("APPLY".equals(command))
    {
      apply();
    }
    else if("MARKIERTE_ELEMENTE_OEFFNEN".equals(command))
    {
      if(table!=null)
      {
        JTable t=table.getTable();

        int[] selRows=t.getSelectedRows();

        int cnt=(selRows!=null) ? selRows.length : 0;

        if(cnt>0)
        {
          // CLOSEDLG is set to false here, but handleCommand replaces it with "F" before the model
          // sees the map.
          Map props=new HashMap();

          props.put("CLOSEDLG",Boolean.FALSE);
          handleCommand("MARKIERTE_ELEMENTE_OEFFNEN",props);
        }

      }
    }
    else if("Verwaiste_Dateireferenzen_entfernen".equals(command))
    {
      removeLostFiles();
    }
  }

  /**
   * The result model handles commands first; only if it declines does the remove command run here,
   * and any other command returns false.
   */
  @Override
  public boolean handleCommand(String command,Map properties)
  {
    if(properties!=null)
    {
      // Every non-null property map reaches the model with CLOSEDLG set to "F".
      properties.put("CLOSEDLG","F");
    }

    if(resultModel.handleCommand(command,properties))
    {
      return true;
    }

    if("Verwaiste_Dateireferenzen_entfernen".equals(command))
    {
      removeLostFiles();
      return true;
    }

    return false;
  }


  /**
   * The flag is read between files in parseDir, so the file in progress finishes before the loop
   * stops.
   */
  @Override
  public void cancel()
  {
    cancelled=true;
  }

  @Override
  public void projectChanged()
  {
    // alle ergebnisse loeschen, da sie nach einem projektwechsel nicht mehr gueltig sind....
    analyzeSelection(new ArrayList());

    // cache löschen, weil im neuen projekt alles neu geparst werden muss.
    cache.clear();
    // The parse caches belong to the old project, so all three are emptied.
    cachePK.clear();
    cacheTEXT.clear();

    // doc-verzeichnis des projekts ermitteln...
    docDir=(SelroTiaProps.Instance().getProjectDir()+"/"+SelroTiaProps.Instance().getString("PROJECTPROPS","DEFAULT.DOC.DIR","DOKUMENT"));

  }

  // erzeuge datenrepraesentation der gewaehlten optionen ....
  public TsProperties getProperties()
  {
    // Options are held by the result model; this panel only delegates.
    return resultModel.getProperties();
  }

  // setzt die optionen, die als property uebergeben werden....
  public void setProperties(TsProperties p)
  {
    // Applies stored options to the result model.
    resultModel.setProperties(p);
  }

}
