/*
 * Standalone routine, run through main, that replaces a leading path prefix in the reference field
 * of each per-type ini file of a configured project directory. getIniFiles lists the same cfg
 * files as ProjectReferenceCopier, and readLines and writeLines handle them line by line. main
 * matches each reference against a case-insensitive pattern and writes the rebuilt lines to a
 * sibling file with an extra a in its name, leaving the source ini as it was.
 */
package selrotia.project_export;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import core.util.File_Util;
import core.util.RegexUtil;
import core.util.StringUtil;

import selrotia.IdProperty_Mgr;
import selrotia.SelroTiaProps;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.node.Basic_Node;

public class ProjectRenamer {

	/**
	 * Uses the project directory from SelroTiaProps without checking it, so a null or missing
	 * directory still yields the full list of cfg paths.
	 */
	public List getIniFiles() {
		ArrayList ret = new ArrayList();
			
		String projectDir =  SelroTiaProps.Instance().getProjectDir();

		
		File cfgDir = new File(projectDir, "cfg");
		
		List graphIniNames = Diagram_Graph.get_GRAPH_PROP_INI_NAMES_copy();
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
	 * Stops at the first exception and returns what was read, printing the trace only when
	 * verbosity is above zero.
	 */
	public ArrayList readLines(File iniFile, int verbosity) {
		ArrayList ret = new ArrayList();
		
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
			if (verbosity > 0)_ex.printStackTrace();
		} finally {
			try {
				if (br != null) br.close();
				if (fr != null) fr.close();
			} catch (Exception _ex) {}
		}
		
		return ret;
	}
	
	/**
	 * Lines are joined by StringUtil.LSEP without a trailing separator; a null item leaves an
	 * empty line.
	 */
	public boolean writeLines(File iniFile, List content, int verbosity) {
		boolean ret = false;
		
		
		if (iniFile == null) return ret;

		int cntLines = content != null ? content.size() : 0;
				
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(iniFile);
			bw = new BufferedWriter(fw);
			
			for (int k = 0; k < cntLines; k++) {
				if (k > 0) bw.write(StringUtil.LSEP);
				Object cobj = content.get(k);
				if(cobj != null) {
					String line = cobj.toString();
                	bw.write(line);                		
                }

			}
			
			ret = true;
		} catch (IOException ioe) {
			if (verbosity > 0) ioe.printStackTrace();
		} finally {
			try {
				if (bw != null) bw.close();
				if (fw != null) fw.close();
			} catch (Exception _ex) {}
		}
		
		return ret;
	}

	
	public static void main(String[] args) {
		System.out.println("Project_Rename01.main()");
		
		ProjectRenamer pr = new ProjectRenamer();
				
		IdProperty_Mgr.Instance().getMapForName("GRAPH.DOKUMENT"); // force load
		// The project directory must be set before getIniFiles runs, because that method reads it.
		SelroTiaProps.Instance().setProjectDir("C:\\TEMP\\DEMO");
		
		
		String smbSearchPrefix = "\\\\fileserver1.example\\";
		String smbSearchDirectoryStr1 = "\\\\fileserver2.example\\";

		// Backslashes in the replacement are doubled because Matcher.replaceFirst treats a
		// backslash as an escape; single ones would otherwise be consumed rather than written.
		String smbSearchDirectoryStr = StringUtil.replaceText(smbSearchDirectoryStr1, "\\", "\\\\");
		// The pattern text is ^ plus the prefix with doubled backslashes, passed through
		// StringUtil.prepareRegex and compiled case-insensitive, so letter case in the reference
		// does not matter.
		Pattern smbSearchDirectoryPrefixPattern =
			RegexUtil.compile((StringUtil.prepareRegex("^" + StringUtil.replaceText(smbSearchPrefix, "\\", "\\\\"))), Pattern.CASE_INSENSITIVE);
		
		
		
		int verbosity = 1;
		// vss and separator locate the reference field as in ProjectReferenceCopier: field vss
		// when the line has more fields than vss, and field 0 for a single-field line.
		int vss = IdProperty_Mgr.Instance().getRefIdx();
		String separator = IdProperty_Mgr.separator;
		
		List iniFiles = pr.getIniFiles();
		int cfc = iniFiles != null ? iniFiles.size() : 0;
		for (int k = 0; k < cfc; k++) {
			File iniFile = (File) iniFiles.get(k);
			
			if ((iniFile == null) || (! iniFile.isFile()) || (! iniFile.exists()) || (! iniFile.canWrite())) {
				continue;
			}
			
			
			String base = File_Util.Instance().getBaseName2(iniFile.getPath(), true);
			System.out.println("reading: " + iniFile);
			
			
			ArrayList newLines = new ArrayList();
			StringBuilder out = new StringBuilder();
			
			
			ArrayList lines = pr.readLines(iniFile, verbosity);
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
				
				if ((vss < csl)) {
					refIdx = vss;
				}
								
				String ref = null;				
				if (refIdx > -1) {
					ref = subs[refIdx];
				}
				
				// Each line with a reference is rebuilt from its fields and kept whether or not
				// the prefix matched; the comparison below only logs the index of changed lines.
				if (ref != null) {
					subs[refIdx] = smbSearchDirectoryPrefixPattern.matcher(ref).replaceFirst(smbSearchDirectoryStr);
					out.delete(0, out.length());

					for (int j = 0; j < csl; j++) {
						String item = subs[j];
						
						if (j > 0) out.append(separator);
						out.append(item);
					}
					String rebuild = out.toString();
					newLines.add(rebuild);
					
					// line was trimmed above, so a line that differs only in surrounding
					// whitespace does not count as changed.
					boolean changed = (! rebuild.equals(line));
					if (changed) {
						System.out.println("line_changed: " + m);
					}
				
				}
			
			}
			
			// Writing to base + a + .ini keeps the original ini unchanged next to the result.
			File outFile = new File(iniFile.getParentFile(), base + "a" + ".ini");
			boolean okw = pr.writeLines(outFile, newLines, verbosity);
			System.out.println("wrote: " + okw + " : " + outFile);
			
			
			
		}
	
		
		int x = 0;
	}
}
