package ts.gui.jconfigure;

import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A panel in the ConfigEditor that the program fills itself (it has no value).
 */
public class ConfigPanelItem extends JPanel implements ConfigItem
{
	public ConfigPanelItem()
	{
		super(new FlowLayout(FlowLayout.LEFT));
	}

	@Override
	public String getConfigValue()
	{
		return null;
	}

	@Override
	public void setConfigValue(String value)
	{
	}
}
