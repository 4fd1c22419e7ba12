/*
 * Swing panel that lets the user pick a resource category, choose which kinds of project files to
 * scan, and list where the category is used. APPLY hands the derived category names and the filter
 * flags to a SearchRunnable on a daemon thread. searchCategory runs parseDirectory over the model,
 * process and text directories that the checkboxes and the key sets allow. Each file is parsed
 * once into parseCache, and each category entry becomes a ResultItem in the sorted results map.
 * buildUi must run before any search, because the checkboxes, the table and the status label are
 * created there; projectChanged and CACHECLEAR empty the cache.
 */
package selrotia.searchresources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

import ts.gui.CommandHandler;
import ts.gui.ComponentUtil;
import ts.gui.ExtComboBox;
import ts.gui.ImageMgr;
import ts.gui.MenuUtil;
import ts.gui.Messages;
import ts.gui.ModelFactory;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.table0.TableController2;
import core.util.Cancellable;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.CategoryMessages;
import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.prozessanalyse.ProcessAnalyser;
import selrotia.util.ListenerBundle;
import selrotia.xmlio.GraphParser;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.TextParser;

public class CategoryAnalyzePane extends JPanel
	implements  Cancellable, ActionListener, CommandHandler, ProjectChangeListener, ListSelectionListener {

	/**
	 * Splits the multi-field category entries in parseDirectory and joins the four fields written
	 * by formatRecord, so both sides must use the same character.
	 */
	private static String SEPARATOR = "|";
	
	ProcessAnalyser processAnalysis;
	
	/**
	 * Keyed by canonical file path, holding the parser with its parsed graph; it survives between
	 * searches until CACHECLEAR or projectChanged clears it, so file edits are only seen after
	 * that.
	 */
	private Map<String,GraphParser> parseCache = new HashMap<String,GraphParser>();
	// Ergebnistabelle
	private TableController2        		resultTable;
	// Helfer für Ergebnistabelle
	ResultHelper							resultHelper;
	
	//Cancel
	boolean                    		cancelled;

	private JComboBox               		categoryCombo;
	private DefaultComboBoxModel            categoryModel;
	private JLabel                  		statusLabel;	
	private Toolbar                     	toolbar;
	/**
	 * Shared fallback used when IdProperty_Mgr has no map for a category; this class only reads
	 * it, so lookups in it find nothing.
	 */
	private static Map defaultMap = new HashMap();

	//Resultate
	Map<String,ResultItem>			results = new TreeMap<String,ResultItem>();

	//	IDs die nicht gefunden wurden
	Set                             pendingIds = new HashSet();

	/**
	 * These are compared with == in parseDirectory, which compares Integer references; callers
	 * must pass these same constants, not equal values built elsewhere.
	 */
	private static Integer                 MODEL_TYPE = 500;
	private static Integer                 PROCESS_TYPE = 200;
	private static Integer                 TEXT_TYPE = 300;

	/**
	 * Index order is fixed: 0 model, 1 process, 2 process step, 3 text; applySearch and
	 * searchCategory read the boxes by index.
	 */
	private JCheckBox               filterBoxes[] = new JCheckBox[4];
	
	OptionsPanel					optionsPanel = new OptionsPanel(this);

	JButton optionsButton;

	/**
	 * Only when this is positive does parseDirectory append its incremented value to each result
	 * key, which keeps duplicate keys apart.
	 */
	long counter;
	
	ExportAction					exporter;
	
	public CategoryAnalyzePane(ProcessAnalyser pa) {
		super(null);
		processAnalysis = pa;
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);	
	}

	/**
	 * Builds every control in order and returns true. projectChanged is called near the end
	 * because showResults and updateStatus need the result table and the status label that are
	 * created earlier in this method.
	 */
	public boolean buildUi() {
		resultHelper=new ResultTableModelNode();
		resultHelper.init();
		//Hauptlayout
		TableLayout tableLayout = new TableLayout();
		// No columns are given here; each TableLayout.appendColumn call below adds one for the
		// next control, while the two y sizes define a control row and a table row.
		double[] x = { //Spalten
		};
		double[] y = { //Zeilen
				                -2.0, 
				                -1.0,
		};
		//Flaechen-Ränder setzen
		tableLayout.setHGap(1);
		tableLayout.setVGap(2);
		tableLayout.setSizes(x, y);

		//Flaechen zuordnen
		setLayout(tableLayout);
		int row = -1;

		//Label für Auswahl-Combobox
		row = TableLayout.appendColumn(this, -2.0);
		JLabel lb = new JLabel();
		SelroTiaMsg.Instance().Get("&Category");
		Messages.getInstance().Get(
				"&Einstellungen");
		lb.setText(Messages.getInstance().Get("&Auswahl") + ": ");
		TableLayout.addCell(this, row -
		              1, 0, null, lb);

		//Combobox mit den Elementarten
		row = TableLayout.appendColumn(this, -2.0);
		//+inhalt zur Combobox
		categoryModel = ModelFactory.createComboModel(ResourceType.getEnabledTypes());

		categoryCombo = new ExtComboBox();
		((ExtComboBox)categoryCombo).setWidePopup(
				true);
		((ExtComboBox)categoryCombo).setPopupAlignment(4);
		CategoryCellRenderer categoryCR = new CategoryCellRenderer(this);

		categoryCombo.setRenderer(categoryCR);
		categoryCombo.setEditable(false);
		categoryCombo.setModel(categoryModel);

		TableLayout.addCell(this, row -
		              1, 0, "C C", categoryCombo);

		//Anzeige in Ergebstabelle
		row=TableLayout.appendColumn(this, -2.0);
		JPanel filterPanel=new JPanel();
		TableLayout.addCell(this, row -
		              1, 0, null, filterPanel);
		// One variable is reused for all four boxes; each box is stored at the filterBoxes index
		// that the search code reads.
		JCheckBox b1;
		filterPanel.add( b1 = new JCheckBox());
		b1.setSelected(true);
		b1.setText(SelroTiaMsg.Instance().Get("&Prozessmodell"));
		filterBoxes[0]=b1;
		filterPanel.add( b1 = new JCheckBox());
		b1.setSelected(true);
		b1.setText(SelroTiaMsg.Instance().Get("&Prozess"));
		filterBoxes[1]=b1;
		filterPanel.add( b1 = new JCheckBox());
		b1.setSelected(true);
		b1.setText(SelroTiaMsg.Instance().Get("&Prozessschritt"));
		filterBoxes[2]=b1;
		filterPanel.add( b1 = new JCheckBox());
		b1.setSelected(true);
		b1.setText(SelroTiaMsg.Instance().Get("&Text"));
		filterBoxes[3] = b1;
		filterPanel.add(Box.createHorizontalGlue() );

		//Button "Optionen+"
		row=TableLayout.appendColumn(this, -2.0);
		String imgOptionen =null;
		String labelOptionen = Messages.getInstance().Get("&Optionen");
		HelpTipComponent helpTip = new HelpTipComponent(this);
		ToolTipManager.sharedInstance().registerComponent(helpTip);
		JButton button = ComponentUtil.createButton(helpTip,labelOptionen ,imgOptionen, null, true);
		this.optionsButton=button;
		button.addActionListener(new OptionsActionListener(this,labelOptionen));
		// Must follow the optionsButton assignment, since updateButtonLabel writes the option
		// marks into that button.
		optionsPanel.updateButtonLabel();

		TableLayout.addCell(this, row -
		              1, 0, "C C", button);
		
		// Statusbereich: Anzahl der Treffer (und markierten Zeilen)
		row = TableLayout.appendColumn(this, -1.0);
		statusLabel = new JLabel(" ");
		statusLabel.setHorizontalAlignment(JLabel.RIGHT);
		Dimension d = statusLabel.getPreferredSize();
		statusLabel.setPreferredSize(new Dimension(170, d.height));
		TableLayout.addCell(this, row - 1, 0, "R C", statusLabel);

		//Toolbar
		row = TableLayout.appendColumn(this, -2.0);
		toolbar = new Toolbar(this);
		toolbar.init();
		TableLayout.addCell(this, row -
		              1, 0, "C C", toolbar);

		
		//Ergebnistabelle
		resultTable = new SearchResultTable(this,resultHelper);
		// The helper keeps the table reference; getTable and the popup lookup further down reach
		// the table through it.
		resultHelper.table=resultTable;
		resultTable.build()  ;
		JTable jTable = resultTable.getTable();

		jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		jTable.setPreferredScrollableViewportSize(new Dimension(100, 80));
		jTable.getSelectionModel().addListSelectionListener(this);
		//Reihenfolge der Spalten nicht aenderbar
		JTableHeader hdr = jTable.getTableHeader();
		if (null != hdr)
			hdr.setReorderingAllowed(false);

		//JTable muss "gelistened" werden
		//das JTAble dann seinerseits CA_Pane via Weiterverteilung
		if (null != resultTable) {
			// The bundle registers this pane so the table forwards its events here.
			ListenerBundle b = new ListenerBundle(true, true);
			b.addListener(this);
			resultTable.setListenerBundle(b);
		}

		jTable.setIntercellSpacing(new Dimension(1, 1));
		jTable.setColumnSelectionAllowed(false);
		jTable.setRowSelectionAllowed(true);
		jTable.setSelectionMode(
				ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		JScrollPane scroll  =resultTable.getScrollPane();
		scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// The scroll pane is spanned across the column count reached after all controls were
		// appended, so the table lies beneath every control.
		TableLayout.addCellSpan(this, 0, 1,
		              TableLayout.getColumnCount(this), 1, null, scroll);

		//Schrift
		Font font = SelroTiaProps.Instance().getFont(
				"TEXTFIELD.FONT", null);

		TSGuiUtil.setFontRecursive(this, Component.class, font, true);
		this.setPreferredSize(new Dimension(500, 300));
		//Ausgangszustand
		projectChanged();
		
		//Existierende und Export-Action
		JTable table = resultHelper.getTable();
		exporter=new ExportAction(table);
		JPopupMenu popup=resultHelper.table.getPopupMenu();
		if (popup!=null) {
			String label = SelroTiaMsg.Instance().Get("&Daten exportieren")+"...";
			ImageIcon icon = ImageMgr.Instance().getImageIcon(
								  		"/selrotia/images/Export.gif");
			JMenuItem menuExport = popup.add(new ExportMenuAction(this,label,icon));
			
			label=menuExport.getText();
			
			MenuUtil.setAccelerator(menuExport, "Ctrl", "E");
			
			//Eintrag "Auswahl kopieren" aus dem Popup entfernen
			String keyOld="&Auswahl_kopieren";
			String label0=Messages.getInstance().Get(keyOld);
			int count = popup.getComponentCount();
			// Removes only the first item whose text equals the localized copy label, then stops,
			// because removing shifts the indexes of the later items.
			for (int i = 0; i < count; i++) {
				Component comp = popup.getComponent(i);
				if (comp instanceof JMenuItem && label0.equals(((JMenuItem) comp).getText()) ) {
					popup.remove(i);
					break;
				}//if
			}
		}
		//Export via keyboard
		int mask=Event.CTRL_MASK;
		KeyStroke ctrlE = KeyStroke.getKeyStroke(KeyEvent.VK_E,mask,false);
		// Any existing Ctrl+E binding on the table is dropped first, so the key sends the "export"
		// command to actionPerformed while the table has focus.
		table.unregisterKeyboardAction(ctrlE);
		table.registerKeyboardAction(this, "export", ctrlE, JComponent.WHEN_FOCUSED);
		
		//Abschluss
		return true;
	}

	/**
	 * Returns without starting anything while the analyser's worker is busy or no category is
	 * selected. Enum names become dotted keys: a value named A_B yields "GRAPH.A.B", "NODE.A.B"
	 * and the title key "GRAPH.A.B.TXT".
	 */
	private void applySearch() {
		System.out.println("CategoryAnalyze_Pane.apply()");
		boolean isBusy=false;
		if (processAnalysis!=null) {
			isBusy=processAnalysis.getWorker().isBusy();
		}
		if (isBusy==true)
			return;

		boolean filterModel=filterBoxes[0].isSelected();
		boolean filterProcess=filterBoxes[1].isSelected();
		boolean filterNode=filterBoxes[2].isSelected();
		boolean filterText=filterBoxes[3].isSelected();

		ResourceType kategorie = (ResourceType)categoryCombo.getSelectedItem();
		if (kategorie==null)
			return;
		//enum-Namen: '_' wird zu '.'
		String tmp=kategorie.toString().replace('_','.');
		String graphCategory = "GRAPH."+tmp;
		String  nodeCategory = "NODE."+tmp;
		String msgId=graphCategory+".TXT";
		//Suchen+Anzeigen(Extra-Thread)
		String title=CategoryMessages.getInstance().Get(msgId);
		SearchRunnable runner=new SearchRunnable(
				this,
				title,
				filterModel,
				filterProcess,
				filterText,
				graphCategory,
				filterNode,
				nodeCategory);
		
		Thread t = new Thread(runner);
		t.setName("categoryanalyze_run");
		t.setDaemon(true);
		t.start();
			
	}
	/**
	 * Each directory is scanned only if its checkbox is set and the category belongs to the
	 * matching key set; process steps are tested and searched with the node category, not the
	 * graph category.
	 */
	void searchCategory(String category,String category2) {
		boolean filterModel=filterBoxes[0].isSelected();
		boolean filterProcess=filterBoxes[1].isSelected();
		boolean filterNode=filterBoxes[2].isSelected();
		boolean filterText=filterBoxes[3].isSelected();
		
		//Prozessmodell, Prozesskette, Prozess
		if (filterModel && ResourceGraphPropertyKeys.ownerKeys.contains(category)) {
			parseDirectory(category,"/PROZESSMODELLE",MODEL_TYPE);
		}
		//Prozess
			if (filterProcess && ResourceGraphPropertyKeys.graphPropertyNames.contains(category)) {
				parseDirectory(category,"/PROZESSE",PROCESS_TYPE);
			}
			//Prozessschritte
			if ( (filterNode && (ResourceGraphPropertyKeys.nodePropertyNames.contains(category2))) ) {
				parseDirectory(category2,"/PROZESSE",PROCESS_TYPE);
			}
		//Text/Wiki
		if ( (filterText && (ResourceGraphPropertyKeys.enabledGraphKeys.contains(category)))) {
			parseDirectory(category,"/TEXTE",TEXT_TYPE);
		}
	}

	/**
	 * Scans every file under the project's subPath for entries of one category and adds them to
	 * results. For each file it parses or reuses the cached parser, reads the entry list stored
	 * under the category key and the ID list under category + ".ID", and makes one ResultItem per
	 * field. The cancel flag is checked before each file, so a cancel stops the scan between
	 * files.
	 */
	public void parseDirectory(String category,String subPath,Integer graphType) {
		String dir = SelroTiaProps.Instance().getProjectDir() + subPath;
		System.out.println("category: parseDir:" + dir + ", relDir: " + subPath + ", cat=" +
		                   category);
		List  files=null;
		if (FileTreeWalker.getInstance()!=null) {
			// FileTreeWalker gets the path without its leading slash, so "/PROZESSE" is searched
			// as "PROZESSE"; without a walker no files are scanned.
			String searchPath = StringUtil.removeLeading(subPath,"/");
			files=FileTreeWalker.getInstance().collectFiles(searchPath, null, true);
			
		}//files
		int fileCount = (files!=null) ? files.size() : 0;
		IdProperty_Array sys = new IdProperty_Array();
		StringUtil.hasPrefix(category, "GRAPH.");
		StringUtil.hasPrefix(category, "NODE.");
		String recKey=category;
		String recKeyId=recKey+".ID";
		// Maps each ID of this category to its record properties (REF, TXT, KTXT), used below to
		// build readable labels.
		Map recIds = IdProperty_Mgr.Instance().getMapForName(recKey);
		if (recIds==null)
			recIds=defaultMap;
		for (int i=0;i<fileCount;i++) {
			if (cancelled==true)
					break;
			File f=(File)files.get(i);
			String fileName=f.getPath();
			String simpleName = File_Util.Instance().getCanonicalPath(fileName, false, 0);
			GraphParser gp=parseCache.get(simpleName);
			boolean createGraph=true;
			if (gp==null) {
				// Process and model files get an XML graph parser, text files a text parser; for
				// any other type gp stays null and the file is skipped.
				if (graphType == PROCESS_TYPE||graphType == MODEL_TYPE)
					gp=new ParseGraphXML();
				else if (graphType==TEXT_TYPE) {
					gp=new TextParser();
				}
				if (null != gp) {
					boolean ok = gp.parseFile(simpleName, // string cFNAme
							true);              //boolean beachteFilter
					if (ok == true)
						createGraph = false;
				}
				// The parser is cached even when parseFile fails, so the file is not parsed again
				// until the cache is cleared.
				parseCache.put(simpleName,gp);
			}
			if (gp ==null)
				continue;

			//Map ganzer Eigenschaften
			Map allProps = gp.getCompleteGraphProps();
			if (allProps==null || allProps.size()<1)
				continue;
			//Name des Modell/Prozess/Prozessschritt/Text
			String graphName=GraphParser.getGraphName(allProps,"");
			//erste Komment-Zeile des Modell/Prozess/Prozessschritt/Text
			String graphComment=GraphParser.getGraphComment(allProps,"");
			//Liste der Einträge dieser Kategorie in der Graphdeklaration
			List<String> lst=(List<String>)allProps.get(recKey);
			//Liste der IDs in Graphdeklaration ermittelt
			List<String> ids=(List<String>)allProps.get(recKeyId);
			
			int anz = (lst != null ? lst.size() : 0);
			//So kein Eintrag dieser Kategorie im Modell
			// erzeugen wir einen Datensatz ID=""
			boolean showNonUsedIds=optionsPanel.showElementsBox.isSelected();
			// A file with no entry of this category yields one row with an empty element name,
			// keyed by the path alone, but only when the show-elements option is set; otherwise
			// the file adds nothing.
			if (anz < 1 && showNonUsedIds) {
				ResultItem ri = createResult(simpleName,
						graphType,
						graphName,
						graphComment,
						"",         //element name
						null,       //location
						null        //tags
				);
				results.put(simpleName, ri);
				updateStatus(results.size());
				continue;
			}//anz<1

			Abstract_Graph graph=gp.graph;
			
			Map emptyMap=null;
			Map nodes=(graph!=null) ? graph.getIdToNodeMap() : emptyMap;
			int anzIds = (ids != null ? ids.size() : 0);

			for (int j = 0; j < anz; j++) {
				String  fmt=lst.get(j);

				// One entry may hold several fields; "a|b" gives two fields and so two result
				// rows.
				String[] dataRecs=StringUtil.split(fmt,SEPARATOR);
				int anz2=(dataRecs!=null) ? dataRecs.length : 0;
				
				// The j-th ID string, or null if the ID list is shorter, lets sys tell which
				// fields of this entry are IDs.
				sys.setIdText(StringUtil.getAt(ids,j,null));
				for (int lauf=0;lauf<anz2;lauf++) {
					String txt=dataRecs[lauf];
					// With show-elements off, each field is normalized and blank ones are skipped;
					// with it on, empty fields also produce rows.
					if (showNonUsedIds==false) {
						txt=StringUtil.toString(txt,true,"");
						if (txt==null ||txt.length()<1) {
							continue;
						}
					}
					boolean isId=sys.isTextIdAt(lauf);
					String label;
					String key;
					if ( isId) {
						//Format ="ID | REF | TXT | KTXT"
						Map rec=(Map)recIds.get(txt);
						if (rec==null)
							label="† ID_"+txt;
						else
							label = formatRecord(txt, rec);
						if (pendingIds.remove(label)==true) {
							System.out.println("found_and_removed: "+label);
						}

						//IDs sind innerhalb Graphs eindeutig
						key=simpleName+":ID="+txt;
					}
					else {
						label=txt;
						key=simpleName+":FREITEXT="+txt;
					}
					
					if (counter>0) {
						//Schlüssel über den Zähler eindeutig machen
						key+=++counter;
					}
					
					ResultItem ri = createResult(simpleName,
							graphType,      //data
							graphName,
							graphComment,
							label,          //element name
							gp.getNodeLocation(nodes,category,txt,isId),   //location
							gp.getNodeTags(nodes,category,txt,isId)        //tags
					);
					results.put(key,
							ri);

					updateStatus(results.size());
				}//for lauf
			}//j

		}//i

	}//parseDir

	/**
	 * Fills a new ResultItem; the parameter named category is stored as the item's location, and
	 * the URL is always null.
	 */
	final ResultItem createResult(String simpleName,
			Integer data,
			String graphName,
			String graphComment,
			String txt,
			String category,
			List<String> tags) {
	ResultItem ri=new ResultItem();
	ri.setPath(simpleName);                 //path
	
	ri.setData(data);       //data
	ri.setUrl(null);               //url
	ri.setGraphName(graphName);
	ri.setGraphComment(graphComment);
	ri.setElementName(txt);  //element name
	ri.setLocation(category);             //location
	ri.tags=tags;
	return ri;
}//createResult

	//----------------------
	//     Anzeigen
	//----------------------
	void showResults(Collection<ResultItem> c) {
		// The helper's count of visible rows, not the size of the collection, is shown in the
		// status label.
		int visCount= resultHelper.showRows(c);
		updateStatus(visCount);
	}//showRows

	/**
	 * A negative size means "use the table's current row count". With 12 rows and 3 selected, the
	 * label reads the localized "found" word, then ": 12 (3)", with trailing spaces as padding.
	 */
	private void updateStatus(int size) {
		JTable jt=resultTable.getTable();
		if(size<0)
			size=jt.getRowCount();
		int[] selRows=jt.getSelectedRows();
		int anzSel=(selRows!=null) ? selRows.length : 0;

		String gefunden= Messages.getInstance().Get("&Gefunden");
		String str = gefunden + ": " +size;
		if (anzSel>0)
			str+=" ("+anzSel+")     ";
		else
			str+="     ";
		statusLabel.setText(str);

	}//updateStatus

	//---------------------
	//   Listener
	//---------------------
	/** Tabellenauswahl geändert */
	@Override
	public void valueChanged(ListSelectionEvent l_s_e) {
		//Abw. zurueckliefern
		if (l_s_e == null)
			return;
		// Intermediate events of a drag are ignored, so the status label is refreshed once per
		// finished selection change.
		if (l_s_e.getValueIsAdjusting() == true)
			return;

		//Allg. Informationen abfragen
		Object source = l_s_e.getSource();
		updateStatus(-1);
		return;
	}

	@Override
	public void actionPerformed(final ActionEvent actionEvent) {
		//Abw. zurückliefern
		if (null == actionEvent)
			return;
		Object source = actionEvent.getSource();
		if (null == source)
			return;
		// Dispatches on the action command: APPLY starts a search, CACHECLEAR empties the parse
		// cache, the open command needs at least one selected row, and "export" comes from Ctrl+E
		// or the popup.
		final String acoTitle    = actionEvent.getActionCommand();
		
		if ("APPLY".equals(acoTitle))
			applySearch();
		else if ("CACHECLEAR".equals(acoTitle) ) {
			parseCache.clear();
		}
		else if (acoTitle != null                && acoTitle.equals(
				"MARKIERTE_ELEMENTE_OEFFNEN")) {
			if (resultTable != null) {
				JTable jt = resultTable.getTable();
				int[] rows  = jt.getSelectedRows();
				int   anz2  = rows != null ? rows.length : 0;
				if (anz2 > 0) {
					//Anzeige starten 
					Map args = new HashMap();
					// handleCommand replaces this value with "F" for any non-null map before
					// passing it on.
					args.put("CLOSEDLG", Boolean.FALSE);
					handleCommand(acoTitle, args);
				}//anz2 > 0
			}//resultTable != null
		}//MARKIERTE_ELEMENTE_OEFFNEN
		else if ("export".equals(acoTitle)) {
			JTable table = resultHelper.getTable();
			exporter.exportData();
		}
	
}

	@Override
	public boolean handleCommand(String command, Map p_args) {
		if (p_args != null)
			p_args.put("CLOSEDLG", "F");
		// Returns true only if the result helper handled the command.
		if (resultHelper.handleCommand(command, p_args)) return true;
		//Command nicht entdeckt
		return false;
	}//handleCommand

/** Abbrechen. */
	@Override
	public void cancel() {
		// Read by parseDirectory before each file; nothing in this class sets it back to false.
		cancelled=true;
	}

	@Override
	public void projectChanged() {
		// An empty list clears the table and resets the count, and clearing the cache forces files
		// of the new project to be parsed again.
		showResults(new ArrayList());
		parseCache.clear();
	}

	/**
	 * For each category name, adds every ID record of that category to result in the formatRecord
	 * form; entries with a null key or null properties are skipped, and the set drops duplicates.
	 */
	void collectIds(Set categorieSet, Set result) {
		Iterator catIter = categorieSet.iterator();
		while (catIter.hasNext()) {
			String category = (String)catIter.next();
			Map categories = IdProperty_Mgr.Instance().getMapForName(category);
			if (categories==null)
				categories=defaultMap;
			Iterator recIter = categories.entrySet().iterator();
			while (recIter.hasNext()) {
				Map.Entry entry = (Map.Entry)recIter.next();
				String recKey = (String)entry.getKey();
				Map props = (Map)entry.getValue();
				if (recKey == null || props == null)
					continue;
				String content = formatRecord(recKey, props);
				result.add(content);
			}
		}
	}

	/**
	 * Missing REF, TXT or KTXT become empty strings, so the output always has four fields and
	 * three separators; an ID with only TXT "X" gives "id||X|".
	 */
	private String formatRecord(String recKey,Map props) {
		StringBuilder sb = new StringBuilder();
		//REF=Textschlüssel
		String ref = (String)props.get("REF");
		if (ref == null)
			ref = "";
		//TXT=Name
		String txt = (String)props.get("TXT");
		if (txt == null)
			txt = "";
		//KTXT=Beschreibung
		String ktxt = (String)props.get("KTXT");
		if (ktxt == null)
			ktxt = "";
		// Datensatz-Schlüssel
		sb.append(recKey);
		sb.append(SEPARATOR);
		sb.append(ref);
		sb.append(SEPARATOR);
		sb.append(txt);
		sb.append(SEPARATOR);
		sb.append(ktxt);
		return sb.toString();
	}
	
	/**
	 * Both property methods delegate to the result helper, which holds the table settings.
	 */
	public TsProperties getProperties() {
		return resultHelper.getProperties();
	}//getProp
	public void setProperties(TsProperties p){
	resultHelper.setProperties(p);
}//setProp
}//class
