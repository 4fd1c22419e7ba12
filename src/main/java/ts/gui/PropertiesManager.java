package ts.gui;

import core.util.PropertiesHolder;

/**
 * Panels whose state is kept by id in the PropertiesRegistry.
 */
public final class PropertiesManager
{
	private static final PropertiesManager INSTANCE = new PropertiesManager();

	public static PropertiesManager getInstance()
	{
		return INSTANCE;
	}

	/** Registers the panel under id; returns the id it is kept under. */
	public String registerId(String id, PropertiesHolder holder)
	{
		PropertiesRegistry.instance().register(id, holder);
		return id;
	}

	/** Gives the panel its stored state (by its properties id). */
	public void restore(PropertiesHolder holder)
	{
		PropertiesRegistry.instance().attach(holder);
	}
}
