/*
 * Copies the PDF in to out and stamps "Demo-Version" diagonally across the centre of each page.
 * The result is the boolean that PdfFiles.stamp returns.
 */
package selrotia.reportitext;

import java.awt.Color;

import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfGState;

import ts.pdf.PdfFiles;

/**
 * Stamps the "Demo-Version" watermark across every page of a PDF; the exports of an unlicensed
 * version get it.
 */
public class Watermark
{
	public static boolean apply(String in, String out, int verbose)
	{
		return PdfFiles.stamp(in, out, "Watermark.apply", (reader, stamper) ->
		{
			// Light gray 60-point bold text, drawn at half opacity through the graphics state.
			Font font = FontFactory.getFont(FontFactory.HELVETICA, 60, Font.BOLD, Color.LIGHT_GRAY);
			PdfGState state = new PdfGState();
			state.setFillOpacity(0.5f);
			for (int page = 1; page <= reader.getNumberOfPages(); page++)
			{
				Rectangle size = reader.getPageSizeWithRotation(page);
				PdfContentByte cb = stamper.getOverContent(page);
				// Saving and restoring the state keeps the half opacity from reaching any later
				// content on the page.
				cb.saveState();
				cb.setGState(state);
				// Centred on the page box, rotation included, and turned 45 degrees.
				ColumnText.showTextAligned(cb, Element.ALIGN_CENTER, new Phrase("Demo-Version", font),
						(size.getLeft() + size.getRight()) / 2, (size.getBottom() + size.getTop()) / 2, 45);
				cb.restoreState();
			}
		});
	}

	public static boolean addWatermark(String in, String out, int verbose)
	{
		return apply(in, out, verbose);
	}
}
