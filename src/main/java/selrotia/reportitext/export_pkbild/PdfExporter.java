package selrotia.reportitext.export_pkbild;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import core.util.File_Util;
import core.util.MapUtil;
import ts.pdf.PdfFiles;

import selrotia.RefPath;
import selrotia.SelroTiaUtil;
import selrotia.util.ProcessChainRefs;

/**
 * The picture PDF of a process chain: one page with the picture of each process of the chain
 * (PATH), bookmarked with its caption, written to OUTPATH ("xy.pdf" in the working directory when
 * not given).
 */
public class PdfExporter
{
	/**
	 * @param mode passed on to the deletion of temp files
	 * @return the number of pages written, 0 when there was nothing to write, -1 on failure
	 */
	public int export(Map params, int mode)
	{
		String chain = MapUtil.evalTo_String(params, "PATH", null);
		String out = MapUtil.evalTo_String(params, "OUTPATH", "xy.pdf");
		List<RefPath> refs = ProcessChainRefs.listPTypeRefs(chain, true, true, null);
		List<String> pages = new ArrayList<>();
		List<String> captions = new ArrayList<>();
		for (int i = 0; refs != null && i < refs.size(); i++)
		{
			String path = refs.get(i).path;
			String page = File_Util.Instance().createTempPath("easyturtle/PK_B_", null, "pdf", true);
			if (new selrotia.pdfutil.PdfExporter().exportJComponentToPdf(path, null, page, true, null, -1, true, null,
					false, null, null, null) == 0)
			{
				pages.add(page);
				captions.add(SelroTiaUtil.Instance().getProcessCaption(path, ""));
			}
			else
				File_Util.Instance().deleteFile(page, mode);
		}
		int count = pages.isEmpty() ? 0 : PdfFiles.concatenate(pages, out, captions, null, false, true) ? pages.size() : -1;
		File_Util.Instance().deleteFiles(pages, false, mode);
		return count;
	}
}
