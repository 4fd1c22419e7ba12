package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import org.json.JSONObject;
import org.json.JSON_Util;

import ts.gui.ComponentUtil;

import selrotia.SelroTiaProps;

/**
 * The selection of the web export: a tree of the project's document folder and type folders with
 * a check box at each folder and file. A click checks or unchecks the node and all below it;
 * checking also checks the folders above it. The export asks the context of its tab (current)
 * for the state of each path: a path that is not in the tree has the state of its nearest folder
 * in it, and UNKNOWN (exported) outside of it or while the tree is not loaded.
 */
class ExportContext extends JPanel
{
	/** The context of the running export. */
	static ExportContext current;

	/** The context shown last, and the dialog that holds it. */
	static ExportContext instance;
	static JDialog dialog;

	CheckTreeModel treeModel;
	CheckBoxTree tree;
	List<TreePath> expansionState;
	CheckMode checkMode = CheckMode.DEFAULT;

	/** The nodes by canonical path. */
	private final Map<String, DefaultMutableTreeNode> nodes = new HashMap<String, DefaultMutableTreeNode>();

	void init()
	{
		setLayout(new BorderLayout(0, 4));
		treeModel = new CheckTreeModel();
		tree = new CheckBoxTree(treeModel);
		tree.setCellRenderer(new CheckRenderer());
		tree.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				TreePath path = tree.getPathForLocation(e.getX(), e.getY());
				if (path != null && e.getClickCount() == 1)
					toggle((DefaultMutableTreeNode) path.getLastPathComponent());
			}
		});
		JScrollPane scroller = new JScrollPane(tree);
		scroller.setPreferredSize(new Dimension(380, 300));
		add(scroller, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		addButton(buttons, "Alle", new CheckAllListener(this));
		addButton(buttons, "Keine", new UncheckAllListener(this));
		addButton(buttons, "?", new UnknownAllListener(this));
		addButton(buttons, "Aufklappen", new ExpandAllListener(this));
		addButton(buttons, "Neu laden", new ReloadListener(this));
		addButton(buttons, "Status", new ShowStateListener(this));
		addButton(buttons, "Abbrechen", new CancelListener());
		add(buttons, BorderLayout.SOUTH);
	}

	private static void addButton(JPanel panel, String text, ActionListener listener)
	{
		JButton button = ComponentUtil.createButton(text, null, null);
		button.addActionListener(listener);
		panel.add(button);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		instance = this;
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window instanceof JDialog)
			dialog = (JDialog) window;
	}

	/**
	 * Builds the tree anew from the project folder; all nodes are checked.
	 */
	void reload()
	{
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		String docDir = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		nodes.clear();
		DefaultMutableTreeNode root = createNode(new File(projectDir != null ? projectDir : "."));
		for (String name : new String[] {docDir, "PROZESSMODELLE", "PROZESSKETTEN", "PROZESSE", "TEXTE", "BILDER"})
		{
			File dir = new File(projectDir, name);
			if (projectDir != null && dir.isDirectory())
				root.add(buildNode(dir, !name.equals(docDir)));
		}
		treeModel.setRoot(root);
		tree.expandRow(0);
	}

	private DefaultMutableTreeNode buildNode(File dir, boolean eytOnly)
	{
		DefaultMutableTreeNode node = createNode(dir);
		File[] children = dir.listFiles();
		if (children != null)
		{
			Arrays.sort(children);
			for (File child : children)
			{
				if (child.isDirectory())
					node.add(buildNode(child, eytOnly));
				else if (!eytOnly || child.getName().toLowerCase().endsWith(".eyt"))
					node.add(createNode(child));
			}
		}
		return node;
	}

	private DefaultMutableTreeNode createNode(File file)
	{
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(new FileNode(file));
		nodes.put(key(file), node);
		return node;
	}

	private static String key(File file)
	{
		return file.getAbsoluteFile().toPath().normalize().toString();
	}

	private void toggle(DefaultMutableTreeNode node)
	{
		if (!(node.getUserObject() instanceof FileNode))
			return;
		FileNode fileNode = (FileNode) node.getUserObject();
		CheckState state = fileNode.state == CheckState.CHECKED ? CheckState.UNCHECKED : CheckState.CHECKED;
		treeModel.setCheckState(node, state);
		for (DefaultMutableTreeNode up = (DefaultMutableTreeNode) node.getParent(); up != null && state == CheckState.CHECKED; up = (DefaultMutableTreeNode) up.getParent())
			((FileNode) up.getUserObject()).state = state;
		tree.repaint();
	}

	/**
	 * The state of the file or folder, see the class comment.
	 */
	CheckState getCheckState(String path)
	{
		for (File file = new File(path).getAbsoluteFile(); file != null; file = file.getParentFile())
		{
			DefaultMutableTreeNode node = nodes.get(key(file));
			if (node != null)
				return ((FileNode) node.getUserObject()).state;
		}
		return CheckState.UNKNOWN;
	}

	/**
	 * The states of all nodes as a JSON object of path (relative to the project folder) and state
	 * code; "{}" while the tree is not loaded.
	 */
	String exportSelection(Map<String, Object> exportInfo)
	{
		JSONObject selection = JSON_Util.createSortedObject();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		if (root.getChildCount() > 0)
		{
			File rootFile = ((FileNode) root.getUserObject()).getFile();
			for (DefaultMutableTreeNode node : nodes.values())
			{
				FileNode fileNode = (FileNode) node.getUserObject();
				String name = rootFile.toPath().relativize(fileNode.getFile().toPath()).toString().replace('\\', '/');
				selection.put(name, fileNode.state.toCode());
			}
		}
		return selection.toString();
	}

	/**
	 * Sets the states given by exportSelection on the nodes of the same paths; the tree is loaded
	 * first when it is not.
	 */
	void importSelection(String selectionText, Map<String, Object> exportInfo)
	{
		if (((DefaultMutableTreeNode) treeModel.getRoot()).getChildCount() < 1)
			reload();
		JSONObject selection = JSON_Util.parseObjectLenient(selectionText, null, false);
		String[] names = selection != null ? JSONObject.getNames(selection) : null;
		File rootFile = ((FileNode) ((DefaultMutableTreeNode) treeModel.getRoot()).getUserObject()).getFile();
		for (int i = 0; names != null && i < names.length; i++)
		{
			DefaultMutableTreeNode node = nodes.get(key(new File(rootFile, names[i])));
			if (node != null)
				((FileNode) node.getUserObject()).state = CheckState.fromCode(selection.optString(names[i], null));
		}
		tree.repaint();
	}

	/**
	 * Shows a node as check box: checked, unchecked, or pressed for UNKNOWN.
	 */
	static class CheckRenderer extends JCheckBox implements TreeCellRenderer
	{
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
		{
			Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
			CheckState state = userObject instanceof FileNode ? ((FileNode) userObject).state : CheckState.UNKNOWN;
			setText(String.valueOf(userObject));
			setFont(tree.getFont());
			setSelected(state == CheckState.CHECKED);
			getModel().setArmed(state == CheckState.UNKNOWN);
			getModel().setPressed(state == CheckState.UNKNOWN);
			setOpaque(selected);
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			return this;
		}
	}
}
