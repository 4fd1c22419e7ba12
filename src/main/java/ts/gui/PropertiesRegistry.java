package ts.gui;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import core.util.PropertiesHolder;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

/**
 * Keeps the state of windows and panels (PropertiesHolder) by section name for the run: a holder
 * attached under a name gets the state last taken from a holder of that name, or the ini file's
 * section of that name. collectAll takes the state of all holders, for the ini file to be saved.
 */
public final class PropertiesRegistry
{
	private static final PropertiesRegistry INSTANCE = new PropertiesRegistry();

	private final Map<String, PropertiesHolder> entries = new LinkedHashMap<String, PropertiesHolder>();
	private final Map<String, TsProperties> cache = new LinkedHashMap<String, TsProperties>();
	private TSIniFile iniFile;

	private PropertiesRegistry()
	{
	}

	public static PropertiesRegistry instance()
	{
		return INSTANCE;
	}

	/** The ini file whose sections hold the stored states. */
	public void attachIniFile(TSIniFile ini)
	{
		this.iniFile = ini;
	}

	/** Registers the holder under name; the state of a former holder of that name is kept. */
	public void register(String name, PropertiesHolder holder)
	{
		PropertiesHolder old = entries.put(name, holder);
		if (old != null && old != holder)
			collect(name, old);
	}

	/**
	 * Registers the holder under its section name and gives it the stored state, if there is one.
	 *
	 * @return true if a stored state was given
	 */
	public boolean attach(PropertiesHolder holder)
	{
		String name = holder.getSectionName();
		register(name, holder);
		TsProperties props = cache.get(name);
		if (props == null && iniFile != null)
			props = iniFile.getProperties(name);
		if (props != null)
			holder.setProperties(props);
		return props != null;
	}

	private void collect(String name, PropertiesHolder holder)
	{
		TsProperties props = holder.getProperties();
		if (name == null || props == null || props.size() < 1)
			return;
		cache.put(name, props);
		if (iniFile != null)
			iniFile.addSection(name);
	}

	/** Takes the state of every holder; the ini file gets a section for each. */
	public void collectAll()
	{
		for (Map.Entry<String, PropertiesHolder> e : entries.entrySet())
			collect(e.getKey(), e.getValue());
	}

	/** Entries of section name and holder. */
	public Iterator<Map.Entry<String, PropertiesHolder>> entryIterator()
	{
		return entries.entrySet().iterator();
	}
}
