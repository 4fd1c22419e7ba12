/*
 * Provides the first wizard step: a file tree opened at a chosen start directory, whose selected
 * entry is turned into a map with a link-style PATH and a TYPE string. The owning NodeWizardDialog
 * supplies detailPanel. Both canRedisplayNextPanel and getNextPanel push the freshly computed
 * selection into it, so whichever route WizardDialog.showNextStep takes, the next step shows the
 * current tree choice. getResult computes the same map again from the tree rather than reading
 * stored state.
 */
package selrotia.wizarddialog;

import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import ts.gui.border.ThicknessBorder;
import core.util.File_Util;
import core.util.MapUtil;

import selrotia.SelroTiaUtil;
import selrotia.filetreewalk.FileTreeWalker;
import selrotia.filetreewalk.FileTreeEntry;

class FileSelectionPanel extends WizardPanel {

	/**
	 * Built in the constructor and kept for the panel's lifetime; every selection query reads its
	 * selected entry.
	 */
	private FileTreeWalker fileTree;
	
	final NodeWizardDialog dialog;

	/**
	 * forPrefixedNames is passed as the first configure flag and picks the start directory:
	 * PROZESSKETTEN when true, PROZESSE otherwise.
	 */
	FileSelectionPanel(NodeWizardDialog parent, boolean forPrefixedNames) {
		super(new BorderLayout());
		dialog = parent;
		setBorder(new ThicknessBorder(1));
		this.fileTree = new FileTreeWalker("rectdown-node-anlegen");
		boolean showChapterDirs = true;
		boolean showProcessModelDirs = false;
		boolean showInvisibleProcessModelDirs = false;
		this.fileTree.configure(forPrefixedNames, true, showChapterDirs, showProcessModelDirs, showInvisibleProcessModelDirs);
		boolean useOnlyVisibleFiles = false;
		this.fileTree.setUseOnlyVisibleFiles(useOnlyVisibleFiles);
		this.fileTree.setSettingsKey("rectdown-node-anlegen");
		if (forPrefixedNames) {
			this.fileTree.selectStartDirectory("PROZESSKETTEN");
		} else {
			this.fileTree.selectStartDirectory("PROZESSE");
		}
		add(this.fileTree, BorderLayout.CENTER);
	}

	public void refresh() {
	}

	@Override
	public boolean canFinish() {
		return true;
	}

	@Override
	public boolean canRedisplayNextPanel() {
		System.out.println("RectDown_Node_Anlegen_WizardDialog.canRedisplayNextPanel()");
		Map selection = currentSelection();
		if (selection == null) {
			dialog.detailPanel.setSelection(null);
			return true;
		}
		dialog.detailPanel.setSelection(selection);
		return true;
	}

	@Override
	public WizardPanel getNextPanel() {
		System.out.println("RectDown_Node_Anlegen_WizardDialog.getNextPanel()");
		Map selection = currentSelection();
		dialog.detailPanel.setSelection(selection);
		return dialog.detailPanel;
	}

	@Override
	public boolean hasNextPanel() {
		return true;
	}

	@Override
	public void returnFromLaterStep() {
		System.out.println("RectDown_Node_Anlegen_WizardDialog.returnFromLaterStep()");
	}

	@Override
	public Object getResult() {
		Map selection = currentSelection();
		String type = MapUtil.evalTo_String(selection, "TYPE", null);
		String path = MapUtil.evalTo_String(selection, "PATH", null);
		HashMap selectionData = new HashMap();
		selectionData.put("TYPE", type);
		selectionData.put("PATH", path);
		return selectionData;
	}

	/**
	 * Returns null when no entry is selected, the entry has no file, or the file does not exist.
	 * Otherwise the type detected from the path decides both the link form of PATH and the TYPE
	 * string.
	 */
	private Map currentSelection() {
		Map selection = null;
		FileTreeEntry selectedItem = this.fileTree.getSelectedEntry();
		if (selectedItem == null) {
			return selection;
		}
		File file = selectedItem.getFile();
		if (file == null) {
			return selection;
		}
		if (!File_Util.Instance().exists(file)) {
			return selection;
		}
		String path = file.getPath();
		int type = SelroTiaUtil.detectTypeFromPath(path);
		HashMap options = new HashMap();
		String pathWithLinkExtension = SelroTiaUtil.convertPathToLinkPath(path, type, true, "");
		String typeString = SelroTiaUtil.convertTypeToTypeStr(type, "");
		selection = new HashMap();
		selection.put("PATH", pathWithLinkExtension);
		selection.put("TYPE", typeString);
		return selection;
	}

}
