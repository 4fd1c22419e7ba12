package selrotia.explore;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import core.util.ClipboardUtil;
import core.util.FileCleanup;
import core.util.StringUtil;
import ts.gui.window.MessageBoxes;

import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeWalker;

/**
 * The context menu of the project tree. A right click selects the row and opens the menu built
 * for the kind of the selected element (100 chain, 200 process, 500 process model). The menu runs
 * the tree's own commands: open, new folder, refresh, expand and collapse, copy (CopyDialogPanel),
 * the system's file manager and copying the paths; the others (new, delete, rename, the exports
 * and the input balancing) go to the main window's performAction with the selection (SELOBJLIST).
 */
public class ProjectExplorerMenu extends ExplorerContextMenu
{
	final JTree tree;

	public ProjectExplorerMenu(JTree tree)
	{
		this.tree = tree;
	}

	/** Adds the menu to the tree. */
	public static ProjectExplorerMenu install(JTree tree)
	{
		final ProjectExplorerMenu menu = new ProjectExplorerMenu(tree);
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				mouseReleased(e);
			}

			@Override
			public void mouseReleased(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					menu.popup(e.getX(), e.getY());
				}
			}
		});
		return menu;
	}

	void popup(int x, int y)
	{
		int row = tree.getRowForLocation(x, y);
		if (row > -1 && !tree.isRowSelected(row))
		{
			tree.setSelectionRow(row);
		}
		List<ExploreNode> nodes = new ArrayList<ExploreNode>();
		for (TreePath path : tree.getSelectionPaths() != null ? tree.getSelectionPaths() : new TreePath[0])
		{
			if (path.getLastPathComponent() instanceof ExploreNode)
			{
				nodes.add((ExploreNode)path.getLastPathComponent());
			}
		}
		clearItems();
		buildItems(nodes.isEmpty() ? 0 : SelroTiaUtil.detectTypeFromPath(nodes.get(0).getFile().getPath()));
		setSelection(nodes);
		show(tree, x, y);
	}

	@Override
	public boolean handleAction(String action, Map map)
	{
		if (super.handleAction(action, map))
		{
			return true;
		}
		List<ExploreNode> nodes = new ArrayList<ExploreNode>();
		for (Object o : map != null && map.get("SELOBJLIST") instanceof List ? (List)map.get("SELOBJLIST") : new ArrayList())
		{
			if (o instanceof ExploreNode)
			{
				nodes.add((ExploreNode)o);
			}
		}
		Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
		FileTreeWalker walker = FileTreeWalker.getInstance();
		switch (action)
		{
			case "EXPLORER.OEFFNEN":
				for (ExploreNode node : nodes)
				{
					if (node.getAllowsChildren())
					{
						tree.expandPath(new TreePath(node.getPath()));
					}
					else if (mainFrame != null)
					{
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("FILE.PATH", node.getFile().getPath());
						mainFrame.performAction(action, params);
					}
				}
				return true;
			case "EXPLORER.CREATEDIR":
				return nodes.isEmpty() || createDir(folder(nodes.get(0)), walker);
			case "EXPLORER_UPDATE_SINGLE":
				if (walker != null)
				{
					walker.reset(null);
				}
				return true;
			case "Expand_recursive":
			case "Collapse_recursive":
				for (ExploreNode node : nodes)
				{
					expand(node, "Expand_recursive".equals(action));
				}
				return true;
			case "EXPLORER.KOPIEREN":
				return nodes.isEmpty() || nodes.get(0).getAllowsChildren() || copy(nodes.get(0).getFile(), walker);
			case "Open_Windows_Explorer":
				return nodes.isEmpty() || FileCleanup.open(folder(nodes.get(0)));
			case "Copy_Path_to_Clipboard_EasyTurtle":
				List<String> paths = new ArrayList<String>();
				for (ExploreNode node : nodes)
				{
					paths.add(node.getFile().getPath());
				}
				return ClipboardUtil.Instance().setText(StringUtil.join(paths, "\n"));
			default:
				return mainFrame != null && mainFrame.performAction(action, map);
		}
	}

	/** The folder of the node: itself, or that of its file. */
	private static File folder(ExploreNode node)
	{
		return node.getAllowsChildren() ? node.getFile() : node.getFile().getParentFile();
	}

	private void expand(ExploreNode node, boolean expand)
	{
		for (Enumeration<?> e = expand ? node.preorderEnumeration() : node.postorderEnumeration(); e.hasMoreElements();)
		{
			ExploreNode n = (ExploreNode)e.nextElement();
			TreePath path = new TreePath(n.getPath());
			if (expand && n.getAllowsChildren())
			{
				tree.expandPath(path);
			}
			else if (!expand)
			{
				tree.collapsePath(path);
			}
		}
	}

	/** Asks for a name and makes the folder in dir. */
	private boolean createDir(File dir, FileTreeWalker walker)
	{
		String name = JOptionPane.showInputDialog(tree, SelroTiaMsg.Instance().Get("&VerzeichnisNeu") + ":");
		if (name == null || name.trim().length() < 1)
		{
			return true;
		}
		File newDir = new File(dir, name.trim());
		if (!newDir.mkdir())
		{
			MessageBoxes.showDirectoryError(tree, newDir.getPath());
			return false;
		}
		if (walker != null)
		{
			walker.reset(null);
		}
		return true;
	}

	/** Copies the element under the name and in the folder the copy dialog gives; a blank name is refused. */
	private boolean copy(File file, FileTreeWalker walker)
	{
		int type = SelroTiaUtil.detectTypeFromPath(file.getPath());
		String name = StringUtil.stripTrailingString(file.getName(), ".eyt", true);
		if (!CopyDialogPanel.showDialog(tree, SelroTiaMsg.Instance().Get("&Kopieren"), name, file.getParent(), type))
		{
			return true;
		}
		if (CopyDialogPanel.getNewName().length() < 1)
		{
			return false;
		}
		String dir = SelroTiaUtil.convertRelativePathToAbsPath(CopyDialogPanel.getNewPath().length() > 0 ? CopyDialogPanel.getNewPath() : ".", type, null);
		File target = new File(dir, CopyDialogPanel.getNewName() + ".eyt");
		try
		{
			Files.copy(file.toPath(), target.toPath());
		}
		catch (IOException e)
		{
			MessageBoxes.showError(tree, SelroTiaMsg.Instance().Get("&saveas.Datei_kann_nicht_erstellt_werden"), target.getPath());
			return false;
		}
		if (walker != null)
		{
			walker.reset(null);
		}
		return true;
	}
}
