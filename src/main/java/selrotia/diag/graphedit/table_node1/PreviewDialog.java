/*
 * Dialog whose control bar routes Close, Refresh and Undo to its owning TableNodeEditor. Close and
 * Refresh first call checkInput, where 0 means the input passed. Close then stores the state and
 * hides, and Refresh applies a preview. Undo restores the initial state without any check. In
 * read-only mode Apply, Refresh and Undo are disabled, and Close shows the locked message and
 * leaves the dialog open. updateOptions refreshes only the page currently chosen in the owner's
 * page selector.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.ImageIcon;

import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.window.BaseDialog;

import selrotia.MessageDialogs;
import selrotia.SelroTia_Version_Mgr;

class PreviewDialog extends BaseDialog {
	
	final TableNodeEditor owner;

	PreviewDialog(TableNodeEditor owner,Frame parent) {
		super(parent);
		this.owner = owner;
		initialize();
	}
	
	PreviewDialog(TableNodeEditor owner,Dialog parent) {
		super(parent);
		this.owner = owner;
		initialize();
	}
	
	private final void initialize() {
		getControlBar().xWeight = 0.35;
		getControlBar().yWeight = 0.35;
		createControls();
		layoutControls();
		// Rueckgaengig und Refresh Buttons einfuegen
		String s;
		ImageIcon icon;
		s = Messages.Instance().Get("&Vorschau");
		// The text is cleared so the button shows only the icon, with the localized label moved to
		// the tooltip; the Undo button below gets the same treatment.
		getControlBar().getRefreshButton().setText("");
		getControlBar().getRefreshButton().setToolTipText(s);
		icon = ImageMgr.Instance().getImageIcon("/selrotia/images/Refresh.gif");
		getControlBar().getRefreshButton().setIcon(icon);
		s = Messages.Instance().Get("&Ausgangszustand");
		getControlBar().getUndoButton().setText("");
		getControlBar().getUndoButton().setToolTipText(s);
		icon = ImageMgr.Instance().getImageIcon("/selrotia/images/Undo.gif");
		getControlBar().getUndoButton().setIcon(icon);
		if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
			setApplyEnabled(false);
			setRefreshEnabled(false);
			setUndoEnabled(false);
		}
	}

	@Override
	public void onClose() {
		if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
			MessageDialogs.showLockedMessage(this);
			return;
		}
		// Any nonzero result keeps the dialog visible and skips storing the state.
		if (owner.checkInput() == 0 ) {
			storeState();
			setVisible(false);
		}
	}
	
	@Override
	public void onRefresh() {
		if (owner.checkInput() == 0 ) {
			prepareRefresh();
			owner.applyPreview();
		}
	}
	
	@Override
	public void onUndo() {
		prepareUndo();
		owner.restoreInitialState();
	}
	
	@Override
	protected void updateOptions() {

		// Before the page selector exists there is nothing to update; index 0 maps to firstPage
		// and index 1 to secondPage, and other indices do nothing.
		if (owner.pageSelector == null) return; 
		// Index der gewaehlten Seite bestimmen
		int selectedIndex = owner.pageSelector.getSelectedIndex();
		if ((selectedIndex == 0) && (owner.firstPage != null)) {
			owner.firstPage.update();
		}
		if ((selectedIndex == 1) && (owner.secondPage != null)) {
			owner.secondPage.refresh();
		}
	}
}
