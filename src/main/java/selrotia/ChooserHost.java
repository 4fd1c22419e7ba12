package selrotia;

import java.awt.Component;
import java.awt.Window;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import core.util.File_Util;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import selrotia.bildeditor.ImageEditorSession;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphViewUtil;
import selrotia.texteditor.TextEditorFrame;
import selrotia.turtle.TurtleFrame;
import selrotia.turtlemodell.TurtleModelExporter;
import ts.gui.SwingInvoker;
import ts.gui.filechooser.ExtensionFilter;

/**
 * Host of the desktop's internal frames, one per open file, and of the file dialog that chooses
 * them. Opening a file hands it to the frame for its type (createFrame); the frames leave the host
 * when they close (unregister). DesktopMaster and DesktopPaneManager are the same object under
 * the names other parts use.
 */
public class ChooserHost
{
	public JDesktopPane desktopPane;

	/** The open frames, in the order they were opened. */
	protected final List<ConfigEntry> entries = new ArrayList<ConfigEntry>();

	private PropertiesDirChooser chooser;

	public ChooserHost(JDesktopPane desktopPane)
	{
		this.desktopPane = desktopPane;
	}

	public JInternalFrame[] getFrames()
	{
		return desktopPane.getAllFrames();
	}

	public JInternalFrame getSelectedFrame()
	{
		return desktopPane.getSelectedFrame();
	}

	public JInternalFrame getActiveFrame()
	{
		return getSelectedFrame();
	}

	/**
	 * The selected frame when it shows a file, else null.
	 */
	public ConfigEntry getActualEntry()
	{
		JInternalFrame frame = getSelectedFrame();
		return frame instanceof ConfigEntry ? (ConfigEntry) frame : null;
	}

	/**
	 * The open frame of the file, or null.
	 */
	public ConfigEntry findEntry(String path)
	{
		if (path == null)
		{
			return null;
		}
		File file = new File(path).getAbsoluteFile();
		for (ConfigEntry entry : entries)
		{
			if (entry.getFilePath() != null && new File(entry.getFilePath()).getAbsoluteFile().equals(file))
			{
				return entry;
			}
		}
		return null;
	}

	/**
	 * Closes the frame kept under the key, without asking.
	 */
	public void removeEntry(Object key)
	{
		for (ConfigEntry entry : new ArrayList<ConfigEntry>(entries))
		{
			if (key != null && key.equals(entry.getKey()))
			{
				entries.remove(entry);
				entry.getInternalFrame().dispose();
			}
		}
	}

	/**
	 * Called by a frame when it has closed.
	 */
	public void unregister(InternalFrameBase frame)
	{
		entries.remove(frame);
	}

	public void refreshFrame(JInternalFrame frame)
	{
		if (frame != null)
		{
			frame.revalidate();
			frame.repaint();
		}
	}

	/**
	 * Whether the host can open the file: an existing .eyt file in a type folder (PROZESSE,
	 * PROZESSKETTEN, PROZESSMODELLE, TEXTE, BILDER).
	 */
	public boolean accepts(String path)
	{
		return path != null && StringUtil.endsWith(path, ".eyt", true) && File_Util.Instance().isFile(path)
			&& SelroTiaUtil.detectTypeFromPath(path) > 0;
	}

