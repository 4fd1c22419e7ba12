package selrotia.reportitext;

import java.io.File;
import java.util.List;
import java.util.Map;

import com.lowagie.text.Document;

import core.util.File_Util;
import core.util.StringUtil;
import ts.pdf.PdfFiles;

/**
 * Base of the PDF reports: the report's template document and header, the output path and the
 * merging of the temp PDFs a report is made of.
 */
abstract class ReportBase
{
	int verbosity;
	int fileOption2;
	/**
	 * The template whose page size and margins every part of the report takes.
	 */
	Document tmpDocument;
	Document document2;
	ReportHeaderBuilder headerBuilder;
	ReportHeaderBuilder headerBuilder2;
	float indentationLeft;
	boolean htmlMode;
	boolean rtfMode;
	/**
	 * A single document gets footer, header, watermark, front page and document info.
	 */
	boolean postProcess = true;

	/**
	 * @return "SUCCESS=T;OUTPATH=&lt;path&gt;" or an error text
	 */
	public abstract String createReport(Map args, boolean[] stop, int verbose);

	boolean isValidDirectory(String dir)
	{
		return File_Util.Instance().directoryExists(dir, false);
	}

	/**
	 * file in dir (an absolute file stays as it is), with the extension added when missing.
	 *
	 * @return null when file is empty
	 */
	String resolveOutPath(String dir, String file, String extension)
	{
		if (file == null || file.length() < 1)
			return null;
		String path = File_Util.Instance().isAbsolutePath(file) ? file : dir + "/" + file;
		if (extension != null && !StringUtil.endsWith(path, extension, true))
			path += extension;
		return new File(path).getAbsolutePath();
	}

	String buildOutputPath(String dir, String file, String extension)
	{
		return resolveOutPath(dir, file, extension);
	}

	/**
	 * Merges the files of the list, with their bookmarks, into one temp file, which then is the
	 * list's only entry; the inputs are deleted. A list of one file stays as it is.
	 */
	boolean concatenate(List paths)
	{
		if (paths.size() < 2)
			return paths.size() == 1;
		File merged = PdfFiles.concatenate(paths, null, true, true);
		if (merged == null)
			return false;
		File_Util.Instance().deleteFiles(paths, false, verbosity);
		paths.clear();
		paths.add(merged.getPath());
		return true;
	}

	boolean concatenatePdfs(List paths)
	{
		return concatenate(paths);
	}
}
