package selrotia;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop host (ChooserHost) as the settings and the exit see it: the open frames by type.
 */
public class DesktopMaster extends ChooserHost
{
	public DesktopMaster(JDesktopPane desktopPane)
	{
		super(desktopPane);
	}

	/**
	 * The open frames of the type, e.g. "P".
	 */
	public JInternalFrame[] getFrames(String type)
	{
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (ConfigEntry entry : entries)
		{
			if (entry.getFrameType() != null && entry.getFrameType().equals(type))
			{
				frames.add(entry.getInternalFrame());
			}
		}
		return frames.toArray(new JInternalFrame[frames.size()]);
	}

	/**
	 * The open frames whose type is one of the given ones.
	 */
	public ConfigEntry[] getEntries(Set types)
	{
		List<ConfigEntry> found = new ArrayList<ConfigEntry>();
		for (ConfigEntry entry : entries)
		{
			if (types == null || types.contains(entry.getFrameType()))
			{
				found.add(entry);
			}
		}
		return found.toArray(new ConfigEntry[found.size()]);
	}
}
