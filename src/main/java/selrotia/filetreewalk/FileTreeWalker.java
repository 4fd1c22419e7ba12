package selrotia.filetreewalk;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import selrotia.ProjectFileFilter;
import selrotia.SelroTiaProps;
import selrotia.explore.ExploreNode;

/**
 * Tree of the project's type folders (PROZESSKETTEN, PROZESSE, PROZESSMODELLE, TEXTE, BILDER)
 * with their sub folders and .eyt files; the project's ignore list (DIRECTORY.IGNORE.LIST) and
 * hidden files are left out. The first walker made is the program's project tree (getInstance):
 * the other parts list the project's files through it.
 */
public class FileTreeWalker extends JScrollPane
{
	private static final String[] TYPE_DIRS = {"PROZESSKETTEN", "PROZESSE", "PROZESSMODELLE", "TEXTE", "BILDER"};

	private static FileTreeWalker instance;

	private final DefaultTreeModel model = new DefaultTreeModel(new DefaultMutableTreeNode(), true);
	private final JTree tree = new JTree(model);
	private final FileFilter filter = new ProjectFileFilter(true, true);
	private FileTreeWalker2 visitor;
	private String settingsKey;
	private String[] rootDirs = TYPE_DIRS;
	private boolean useOnlyVisibleFiles = true;
	private boolean showHiddenDirs;

	/**
	 * @param name the walker's name, also its first settings key
	 */
	public FileTreeWalker(String name)
	{
		settingsKey = name;
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setViewportView(tree);
		if (instance == null)
		{
			instance = this;
		}
		reset(null);
	}

	public static FileTreeWalker getInstance()
	{
		return instance;
	}

	public static FileTreeWalker instance()
	{
		return instance;
	}

	public static FileTreeWalker Instance()
	{
		return instance;
	}

	/**
	 * The mouse listener of the tree; subclasses give their own to act on clicks.
	 */
	protected FileTreeWalker2 createVisitor()
	{
		return new FileTreeWalker2();
	}

	/**
	 * The visitor is made when first needed, after the subclass is built.
	 */
	public FileTreeWalker2 getVisitor()
	{
		if (visitor == null)
		{
			visitor = createVisitor();
			visitor.tree = tree;
			tree.addMouseListener(visitor);
		}
		return visitor;
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		getVisitor();
	}

	public JTree getTree()
	{
		return tree;
	}

	/**
	 * Which type folders the tree shows: chains, processes, texts and pictures ("chapters"),
	 * process models; hidden folders only with the last flag.
	 */
	public void configure(boolean showChainDirs, boolean showProcessDirs, boolean showChapterDirs,
		boolean showProcessModelDirs, boolean showInvisibleProcessModelDirs)
	{
		boolean[] show = {showChainDirs, showProcessDirs, showProcessModelDirs, showChapterDirs, showChapterDirs};
		List<String> dirs = new ArrayList<String>();
		for (int i = 0; i < TYPE_DIRS.length; i++)
		{
			if (show[i])
			{
				dirs.add(TYPE_DIRS[i]);
			}
		}
		rootDirs = dirs.toArray(new String[dirs.size()]);
		showHiddenDirs = showInvisibleProcessModelDirs;
		reset(null);
	}

	/**
	 * With false, hidden files are shown and listed too.
	 */
	public void setUseOnlyVisibleFiles(boolean useOnlyVisibleFiles)
	{
		this.useOnlyVisibleFiles = useOnlyVisibleFiles;
		reset(null);
	}

	public void setSettingsKey(String key)
	{
		settingsKey = key;
	}

	/**
	 * Selects and opens the type folder, e.g. "PROZESSE".
	 */
	public void selectStartDirectory(String relDir)
	{
		DefaultMutableTreeNode node = findNode(this, relDir, null);
		if (node != null)
		{
			TreePath path = new TreePath(node.getPath());
			tree.setSelectionPath(path);
			tree.expandPath(path);
			tree.scrollPathToVisible(path);
		}
	}

	public FileTreeEntry getSelectedEntry()
	{
		return getVisitor().getSelectedEntry();
	}

