/*
 * Runs a project export on a worker thread in up to five steps. The first four are each gated by a
 * checkbox on the shared ProjectExportPane: copy the project tree, copy and rewrite external
 * references, copy the running Java runtime, and copy the launcher binary together with this
 * program's jar and help setting. The fifth step writes the launcher's argument ini and runs only
 * after a successful project copy. Progress and results go to the pane's log, and copy steps
 * register the pane as a property change listener only while they run. A failed project copy or a
 * thread interrupt skips every later step.
 */
package selrotia.project_export;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.JarUtil;
import core.util.OS_Util;
import core.util.StringCodec;
import core.util.StringUtil;
import ts.util.inifile.TSIniFile;

import selrotia.SelroTia_Out_Ini_Cfg;

/**
 * Holds the source, target and pane fixed at construction; run() reads the pane's checkboxes and
 * path field and writes its failed, worker and progress state.
 */
class ExportTask implements Runnable {

	final File sourceDir;
	final File targetDir;
	final ProjectExportPane pane;

	ExportTask(ProjectExportPane pane, File _sourceDir, File _targetDir) {
		this.pane = pane;
		this.sourceDir = _sourceDir;
		this.targetDir = _targetDir;
	}
	
	
	
	
	@Override
	public void run() {
		// Starts the progress indicator and clears the log before anything is appended, so each
		// run's output stands alone.
		pane.progress.setRunning(true);
		pane.outputArea.setText("");
		pane.appendLog("Result:");
		Date date = new Date();
		String dateStr = (new SimpleDateFormat("yyyy-MM-dd-HH:mm")).format(date);
		pane.appendLog("Date: " + dateStr + "\n");
		
		boolean copyProjectOk = false;
		String srcDir = sourceDir.getPath();
		String dstDir = targetDir.getPath();
		String exportRootPath = null;
		ProjectDeepCopy pdc = new ProjectDeepCopy();
		// The export root is the target directory joined with the source folder's name, e.g.
		// source /a/proj and target /b give /b/proj. It is null when either path is blank or when
		// it would be the currently open project directory. Later steps use this value even when
		// the project copy is not selected.
		exportRootPath = pdc.getDestinationPath(srcDir, dstDir);
		
		// COPY PROJECT {
		if (pane.copyProjectBox.isSelected()) {
			pane.appendLog("Projekt kopieren");
			pane.appendLog("Quelle: " + srcDir);
			pane.appendLog("Ziel: " + exportRootPath);
			// The File_Util singleton fires copy progress to the pane only between these add and
			// remove calls; leaving the listener attached would route events from any later
			// File_Util use to this pane.
			File_Util.Instance().addPropertyChangeListener(pane);
			// The null check keeps copyProject from writing into the open project, because
			// copyProject itself does not test for that case.
			copyProjectOk = (exportRootPath != null) && pdc.copyProject(srcDir, dstDir);
			File_Util.Instance().removePropertyChangeListener(pane);
			pane.appendLog("Done, result: " + copyProjectOk);
			
			if (! copyProjectOk) {
				// Setting failed makes the check below skip every remaining step.
				pane.failed = true;
			}
			
		}
		// COPY PROJECT }
		if ((! pane.failed) && (! Thread.currentThread().isInterrupted())) {
		
			
			
			// copy, change external references {

			if (pane.copyRefsBox.isSelected()) {
				pane.appendLog("Externe Referenzen kopieren/anpassen");
				
				ProjectReferenceCopier prc = new ProjectReferenceCopier();
				String str = (new Date()).toString();
				String s = "docs" + StringCodec.Instance().encode(str);
				String docsDirName = "docs6p4kyf4dv51y";
				prc.addPropertyChangeListener(pane);
				// References are copied into a folder named by docsDirName under the exported
				// project's document directory. The returned count is the number of ini lines
				// rewritten, not of files copied.
				int cnt1 = prc.renameReferences(exportRootPath, docsDirName);
				prc.removePropertyChangeListener(pane);
				System.out.println("Ref_Rename.main() ret=" + cnt1);
				
				pane.appendLog("Done, Anzahl umbenannte Referenzen: " + cnt1);
			}

			
			
			// copy, change external references }
			
			
			
			
			
			
			// COPY JAVA {
			if (pane.copyJavaBox.isSelected()) {
				boolean copyJavaOk = false;
				pane.appendLog("Java Runtime kopieren");
				String javaHomedirName = "JAVA";
				// java.home points at the runtime this program runs on. The length check rejects
				// null and values of three characters or fewer, such as a drive root like C:\,
				// before the whole tree is copied into dstDir/JAVA with the project file filter.
				String javaHome = System.getProperty("java.home", null);
				
				if ((javaHome != null) && (javaHome.length() > 3)) { 
										
					String src = javaHome;
					String dst = dstDir + "/" + javaHomedirName;
					File_Util.Instance().addPropertyChangeListener(pane);
					copyJavaOk = File_Util.Instance().copyDirectoryPath(src, dst, ProjectDeepCopy.fileFilter);
					File_Util.Instance().removePropertyChangeListener(pane);
					pane.appendLog("Done, result: " + copyJavaOk);

				} else {
					pane.appendLog("Invalid Java Home:" + javaHome);
				}
			}
			// COPY JAVA }
			
			// COPY PROGRAMM {
			if (pane.copyProgramBox.isSelected()) {
				pane.appendLog("Programm kopieren");
				// The launcher resource is picked by the bitness of the running JRE, but it is
				// always copied under the same .exe name.
				boolean is64 = OS_Util.Instance().isJre64bit();
				String rfile = "/selrotia/project_export/easyTurtleROrun_x64.bin";
				if (! is64) rfile = "/selrotia/project_export/easyTurtleROrun_x32.bin";
				URL url = getClass().getResource(rfile);
				String dstFileName = dstDir + "/" + "easyTurtleROrun.exe";
				File dstFile = new File(dstFileName);
				boolean copyEasyTurtleROrunOk = File_Util.Instance().copyResource(url, dstFile);

				pane.appendLog("copy: " + url + " -> " + dstFile + " : " + copyEasyTurtleROrunOk);
				
				
				boolean copyEasyTurtleROlib = false;
				String rodir = dstDir + "/program/lib";
				// createDirectory returns null on failure; only that result is logged, and the jar
				// copy below still runs and reports its own outcome.
				File rodirFile = File_Util.Instance().createDirectory(rodir, 0);

				pane.appendLog("createDirectory: " + rodir + " : " + (rodirFile != null));
				
				// The jar that holds this class is copied; when jf is null or not an existing
				// file, nothing is copied and copyEasyTurtleROlib stays false in the log.
				File jf = JarUtil.getJarFileForClass(getClass());
				String jar = null;
				if (jf != null) jar = jf.getPath();
				if (File_Util.Instance().isExistingFile(jf) && (jar != null)) {
					copyEasyTurtleROlib = File_Util.Instance().copyFileToDirectory(rodir, jar, 0);
					if (copyEasyTurtleROlib) {
						// rename
						String bname = File_Util.Instance().getBaseName2(jar);
						// A jar with any other name is renamed to selrotia_out.jar, and the logged
						// result then reflects the rename.
						if (! ("selrotia_out.jar".equals(bname))) {
							String srcODir = rodir + "/" + bname;
							String dstODir = rodir + "/selrotia_out.jar";
							boolean del = true;
							boolean ok = File_Util.Instance().renameFile(srcODir, dstODir, del, 0);
							copyEasyTurtleROlib = ok;
						}
					}
				}
				pane.appendLog("copy: " + jar + " -> " + rodir + " : " + copyEasyTurtleROlib);

				// save helpdir Project as ini-para		
				String helpProject = SelroTia_Out_Ini_Cfg.Instance().getHelpProjectPath();		
				if ((helpProject != null) && (helpProject.length() > 0)) {
				
					String iniFileName = dstDir + "/program/lib" + "/selrotia_out.ini";
					
					boolean iniFileExists = File_Util.Instance().isReadableFile(iniFileName);
				
					TSIniFile iniFile = null;

					if (iniFileExists) {
						iniFile = new TSIniFile();
						iniFile.read(iniFileName, true, 0);
					} else {
						iniFile = new TSIniFile(iniFileName, true);		
					}
					iniFile.getSection("HELPPROJECT").setValue("PATH", helpProject, true);
					boolean createIniFileOk = iniFile.save(false);
					
					pane.appendLog("created: " + iniFileName + " : " + createIniFileOk);
									
				}
				
				pane.appendLog("Done.");
			}
			// COPY PROGRAMM }
			
			
			// SET EYT-ARG  {
			if (copyProjectOk == true) {
				// This step needs a successful project copy because the run ini names the exported
				// folder, which is taken from the last element of exportRootPath.
				pane.appendLog("Aufruf anpassen");

				String runIniName = "easyTurtleROrun.ini";
				String runIniPath = dstDir + "/" + runIniName;
				String exportProjectName = File_Util.Instance().getBaseName2(exportRootPath);
			
				String arg3 = "arg.3=" + exportProjectName;
				// The builder collects key=value lines, each ended by StringUtil.LSEP. For
				// example, a project named P and path field X yield arg.3=P, arg.7=-open,
				// arg.8=X.eyt and arg.9=-noguide.
				StringBuilder sb = new StringBuilder();
				sb.append(arg3).append(StringUtil.LSEP);
				
				//only if eyt file is to open
				String projectEyt = pane.pathField.getText();
				if ((projectEyt != null) && (projectEyt.length() > 0)) {
					projectEyt = projectEyt + ".eyt";
					
						String arg4 = "arg.7=-open";
						sb.append(arg4).append(StringUtil.LSEP);
						String arg5 = "arg.8=" + projectEyt;
						sb.append(arg5).append(StringUtil.LSEP);
				
				}

				String arg6 = "arg.9=-noguide";
				sb.append(arg6).append(StringUtil.LSEP);
				
				String content = sb.toString();
				// The file is written to dstDir beside the launcher, not inside the exported
				// project.
				boolean okc = IOUtil.Instance().writeString(content, runIniPath, 0);
				pane.appendLog("Done, result: " + okc);


			}
			// SET EYT-ARG  }
			
			pane.progress.setRunning(false);
			// Only a completed run clears failed and drops the pane's worker reference; the else
			// branch below stops the progress indicator and nothing more.
			pane.failed = false;
			pane.worker = null;
			
		} else {
			pane.progress.setRunning(false);
		}
	}	

}
