package selrotia.texteditor;

import javax.swing.JTextPane;

/**
 * Runs after a text window was shown: the text gets the keyboard focus and the undo/redo actions
 * show the state of the document.
 */
class ShowTask implements Runnable
    {
    final TextEditorFrame frame;

    ShowTask(TextEditorFrame frame)
	{
	this.frame = frame;
	}

    @Override
    public void run()
	{
	EditorDocument doc = frame.getEditor();
	if(doc == null || doc.getEditor() == null) return;
	doc.updateUndoState();
	JTextPane textPane = doc.getEditor().getTextPane();
	if(textPane != null)
	    {
	    textPane.requestFocusInWindow();
	    }
	}
    }
