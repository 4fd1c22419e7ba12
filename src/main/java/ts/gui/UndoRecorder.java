package ts.gui;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;

/**
 * Whenever an undoable edit happens the edit will be added to the UndoManager.
 * 
 */
class UndoRecorder implements UndoableEditListener {

	final UndoManager undoManager;

	/**
	 * This is the manager shared with the undo and redo actions of the same component.
	 */
	UndoRecorder(UndoManager undoManager) {
		this.undoManager = undoManager;
	}

	// Record an undoable edit
	@Override
	public void undoableEditHappened(UndoableEditEvent e) {
		if (e == null) {
			return;
		}

		// Null events are skipped above.
		undoManager.addEdit(e.getEdit());
	}

}
