package selrotia.prozessdokuitext;

import java.util.Map;

import com.lowagie.text.Document;

import selrotia.reportitext.ReportHeaderBuilder;

/**
 * The page header of the process documentation (see ReportHeaderBuilder): build measures it for a
 * document, write stamps it onto a PDF.
 */
class ProzessDokuToc extends ReportHeaderBuilder
{
	void build(Document document, int type, String name, Map args)
	{
		setup(document, type, name, args);
	}
}
