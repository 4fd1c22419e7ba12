/*
 * Wraps a rich-text editor pane as one document whose text and properties are loaded from and
 * saved to an INI-style file through TextIO, with RTF or plain-text files as import sources.
 * initialize() must run before any loading, since every load and save goes through the pane it
 * creates. Edit events from the pane arrive in propertyChange, and notifyModified then sets the
 * modified flag and fires one "update_title" event to registered listeners, such as the owning
 * frame, unless a load is running. The properties object is shared state: loads fill it, the
 * properties dialog rewrites it in place, and saves write it back with the text.
 */
package selrotia.texteditor;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;
import core.util.EventSupport;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.ProcessOwnerResolver;
import selrotia.import_datei.ImportDateiDialog;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPane;
import selrotia.pdfutil.PdfConcatUtil;
import selrotia.pdfutil.PdfExporter;
import selrotia.xmlio.TextIO;

public class EditorDocument implements PropertyChangeListener, ActionListener
    {
    /**
     * Set by initialize(); the delegating methods return early while it is null, but loading,
     * saving and getDocumentName need it set.
     */
    private RtfEditorPane rtfEditor;
    /**
     * Path of the INI file the text belongs to; only successful loads that are not import tests
     * set it, and reload() and every export read it.
     */
    private String filePath;
    private boolean modified;
    /**
     * True while text is being put into the pane, so change events caused by loading do not mark
     * the document modified.
     */
    private boolean loading;
    /**
     * Listeners registered through addChangeListener receive the "update_title" event fired by
     * notifyModified.
     */
    private EventSupport changeSupport = new EventSupport(this);
    /**
     * Key/value pairs read with the text; the same object is kept for the document's lifetime and
     * only cleared and refilled, so a reference from getProperties() stays current.
     */
    private Properties properties = new Properties();

    // ------------------------------------------------------- //

    private static GraphDialog graphDialog;

    // ------------------------------------------------------- //

    public EditorDocument()
	{
	}

    // ------------------------------------------------------- //

    public static EditorDocument open(String iniPath)
	{
	// Returns null rather than a half-loaded document when reading the INI file fails.
	EditorDocument rc = null;
	EditorDocument doc = new EditorDocument();
	doc.initialize();
	Map map = new HashMap();
	map.put("INI.PATH", iniPath);
	if(doc.loadFromMap(map, true)) rc = doc;
	return rc;
	}

    // ------------------------------------------------------- //

    public void addChangeListener(PropertyChangeListener l)
	{
	if(changeSupport != null)
	    {
	    changeSupport.addListener(l);
	    }
	}
        
    // ------------------------------------------------------- //

    public void initialize()
	{
	rtfEditor = RtfEditorFactory.create(null, true, true, false, false, false);
	// Registers this object with the pane so its "undo_redo" events reach propertyChange and mark
	// the document modified.
	rtfEditor.addPropertyChangeListener(this);
	//
	if(rtfEditor.getTextPane() != null)
	    {
	    JTextPane textPane = rtfEditor.getTextPane();
	    if(textPane.getDocument() != null)
		{
		textPane.getDocument();
		}
	    }
	if(rtfEditor.getMenuBar() != null)
	    {
	    // The two inserted items send the action commands that actionPerformed dispatches on; they
	    // are added only when the pane has a menu bar with at least one menu.
	    JMenuBar menuBar = rtfEditor.getMenuBar();
	    if(menuBar.getMenuCount() > 0)
		{
		// The Properties item goes at index 0 of the first menu, the file import at index 1 and
		// the separator at index 2.
		final int popupMenuIndex = 0;
		JMenu menu = menuBar.getMenu(popupMenuIndex);
		if(menu != null && true)
		    {
		    // Eigenschaften
		    String actionName = SelroTiaMsg.Instance().Get("&Eigenschaften") + "...";
		    JMenuItem item = new JMenuItem(actionName);
		    RtfEditorPane.styleMenuItem(item);
		    item.addActionListener(this);
		    item.setActionCommand("EDIT_EIGENSCHAFTEN");
		    menu.insert(item, 0); // am Anfang!!
		    JMenuItem importItem = new JMenuItem(SelroTiaMsg.Instance().Get("&Datei.Datei_importieren") + "...");
		    RtfEditorPane.styleMenuItem(importItem);
		    importItem.addActionListener(this);
		    importItem.setActionCommand("DATEI_IMPORTIEREN");
		    menu.insert(importItem, 1);
		    menu.insertSeparator(2); // danach
		    }
		}
	    }
	}

    // ------------------------------------------------------- //

    public JComponent getComponent()
	{
	return rtfEditor;
	}

    // ------------------------------------------------------- //

    public RtfEditorPane getEditor()
	{
	return rtfEditor;
	}

    // ------------------------------------------------------- //

    public void setEditable2(boolean Value)
	{
	// Disables the text pane as well as making it read-only, so it also stops responding to mouse
	// and keyboard input.
	if(rtfEditor != null && rtfEditor.getTextPane() != null)
	    {
	    rtfEditor.getTextPane().setEditable(Value);
	    rtfEditor.getTextPane().setEnabled(Value);
	    }
	}

    // ------------------------------------------------------- //

    public boolean isModified()
	{
	return modified;
	}

    // ------------------------------------------------------- //

    public void setModified(boolean modified)
	{
	this.modified = modified;
	}

    // ------------------------------------------------------- //

    public String getDocumentName()
	{
	String rc;
	rc = rtfEditor.getDocumentTitle();
	return rc;
	}

    // ------------------------------------------------------- //

    public String getContent()
	{
	String rc;
	rc = rtfEditor.getContentText();
	return rc;
	}

    // ------------------------------------------------------- //

    public Properties getProperties()
	{
	return properties;
	}

    // ------------------------------------------------------- //

    public Map getPropertiesAsMap()
	{
	// Builds a map from each property key to a list holding its value and leaves out "TEXT"; since
	// Properties keys are unique every list gets exactly one element, e.g. {A=1, TEXT=x} gives
	// {A=[1]}. An empty map comes back when properties is null.
	Map rc = new HashMap();
	if(properties == null) return rc;
	Iterator iter = properties.entrySet().iterator();
	while(iter.hasNext())
	    {
	    Map.Entry me = (Map.Entry) iter.next();
	    String key = (String) me.getKey();
	    String val = (String) me.getValue();
	    //
	    // der Pseudo- Key "TEXT" wird übersprungen
	    //
	    if(("TEXT").equals(key))
		{
		continue; // mit nächsten Entry weiter machen!
		}
	    //
	    List list = (List)rc.get(key);
	    if(list == null)
		{
		list = new ArrayList();
		list.add(val);
		rc.put(key, list);
		}
	    else
		{
		list.add(val);
		}
	    }
	return rc;
	}

    // ------------------------------------------------------- //

    public boolean exportTo(String exportPath, String exportFormat, String Title, int mask)
	{
	boolean rc = false; // Vorbesetzung

	if(rtfEditor == null) return rc;

	// PDF export renders this document's live component; every other format reloads the saved file
	// at filePath into a fresh document and lets that pane export, so unsaved edits appear only in
	// PDF output.
	if(("pdf").equals(exportFormat))
	    {
	    String outputFilename = filePath;

	    // Textparameter:

	    Properties properties = getProperties();
		List cssResourceList = null;
		List fontResourceList = null;
	    String companyLogoPath = SelroTiaUtil.Instance().getCompanyLogoPath(outputFilename, null);

	    String processOwnerStr = null;

	    ProcessOwnerResolver owner = ProcessOwnerResolver.resolve(properties, outputFilename, true, "");
	    processOwnerStr = owner.format(true, true);
	    String additionalCopyright = PdfConcatUtil.getInfo();
	    String additionalCopyright2 = processOwnerStr + StringUtil.LSEP + additionalCopyright;

		PdfExporter exporter = new PdfExporter();
		String exportTitle = StringUtil.toString(Title, true, null);
		// Pagination is switched on only for a title longer than nine characters: a ten-character
		// title gives true, a null or seven-character title false.
		boolean pagination = exportTitle != null && exportTitle.length() > 9;
		//
		boolean modalAll = false;

		// The exporter returns an int, and only zero counts as success.
		rc = exporter.exportJComponentToPdf
		    (
		    outputFilename,
		    this,
		    exportPath,
		    pagination,
		    exportTitle,
		    -1,
		    true,
		    null,
		    modalAll,
		    companyLogoPath,
		    SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren"),
		    additionalCopyright2
		    ) == 0;

	    }
	else
	    {
	    // The fresh document gets its own pane through initialize(), so exporting does not touch
	    // this editor's text or flags.
	    EditorDocument doc = new EditorDocument();
	    doc.initialize();
	    Map map = new HashMap();
	    map.put("INI.PATH", filePath);
	    // rc stays false when the reload fails or leaves no pane.
	    if(doc.loadFromMap(map, true) && doc.rtfEditor != null)
		{
		rc = doc.rtfEditor.exportTo(exportPath, exportFormat, Title, mask);
		}
	    }
	return rc;
	}

    // ------------------------------------------------------- //
    // Interface PropertyChangeListener
    // ------------------------------------------------------- //

    @Override
    public void propertyChange(PropertyChangeEvent e)
	{
	// Only "undo_redo" events that carry a source mark the document modified; other pane events
	// are ignored.
	Map map = EventSupport.asMap(e.getNewValue());
	Object objSrc = EventSupport.getSource(map);
	String name = EventSupport.getName(map);
	if(objSrc != null && ("undo_redo").equals(name))
	    {
	    notifyModified();
	    }
	}

    // ------------------------------------------------------- //

    private void notifyModified()
	{
	// Returns at once during a load, so text put in by loadFromMap never marks the document
	// modified.
	if(loading) return;

	if(rtfEditor != null)
	    {
	    // The pane's actions are refreshed on every edit, even when the document is already
	    // modified.
	    rtfEditor.updateActions();
	    }

	// The title event fires only on the change from unmodified to modified, so listeners hear once
	// per clean-to-dirty change rather than on every edit.
	if(!modified)
	    {
	    modified = true;
	    if(changeSupport != null)
		{
		Map map = EventSupport.createEvent(this, "update_title");
		changeSupport.fire("update_title", (Object) map);
		}
	    }
	}

    // ------------------------------------------------------- //

    public void reload()
	{
	// Reads the current filePath again and drops unsaved edits; the result is not used, and since
	// loadFromMap clears the properties first, a failed read leaves them empty.
	Map map = new HashMap();
	map.put("INI.PATH", filePath);
	loadFromMap(map, true);
	}

    // ------------------------------------------------------- //

    public boolean loadFromMap(Map optmap, boolean showErrors)
	{
	// Source precedence: RTF.PATH wins over TXT.PATH, which wins over INI.PATH; with none given
	// the properties are cleared and false is returned.
	boolean rc = false; // Vorbesetzung
	// Clearing happens on every call, import tests included; callers that must keep the
	// properties, such as importFile, copy and restore them.
	properties.clear();

	Map map = optmap != null ? optmap : new HashMap();
	// true: Import- Test
	boolean testImport = MapUtil.evalTo_boolean(map, "TEST_IMPORT", false);
	String iniPath = MapUtil.evalTo_String(map, "INI.PATH", null);
	String rtfPath = MapUtil.evalTo_String(map, "RTF.PATH", null);
	String txtPath = MapUtil.evalTo_String(map, "TXT.PATH", null);

	if(rtfPath != null)
	    {
	    // The flag is reset after the load whatever its result, so later edits count again.
	    loading = true;
	    boolean ok = rtfEditor.loadRtfFile(rtfPath);
	    if(testImport)
		{
		rc = ok;
		}
	    else
		{
		if(ok)
		    {
		    // A non-test import adopts INI.PATH as the document's path and at once saves the
		    // imported text there; rc is true only when that save succeeds, so without INI.PATH
		    // the text is loaded but false is returned.
		    filePath = iniPath;
		    modified = false;
		    //
		    rtfEditor.getTextPane().setCaretPosition(0);
		    //
		    // danach die .ini- Datei updaten
		    //
		    Map map2 = new HashMap();
		    map2.put("INI.PATH", iniPath);
		    if(saveToIni(map2))
			{
			rc = true;
			}
		    }
		}
	    loading = false;
	    }
	else
	    if(txtPath != null)
		{
		loading = true;
		boolean ok = rtfEditor.loadTxtFile(txtPath, null);
		if(testImport)
		    {
		    rc = ok;
		    }
		else
		    {
		    if(ok)
			{
			filePath = iniPath;
			modified = false;
			//
			rtfEditor.getTextPane().setCaretPosition(0);
			//
			// danach die .ini- Datei updaten
			//
			Map map2 = new HashMap();
			map2.put("INI.PATH", iniPath);
			if(saveToIni(map2))
			    {
			    rc = true;
			    }
			}
		    }
		loading = false;
		}
	    else
		if(iniPath != null)
		    {
		    // The INI branch reads the file with TextIO and passes showErrors through to it.
		    TextIO textIO = new TextIO().importObj(iniPath, showErrors, 1);
		    if(textIO != null)
			{
			Properties textIOProps = textIO.getProps();
			if(textIOProps != null)
			    {
			    properties.putAll(textIOProps);
			    }
			// Properties bereits beim File- Read kopieren,
			// unabhängig vom Ergebnis!
			String loadedText = textIO.getText("");
			if(loadedText != null)
			    {
			    // hier erst mal loading-Semaphore setzen!
			    loading = true;
			    if(rtfEditor.loadText(loadedText, true, true))
				{
				// filePath and modified change only when the pane accepts the text; on failure the
				// old path stays while the properties already hold the new file's values.
				rc = true;
				filePath = iniPath;
				modified = false;
				//
				String rtfEdefStr = textIOProps != null ? textIOProps.getProperty("RTFEDEF", null) : null;
				// The RTFEDEF property read from the file is handed to the pane before refresh; a
				// file without it passes null.
				rtfEditor.setRtfEdef(rtfEdefStr);
				//
				rtfEditor.refresh();
				//
				rtfEditor.getTextPane().setCaretPosition(0); // ganz oben!
				}
			    // dann wieder Semaphore zurücksetzen!
			    loading = false;
			    }
			}
		    }
	return rc;
	}

    // ------------------------------------------------------- //

    public boolean saveToIni(Map optmap)
	{
	boolean rc = false; // Vorbesetzung

	Map map = optmap != null ? optmap : new HashMap();
	String iniPath = MapUtil.evalTo_String(map, "INI.PATH", null);
	// A null or empty INI.PATH returns false without writing anything.
	if(iniPath == null || iniPath.length() < 1)
	    {
	    return false;
	    }
	System.out.println("textexport.iniPath=" + iniPath);
	TextIO textIO;
	textIO = new TextIO();
	//
	String text = rtfEditor.getContentText();
	// The file gets the pane's current text, every property, and the pane's RTFEDEF value under
	// "RTFEDEF", which loadFromMap hands back to the pane on the next load.
	textIO.setProps(properties);
	textIO.setText(text);
	//
	String rtfEdefStr = rtfEditor.getRtfEdef();
	textIO.getProps().setProperty("RTFEDEF", rtfEdefStr);
	if(textIO.exportXMLObj(iniPath, 1))
	    {
	    rc = true;
	    // Only a successful write clears the modified flag; a failed write leaves it unchanged.
	    modified = false;
	    }
	return rc;
	}

    // ------------------------------------------------------- //

    public void setToolbarVisible(boolean value)
	{
	if(rtfEditor == null) return;

	rtfEditor.setToolbarVisible(value);
	}

    // ------------------------------------------------------- //

    public void undo()
	{
	if(rtfEditor == null) return;

	rtfEditor.undo();
	}

    // ------------------------------------------------------- //

    public void redo()
	{
	if(rtfEditor == null) return;

	rtfEditor.redo();
	}

    // ------------------------------------------------------- //

    public void updateUndoState()
	{
	if(rtfEditor == null) return;

	rtfEditor.updateUndoState();
	}

    // ------------------------------------------------------- //

    public void copyText()
	{
	if(rtfEditor == null) return;

	rtfEditor.copyText();
	}

    // ------------------------------------------------------- //

    public void setRtfMode(boolean rtfMode)
	{
	if(rtfEditor == null) return;

	rtfEditor.setRtfMode(rtfMode);
	}

    // ------------------------------------------------------- //

    public void showProperties(final TextEditorFrame textEditorFrame)
	{
	if(this.rtfEditor == null) return;
	//
	TextEditorFrame psTextEditorFrame = textEditorFrame;
	// Without a given frame, the frame is looked up as the TextEditorFrame ancestor of the pane's
	// menu bar; it may stay null, and then no title is updated.
	if(psTextEditorFrame == null)
	    {
	    if(this.rtfEditor.getMenuBar() != null)
		{
		JMenuBar menuBar = this.rtfEditor.getMenuBar();
		psTextEditorFrame = (TextEditorFrame) SwingUtilities.getAncestorOfClass(TextEditorFrame.class, menuBar);
		}
	    }
	//
	if(graphDialog == null)
	    {
	    // graphDialog is static: created on first use by any document, with that document's frame
	    // as parent, then reused by all documents; setProperties loads the current document's
	    // values into it each time.
	    graphDialog = new GraphDialog();
	    graphDialog.init();
	    //
	    Frame parent = WindowUtil.getFrame(getComponent());
	    graphDialog.setParent((Component) parent);
	    }
	//
	graphDialog.setProperties(properties);
	//
	graphDialog.showDialog();
	// Cancel returns before any change, leaving the properties and the modified flag as they were.
	if(graphDialog.isCancelled())
	    {
	    return;
	    }
	//
	Properties psProperties = graphDialog.getResultProperties();
	//
	TsProperties src = new TsProperties(properties);
	src.filterPrefix("GRAPH.", false, false, true);
	src.merge((Map) psProperties);
	properties.clear();
	properties.putAll(src.getProperties());
	//
	 // ----------------------------------------------------- //
	//
	if(psTextEditorFrame != null)
		{
		// The frame title is refreshed directly, then notifyModified marks the document modified
		// and fires the title event to listeners.
		psTextEditorFrame.updateTitle();
		}
	//
	notifyModified();
	//
	}

    // ------------------------------------------------------- //
    // Interface ActionListener
    // ------------------------------------------------------- //

    @Override
    public void actionPerformed(ActionEvent ae)
	{
	// Handles the two commands set on the menu items in initialize; null events, null commands and
	// other commands do nothing.
	if(ae == null) return;

	Object objSrc = ae.getSource();
	String cmd = ae.getActionCommand();

	if(cmd == null) {}
	else if
	    (
	   ("EDIT_EIGENSCHAFTEN").equals(cmd)
	   )
	    {
	    showProperties((TextEditorFrame) null);
	    }
	else if(("DATEI_IMPORTIEREN").equals(cmd))
	    {
	    importFile();
	    }
	}

    // ------------------------------------------------------- //

    /**
     * Asks for an .rtf or text file and puts its content in place of the text, which is then
     * modified: Save writes it. The text's properties stay.
     */
    private void importFile()
	{
	ImportDateiDialog dialog = new ImportDateiDialog();
	// Stops without a message when the dialog cannot be built or is not confirmed.
	if(!dialog.initComponent()) return;
	dialog.openDialogFor(getComponent());
	dialog.closeDialog();
	if(!dialog.isDone()) return;
	String path = MapUtil.evalTo_String(dialog.getValues(), "FILENAME", null);
	Map map = new HashMap();
	// A path ending in .rtf is loaded as RTF, any other as plain text.
	map.put(StringUtil.endsWith(path, ".rtf", true) ? "RTF.PATH" : "TXT.PATH", path);
	// only loads the file: the path and the saved text stay as they are
	map.put("TEST_IMPORT", true);
	// loadFromMap clears the properties even for an import test, so a copy is taken first and put
	// back afterwards.
	Properties kept = (Properties) properties.clone();
	boolean ok = loadFromMap(map, true);
	properties.putAll(kept);
	if(ok)
	    {
	    // The load ran with loading set, so the pane's events did not mark the document modified;
	    // this call does, and fires the title update.
	    notifyModified();
	    }
	else
	    {
	    MessageBoxes.showErrors(getComponent(), new String[] { SelroTiaMsg.Instance().Get("&Keine_gueltige_Datei") });
	    }
	}
    }
