/*
 * Computes and performs the copy of a project folder into a target parent directory, placing it at
 * target/<source folder name>. getDestinationPath refuses a destination equal to the currently
 * open project directory, but copyProject does not, so callers must check the destination first.
 */
package selrotia.project_export;

import java.io.File;
import java.io.FileFilter;

import core.util.File_Util;

import selrotia.SelroTiaProps;
import selrotia.ProjectFileFilter;

class ProjectDeepCopy {

	
	/**
	 * Shared with ExportTask, which uses the same filter when copying the Java runtime.
	 */
	static FileFilter fileFilter = new ProjectFileFilter(true, false);

	
	boolean copyProject(String _srcDir, String _dstDir) {
		
		System.out.println("ProjectDeepCopy.deepCopyProject() src: " + _srcDir + ", dst: " + _dstDir);
		
		boolean ret = false;
		File src = resolveSourceFile(_srcDir);
		if (src == null) return ret;
		File dst = resolveTargetFile(_srcDir, _dstDir);
		if (dst == null) return ret;
		
		ret = File_Util.Instance().copyDirectory(src, dst, fileFilter);
		
		return ret;
	}
	
	
	public String getDestinationPath(String _srcDir, String _dstDir) {
		String ret = null;
		File src = resolveSourceFile(_srcDir);
		if (src == null) return ret;
		File dst = resolveTargetFile(_srcDir, _dstDir);
		if (dst == null) return ret;
		
		String old_projectdir = SelroTiaProps.Instance().getProjectDir();
		if (old_projectdir == null) return ret;
		// The comparison ignores case, so a destination that differs from the open project only in
		// letter case is refused as well.
		if (old_projectdir.equalsIgnoreCase(File_Util.Instance().getCanonicalFilePath(dst, false, 0))) {
			System.out.println("old_projectdir_equals_new_projectdir:" + old_projectdir);
			System.out.println("illegal_directory: " + dst);
			return ret;
		}
		
		ret = File_Util.Instance().getCanonicalFilePath(dst, true, 0);
	
		return ret;	
	}
	

	
	
	
	/**
	 * Trims the path and returns null for null or blank input; only the trimmed path reaches the
	 * File constructor.
	 */
	private File resolveSourceFile(String _srcDir) {
		File ret = null;
				
		if (_srcDir != null)_srcDir = _srcDir.trim();
		if (_srcDir == null || _srcDir.length() < 1) return ret;	
	
		File src = new File(_srcDir);
		ret = src;
		
		return ret;
	}
	
	private File resolveTargetFile(String _srcDir,  String _targetDir) {
		File ret = null;
		
		File src = resolveSourceFile(_srcDir);
		if (src == null) return ret;
		if (_targetDir != null)_targetDir = _targetDir.trim();
		if (_targetDir == null || _targetDir.length() < 1) return ret;	
		
		String srcDirName = src.getName();
		File targetPar = new File(_targetDir);
		
		// Example: source /a/proj and target /b resolve to /b/proj; the target parent is not
		// checked for existence here.
		File dst = new File(targetPar, srcDirName);
		
		ret = dst;
		
		return ret;
	}
	
}
