/*
 * Lazily creates one settings object that loads encrypted key/value settings once. The text is
 * read through IniKeyResolver, or, when that gives nothing, from a file named by a system property
 * or from a bundled resource. It is then decrypted and parsed. Every non-empty value is copied
 * into the JVM system properties, and values whose key has a label in defaults are also stored
 * under that label. The static license fields are set on the first getBoolValue or getString call,
 * except when getString asks for restrictedKey. main prints either property set and exits.
 */
package selrotia.statcfg;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import core.util.IOUtil;
import core.util.MainArgs;
import core.util.StringUtil;
import core.util.TextSource;
import core.util.TsProperties;

import selrotia.IniKeyResolver;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version;
import selrotia.cwl.AesCrypto;
import selrotia.cwl.ListUtil2;
import selrotia.rank.SimpleDate;
import selrotia.rank.SystemInfo;

public class SelroTia_StatCfg {

private TsProperties properties;
private TsProperties displayTextProperties;

public static String PREVER;
/**
 * Static license state is filled in by checkLicense. expiry is set on every load.
 */
public static boolean licensed;
public static int expiry;
/**
 * DEMO stays in place when checkLicense finds no properties.
 */
public static LicenseType licenseType = LicenseType.DEMO;

/**
 * Makes checkLicense do its work at most once for this instance.
 */
private boolean licenseChecked;

/**
 * Key that getString reads without calling checkLicense.
 */
private static final String restrictedKey = StringUtil.createString( new int[] {67, 85, 83, 84, 73, 68});

/**
 * Maps a setting key to its display label. load fills it and uses it to build
 * displayTextProperties.
 */
private static TsProperties defaults = new TsProperties();

private static SelroTia_StatCfg instance;
/**
 * The object is created and loaded on the first call, and every later call returns the same
 * object.
 */
public static SelroTia_StatCfg Instance() {
	if ( instance == null) {
		instance = new SelroTia_StatCfg();
		instance.load();
	}
	
	return instance;
}
private SelroTia_StatCfg() {
	
}

private synchronized void  load() {
	
	Properties loaded = new Properties();
	
	InputStream presetStream = null;
	
	InputStream stream = null;

	try {
		String key_fn = StringUtil.createString( new int[] {122, 101, 100, 105, 116, 95, 108, 105, 99, 46, 100, 97, 116});
		String plain_fn = IniKeyResolver.Instance().resolve(key_fn);
		String content = StringUtil.toString( IOUtil.Instance().readText( plain_fn, "UTF-8", 0), true, "");
		boolean done = false;
		
		// The fallback sources are read only when the resolved text is empty.
		if ( content.length() < 1) {
			if ( presetStream != null && content.length() >= 1 && loaded.size() >= 1) {
				done = true;
			}
			else {
				// A non-empty system property value names a file, and that file takes precedence
				// over the bundled resource.
				if ( System.getProperty( StringUtil.createString( new int[] {108, 98}), "").length() > 0) {
					// file named by a system property
					String fileName = System.getProperty( StringUtil.createString( new int[] {108, 98}), "");
					stream = new FileInputStream( fileName);
				}
				else {
					// bundled resource
					String resourceName = StringUtil.createString( new int[] {47, 122, 101, 100, 105, 116, 47, 115, 116, 97, 116,
							99, 102, 103, 47, 108, 98, 46, 99, 108, 97, 115, 115});
					
					stream = SelroTia_StatCfg.class.getResourceAsStream( resourceName);
				}
				
				// The stream is read in chunks of up to 1024 characters until read returns no more
				// characters.
				if ( stream != null) {
					char buf[] = new char[1024];
					StringBuilder builder = new StringBuilder();
					
					InputStreamReader reader = new InputStreamReader( stream, "UTF-8");
					
					int nread = 0;
					while( (nread = reader.read(buf, 0, buf.length)) > 0) {
						builder.append( buf, 0, nread);
					}
					
					content = builder.toString(); 
				}
			}				
		}
		int dbg_c = 0;
		
		// The text is decrypted with AesCrypto and ListUtil2.NUM. Parsed entries are added only
		// when parse reports success; otherwise loaded stays empty.
		if ( !done && content != null && content.length() > 0) {
			String decrypted = AesCrypto.decrypt( content, ListUtil2.NUM);
			TextSource ts = new TextSource( decrypted);

			TsProperties parsed = new TsProperties();
			if ( parsed.parse( ts, 0)) {
				loaded.putAll( parsed.asMap());
			}
		}
	}
	catch ( Exception e) {
		int dbg_c = 0;
	}
	

	// If any step above threw, properties is built from whatever loaded holds, which may be
	// nothing.
	properties = new TsProperties( loaded);

	String dateKey = StringUtil.createString( new int[] {69, 88, 80, 73, 82, 69});
	// expiry becomes the day count that SimpleDate.daysUntil returns for the stored date, and it
	// gets "" when the key is absent.
	expiry = SimpleDate.daysUntil( properties.getProperty( dateKey, ""));
	
	int licensed_dbg = 0;
	
	String webKey = StringUtil.createString( new int[] {87, 69, 66, 95, 69, 88, 80, 79, 82, 84});
	String webRep = SelroTiaMsg.Instance().Get( "&Web_Export.Projekt_fuer_Web_Server_exportieren");
	defaults.setValue(webKey, webRep);

	String pmKey = StringUtil.createString( new int[] {80, 77, 95, 69, 84, 95, 80, 82, 74, 95, 67, 72, 71});
	String pmRep = SelroTiaMsg.Instance().Get( "&PM_Verweise_auf_ET_Projekt_moeglich");
	defaults.setValue(pmKey, pmRep);

	String sKey = StringUtil.createString( new int[] {67, 70, 71, 95, 83, 69, 65, 82, 67, 72, 95, 82, 69, 80, 76, 65,
			67, 69});
	String sRep = SelroTiaMsg.Instance().Get( "&Text_Suchen_Ersetzen_Lang");
	defaults.setValue(sKey, sRep);
	
	PREVER = StringUtil.createString( new int[] {80, 82, 69, 83, 69, 78, 84, 65, 84, 73, 79, 78, 86, 69, 82, 83, 73,
			79, 78});;

	displayTextProperties = new TsProperties();
	int bp = 0;
	
	// Empty values are skipped. Each other value becomes a system property, and it is mirrored
	// under its display label when defaults has one for that key.
	Iterator iter = properties.keyIterator();
	while( iter.hasNext()) {
		String key = (String) iter.next();
		String value = properties.getProperty( key, null);
		
		if ( value != null && value.length() >= 1) {
			System.setProperty( key, value);
			
			String key_display_name = defaults.getProperty( key, null);
			if ( key_display_name != null && key_display_name.length() > 0) {
				displayTextProperties.setValue( key_display_name, value);
			}
		}
	}	
}

/**
 * With no properties, nothing changes and the static fields keep their values. Without a
 * ".rtquery" subset the result is COMPANY and licensed. Otherwise each subset entry whose key has
 * a value in properties is checked: the value "env" compares that value with the same-named
 * environment variable, ignoring case. Any other value names a SystemInfo property, which must
 * match exactly. licensed holds only if every entry matches, so 3 entries with 2 matches give
 * false with type EZP.
 */
private void checkLicense() {
	
	if ( !licenseChecked) {
		licenseChecked = true;
		
		if ( properties.size() > 0) {
			TsProperties ppty2 = properties.subset( ".rtquery", false, false);
			if ( ppty2.size() > 0) {
				
				
				TsProperties dbg_props = new TsProperties();
				
				SystemInfo si = new SystemInfo();
				dbg_props.addAll( si.loadProperties());
				
				int nready_props = ppty2.size();
				int nmatching_props = 0;
				
				// The licensed flag in SelroTiaUtil is set false before the entries are compared.
				SelroTiaUtil.Instance().isLicensedVersion();
				SelroTiaUtil.Instance().setLicensedVersion( false);
				SelroTiaUtil.Instance().isLicensedVersion();
				
				Iterator iter = ppty2.entryIterator();
				while( iter.hasNext()) {
					Map.Entry ppty_entry = (Map.Entry) iter.next();
					
					String key = (String) ppty_entry.getKey();
					String value = (String) ppty_entry.getValue();
					
					String value_props = properties.getProperty( key, "");	// only for matching names
					
					if ( value_props.length() > 0) {
						// only bother about matching key names
						if ( "env".equals(value)) {
							String env_value = System.getenv( key);
							if ( value_props.equalsIgnoreCase( env_value)) {
								nmatching_props++;
							}
						}
						else {
							String value_systeminfo = dbg_props.getProperty( value, "");
							if ( value_props.equals( value_systeminfo)) {
								nmatching_props++;
							}
						}
					}
				}
				
				licensed = nmatching_props == nready_props;
				
				licenseType = LicenseType.EZP;
			}
			else {
				licenseType = LicenseType.COMPANY;
				licensed = true;
			}			
		}
	}
}

/**
 * The license check runs before the first read.
 */
public boolean getBoolValue( String key, boolean defval) {
    checkLicense();
	boolean boolval = properties.getProperty( key, defval);
	return boolval;
}

/**
 * Both branches read the same property; they differ only in whether checkLicense runs.
 */
public String getString( String key, String defval) {
	
	if ( restrictedKey.equals(key)) {
		// skips the license check
		String strval = properties.getProperty( key, defval);
		return strval;
	}
	else {
		checkLicense();
		String strval = properties.getProperty( key, defval);
		return strval;
	}
}

/**
 * "-query" prints the version line and all loaded properties, then exits. "-queryDisplayText" does
 * the same with the label-keyed values.
 */
public static void main( String[] args) {
	MainArgs.Instance().setMainArgs(args);
	if ( MainArgs.Instance().hasArg("-query")) {
		String runner_version = SelroTia_Version.Instance().getVersion();
		System.out.println( "EasyTurtle: " + runner_version);
		
		String out_statcfg = Instance().properties.toText().trim();
		System.out.println("--- statcfg:");
		System.out.println( out_statcfg);
		System.out.println("---");
		
		System.exit(0);
	}
	if ( MainArgs.Instance().hasArg("-queryDisplayText")) {
		String runner_version = SelroTia_Version.Instance().getVersion();
		System.out.println( "EasyTurtle: " + runner_version);
		
		String out_statcfg = Instance().displayTextProperties.toText().trim();
		System.out.println("--- statcfg: displaytext:");
		System.out.println( out_statcfg);
		System.out.println("---");
		
		System.exit(0);
	}	
}
}
