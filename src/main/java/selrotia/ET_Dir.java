/*
 * Resolves and creates the application's working directories once, on first access of the shared
 * instance. These are a log/ini directory under the user home, with the working directory as
 * fallback; an easyturtle folder under the system temp directory, which also holds a lock file;
 * and an EasyTurtle folder under the My Documents path. init() runs only from the first Instance()
 * call, so the getters return what that single pass stored, and a directory that could not be set
 * up stays null. clearEtTemp() and printInfo() work on those stored paths.
 */
package selrotia;

import java.io.File;
import java.nio.file.Path;
import java.util.Date;

import core.util.DateFormatUtil;
import core.util.File_Util;
import core.util.FilePathUtil;
import core.util.SingleInstanceLock;
import selrotia.demoproject.DemoProject;

public class ET_Dir {
	
	private String logIniDir;
	private String documentsDir;
	private String etTempDir;
	
	public static String signatureHex = "EB4F6D9B9BA3F3ED53B1C43A2CB0D35B";
	
	private static ET_Dir instance;
	
	/**
	 * Builds the instance lazily and runs init() before returning it, so the first caller triggers
	 * all directory creation, the first-run hook and the lock; later calls reuse the stored paths.
	 */
	public static ET_Dir Instance(){
		if (instance==null){
			instance = new ET_Dir();  
			instance.init();
		}
		return instance;
	}
	
	private ET_Dir(){
		
	}
	
	private final void init(){
		
		boolean logDirValid = false;
		File   userLogDir   = null;
		File   globalLogDir = null;
		File   myDocsDir    = null;
		
			
		String userName = System.getProperty("user.name", "");
		System.out.println("ET_Dir: user.name="+userName);
		
		String userHomeDefValue = "";
		
		/* e.g. 'C:\Users\<name>' on windows, '/home/<name>' on linux */
		String userHome = System.getProperty("user.home", userHomeDefValue);
		System.out.println("ET_Dir: user.home="+userHome);
		
		String userDir = System.getProperty("user.dir", userHomeDefValue);
		System.out.println("ET_Dir: user.dir="+userDir);

		// The log/ini directory is "<user.home>/.easyTurtle". If user.home is empty or that
		// directory cannot be made, logDirValid stays false and the working directory "." is used instead.
		if ((userHome!=null) && (userHome.length()>0)){
			userLogDir = new File(userHome+"/.easyTurtle");
			
			logDirValid = false;
			    
			// A missing .easyTurtle folder marks a first run: DemoProject.onFirstRun() is called
			// before mkdir, whether or not mkdir then succeeds.
			if ((userLogDir != null) && (!userLogDir.exists())){
				DemoProject.onFirstRun();
				boolean created = false;
				try {
					// mkdir creates only the last path level; a false return or a caught
					// RuntimeException leaves the folder missing, which the exists() check below
					// turns into the fallback.
					created = userLogDir.mkdir();	
				} catch (RuntimeException e){
					System.out.println("ERR_164115387256.catched: "+e);
				}
				System.out.println("mkdir: "+userLogDir+": "+created);
			}
			
			logDirValid = false;
			
			if ((userLogDir != null) && (userLogDir.exists())){
				
				globalLogDir = userLogDir;
				
				logIniDir = File_Util.Instance().getCanonicalPath(globalLogDir.getPath(), false, 1); 
							
				logDirValid = true;
				System.out.println("ET_Dir: logIniDir: "+logIniDir);	
			} else {
				System.out.println("ET_Dir: invalid_directory: "+userLogDir);	
			}
		}
		
		if (!logDirValid){
			logIniDir = File_Util.Instance().getCanonicalPath(".", false, 1);  
			System.out.println("ET_Dir: using_default_logIniDir: "+logIniDir);
		}
		
		// Falls back to "." when java.io.tmpdir is unset; path then becomes "<tmp>/easyturtle/",
		// whose trailing slash lets et.tmp be appended directly.
		String tempDir = System.getProperty("java.io.tmpdir", ".");
		tempDir        = File_Util.Instance().getCanonicalPath(tempDir, false, 0);
		
		String path        = tempDir     +"/easyturtle/";
		boolean tempDirCreated = File_Util.Instance().createSubDirectory(tempDir, "easyturtle", 1);
		
		// If the subfolder cannot be created, etTempDir stays null, no lock file is taken, and
		// clearEtTemp() returns at once.
		if (!tempDirCreated){
			SelroTiaLog.logger.warning("ET_Dir: can_not_create: "+path);
		} else {
			etTempDir = path;
			File lockFile = new File(path+"et.tmp");
			
			SingleInstanceLock hndlToKeepFileLock = null;
					
			// The lock is bound to <tmp>/easyturtle/et.tmp and labelled with the current time
			// formatted as yyyy-MM-dd-HH:mm.
			hndlToKeepFileLock = new SingleInstanceLock(lockFile, DateFormatUtil.formatDate("yyyy-MM-dd-HH:mm", new Date(), null, ""));
			hndlToKeepFileLock.acquire();
		}
		
		boolean b      = false;
		String mDocs = File_Util.Instance().getMyDocumentsDir();
		System.out.println("ET_Dir: 'My Documents' : "+mDocs);
		if ((!b) && (mDocs!=null) && (mDocs.length()>0)){
			myDocsDir = new File(mDocs);
			{
				Path path5 = FilePathUtil.toPath(myDocsDir);
				b = File_Util.Instance().isValidDirectory(path5, false);
			}
			// documentsDir is set only when both My Documents and its EasyTurtle subfolder pass
			// isValidDirectory; otherwise getDocumentsDir() returns null.
			if ((myDocsDir!=null) && (b)){
				File docsDir = new File(myDocsDir, "EasyTurtle"); 
				
				boolean created = false;
				if (!docsDir.exists()){
					created = docsDir.mkdir();
					System.out.println("ET_Dir.init() mkdir: "+docsDir+": ret="+created);
				}
				boolean docsValid = false;
				String docsPath = null;
				{
					Path path1 = FilePathUtil.toPath(docsDir);
					docsValid = File_Util.Instance().isValidDirectory(path1, true);
				}
				if (docsValid){
					docsPath = File_Util.Instance().getDirectoryPath(docsDir, true, 0); 
					documentsDir = docsPath;
				} else {
					System.out.println("WARN ET_Dir.init(): "+docsDir+": directory_not_writeable.");
				}
			}
		}
	} // final void init()
	
