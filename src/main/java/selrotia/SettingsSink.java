/*
 * Abstract target for settings: subclasses reset state, set and resolve paths, and apply value or
 * default maps, each apply reporting a boolean.
 */
package selrotia;

import java.util.Map;

public abstract class SettingsSink {

	public abstract void reset();

	public abstract void setPath(String path);

	public abstract String resolvePath(String path);

	public abstract boolean applyValues(Map values, boolean defaultsUsed);

	public abstract boolean applyDefaults(Map defaults);

}
