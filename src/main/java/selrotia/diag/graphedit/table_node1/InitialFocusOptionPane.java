/*
 * Option pane that, instead of focusing a button when shown, selects all text in the shared text
 * editor's area and gives it keyboard focus.
 */
package selrotia.diag.graphedit.table_node1;

import javax.swing.JOptionPane;

class InitialFocusOptionPane extends JOptionPane {
	
	final NodeEditTable parent;
		
	InitialFocusOptionPane(NodeEditTable parent,Object message, int messageType, int optionType) {
		super(message, messageType, optionType);
		this.parent = parent;
	}
	
	@Override
	public void selectInitialValue() {
		
		NodeEditTable.textEditor.textArea.selectAll();
		NodeEditTable.textEditor.textArea.requestFocusInWindow();
	}
	
}
