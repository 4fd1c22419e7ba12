/*
 * Builds small iText tables in which each non-null text array becomes one column. bulldTableSmall
 * counts the arrays, picks relative widths for that count and shortens the texts in place with
 * fitTexts against each column's width. It then adds one nested single-column table per array via
 * addWrappedColumn: a shaded header from the first entry, built by addShadedCell, above a no-wrap
 * cell with the remaining entries joined by joinLines. Columns follow the fixed parameter order,
 * and the callers' arrays are modified.
 */
package selrotia.pxitext;

import java.awt.Color;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

import java.io.File;

import core.util.ArrayUtil;
import core.util.File_Util;
import core.util.StringUtil;

public class PdfTable
{
	/**
	 * Header background is an RGB gray with this value in all three channels.
	 */
	private static int		backgroundShade		= 247;
	private static Color	cellBackground	= new Color( backgroundShade, backgroundShade, backgroundShade);
	/**
	 * Height in points of each column header; it is shared and not final, so changing it affects
	 * every table built afterwards.
	 */
	static float				rowHeight			= 13;

	/**
	 * Builds a table with one column per non-null text array; each column gets a shaded header (first entry) and the remaining entries below it.
	 */
	static PdfPTable bulldTableSmall( String[] name, String[] bezeichner, String[] firstPhoto, String[] erzeuger, String[] dokart, String[] check, String[] idCode, String[] additional, Font font, Font headerFont, float columnWidth, float lineHeight, float fixedHeight, float[][] columnWidths) throws DocumentException
	{
		// Counts the non-null arrays; that count, from 0 to 8, picks the relative widths below,
		// and a count of 0 returns null.
		int i = 0;
		if( name != null)
			i++;
		if( bezeichner != null)
			i++;
		if( firstPhoto != null)
			i++;
		if( erzeuger != null)
			i++;
		if( dokart != null)
			i++;
		if( check != null)
			i++;
		if( idCode != null)
			i++;
		if( additional != null)
			i++;
		float[] fArr = null;
		switch(i) {
			case 1:
				fArr = new float[] { 1f};
				break;
			case 2:
				fArr = new float[] { .50f, .50f };
				// Only the two- and four-column cases consult columnWidths, taking the entry at
				// index count - 1, that is columnWidths[1] or columnWidths[3]; that array's length
				// then sets the table's column count.
				if( columnWidths != null) {
					float[] fArr2 = (float[]) ArrayUtil.getElement( columnWidths, i - 1);
					if( fArr2 != null) {
						fArr = fArr2;
					}
				}
				break;
			case 3:
				fArr = new float[] { .34f, .32f, .34f};
				break;
			case 4:
				fArr = new float[] { .25f, .25f, .25f, .25f };
				if( columnWidths != null) {
					float[] fArr2 = (float[]) ArrayUtil.getElement( columnWidths, i - 1);
					if( fArr2 != null) {
						fArr = fArr2;
					}
				}
				break;
			case 5:
				fArr = new float[] { .2f, .2f, .2f, .2f, .2f};
				break;
			case 6:
				fArr = new float[] { .18f, .16f, .16f, .16f, .16f, .18f};
				break;
			case 7:
				fArr = new float[] { .1425f, .143f, .143f, .143f, .143f, .143f, .1425f};
				break;
			case 8:
				fArr = new float[] { .125f, .125f, .125f, .125f, .125f, .125f, .125f, .125f};
				break;
		}
		if( fArr == null)
			return null;
		float cellPadding = 0.2f * lineHeight;
		// In debug-color mode a two-column table is split 80/20.
		if( ProzessPdfExport.debugColors && fArr.length == 2) {
			float cellPadding2 = 0.1f * lineHeight;
			fArr = new float[] { .8f, .2f};
		}
		PdfPTable pdfPTable = new PdfPTable( fArr.length);
		pdfPTable.setExtendLastRow( false);
		pdfPTable.setSpacingBefore( 0f);
		pdfPTable.setSpacingAfter( 0f);
		pdfPTable.setTotalWidth( columnWidth);
		pdfPTable.setLockedWidth( true);
		float[] fArr4 = new float[fArr.length];
		float[] fArr5 = new float[fArr.length];
		// Fractions become percentages for setWidths, and absolute widths less 2 points for text
		// fitting: with columnWidth 500 and three columns, 0.34 gives 34 and 168, and 0.32 gives
		// 32 and 158.
		for( int i2 = 0; i2 < fArr.length; i2++) {
			float f5 = fArr[i2];
			fArr4[i2] = f5 * 100f;
			fArr5[i2] = (columnWidth * f5) - 2.0f;
		}
		pdfPTable.setWidths( fArr4);
		// Arrays are visited in parameter order, the same order used for counting, so each
		// non-null array gets the width of its own column.
		int columnNumber = -1;
		if( null != name) {
			columnNumber++;
			fitTexts( name, fArr5[columnNumber], font, true, true);
		}
		if( null != bezeichner) {
			columnNumber++;
			fitTexts( bezeichner, fArr5[columnNumber], font, true, true);
		}
		if( null != firstPhoto) {
			columnNumber++;
			fitTexts( firstPhoto, fArr5[columnNumber], font, true, true);
		}
		if( null != erzeuger) {
			columnNumber++;
			fitTexts( erzeuger, fArr5[columnNumber], font, true, true);
		}
		if( null != dokart) {
			columnNumber++;
			fitTexts( dokart, fArr5[columnNumber], font, true, true);
		}
		if( null != check) {
			columnNumber++;
			fitTexts( check, fArr5[columnNumber], font, true, true);
		}
		if( null != idCode) {
			columnNumber++;
			fitTexts( idCode, fArr5[columnNumber], font, true, true);
		}
		if( null != additional) {
			columnNumber++;
			fitTexts( additional, fArr5[columnNumber], font, true, true);
		}
		if( null != name) {
			addWrappedColumn( name, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != bezeichner) {
			addWrappedColumn( bezeichner, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != firstPhoto) {
			addWrappedColumn( firstPhoto, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != erzeuger) {
			addWrappedColumn( erzeuger, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != dokart) {
			addWrappedColumn( dokart, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != check) {
			addWrappedColumn( check, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != idCode) {
			addWrappedColumn( idCode, pdfPTable, font, headerFont, fixedHeight);
		}
		if( null != additional) {
			addWrappedColumn( additional, pdfPTable, font, headerFont, fixedHeight);
		}
		return pdfPTable;
	}

	static void addWrappedColumn( String[] strArr, PdfPTable pdfPTable, Font font, Font font2, float fixedHeight)
	{
		// A null or empty array adds no cell.
		if( strArr == null || strArr.length < 1)
			return;
		String str = strArr[0];
		String joinLines = joinLines( ArrayUtil.toStringArray( ArrayUtil.remove( strArr, 0)));
		PdfPTable pdfPTable2 = new PdfPTable( 1);
		// The body height ends up as fixedHeight minus the header height minus 4, because the
		// later setFixedHeight call is the one that holds: fixedHeight 60 with rowHeight 13 gives
		// a 43-point body under the 13-point header.
		float f = fixedHeight - rowHeight;
		addShadedCell( str, font2, rowHeight, pdfPTable2);
		Paragraph paragraph2 = new Paragraph( joinLines, font);
		PdfPCell pdfPCell = new PdfPCell( paragraph2);
		pdfPCell.setFixedHeight( fixedHeight);
		// Lines are not broken, so fitTexts shortens over-wide texts beforehand.
		pdfPCell.setNoWrap( true);
		pdfPCell.setFixedHeight( f - 4.0f);
		pdfPCell.setBorder( 0);
		pdfPCell.setPadding( 0f);
		pdfPTable2.addCell( pdfPCell);
		pdfPTable.addCell( pdfPTable2);
	}

	////////////////////////////////////////////////////////////////////////////////
	static String joinLines( String[] newline)
	{
		StringBuilder sb = new StringBuilder();
		int length = newline != null ? newline.length : 0;
		for( int i = 0; i < length; i++) {
			if( i > 0) {
				sb.append( "\n");
			}
			sb.append( newline[i]);
		}
		return sb.toString();
	}

	static void addShadedCell( String string, Font font, float f, PdfPTable pdfPTable)
	{
		Paragraph paragraph = new Paragraph( string, font);
		PdfPCell pdfPCell = new PdfPCell( paragraph);
		// Fixed height, no border, gray background and centered text; used for the column headers.
		pdfPCell.setFixedHeight( f);
		pdfPCell.setNoWrap( true);
		pdfPCell.setBorder( 0);
		pdfPCell.setBackgroundColor( cellBackground);
		pdfPCell.setHorizontalAlignment( Element.ALIGN_CENTER);
		pdfPCell.setVerticalAlignment( Element.ALIGN_MIDDLE);
		pdfPTable.addCell( pdfPCell);
	}

	/**
	 * Trims the texts in place, reduces file paths to their file names and shortens texts wider than the column with "...".
	 */
	static void fitTexts( String[] newfieldArr, float fWidth, Font font, boolean isFilename, boolean checkColsOffset)
	{
		int length = newfieldArr != null ? newfieldArr.length : 0;
		BaseFont calculatedBaseFont = font != null ? font.getCalculatedBaseFont( false) : null;
		// Nothing changes for an empty array, a column narrower than 4 points or a font without a
		// calculated base font.
		if( length < 1 || fWidth < 4.0f || font == null || calculatedBaseFont == null) {
			return;
		}
		int length2 = "...".length();
		float size = font.getSize();
		for( int i = 0; i < length; i++) {
			newfieldArr[i] = StringUtil.trim( newfieldArr[i]);
			// With checkColsOffset set, entry 0, the header, is only trimmed.
			if( i != 0 || !checkColsOffset) {
				String str = newfieldArr[i];
				int length3 = str != null ? str.length() : 0;
				if( length3 >= 1) {
					if( isFilename) {
						// The two path types checked are passed as 3 and 4; matching texts that
						// name an existing file or are absolute paths are reduced to their last
						// name element.
						boolean a2 = File_Util.Instance().matchesPathType( str, 3);
						boolean a3 = File_Util.Instance().matchesPathType( str, 4);
						if( a2 || a3) {
							if( File_Util.Instance().isFile( str)) {
								newfieldArr[i] = (new File( str)).getName();
							} else {
								boolean isAbsolutePath = File_Util.Instance().isAbsolutePath( str);
								if( isAbsolutePath) {
									newfieldArr[i] = (new File( str)).getName();
								}
							}
						}
					}
					String str2 = newfieldArr[i];
					int length4 = str2 != null ? str2.length() : 0;
					// Texts of up to 5 characters are never shortened.
					if( str2 != null && length4 > 5) {
						float widthPoint = calculatedBaseFont.getWidthPoint( str2, size);
						if( widthPoint > fWidth) {
							// Assumes characters of equal width: a 40-character text measuring 200
							// points in a 100-point column gives 40*100/200 - 3 + 1 = 18, so 18
							// characters plus "..." remain; at 1 or less the text is left as is.
							float maxChars = ((length4 * fWidth) / widthPoint) - length2 + 1.0f;
							if( maxChars > 1.0f) {
								newfieldArr[i] = StringUtil.substring( str2, 0, (int) maxChars) + "...";
							}
						}
					}
				}
			}
		}
	}
}
