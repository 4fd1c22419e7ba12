/*
 * Checks the registry that keeps holder state per section name. Attaching a holder of a section
 * not yet held returns false. Attaching a second holder of the same section returns true and gives
 * it the first holder's state, here the CDir value.
 */
package ts.gui;

import static org.junit.Assert.*;

import org.junit.Test;

import core.util.PropertiesHolder;
import core.util.TsProperties;

public class PropertiesRegistryTest
{
	/** A panel state under the section name "test.Panel". */
	private static class Panel implements PropertiesHolder
	{
		TsProperties state = new TsProperties();

		@Override
		public TsProperties getProperties()
		{
			return state;
		}

		@Override
		public void setProperties(TsProperties p)
		{
			state = new TsProperties(p);
		}

		@Override
		public String getSectionName()
		{
			return "test.Panel";
		}
	}

	@Test
	public void aNewHolderGetsTheStateOfTheOneItReplaces()
	{
		Panel first = new Panel();
		assertFalse(PropertiesRegistry.instance().attach(first));
		first.state.setString("CDir", "/tmp/export");
		Panel second = new Panel();
		assertTrue(PropertiesRegistry.instance().attach(second));
		// The value set on the first holder after it was attached reaches the second, so the
		// registry reads the state when it is handed over.
		assertEquals("/tmp/export", second.state.getProperty("CDir", null));
	}
}
