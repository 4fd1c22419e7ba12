package ts.gui.jconfigure;

import javax.swing.JCheckBox;

/**
 * Setting switched on and off; its value is "true" or "false".
 */
public class ConfigCheckBox extends JCheckBox implements ConfigItem
{
	public ConfigCheckBox(String label)
	{
		super(label);
	}

	@Override
	public String getConfigValue()
	{
		return String.valueOf(isSelected());
	}

	@Override
	public void setConfigValue(String value)
	{
		setSelected(value != null && value.trim().matches("(?i)true|t|yes|y|on|1"));
	}
}
