/*
 * Holds the static project root and the exclusion lists that EytFileFilter and isExcludedPath
 * consult. The static block runs the loader's projectChanged once, when the class loads.
 */
package selrotia;

import java.io.File;

import core.util.File_Util;
import core.util.StringUtil;

public final class EytFileUtil {

	
	static String projectRoot = null;

	static String[] excludedDirs =
		new String[]{};

	static String[] excludedSubstrings =
		new String[]{};

	static String[] excludedSuffixes =
		new String[]{};

	static String[] excludedPrefixes =
		new String[]{};
	
	
	private static IgnoreListLoader projectListener = new IgnoreListLoader();

	static {
		projectListener.projectChanged();
	}

	public static boolean isExcludedPath( String path ) {
		
		if ( path == null ) return false;
		
		int size = excludedDirs.length;
		
		if ( size < 1 ) return false;
		
		// Only the path is lowercased, so directory entries must be lowercase to match.
		String toCheck = path.toLowerCase();
			
		for (int i = 0; i < size; i++) {
			String dir = excludedDirs[ i ];
			
			if ( (dir == null) || (dir.length() < 1 ) ) 
				continue;

			if ( toCheck.indexOf( dir ) < 0 ) {
				continue;
			}
			
			// The substring, suffix and prefix arrays are read at the same index as excludedDirs,
			// so they must be at least as long. A path qualifies only after its directory entry
			// has matched.
			if (toCheck.indexOf( excludedSubstrings[ i ]) > -1 ) {
					return true;
			}
			
			if (toCheck.endsWith( excludedSuffixes[ i ] ) ) {
				return true;
			}
			
			if (toCheck.startsWith( excludedPrefixes[ i ] )) {
				return true;
			}
		}
		
		
		return false;
	}

	public static boolean isExcludedFile( File file ) {
				
		String path = File_Util.Instance().getPath(file, false, 0);

		return isExcludedPath( path );		
	}
	
	
	/**
	 * Appends .eyt unless it is already present, ignoring case: "a" becomes "a.eyt", "b.EYT" stays
	 * as it is, and null stays null.
	 */
	public static String ensureEytExtension(final String FILE_NAME) {
		if ( FILE_NAME == null ) return FILE_NAME;
		
		if ( StringUtil.endsWith(FILE_NAME, ".eyt", true)) 
			return FILE_NAME;

		return FILE_NAME + ".eyt";	
	}

}
