package ts.tables.treetable;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeModel;

/**
 * The tree of a TreeTable, painted as the renderer of its first column: each table row shows the
 * tree row of the same index. The root is hidden; a double-click does not toggle a node, the
 * owner's own listener does.
 */
public class TreeTableTree extends JTree implements TableCellRenderer {
	private JTable table;
	private int visibleRow;

	public TreeTableTree(TreeModel model) {
		super(model);
		setRootVisible(false);
		setShowsRootHandles(true);
		setToggleClickCount(0);
	}

	void setTable(JTable table) {
		this.table = table;
		setRowHeight(table.getRowHeight());
	}

	/**
	 * The tree is as high as the table, so that paint can shift the wanted row into the cell.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, 0, w, table != null ? table.getHeight() : h);
	}

	public void paint(Graphics g) {
		g.translate(0, -visibleRow * getRowHeight());
		super.paint(g);
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? t.getSelectionBackground() : t.getBackground());
		visibleRow = row;
		return this;
	}

	/**
	 * Forgets which nodes are expanded, before the model's nodes are replaced.
	 */
	public void clearNodes() {
		clearToggledPaths();
	}
}
