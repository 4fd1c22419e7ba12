package selrotia.reportitext;

import java.util.Map;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfContentByte;

import ts.pdf.PdfFiles;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.util.PdfImageUtil;

/**
 * The page header of a report: "&lt;kind&gt;: &lt;name&gt;" on the left (unless REPORT.HEADER.NAME is
 * false), the project's logo (REPORT.HEADER.ICON) on the right and a line below. setup makes room
 * for it in the report's template; buildHeader stamps it onto the pages of a PDF.
 */
public class ReportHeaderBuilder
{
	/**
	 * Distance of the header from the top edge.
	 */
	static final float TOP = 18;

	/**
	 * The header's height, its gap to the content included.
	 */
	public float height;
	private String text = "";
	private Image logo;
	private float left = 36;
	private float right = 36;
	private final Font font = FontFactory.getFont(FontFactory.HELVETICA, 9);

	/**
	 * @param template gets a top margin that leaves room for the header
	 * @param type the kind of element reported: 200 process, 300 text, 500 process model
	 */
	public void setup(Document template, int type, String name, Map args)
	{
		if (SelroTiaProps.Instance().getProjectProps().getProperty("REPORT.HEADER.NAME", true))
		{
			String kind = type == 300 ? "&Text" : type == 500 ? "&Prozessmodell" : "&Prozess";
			text = SelroTiaMsg.Instance().Get(kind) + ": " + (name != null ? name : "");
		}
		logo = PdfImageUtil.loadReportHeaderLogoImage();
		height = Math.max(12, logo != null ? logo.getScaledHeight() : 0) + 6;
		left = template.leftMargin();
		right = template.rightMargin();
		template.setMargins(left, right, TOP + height, template.bottomMargin());
	}

	public void init(Document template, int type, String name, Map args)
	{
		setup(template, type, name, args);
	}

	public boolean buildHeader(String in, String out, int verbose)
	{
		return write(in, out, 0);
	}

	public boolean applyHeader(String in, String out, int verbose)
	{
		return write(in, out, 0);
	}

	/**
	 * Stamps the header onto every page of in after the first skipPages and writes out.
	 */
	public boolean write(String in, String out, int skipPages)
	{
		return PdfFiles.stamp(in, out, "ReportHeaderBuilder.write", (reader, stamper) ->
		{
			for (int page = skipPages + 1; page <= reader.getNumberOfPages(); page++)
			{
				Rectangle size = reader.getPageSizeWithRotation(page);
				PdfContentByte cb = stamper.getOverContent(page);
				float top = size.getTop() - TOP;
				ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(text, font), size.getLeft() + left,
						top - 10, 0);
				if (logo != null)
				{
					Image img = Image.getInstance(logo);
					img.setAbsolutePosition(size.getRight() - right - img.getScaledWidth(), top - img.getScaledHeight());
					cb.addImage(img);
				}
				cb.setLineWidth(0.5f);
				cb.moveTo(size.getLeft() + left, top - height + 3);
				cb.lineTo(size.getRight() - right, top - height + 3);
				cb.stroke();
			}
		});
	}
}