	/**
	 * Opens the file in the frame for its type, or brings its open frame to the front. A relative
	 * path counts from the project folder, ".eyt" is added when missing. A file the host does not
	 * accept, or of a type without a frame, is reported. Attribute IFRAME.SET_MAXIMUM (or the user
	 * setting Fenster.Open_Maximized_Fenster) opens it maximized, NODE_IDS_TO_SELECT_LIST selects
	 * those nodes of a diagram.
	 */
	public ResultCode openFile(String path, Map attributes)
	{
		if (path == null || path.trim().length() < 1)
		{
			return ResultCode.FAIL;
		}
		path = EytFileUtil.ensureEytExtension(path.trim());
		if (!File_Util.Instance().isAbsolutePath(path))
		{
			path = SelroTiaProps.Instance().getProjectDir() + "/" + path;
		}
		path = File_Util.Instance().toCanonicalPath(path, null, false, 0);
		ConfigEntry open = findEntry(path);
		if (open != null)
		{
			select(open.getInternalFrame(), open.getInternalFrame().isMaximum());
			selectNodes(open, attributes);
			return ResultCode.SUCC_ALREADYVISIBLE;
		}
		String type = SelroTiaUtil.convertTypeToTypeStr(SelroTiaUtil.detectTypeFromPath(path), null);
		InternalFrameBase frame = accepts(path) ? createFrame(type, path) : null;
		if (frame == null)
		{
			MessageDialogs.showOpenError(desktopPane, path);
			return ResultCode.FAIL;
		}
		entries.add(frame);
		int offset = 24 * (desktopPane.getAllFrames().length % 8);
		desktopPane.add(frame);
		frame.setBounds(offset, offset, Math.max(400, desktopPane.getWidth() * 3 / 4), Math.max(300, desktopPane.getHeight() * 3 / 4));
		frame.setVisible(true);
		select(frame, MapUtil.evalTo_boolean(attributes, "IFRAME.SET_MAXIMUM", false)
			|| SelroTia_UserProperties.Instance().getOpenMaximized());
		selectNodes(frame, attributes);
		// the edit marker of a file that can be edited here; a chain asks when its editing starts
		if (!(frame instanceof TurtleFrame) && !(frame instanceof BildFrame) && File_Util.Instance().canWrite(path)
			&& !FileEditInfo.checkEditable(frame, path, true, true))
		{
			return ResultCode.FAIL;
		}
		return ResultCode.SUCC;
	}

	/**
	 * Selects the nodes that the request names (NODE_IDS_TO_SELECT_LIST) in a diagram's window.
	 */
	private static void selectNodes(Object frame, Map attributes)
	{
		if (frame instanceof GraphFrame && attributes != null)
		{
			GraphViewUtil.selectNodesFromMap(((GraphFrame) frame).getGraphPane(), attributes, true);
		}
	}

	/**
	 * The frame that shows a file of the type ("P", "PK", "PM", "T", "B"), loaded from the file;
	 * null for a type without a frame in this build. Each frame type adds its case here.
	 */
	protected InternalFrameBase createFrame(String type, String path)
	{
		if ("P".equals(type) || "PM".equals(type))
		{
			GraphFrame frame = new GraphFrame(path);
			frame.setCallback(this);
			return frame.loadGraph() ? frame : null;
		}
		if ("PK".equals(type))
		{
			TurtleFrame frame = new TurtleFrame(path);
			frame.setCallback(this);
			return frame.loadChain() ? frame : null;
		}
		Map map = new HashMap();
		map.put("INI.PATH", path);
		if ("T".equals(type))
		{
			TextEditorFrame frame = new TextEditorFrame();
			frame.createEditor();
			frame.setCallback(this);
			if (!frame.loadFromMap(map))
			{
				return null;
			}
			frame.setFilePath(path);
			return frame;
		}
		if ("B".equals(type))
		{
			ImageEditorSession session = new ImageEditorSession();
			BildFrame frame = session.load(map, true) ? new BildFrame(path, session.getImageIcon()) : null;
			session.close();
			if (frame != null)
			{
				frame.callback = this;
			}
			return frame;
		}
		return null;
	}

	/**
	 * Saves the active frame (DATEI.SPEICHERN, with saveAs DATEI.SPEICHERN_ALS): a text through its
	 * document, the other frames through their own command. A saved process also renews its
	 * turtle model when it has one (TurtleModelExporter.saveProzessModel).
	 *
	 * @return whether the frame was saved
	 */
	public boolean save(boolean saveAs)
	{
		JInternalFrame active = getActiveFrame();
		boolean saved = false;
		if (active instanceof TextEditorFrame)
		{
			TextEditorFrame text = (TextEditorFrame) active;
			String path = text.getFilePath();
			if (saveAs || path == null)
			{
				JFileChooser fc = new JFileChooser(path != null ? new File(path).getParentFile() : null);
				fc.setFileFilter(new FileNameExtensionFilter("*.eyt", "eyt"));
				path = fc.showSaveDialog(text) == JFileChooser.APPROVE_OPTION ? EytFileUtil.ensureEytExtension(fc.getSelectedFile().getPath()) : null;
			}
			Map map = new HashMap();
			map.put("INI.PATH", path);
			saved = path != null && text.loadFromIni(map);
		}
		else if (active instanceof ts.gui.ActionHandler)
		{
			saved = ((ts.gui.ActionHandler) active).handleAction(saveAs ? "DATEI.SPEICHERN_ALS" : "DATEI.SPEICHERN", null);
		}
		if (saved && active instanceof ConfigEntry && "P".equals(((ConfigEntry) active).getFrameType()))
		{
			TurtleModelExporter.saveProzessModel(((ConfigEntry) active).getFilePath(), 200);
		}
		return saved;
	}

