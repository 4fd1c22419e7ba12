/*
 * Builds a small project on disk for the export tests and registers it as the current project. It
 * writes the project's files as literal XML, produces the front-page PDF with a PDF library, then
 * points the props at the folder, loads its settings and announces the change, in that order.
 * process() and node() put together the markup of a graph and of its nodes.
 */
package selrotia;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * The project of the export tests, made by hand: the processes Bestellung and Lieferung, the chain
 * Kette and the model Modell of them and the text Info; cfg/front.pdf ("TITELBLATT") is the front
 * page of all reports.
 */
public class ExportProject
{
	public static File create(File dir) throws Exception
	{
		write(dir, "PROZESSE/Bestellung.eyt", process("Bestellungen annehmen", "Herr Meier", "Bestellen", "Pruefen"));
		write(dir, "PROZESSE/Lieferung.eyt", process("Ware liefern", "Frau Koch", "Packen", "Versenden"));
		write(dir, "PROZESSKETTEN/Kette.eyt", "<chain version=\"1\"><element>PROZESSE/Bestellung</element>"
				+ "<element>PROZESSE/Lieferung</element><element>TEXTE/Info</element></chain>");
		write(dir, "TEXTE/Info.eyt", "<text version=\"1\"><content>{\\rtf1\\ansi Hallo Welt}</content></text>");
		write(dir, "PROZESSMODELLE/Modell.eyt", "<graph version=\"1\">" + node(20, "Bestellung", "ACTIVE=P;P=Bestellung")
				+ node(200, "Lieferung", "ACTIVE=P;P=Lieferung") + node(380, "Info", "ACTIVE=T;T=Info") + "</graph>");
		String front = "";
		// One front-page setting for each of the four report kinds, all naming the same front.pdf.
		for (String kind : new String[] { "TURTLEEXPORT", "PROZESSMODELL", "TEXT", "PROZESSDOKU" })
			front += "REPORT." + kind + ".FRONT=front.pdf\n";
		write(dir, "cfg/project.properties", front);
		Document doc = new Document();
		PdfWriter.getInstance(doc, new FileOutputStream(new File(dir, "cfg/front.pdf")));
		doc.open();
		doc.add(new Paragraph("TITELBLATT"));
		doc.close();
		// The project dir is set before initProjectProps so that the settings file just written is
		// the one loaded; notifyProjectChanged comes last, once the settings are in place.
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		SelroTiaProps.Instance().initProjectProps();
		ProjectChangeMgr.Instance().notifyProjectChanged();
		return dir;
	}

	private static String process(String text, String owner, String step1, String step2)
	{
		return "<graph version=\"1\"><prop key=\"GRAPH.TEXT\">" + text + "</prop>"
				+ "<prop key=\"GRAPH.PROZESSOWNER\">" + owner + "</prop><prop key=\"GRAPH.INPUT\">Anfrage|Katalog</prop>"
				+ node(20, step1, null) + node(180, step2, null) + "<edge arrow=\"BLACK_TRIANGLE\" end=\"1\" start=\"0\"/></graph>";
	}

	/**
	 * Each node is 100 × 40 at y 20, so the x values 20, 180, 200 and 380 keep the nodes apart. A
	 * non-null link adds NODE.PKOPEN, which the model's nodes use to name a process or a text.
	 */
	private static String node(int x, String text, String link)
	{
		return "<node h=\"40\" w=\"100\" x=\"" + x + "\" y=\"20\"><prop key=\"NODE.CTYPE\">Rect_Node</prop>"
				+ "<prop key=\"NODE.TEXT\">" + text + "</prop><prop key=\"NODE.LANGTEXT\">Lang " + text + "</prop>"
				+ (link != null ? "<prop key=\"NODE.PKOPEN\">" + link + "</prop>" : "") + "</node>";
	}

	private static void write(File dir, String path, String content) throws Exception
	{
		File f = new File(dir, path);
		// Creates missing folders such as TEXTE or PROZESSMODELLE before writing, and writes the
		// content as UTF-8.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), content.getBytes("UTF-8"));
	}
}