	public String getLogIniDir(){
		return logIniDir;
	}
	
	/**
	 * Re-derives the canonical form on each call, adding or leaving out the trailing separator as
	 * asked.
	 */
	public String getLogIniDir(boolean withSeparator){
		String ret = logIniDir;
		ret = File_Util.Instance().getCanonicalPath(ret, withSeparator, 0);
		return ret;
	}
	
	public String getDocumentsDir(){
		return documentsDir;
	}
	
	public String getEtTempDir(){
		
		return etTempDir;
	}
	
	public void clearEtTemp(){
		
		// Nothing to clear when the temp folder was never set up in init().
		if ((etTempDir == null) || (etTempDir.length() < 1)){
			return;
		}
		File f = new File(etTempDir);
		if ((f != null) && (f.exists())){
			
			// Only entries accepted by TempFileFilter are deleted; listFiles returning null counts
			// as zero files, and a failed or throwing delete is skipped so the remaining deletes
			// still run.
			File[] files = f.listFiles(new TempFileFilter(this));
			
			int len = files != null ? files.length : 0;
			File file = null;
			
			if (len > 0){
				
				for (int i=0; i<len; i++){
					file = files[i];
					if (file != null){
						try {
							file.delete();
						} catch (Exception e){
							
						}
					}
				} // for (i)
			} // if (len > 0)
		} // if ((f != null) && (f.exists()))
	} // void clearEtTemp()
	
	public void printInfo(){
		
		String userName = System.getProperty("user.name", "");
		System.out.println("ET_Dir: user.name="+userName);
		
		String userHomeDefValue = "";
		
		/* e.g. 'C:\Users\<name>' on windows, '/home/<name>' on linux */
		String userHome = System.getProperty("user.home", userHomeDefValue);
		System.out.println("ET_Dir: user.home="+userHome);
		
		String userDir = System.getProperty("user.dir", userHomeDefValue);
		System.out.println("ET_Dir: user.dir="+userDir);
		
		System.out.println("ET_Dir: 'My Documents' : "+File_Util.Instance().getMyDocumentsDir());
		
		// Going through Instance() here runs init() first if it has not run yet.
		System.out.println("ET_Dir: logs="+ET_Dir.Instance().getLogIniDir(true));		
	
		System.out.println("ET_Dir: docs="+ET_Dir.Instance().getDocumentsDir());	
		
	}

}
