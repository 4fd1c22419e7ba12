package ts.pdf;

import com.lowagie.text.Document;

/**
 * Layout defaults of a report template.
 */
public class PdfDocUtil
{
	static final float MARGIN = 50;

	/**
	 * Sets the side and bottom margins of a report; the top margin (room for the header) stays.
	 */
	public static void applyDefaults(Document document)
	{
		document.setMargins(MARGIN, MARGIN, document.topMargin(), MARGIN);
	}
}
