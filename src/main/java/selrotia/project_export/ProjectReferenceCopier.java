/*
 * Rewrites the per-type ini files under an exported project's cfg folder so that absolute file
 * references point to copies stored inside the project. For each listed ini that exists and is
 * writable, every line is split by the id separator and the reference field is picked by the
 * configured index. Readable absolute files are copied under the project's document directory with
 * numbered names, and the line is rebuilt with the new relative path. Progress messages go to
 * registered listeners as renameIniReferences events. The file list, line reader and line writer
 * are used only by renameReferences, which returns the number of rewritten lines.
 */
package selrotia.project_export;

import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import core.util.EventSupport;
import core.util.FilePathUtil;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

class ProjectReferenceCopier {
	
	// EVENT_SUPPORT {


	private EventSupport changeSupport = new EventSupport(this);

	/**
	 * Listeners receive every progress message fired during renameReferences; ExportTask adds the
	 * pane before the call and removes it after.
	 */
	void addPropertyChangeListener(PropertyChangeListener _listener) {
		changeSupport.addListener(_listener);
	}

	void removePropertyChangeListener(PropertyChangeListener _listener) {
		changeSupport
			.removeListener(_listener);
	}

	
	

	// EVENT_SUPPORT }
	
	
	private List listIniFiles(String _projectDir) {
		// Returns an empty list when the project directory is blank, missing or has no readable
		// cfg folder. Otherwise it lists candidate files that need not exist, and renameReferences
		// filters them.
		ArrayList ret = new ArrayList();
		
		String projectDir =  _projectDir;
		if ((_projectDir == null) || (_projectDir.length() < 1)) return ret;

		if (! File_Util.Instance().isExistingDirectory(_projectDir)) {
			return ret;
		}
		
		File cfgDir = new File(projectDir, "cfg"); 

		if (! File_Util.Instance().isReadableDirectory(FilePathUtil.toPath(cfgDir))) {
			return ret;
		}
		
		List graphIniNames = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
		// GRAPH.VPROZESS is left out and GRAPH.PROZESSOWNER goes first. All node ini names except
		// NODE.VPROZESS follow, each with .ini appended inside cfg.
		graphIniNames.remove("GRAPH.VPROZESS");
		graphIniNames.add(0, "GRAPH.PROZESSOWNER");
		int cntGraphIniNames = graphIniNames != null ? graphIniNames.size() : 0;

		for (int k = 0; k < cntGraphIniNames; k++) {
				String name = (String) graphIniNames.get(k);
				
				name = name + ".ini";
				File file = new File(cfgDir, name);
				ret.add(file);
						
		}				
				
		List nodeIniNames = Basic_Node.get_NODE_PROP_INI_NAMES_copy();
		nodeIniNames.remove("NODE.VPROZESS");
		int cntNodeIniNames = nodeIniNames != null ? nodeIniNames.size() : 0;

		for (int k = 0; k < cntNodeIniNames; k++) {
				String name = (String) nodeIniNames.get(k);
				
				name = name + ".ini";
				
				File file = new File(cfgDir, name);
				ret.add(file);
									
		}
					
		return ret;
	}
	
	/**
	 * Reads lines while the reader reports ready. Any exception ends reading and returns the lines
	 * gathered so far, printing the trace only when verbosity is above zero.
	 */
	private ArrayList readLines(File _iniFile, int _verbosity) {
		ArrayList ret = new ArrayList();
		
		File iniFile = _iniFile;
		if (iniFile == null) return ret;
		
		FileReader fr = null;
		BufferedReader br = null;
		try {
			fr = new FileReader(iniFile);
			br = new BufferedReader(fr);
			
			while (br.ready()) {
				String line = br.readLine();
				
				if (line == null) continue;
				
				ret.add(line);				
			}
			
		} catch (Exception _ex) {
			if (_verbosity > 0)_ex.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
				if (fr != null) fr.close();
			} catch (Exception _ex) {}
		}
		
