/*
 * Accepts plain files whose names end in .eyt, ignoring case. When filterByProject is set and a
 * project root is known, it also rejects files under a folder listed in EytFileUtil.excludedDirs.
 */
package selrotia;

import java.io.File;

import core.util.File_Util;
import core.util.StringUtil;

/**
 * Ein Filter, der nur Dateien (keine Verzeichnisse) akzeptiert, die auf ".eyt"
 * enden. Optional werden Dateien in ausgeschlossenen Unterordnern des
 * Projektpfads verworfen.
 * 
 */
public class EytFileFilter extends AbstractFileFilter 
{
	
	public EytFileFilter(boolean filterByProject)
	{		
		super(filterByProject);				
		
	}
	
	@Override
	public boolean accept(File f)
	{

		if (f == null)
			return false;

		if (f.isDirectory())
			return false;

		final String NAME = f.getName();

		if (!StringUtil.endsWith(NAME, ".eyt", true))
			return false;

		if ((!this.filterByProject) || (EytFileUtil.projectRoot == null) )
		{
			return true;
		}
		
		String testPath = File_Util.Instance().getPath(f, false, 0);

		final String PRJ_ROOT = EytFileUtil.projectRoot;

		// Excluded names match only as whole path segments below the root. With root /p, path
		// /p/a/tmp/x.eyt and entry tmp, the sub-path is /a/tmp/x.eyt, which contains /tmp/ and is
		// rejected.
		String testSubPath = StringUtil.stripLeadingString(testPath, PRJ_ROOT, true); // ignoreCase		
								
		for (int i = 0; i < EytFileUtil.excludedDirs.length; i++)
		{
			String extPath = EytFileUtil.excludedDirs[i];

			if ( (extPath == null) || (extPath.length() < 1) ) 
				continue;			

			boolean isExtFolder = StringUtil.contains(testSubPath, "/" + extPath + "/", true);
			
			if (isExtFolder)
			{
				return false;
			}
		}
	
		return true;

	}

}
