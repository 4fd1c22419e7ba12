/*
 * Hosts one EditorDocument in a closable, resizable internal frame and keeps the frame title in
 * step with the document. createEditor must run first: it builds the document, adds its component
 * to the content pane and subscribes to its "update_title" events, which lead through
 * propertyChange into setFilePath and updateTitle. The title is built from the file path, a
 * read-only marker, a leading "*" for unsaved changes and, after a colon, the process owner taken
 * from the document's properties. Closing unlocks the file and unregisters the frame with the
 * ChooserHost given to setCallback.
 */
package selrotia.texteditor;

import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.InternalFrameEvent;

import core.util.EventSupport;
import core.util.File_Util;
import core.util.StringUtil;
import ts.gui.SwingInvoker;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.ProcessOwnerResolver;
import selrotia.InternalFrameBase;
import selrotia.ChooserHost;
import selrotia.FileEditInfo;

public class TextEditorFrame extends InternalFrameBase implements PropertyChangeListener
    {
    private EditorDocument editor;
	/**
	 * Set once by setCallback; internalFrameClosed calls unregister on it.
	 */
	ChooserHost callback;

	// ------------------------------------------------------- //

    public TextEditorFrame()
	{
	setClosable(true);
	setResizable(true);
	setMaximizable(true);
	setIconifiable(true);
	}

	// ------------------------------------------------------- //

    public void createEditor()
	{
	editor = new EditorDocument();
	editor.initialize();
	editor.addChangeListener((PropertyChangeListener) this);
	//
	JComponent rtfEditor = editor.getComponent();
	getContentPane().add(rtfEditor, "Center");
	}

    // ------------------------------------------------------- //

	public void setCallback(ChooserHost chooserHost)
	{
	// Only the first non-null host is kept, so the ModifiedGuard veto listener is added just once.
	if(callback == null && chooserHost != null)
		{
		callback = chooserHost;
		addVetoableChangeListener(new ModifiedGuard(this));
		}
	}

	// ------------------------------------------------------- //

	public EditorDocument getEditor()
	{
	return editor;
	}

	// ------------------------------------------------------- //

	public EditorDocument getDocument()
	{
	return getEditor();
	}

    // ------------------------------------------------------- //

    @Override
    public boolean isModified()
	{
	return editor != null ? editor.isModified() : false;
	}

    // ------------------------------------------------------- //

    public void setModified(boolean modified)
	{
	if(editor != null)
	    {
	    editor.setModified(modified);
	    }
	}

    // ------------------------------------------------------- //

    @Override
    public boolean canClose()
	{
	// Text- Fenster können immer geschlossen werden
	return true;
	}

    // ------------------------------------------------------- //

    @Override
    public void setFilePath(String filePath)
	{
	this.filePath = filePath;
	boolean modified = editor != null ? editor.isModified() : false;
	String title2 = SelroTiaMsg.Instance().Get("&Text");
	// "(RO)" is added to the label only in editor mode when the file cannot be written; a null
	// path counts as writable, and a modified document gets "*" in front of the built title.
	if(SelroTia_Version_Mgr.Instance().isEDITOR())
	    {
	    boolean rw = filePath != null ? File_Util.Instance().canWrite(filePath) : true;
	    if(!rw)
		{
		title2 += " (RO) ";
		}
	    }
	String title = SelroTiaUtil.Instance().buildTitle(this.filePath, title2);
	setTitle(modified ? "*" + title : title);
	// updateTitle then appends the process owner to the title just set.
	updateTitle();
	}

    // ------------------------------------------------------- //

    public void updateTitle()
	{
	// Titelzeile updaten
	if(this.editor == null) return; // keine Aktion

	String frameTitle = super.getTitle();
	//
	String[] s = StringUtil.split(frameTitle, ":");
	int ns = (s != null) ? s.length : 0;
	// Drops an earlier owner suffix: for "Text a.ini:Old" only "Text a.ini" is kept before the
	// current owner is appended, so repeated calls do not pile up suffixes.
	if(ns > 1)
	    {
	    frameTitle = s[0];
	    }
	//
	String newProcessOwner = null;
	ProcessOwnerResolver owner = ProcessOwnerResolver.resolve(this.editor.getProperties(), getFilePath(), true, null);
	    newProcessOwner = owner.format(false, true);
	// With no owner the title is set without a colon part.
	if(StringUtil.length(newProcessOwner, 0) > 0)
	    {
	    frameTitle = frameTitle + ":" + newProcessOwner;
	    }
	//
	// diesen Namen im Fenstertitel setzen!
	//
	setTitle(frameTitle);
	}

    // ------------------------------------------------------- //

    @Override
    public String getFrameType()
	{
	return "T";
	}

    // ------------------------------------------------------- //

    @Override
    public void componentShown(ComponentEvent e)
	{
	// Runs a ShowTask for this frame later on rather than inside the event callback.
	SwingInvoker.invokeLater( new ShowTask(this));
	}

    @Override
    public void internalFrameClosed(InternalFrameEvent e)
	{
        // Releases the lock on this frame's file before the frame is unregistered from the host.
        FileEditInfo.unlockFile(getFilePath());
		// de- register- Methode für Frame- Liste aufrufen
		//
		callback.unregister(this);
		}

    // ------------------------------------------------------- //
    // Interface PropertyChangeListener
    // ------------------------------------------------------- //

    @Override
    public void propertyChange(PropertyChangeEvent e)
	{
	Map map = EventSupport.asMap(e.getNewValue());
	Object objSrc = EventSupport.getSource(map);
	String name = EventSupport.getName(map);
	// Reacts only to "update_title" events from this frame's own document; setFilePath with the
	// unchanged path rebuilds the title so the "*" appears.
	if(objSrc != null && objSrc == editor && "update_title".equals(name))
	    {
	    setFilePath(getFilePath());
	    }

	}

    // ------------------------------------------------------- //

    public boolean loadFromMap(Map optmap)
	{
	boolean rc = false; // Vorbesetzung
	Map map = optmap != null ? optmap : new HashMap();
	if(true
	    && editor != null
	    && editor.loadFromMap(map, true)
	    )
	    {
	    // On success the frame adopts INI.PATH as its path without rebuilding the title.
	    filePath = (String) map.get("INI.PATH");
	    rc = true;
	    }
	return rc;
	}

    // ------------------------------------------------------- //

    public boolean loadFromIni(Map optmap)
	{
	boolean rc = false; // Vorbesetzung
	Map map = optmap != null ? optmap : new HashMap();
	// Writes the document to INI.PATH through saveToIni and, on success, switches the frame to
	// that path and rebuilds its title; an empty map makes saveToIni return false.
	if(true
	    && editor != null
	    && editor.saveToIni(map)
	    )
	    {
	    String filePath = (String) map.get("INI.PATH");
	    setFilePath(filePath);
	    rc = true;
	    }
	return rc;
	}

    // ------------------------------------------------------- //
    }