		return ret;
	}
	
	/**
	 * Joins the items with StringUtil.LSEP and no trailing separator, writing null items as empty
	 * lines. Returns true when no IOException occurred while writing.
	 */
	private boolean writeLines(File _iniFile, List _content, int _verbosity) {
		boolean ret = false;
		
		File iniFile = _iniFile;
		if (iniFile == null) return ret;

		int cntLines = _content != null ? _content.size() : 0;
				
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(iniFile);
			bw = new BufferedWriter(fw);
			
			for (int k = 0; k < cntLines; k++) {
				if (k > 0) bw.write(StringUtil.LSEP);
				Object cobj = _content.get(k);
				if(cobj != null) {
					String line = cobj.toString();
                	bw.write(line);                		
                }

			}
			
			ret = true;
		} catch (IOException _ioe) {
			if (_verbosity > 0) _ioe.printStackTrace();
		} finally {
			try {
				if (bw != null) bw.close();
				if (fw != null) fw.close();
			} catch (Exception _ex) {}
		}
		
		return ret;
	}

	/**
	 * Returns 0 without touching files when either argument is blank, the open project directory
	 * is unknown, or projectDir is that open project, so the open project's own ini files are not
	 * rewritten.
	 */
	int renameReferences(String _projectDir, String _targetDir) {
		int ret = 0;
		
		String projectDir = _projectDir;
		if ((projectDir == null) || (projectDir.length() < 1)) return ret;
		
		String targetDir = _targetDir;
		if ((targetDir == null) || (targetDir.length() < 1)) return ret;
		
		String old_projectdir = SelroTiaProps.Instance().getProjectDir();
		if (old_projectdir == null) return ret;
		if (old_projectdir.equalsIgnoreCase(File_Util.Instance().getCanonicalPath(projectDir, false, 0))) {
			System.out.println("illegal_directory: " + projectDir);
			return ret;
		}
		
		
		String docDirName = SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
		
		String targetDir1 = projectDir + File.separator + docDirName;
		
		
		int verbosity = 0;
		int lcnt = 0; //index for copied reference files
		// refsRenMap keeps each original path's new name across all ini files, so a file
		// referenced many times is copied once and every line gets the same name. refsRenSuccess
		// holds the result of that single copy.
		Map refsRenMap = new HashMap();
		Map refsRenSuccess = new HashMap();
		
		IdProperty_Mgr.Instance().getMapForName("GRAPH.DOKUMENT"); // force load
		IdProperty_Mgr.Instance().getMapForName("GRAPH.VPROZESS"); // force load
			
			// vss is the field index of the reference within a separator-split line.
			int vss = IdProperty_Mgr.Instance().getRefIdx();
		String separator = IdProperty_Mgr.separator;
		
		List iniFiles = listIniFiles(projectDir);
		int cfc = iniFiles != null ? iniFiles.size() : 0;
		for (int k = 0; k < cfc; k++) {
			File iniFile = (File) iniFiles.get(k);

			if ((iniFile == null) || (! iniFile.isFile()) || (! iniFile.exists()) || (! iniFile.canWrite())) {
				continue;
			}

			
			String base = File_Util.Instance().getBaseName2(iniFile.getPath(), true);
			String msg = null;
			msg = "reading: " + iniFile;
			changeSupport.fire("renameIniReferences", (Object) msg);
	
			
			ArrayList newLines = new ArrayList();
			StringBuilder out = new StringBuilder();
			
			
			ArrayList lines = readLines(iniFile, verbosity);
			int cnc = lines != null ? lines.size() : 0;
			for (int m = 0; m < cnc; m++) {
				String line = (String) lines.get(m);
				
				if (line == null) continue;
				
				line = line.trim();
				
				
				String[] subs = StringUtil.split(line, separator);
				
				int csl = subs != null ? subs.length : 0;
				int refIdx = -1;
				if (csl == 1) {
					refIdx = 0; //special case, no ID
				}
				
				// When the line has more fields than vss, field vss is the reference. For example,
				// with vss 2 a three-field line uses its last field, while a two-field line has no
				// reference.
				if ((vss < csl)) {
					refIdx = vss;
				}
								
				String ref = null;				
				if (refIdx > -1) {
					ref = subs[refIdx];
				}
				
				ref = StringUtil.trim(ref);
				if ((ref == null) || (ref.length() < 1)) continue;
				
				

				boolean lineChanged = false;
				
// COPY ABSOLUTE REFERENCES
				boolean absP = File_Util.Instance().isAbsolutePath(ref);
				boolean isFile = false;
				if (absP) isFile = File_Util.Instance().isReadableFile(ref);
				msg = "orig_ref: " + ref + ", abspath: " + absP + ", readable: " + isFile;
				changeSupport.fire("renameIniReferences", (Object) msg);
				
				// Only absolute paths to readable files with a non-empty base name and extension
				// are copied; relative, missing or extension-less references keep their line as
				// read.
				if (absP && isFile) {
					String bname = File_Util.Instance().getBaseName2(ref, true);
					String ext = File_Util.Instance().getFileExtension(ref);
					if ((bname != null) && (bname.length() > 0) && (ext != null) && (ext.length() > 0)) {
						String dstrefPath = (String) refsRenMap.get(ref);
						if (dstrefPath == null) {
							// The first new name is 0.<ext>, then 1.<ext> and so on, counting
							// distinct references across the whole call; lcnt advances even when
							// the copy fails.
							dstrefPath = targetDir + File.separator + Integer.toString(lcnt) + "." + ext;
							refsRenMap.put(ref, dstrefPath);
							
							String dstFileNamePath1 = targetDir1 + File.separator + dstrefPath;
							
							boolean okc = IOUtil.Instance().copyFile(ref, dstFileNamePath1, verbosity);
							msg = "abs_ref_copy: " + ref + " -> " + dstrefPath + " : " + okc;
							changeSupport.fire("renameIniReferences", (Object) msg);
							
							refsRenSuccess.put(ref, Boolean.valueOf(okc));
							
							lcnt++;	
						} 
						// A failed copy is remembered, so later lines with the same reference also
						// stay unchanged instead of retrying the copy.
						Boolean cco = (Boolean) refsRenSuccess.get(ref);
						boolean copyOk = cco != null ? cco.booleanValue() : false;
						if (copyOk) {
							subs[refIdx] = dstrefPath;
							out.delete(0, out.length());
				
							for (int j = 0; j < csl; j++) {
								String item = subs[j];
								
								if (j > 0) out.append(separator);
								out.append(item);
							}
							String rebuild = out.toString();
							newLines.add(rebuild);
							lineChanged = true;
							
							// ret counts rewritten lines, so a reference used on three lines adds
							// 3 while being copied only once.
							ret++;
							msg = "ref_updated: [" + ret + "] " + ref + " -> " + dstrefPath;
							changeSupport.fire("renameIniReferences", (Object) msg);
							
						}
						
					}
					
				}
				
				
				// Unchanged lines are kept in their trimmed form, so the rewritten file loses
				// leading and trailing whitespace.
				if (! lineChanged) {				
					newLines.add(line);
				}
										
				
				// An interrupt stops the line loop. The method returns without writing this ini,
				// so the file keeps its original content.
				if (Thread.currentThread().isInterrupted()) {
					
					return ret;
				}
	
			}
			
			// The file is written even when no line changed; outFile is built from the base name
			// inside the ini's own folder.
			String outFName = base + ".ini";
			
			File outFile = new File(iniFile.getParentFile(), outFName);
			boolean okw = writeLines(outFile, newLines, verbosity);
			msg = "wrote: " + okw + " : " + outFile;
			System.out.println(msg);
			changeSupport.fire("renameIniReferences", (Object) msg);
			
			// Checked again after each write, so an interrupt between files leaves the remaining
			// ini files untouched.
			if (Thread.currentThread().isInterrupted()) return ret;
			
		}
		
		return ret;
	}

}
