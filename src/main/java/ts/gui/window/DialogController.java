package ts.gui.window;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import core.util.PropertiesHolder;
import core.util.TsProperties;
import ts.gui.RectangleFormat;

/**
 * Controller of a dialog window: runs it over its owner window and keeps its bounds under the
 * configuration name (WinBounds in getProperties, kept for the run and by the properties
 * registry).
 */
public class DialogController extends WindowController implements PropertiesHolder
{
	private String configName;
	private Window window;

	public void setConfigName(String name)
	{
		this.configName = name;
	}

	public Window getOwnerWindow()
	{
		return WindowUtil.getWindow(getParent());
	}

	public void setOwnerWindow(Window w)
	{
		setParent(w);
	}

	public void setParentWindow(Window w)
	{
		setParent(w);
	}

	public Component getParentComponent()
	{
		return getParent();
	}

	/**
	 * Shows the window at its remembered bounds (else centred on the owner); a modal window returns
	 * here when it is closed, and its bounds are kept.
	 */
	public void runDialog(Window w)
	{
		if (w == null)
			return;
		window = w;
		Rectangle r = BOUNDS.get(configName);
		if (r != null)
			w.setBounds(WindowUtil.fitToScreen(r));
		else
			w.setLocationRelativeTo(getOwnerWindow());
		w.setVisible(true);
		if (!w.isVisible())
			BOUNDS.put(configName, w.getBounds());
	}

	@Override
	public TsProperties getProperties()
	{
		TsProperties props = new TsProperties();
		if (window != null && window.isVisible())
			BOUNDS.put(configName, window.getBounds());
		Rectangle r = BOUNDS.get(configName);
		if (r != null)
			props.setString("WinBounds", RectangleFormat.format(r, null, null));
		return props;
	}

	@Override
	public void setProperties(TsProperties props)
	{
		Rectangle r = props != null ? RectangleFormat.parse(props.getProperty("WinBounds", null), null, null) : null;
		if (r != null)
			BOUNDS.put(configName, r);
	}

	@Override
	public String getSectionName()
	{
		return configName;
	}
}
