package selrotia.reportitext;

import com.lowagie.text.pdf.PdfPageEventHelper;

/**
 * Base of the table of contents reports, which get the page events of the document they write.
 */
abstract class TocBase extends PdfPageEventHelper
{
}
