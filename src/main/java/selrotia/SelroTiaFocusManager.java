package selrotia;

import javax.swing.DefaultFocusManager;

/**
 * The program's focus manager, set by Main at start; it keeps Swing's default focus traversal.
 */
public class SelroTiaFocusManager extends DefaultFocusManager
{
}
