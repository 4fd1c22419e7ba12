package ts.pdf;

import com.lowagie.text.Document;

/**
 * PdfFiles under the name the reports use, plus the copying of a template's layout.
 */
public class PdfHelper extends PdfFiles
{
	/**
	 * Gives dst the page size and margins of the template src; a null template changes nothing.
	 */
	public static void copySettings(Document src, Document dst)
	{
		if (src == null || dst == null)
			return;
		dst.setPageSize(src.getPageSize());
		dst.setMargins(src.leftMargin(), src.rightMargin(), src.topMargin(), src.bottomMargin());
	}
}
