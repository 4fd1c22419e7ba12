package ts.gui.jconfigure;

/**
 * An item of the ConfigEditor: a component that edits one setting, its value as text.
 */
public interface ConfigItem
{
	/** The value as text, null for an item without a value. */
	String getConfigValue();

	void setConfigValue(String value);
}