	private void select(JInternalFrame frame, boolean maximum)
	{
		try
		{
			frame.setIcon(false);
			frame.setMaximum(maximum);
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			System.out.println("ChooserHost.select: " + e);
		}
		frame.toFront();
	}

	/**
	 * Opens a file named at the start. A file of another project switches to that project first.
	 *
	 * @return 0 when the file is shown, -1 otherwise
	 */
	public int openFile(String path)
	{
		String projectDir = SelroTiaUtil.Instance().resolveProjectDir(path, null);
		String current = SelroTiaProps.Instance().getProjectDir();
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		if (mainFrame != null && projectDir != null && (current == null || !new File(projectDir).getAbsoluteFile().equals(new File(current).getAbsoluteFile()))
			&& SelroTiaUtil.Instance().isValidProjectDir(projectDir, null, null, null))
		{
			mainFrame.gotoProject(projectDir);
		}
		return ResultCode.isSuccess(openFile(path, null)) ? 0 : -1;
	}

	public int openPath(String path)
	{
		return openFile(path);
	}

	/**
	 * Opens a process named by its path below PROZESSE (as SelroTiaUtil.abbreviatePath gives it);
	 * an absolute path stays.
	 */
	public ResultCode openDiagram(String path, Map attributes)
	{
		return openFile(SelroTiaUtil.convertRelativePathToAbsPath(path, 200, path), attributes);
	}

	/**
	 * Opens the file named at the start (-open, -pko) for ProjectOpenRunner, through
	 * StartupProjectOpener, which reads that argument resolved from SelroTia_Version_Mgr: a file
	 * the host does not accept leads to its project folder, or is reported.
	 */
	public void open(String path)
	{
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		new StartupProjectOpener(this, mainFrame.getFrame(), mainFrame).run();
	}

	/**
	 * Before files are opened from a list: hides the file dialog when asked to.
	 *
	 * @return whether the desktop can take frames
	 */
	public boolean prepareOpen(boolean hideChooser)
	{
		if (hideChooser)
		{
			setChooserVisible(false);
		}
		return desktopPane != null;
	}

	public void setChooserVisible(boolean visible)
	{
		Window window = chooser != null ? SwingUtilities.getWindowAncestor(chooser.getChooser()) : null;
		if (window != null)
		{
			window.setVisible(visible);
		}
	}

	/**
	 * The file dialog for .eyt files, starting in the project folder. The chosen file opens in its
	 * frame after the dialog has gone; in the viewer maximized (OpenFileRunnable).
	 */
	void showOpenDialog(Component parent, boolean viewer)
	{
		chooser = new PropertiesDirChooser(this, true);
		chooser.applyProperties(TsProperties.of("CDir", SelroTiaProps.Instance().getProjectDir()));
		chooser.setParent(parent);
		chooser.setDialogTitle(SelroTiaMsg.Instance().Get("&Datei.Oeffnen"));
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.addFileFilter(new ExtensionFilter(new String[] {"eyt"}, "*.eyt"));
		chooser.showOpenDialog();
		String path = chooser.getSelectedPath(null);
		if (path == null)
		{
			return;
		}
		SwingInvoker.invokeLater(viewer ? new OpenFileRunnable(this, path, SelroTiaProps.Instance().getMainFrame()) : new OpenFileTask(this, path));
	}
}
