package ts.pdf;

import com.lowagie.text.Document;

/**
 * Holds the template document of a report, whose page size and margins its table of contents
 * takes (see TocBuilder).
 */
public class TocCollector
{
	final Document document;

	public TocCollector(Document document)
	{
		this.document = document;
	}

	public static TocCollector attach(Document document)
	{
		return new TocCollector(document);
	}
}
