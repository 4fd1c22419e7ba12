package ts.tables.treetable;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A table whose first column shows a tree (TreeTableTree); its rows follow the tree's visible
 * rows (TreeTableModel). Mouse presses and clicks in the first column go to the tree, so its
 * handles and mouse listeners work.
 */
public class TreeTable extends JTable {
	private final TreeTableModel treeTableModel;
	private final TreeTableTree tree;

	public TreeTable(TreeTableTree tree, TreeTableModel model) {
		super(model);
		this.tree = tree;
		treeTableModel = model;
		tree.setTable(this);
		getColumnModel().getColumn(0).setCellRenderer(tree);
		setShowGrid(false);
		setIntercellSpacing(new Dimension(0, 0));
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				forward(e);
			}

			public void mouseReleased(MouseEvent e) {
				forward(e);
			}

			public void mouseClicked(MouseEvent e) {
				forward(e);
			}
		});
	}

	private void forward(MouseEvent e) {
		if (columnAtPoint(e.getPoint()) != 0) {
			return;
		}
		Rectangle cell = getCellRect(0, 0, true);
		tree.dispatchEvent(new MouseEvent(tree, e.getID(), e.getWhen(), e.getModifiersEx(), e.getX() - cell.x, e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton()));
	}

	public TreeTableModel getTreeTableModel() {
		return treeTableModel;
	}
}
