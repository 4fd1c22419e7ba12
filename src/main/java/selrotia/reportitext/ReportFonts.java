/*
 * Shared Helvetica fonts for the reports: 16-point bold titles, 14-point bold chapter headings and
 * 10-point body text.
 */
package selrotia.reportitext;

import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

/**
 * The fonts of the reports.
 */
class ReportFonts
{
	static Font titleFont = FontFactory.getFont(FontFactory.HELVETICA, 16, Font.BOLD);
	static Font chapterFont = FontFactory.getFont(FontFactory.HELVETICA, 14, Font.BOLD);
	static Font textFont = FontFactory.getFont(FontFactory.HELVETICA, 10);
}
