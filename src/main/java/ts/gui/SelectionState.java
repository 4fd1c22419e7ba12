package ts.gui;

/**
 * The three states of a TriStateCheckBox.
 */
public enum SelectionState implements TriState
{
	UNSELECTED, SELECTED, MIDSTATE
}