	/**
	 * Builds the tree again from the current project folder; open folders stay open. The argument
	 * is not used.
	 */
	public void reset(Object unused)
	{
		Set<File> expanded = new HashSet<File>();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
		Enumeration<TreePath> open = tree.getExpandedDescendants(new TreePath(root));
		while (open != null && open.hasMoreElements())
		{
			Object node = open.nextElement().getLastPathComponent();
			if (node instanceof ExploreNode)
			{
				expanded.add(((ExploreNode) node).getFile());
			}
		}
		root = new DefaultMutableTreeNode();
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		for (String name : rootDirs)
		{
			File dir = new File(projectDir, name);
			if (projectDir != null && dir.isDirectory())
			{
				root.add(buildNode(dir));
			}
		}
		model.setRoot(root);
		for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if (node instanceof ExploreNode && expanded.contains(((ExploreNode) node).getFile()))
			{
				tree.expandPath(new TreePath(((ExploreNode) node).getPath()));
			}
		}
	}

	public void reload(Object unused)
	{
		reset(unused);
	}

	/**
	 * After files of the type folder changed; the whole tree is built again.
	 */
	public void refreshDir(String relDir)
	{
		reset(null);
	}

	public void refreshTree(String relDir)
	{
		reset(null);
	}

	private ExploreNode buildNode(File dir)
	{
		ExploreNode node = new ExploreNode(dir, true);
		for (File child : children(dir))
		{
			node.add(child.isDirectory() ? buildNode(child) : new ExploreNode(child, false));
		}
		return node;
	}

	/**
	 * The shown entries of a folder: its folders, then its .eyt files, each sorted by name.
	 */
	private List<File> children(File dir)
	{
		List<File> dirs = new ArrayList<File>();
		List<File> files = new ArrayList<File>();
		File[] all = dir.listFiles(filter);
		if (all != null)
		{
			Arrays.sort(all);
			for (File f : all)
			{
				boolean dirEntry = f.isDirectory();
				if (f.isHidden() && useOnlyVisibleFiles && !(dirEntry && showHiddenDirs))
				{
					continue;
				}
				(dirEntry ? dirs : files).add(f);
			}
		}
		dirs.addAll(files);
		return dirs;
	}

	/**
	 * The .eyt files in the node's folder, else in the project-relative folder (e.g. "PROZESSE" or
	 * "PROZESSE/sub"); with recursive those of all sub folders too.
	 */
	public List<File> listFiles(String relDir, ExploreNode node, boolean recursive)
	{
		List<File> files = new ArrayList<File>();
		collect(startDir(relDir, node), recursive, files, null);
		return files;
	}

	public List<File> listFiles(String relDir, ExploreNode node)
	{
		return listFiles(relDir, node, false);
	}

	public List<File> listFilesRecursive(String relDir, ExploreNode node, boolean recursive)
	{
		return listFiles(relDir, node, recursive);
	}

	public List<File> collectFiles(String relDir, ExploreNode node, boolean recursive)
	{
		return listFiles(relDir, node, recursive);
	}

	public List<File> getFiles(String relDir, ExploreNode node, boolean recursive)
	{
		return listFiles(relDir, node, recursive);
	}

	/**
	 * The folder itself and its shown sub folders (all levels with recursive).
	 */
	public List<File> getDirectories(String relDir, ExploreNode node, boolean recursive)
	{
		List<File> dirs = new ArrayList<File>();
		File dir = startDir(relDir, node);
		if (dir.isDirectory())
		{
			dirs.add(dir);
		}
		collect(dir, recursive, null, dirs);
		return dirs;
	}

	private File startDir(String relDir, ExploreNode node)
	{
		return node != null ? node.getFile() : new File(SelroTiaProps.Instance().getProjectDir(), relDir != null ? relDir : "");
	}

	private void collect(File dir, boolean recursive, List<File> files, List<File> dirs)
	{
		if (!dir.isDirectory())
		{
			return;
		}
		for (File f : children(dir))
		{
			if (!f.isDirectory())
			{
				if (files != null)
				{
					files.add(f);
				}
			}
			else
			{
				if (dirs != null)
				{
					dirs.add(f);
				}
				if (recursive)
				{
					collect(f, true, files, dirs);
				}
			}
		}
	}

	/**
	 * The node of the path below the type folder relDir in the project tree; the type folder's
	 * node for a null path; null without a project tree or when the tree does not show it.
	 */
	public static ExploreNode findNode(String relDir, String path)
	{
		return instance != null ? findNode(instance, relDir, path) : null;
	}

	public static ExploreNode getExploreNode(String relDir, String path)
	{
		return findNode(relDir, path);
	}

	private static ExploreNode findNode(FileTreeWalker walker, String relDir, String path)
	{
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) walker.model.getRoot();
		for (int i = 0; i < root.getChildCount(); i++)
		{
			ExploreNode top = (ExploreNode) root.getChildAt(i);
			if (!top.getFile().getName().equalsIgnoreCase(relDir))
			{
				continue;
			}
			if (path == null)
			{
				return top;
			}
			File wanted = new File(path).getAbsoluteFile();
			for (Enumeration<?> e = top.depthFirstEnumeration(); e.hasMoreElements();)
			{
				ExploreNode node = (ExploreNode) e.nextElement();
				if (node.getFile().getAbsoluteFile().equals(wanted))
				{
					return node;
				}
			}
		}
		return null;
	}
}
