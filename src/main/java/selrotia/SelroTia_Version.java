/*
 * Supplies the version and product name strings. A fixed version number is combined with an
 * edition tag taken from the VersionInfo code and the run mode. getVersion2 and getVersion3
 * reshape that text into forms without spaces or brackets. The application name is looked up in
 * the message catalog when the singleton is built, and a separate guide name replaces it for one
 * run mode.
 */
package selrotia;

import core.util.StringUtil;

import selrotia.jco.VersionInfo;

public class SelroTia_Version {

	private final String versionNumber =   "2.1.04 [27] Build38";

	private final String shortName     = "TS";
	
	private final String appName       = SelroTiaMsg.Instance().Get("&AppName(R)"); 
	
	private static SelroTia_Version instance  =   null;
	
	public static SelroTia_Version Instance()
	{
		if ( instance == null )
		{
            instance = new SelroTia_Version();            
        }
		return instance;
	}

	private SelroTia_Version()
	{
		
	}
	
	public String getVersion()
	{
		String extra = ""; 
		// Codes 1, 2 and 4 add EDITOR, RO or VIEWER, for example "2.1.04 [27] Build38 (EDITOR)".
		// Any other code leaves the tag empty, and the result ends with a space.
		if( VersionInfo.getEtCurVers() == 1 ) // editor
		{
			extra += "(EDITOR)";	
		}
		else if( VersionInfo.getEtCurVers() == 2 ) // ro
		{
			extra += "(RO)";
		}
		else if( VersionInfo.getEtCurVers() == 4 ) // viewer
		{
			extra += "(VIEWER)";
		}
		
		boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		boolean roSpecialArg = SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
		// In the read-only run with the byte-array argument, the edition tag is replaced rather
		// than extended.
		if( readOnly && roSpecialArg ) 
		{
			extra = "(ROrun)";
		}

		return versionNumber + " " + extra;
		
	}
	
	/**
	 * For example, "2.1.04 [27] Build38 (EDITOR)" becomes "2.1.04_[27]_Build38_(EDITOR)" once
	 * spaces turn into underscores, and then "2.1.04_27_Build38_EDITOR" once the brackets are
	 * removed.
	 */
	public String getVersion2()
	{
		String thisversion_str = getVersion();
		
		thisversion_str = StringUtil.replace(thisversion_str," ","_");
		thisversion_str = StringUtil.replace(thisversion_str,"(","");
		thisversion_str = StringUtil.replace(thisversion_str,")","");
		thisversion_str = StringUtil.replace(thisversion_str,"[","");
		thisversion_str = StringUtil.replace(thisversion_str,"]","");
		
		return thisversion_str;
		
	}

	/**
	 * Keeps the text before "[" and the text between "]" and "(", joins them with "_" and turns
	 * dots into underscores, so the bracketed counter and the edition tag are dropped.
	 */
	public String getVersion3()
	{
		String thisversion_str = getVersion();
	
		String firstpart = StringUtil.substringBefore(thisversion_str,"[",true,false,true,"");
		String secondpart = StringUtil.substringAfter(thisversion_str,"]",true,false,true,"");
		
		secondpart = StringUtil.substringBefore(secondpart, "(",true,false,true,"");

		String result = firstpart+"_"+secondpart;
		result = StringUtil.replace(result,".","_");
		
		return result;
	}
	
	public String getSplashVersion()
	{
		String short_ = versionNumber;

		if (versionNumber != null)
		{
			// The number before the first space, for example "2.1.04"; with no space after
			// position 0, the whole string is returned.
			int index = versionNumber.indexOf(" ");
			if (index > 0)
			{
				short_ = versionNumber.substring(0, index);
				short_ = short_.trim();
			}
		}

		return short_;
	}

	public String getShortName()
	{
		return shortName;
	}

	public String getAppName()
	{
		// The guide name is used only when read-only mode, the byte-array argument and -etguide
		// all hold.
		boolean ro_once = SelroTia_Version_Mgr.Instance().isReadOnly() && SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
		boolean ro_guide = SelroTiaArgs.Instance().hasArg("-etguide");
		if( ro_once && ro_guide )
		{
			return SelroTiaMsg.Instance().Get("&AppNameGuide");
		}
		return appName;
	}

	public static void main(String[] args)
	{
		String version_string = SelroTia_Version.Instance().getVersion();
    	System.out.println(version_string);
	}

	
}
