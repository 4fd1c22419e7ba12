package selrotia.turtle;

import java.awt.BorderLayout;

import javax.swing.event.InternalFrameEvent;

import core.util.File_Util;

import selrotia.ChooserHost;
import selrotia.FileEditInfo;
import selrotia.InternalFrameBase;
import selrotia.ProcessOwnerResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;

/**
 * The window of a process chain (PROZESSKETTEN/*.eyt, type "PK"): its TurtleViewPane with the
 * chain table, the category cells and the process view. The chain is changed only through its
 * edit dialog, which saves it at once, so the window never holds unsaved changes.
 */
public class TurtleFrame extends InternalFrameBase
{
	private final TurtleViewPane viewPane = new TurtleViewPane();
	ChooserHost callback;

	public TurtleFrame(String filePath)
	{
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		viewPane.initLayout();
		viewPane.setDiagPath(filePath);
		getContentPane().add(viewPane, BorderLayout.CENTER);
		// an edit of the chain saves it: the title follows
		viewPane.addPropertyChangeListener(e -> {
			if ("UPDATE_ZIELE_DISPLAY".equals(e.getPropertyName()))
				setFilePath(getFilePath());
		});
		setFilePath(filePath);
	}

	/**
	 * Reads the frame's chain and shows its first element; false when it cannot be read.
	 */
	public boolean loadChain()
	{
		if (!viewPane.loadProzessKette(getFilePath()))
		{
			return false;
		}
		viewPane.selectRow(0);
		setFilePath(getFilePath());
		return true;
	}

	/**
	 * The host that lists the frame; the frame leaves it when closed.
	 */
	public void setCallback(ChooserHost chooserHost)
	{
		callback = chooserHost;
	}

	public TurtleViewPane getViewPane()
	{
		return viewPane;
	}

	public TurtleViewPane getTurtleViewPane()
	{
		return getViewPane();
	}

	/**
	 * The path of the chain, kept as the last chain of the chain editor (LastPKPath).
	 */
	public String getPkPath()
	{
		return getFilePath();
	}

	/**
	 * Whether the chain may be edited: its file can be written and nobody else edits it (asks
	 * the user when another one does).
	 */
	public boolean isEditable()
	{
		return File_Util.Instance().canWrite(getFilePath()) && FileEditInfo.checkEditable(this, getFilePath(), false, true);
	}

	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public String getFrameType()
	{
		return "PK";
	}

	/**
	 * Sets the path and the title: "Prozesskette - name", "(RO)" in the editor for a file that
	 * cannot be written, the process owner (and the last-modified text where that is on) after a
	 * ":" as in the text window.
	 */
	@Override
	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
		String prefix = SelroTiaMsg.Instance().Get("&Prozesskette");
		if (SelroTia_Version_Mgr.Instance().isEDITOR() && filePath != null && !File_Util.Instance().canWrite(filePath))
		{
			prefix += " (RO) ";
		}
		String title = SelroTiaUtil.Instance().buildTitle(filePath, prefix);
		Object chain = viewPane.getProzessKette() != null ? viewPane.getProzessKette().getProps() : null;
		String owner = ProcessOwnerResolver.resolve(chain, filePath, true, null).format(false, true);
		setTitle(owner.length() > 0 ? title + ":" + owner : title);
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		FileEditInfo.unlockFile(getFilePath());
		if (callback != null)
		{
			callback.unregister(this);
		}
	}
}
