package selrotia.diag.graphedit;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import core.util.MapUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

/**
 * Chooses a file of the project in a tree of its type folders: process models (PM), process
 * chains (PK), processes (P), texts (T) and pictures (B). The caller sets which folders are shown
 * (setTypesVisible) and which of them may be chosen from (setTypesEnabled) and may preselect a
 * file (setData: PATH below the folder of TYPE, without ".eyt"). showDialog gives 0 when a file
 * was chosen; it is then in selectedFile.
 */
public class ExportFileChooser {

	/** The chosen file; null before a choice. */
	public File selectedFile;

	private static final String[] TYPES = {"PM", "PK", "P", "T", "B"};
	private static final int[] CODES = {500, 100, 200, 300, 400};

	/** Name of the dialog window. */
	private final String id;
	private final boolean[] visible = {true, true, true, true, true};
	private final boolean[] enabled = {true, true, true, true, true};
	private String path = "";
	private String type = "";
	private JTree tree;

	public ExportFileChooser(String id) {
		this.id = id;
	}

	/**
	 * Which type folders are shown: process models, chains, processes, texts, pictures.
	 */
	public void setTypesVisible(boolean pm, boolean pk, boolean p, boolean t, boolean b) {
		boolean[] flags = {pm, pk, p, t, b};
		System.arraycopy(flags, 0, visible, 0, flags.length);
	}

	public void configure(boolean pm, boolean pk, boolean p, boolean t, boolean b) {
		setTypesVisible(pm, pk, p, t, b);
	}

	public void setOptions(boolean pm, boolean pk, boolean p, boolean t, boolean b) {
		setTypesVisible(pm, pk, p, t, b);
	}

	/**
	 * From which of the folders of process models, chains, processes and texts a file may be chosen.
	 */
	public void setTypesEnabled(boolean pm, boolean pk, boolean p, boolean t) {
		boolean[] flags = {pm, pk, p, t};
		System.arraycopy(flags, 0, enabled, 0, flags.length);
	}

	/**
	 * The file to preselect: PATH below the folder of TYPE ("PM", "PK", "P", "T" or "B").
	 */
	public void setData(Map data) {
		path = MapUtil.evalTo_String(data, "PATH", "");
		type = MapUtil.evalTo_String(data, "TYPE", "");
	}

	public void setParameters(Map data) {
		setData(data);
	}

	/**
	 * Shows the tree modally.
	 *
	 * @param options not used (the callers give null)
	 * @return 0 when a file was chosen, else 1
	 */
	public int showDialog(Component parent, Object options) {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(SelroTiaProps.Instance().getProjectDir());
		File preselected = null;
		int typeIndex = Arrays.asList(TYPES).indexOf(type);
		if (typeIndex > -1 && path.length() > 0) {
			preselected = new File(SelroTiaUtil.getRootPath(CODES[typeIndex], ""), path + ".eyt");
		}
		TreePath selection = null;
		for (int i = 0; i < TYPES.length; i++) {
			File dir = new File(SelroTiaUtil.getRootPath(CODES[i], ""));
			if (visible[i] && dir.isDirectory()) {
				FileNode folder = new FileNode(dir, i);
				root.add(folder);
				TreePath found = folder.addFiles(preselected);
				selection = found != null ? found : selection;
			}
		}
		tree = new JTree(root);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		if (selection != null) {
			tree.setSelectionPath(selection);
			tree.scrollPathToVisible(selection);
		}
		JScrollPane scroll = new JScrollPane(tree);
		scroll.setPreferredSize(new Dimension(360, 420));
		final JOptionPane pane = new JOptionPane(scroll, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		tree.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && getChosenFile() != null) {
					pane.setValue(JOptionPane.OK_OPTION);
				}
			}
		});
		JDialog dialog = pane.createDialog(parent, SelroTiaMsg.Instance().Get("&Auswahl"));
		dialog.setName(id);
		dialog.setResizable(true);
		dialog.setVisible(true);
		dialog.dispose();
		File file = getChosenFile();
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue()) || file == null) {
			return 1;
		}
		selectedFile = file;
		return 0;
	}

	/**
	 * The selected file when it may be chosen, else null.
	 */
	private File getChosenFile() {
		Object node = tree.getLastSelectedPathComponent();
		if (!(node instanceof FileNode)) {
			return null;
		}
		FileNode fileNode = (FileNode)node;
		return fileNode.file.isFile() && enabled[fileNode.type] ? fileNode.file : null;
	}

	/**
	 * A folder or .eyt file in the tree, shown by its name without ".eyt".
	 */
	private static class FileNode extends DefaultMutableTreeNode {

		final File file;
		final int type;

		FileNode(File file, int type) {
			super(file.getName().replaceFirst("(?i)\\.eyt$", ""));
			this.file = file;
			this.type = type;
		}

		/**
		 * Adds the folders and .eyt files below the folder; gives the path of the preselected file
		 * when it is among them.
		 */
		TreePath addFiles(File preselected) {
			TreePath found = null;
			File[] files = file.listFiles();
			Arrays.sort(files != null ? files : new File[0]);
			for (int i = 0; files != null && i < files.length; i++) {
				File f = files[i];
				if (f.isDirectory() || f.getName().toLowerCase().endsWith(".eyt")) {
					FileNode child = new FileNode(f, type);
					add(child);
					TreePath inner = f.isDirectory() ? child.addFiles(preselected) : null;
					found = inner != null ? inner : (f.equals(preselected) ? new TreePath(child.getPath()) : found);
				}
			}
			return found;
		}
	}
}
