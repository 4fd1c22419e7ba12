package ts.gui;

/**
 * A state of a TriStateCheckBox; its values are those of SelectionState.
 */
public interface TriState
{
	TriState UNSELECTED = SelectionState.UNSELECTED;
	TriState MIDSTATE = SelectionState.MIDSTATE;
}
