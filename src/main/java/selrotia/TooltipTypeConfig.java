/*
 * Keeps, for each display-context key, which ID property text field to show, such as KTXT, TXT or
 * REF. getInstance builds the single instance, which registers itself for project changes. It
 * fills the map from built-in defaults, with project properties overriding them. Each project
 * change reloads the map the same way, which is why the project directory must be set before
 * listeners are notified.
 */
package selrotia;

import java.util.Iterator;
import java.util.Map;

import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

/**
 * Read tooltip display types from project properties.
 *
 * Types are strings like KTXT/TXT/REF that control how ID properties are displayed.
 */
public class TooltipTypeConfig implements ProjectChangeListener {
	private static TooltipTypeConfig instance;
	private boolean initialized;
	private Map displayTypes;

	public static TooltipTypeConfig getInstance() {
		if (instance==null) {
			instance = new TooltipTypeConfig();
			instance.loadDefaults();
		}
		return instance;
	}

	private TooltipTypeConfig() {
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	private void loadDefaults() {
		// Keys match regardless of case. A fresh map on each reload keeps values from a previous
		// project from lingering.
		displayTypes = new MapUtil.IgnoreCase_String_Map();
		displayTypes.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TXT", "KTXT");
		displayTypes.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.TXT", "TXT");
		displayTypes.put("IDPROPERTY.DISPLAY.EDITOR.COMBOBOX.TOOLTIP.LEN", "-1");
		displayTypes.put("IDPROPERTY.DISPLAY.GRAPH.TOOLTIP.TXT", "KTXT");
		displayTypes.put("IDPROPERTY.DISPLAY.REPORT.TXT", "REF");
		displayTypes.put("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT", "KTXT");
		displayTypes.put("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.TXT", "TXT");
		displayTypes.put("IDPROPERTY.DISPLAY.TURTLE.TABLE.TOOLTIP.TXT", "KTXT");

		TsProperties sysp = SelroTiaProps.Instance().getProjectProps();

		// Without project properties the empty substitute returns each default unchanged.
		TsProperties p = sysp != null ? sysp : new TsProperties();

		// project properties override the defaults
		for (Iterator i = displayTypes.keySet().iterator(); i.hasNext(); ) {
			Object k = i.next();
			String key = k != null ? k.toString() : "";
			String val = (String)displayTypes.get(key);

			val = StringUtil.trim(p.getProperty(key, val));
			displayTypes.put(key,val);
		}
	}

	public void projectChanged() {
		loadDefaults();
	}

	public String getType(String key) {
		return (String)displayTypes.get(key);
	}

	public int getIntValue(String key, int def) {
		String val = (String)displayTypes.get(key);
		// def is the fallback for the conversion; the default LEN entry "-1" yields -1.
		return NumberUtil.convertTo_int(val, def);
	}
}
