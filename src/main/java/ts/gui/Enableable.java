package ts.gui;

/**
 * Something that can be switched on and off (not a component).
 */
public interface Enableable
{
	void setEnabled(boolean enabled);
}
