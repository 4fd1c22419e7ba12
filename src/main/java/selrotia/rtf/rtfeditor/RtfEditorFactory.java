package selrotia.rtf.rtfeditor;

import java.awt.Dimension;

/**
 * Builds RTF editor panes.
 */
public class RtfEditorFactory
{
	/**
	 * A laid out editor pane: its text area of the given size (null: its preferred size), editable
	 * or read only, with or without menu bar and tool bar. The last three options, which no caller
	 * sets, are not offered by this editor.
	 */
	public static RtfEditorPane create(Dimension size, boolean editable, boolean withBars, boolean option3, boolean option4,
			boolean option5)
	{
		RtfEditorPane pane = new RtfEditorPane();
		pane.setEditorSize(size);
		pane.getTextPane().setEditable(editable);
		pane.withBars = withBars;
		pane.initEditor();
		return pane;
	}

	public static RtfEditorPane createEditor(Dimension size, boolean editable, boolean withBars, boolean option3, boolean option4,
			boolean option5)
	{
		return create(size, editable, withBars, option3, option4, option5);
	}
}
