/*
 * Application configuration singleton with static feature checks. Each check builds its key from
 * character codes and looks it up in one or more sources: the static configuration, SelroTiaProps
 * through isFlagSet, or, for isFeatureB, the output ini configuration. A check returns true if any
 * source is true. isExtendedMode forwards to isFeatureE, and isRestrictedMode and
 * isShowLastModified both forward to isFeatureF, so those two always agree.
 */
package selrotia;

import core.util.AppConfig;
import core.util.BooleanUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.statcfg.SelroTia_StatCfg;

public final class SelroTiaSettings extends AppConfig
{

    private static SelroTiaSettings instance = null;
    /**
     * Empty array used only as the monitor for isFlagSet.
     */
    private static byte lock[] = new byte[0];

    public static SelroTiaSettings getInstance()
    {

        // Creation here is not synchronized.
        if (instance == null)
        {
            instance = new SelroTiaSettings();
        }

        return instance;
    }

    private SelroTiaSettings()
    {

        super();
    }

    @Override
	public String getAppName()
    {

        // Fixed name reported to AppConfig.
        return "SELROTIA";
    }

    @Override
	public void initialize(String[] args)
    {

        // Base initialization runs first. The main frame is then fetched, with its result not
        // kept, before properties load with null.
        super.initialize(args);

        SelroTiaProps p = SelroTiaProps.Instance();

        p.getMainFrame();

        loadProperties((TsProperties) null);

        boolean b = true;
	}


    /**
     * A null or empty name gives false. A true static-config value wins; otherwise a SelroTiaProps
     * value is converted with false as default, and a missing value gives false. Calls are
     * serialized on lock.
     */
    private static boolean isFlagSet(final String NAME)
	{
		synchronized (lock)
		{
			boolean ret = false;

			if ( (NAME == null) || (NAME.length() < 1) )
			{
				return ret;
			}

			boolean b = SelroTia_StatCfg.Instance().getBoolValue(NAME, false);

			if (b)
			{
				return true;
			}

			Object o = SelroTiaProps.Instance().getValue(NAME);

			if (o != null)
			{
				b = BooleanUtil.booleanValue(o, false);

				return b;
			}

			return ret;

		}

	}


    public static boolean isFeatureA()
	{
    	// Checks the static configuration first, then a second key through isFlagSet, which
    	// consults the static configuration and SelroTiaProps again.
    	String NAME = StringUtil.createString(
				new int[]
				{ 87, 69, 66, 95, 69, 88, 80, 79, 82, 84 });
		
		boolean b = SelroTia_StatCfg.Instance().getBoolValue(NAME, false);

		if (b)
		{
			return true;
		}

		NAME = StringUtil.createString(
				new int[]{ 87, 101, 98, 69, 120, 112 });

		b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}
		
		return false;
	}

    public static String getOverrideValue()
	{
    	String retVal = null;
    	
    	String key1 = StringUtil.createString(
				new int[]
				{ 80, 77, 95, 69, 84, 95, 80, 82, 74, 95, 67, 72, 71 });
		String val1 = SelroTia_StatCfg.Instance().getString(key1, null);	        	
	
		// An empty value is returned as null, like a missing one.
		if ( (val1 != null) && (val1.length() > 0) )
		{
			retVal = val1;
		}
		
		return retVal;
	}
	
    /**
     * ORs the static config and the output ini configuration; SelroTiaProps is not consulted here.
     */
    public static boolean isFeatureB()
	{
		boolean ret = false;
    	String NAME = StringUtil.createString(
				new int[]
				{ 67, 70, 71, 95, 83, 69, 65, 82, 67, 72, 95, 82, 69, 80, 76, 65, 67, 69 });
		
		boolean b = SelroTia_StatCfg.Instance().getBoolValue(NAME, false);

		if (b)
		{
			ret = true;
		}
		
		// Both sources are read even when the first was already true.
		b = SelroTia_Out_Ini_Cfg.Instance().getConfiguration1BoolValue(NAME, false, false);
		
		if (b)
		{
			ret = true; 
		}
		
		return ret;
	}

    /**
     * Checks C through G each test one key with isFlagSet, so a true static-config value or a true
     * SelroTiaProps value enables them.
     */
    public static boolean isFeatureC()
	{

    	String NAME = StringUtil.createString(
				new int[]
				{ 84, 117, 114, 116, 108, 101, 109, 111, 100, 101, 108, 108, 67, 114, 101, 97, 116, 101 });

		boolean b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}

		return false;
	}

    public static boolean isFeatureD()
	{

    	String NAME = StringUtil.createString(
				new int[]
				{ 65, 110, 97, 108, 121, 122, 101, 86, 101, 114, 119, 101, 110, 100, 117, 110, 103, 80, 114, 111, 122, 101, 115, 115, 101 });

		boolean b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}

		return false;
	}


    public static boolean isFeatureE()
	{

    	String NAME = StringUtil.createString(
				new int[]
				{ 87, 101, 98, 69, 120, 112, 111, 114, 116, 83, 105, 110, 103, 108, 101, 69, 108, 101, 109, 101, 110, 116 });

		boolean b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}

		return false;
	}


    public static boolean isFeatureF()
	{

    	String NAME = StringUtil.createString(
				new int[]
				{ 80, 114, 111, 122, 101, 115, 115, 111, 119, 110, 101, 114, 76, 97, 115, 116, 77, 111, 100, 105, 102, 105, 101, 100 });


		boolean b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}

		return false;
	}
    

    public static boolean isFeatureG()
	{

    	String NAME = StringUtil.createString(
				new int[]
				{ 67, 82, 69, 65, 84, 69, 95, 65, 82, 67, 72, 73, 86, 69, 95, 80 });


		boolean b = isFlagSet(NAME);

		if (b)
		{
			return true;
		}

		return false;
	}

    public static boolean isExtendedMode()
	{
		return isFeatureE();
	}

    public static boolean isRestrictedMode()
	{
		return isFeatureF();
	}

    public static boolean isShowLastModified()
	{
		return isFeatureF();
	}
}
