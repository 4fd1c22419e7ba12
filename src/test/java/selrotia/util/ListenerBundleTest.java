/*
 * Checks how ListenerBundle routes commands: the command handler sees each command first, and the
 * target only gets the commands the handler does not claim by returning true.
 */
package selrotia.util;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

public class ListenerBundleTest
{
	@Test
	public void doubleClickAndEntriesReachHandlerAndTarget()
	{
		List<String> handled = new ArrayList<>();
		ListenerBundle bundle = new ListenerBundle(true, false)
		{
			@Override
			public JMenuItem createMenuItem(String entry)
			{
				JMenuItem item = super.createMenuItem(entry);
				// Builds the item itself when the base class has none for the custom entry.
				return item != null || !entry.equals("Eigener_Eintrag") ? item : newMenuItem(entry, entry, null, this);
			}
		};
		bundle.items.add("Separator");
		bundle.items.add("Eigener_Eintrag");
		bundle.setItems(bundle.items);
		// The handler records every command but claims only those starting with Eigen, so other
		// commands go on to the target.
		bundle.addCommandHandler((command, params) -> handled.add("handler " + command) && command.startsWith("Eigen"));
		bundle.setTarget((command, params) -> handled.add("target " + command));

		JMenuItem own = (JMenuItem) bundle.getComponent(2);
		assertTrue(((JMenuItem) bundle.getComponent(0)).isEnabled());
		// The custom item starts disabled, so its doClick below does nothing; only the direct
		// actionPerformed reaches the handler.
		assertFalse(own.isEnabled());
		// DOUBLECLICK arrives as MARKIERTE_ELEMENTE_OEFFNEN and is passed on to the target.
		bundle.actionPerformed(new ActionEvent(this, 0, "DOUBLECLICK"));
		own.doClick();
		bundle.actionPerformed(new ActionEvent(this, 0, "Eigener_Eintrag"));
		assertEquals("[handler MARKIERTE_ELEMENTE_OEFFNEN, target MARKIERTE_ELEMENTE_OEFFNEN, handler Eigener_Eintrag]", handled.toString());
	}
}
