package selrotia;

import java.io.File;
import java.nio.file.Files;

import selrotia.filetreewalk.FileTreeWalker;

/**
 * The project of the search and analysis tests, made by hand: process a (owner Anna; documents: a
 * missing file, the ids D1 (its file missing), D2 and the unknown D9; keywords), sub/b (uses a as
 * VProzess), c; model m (node to a, node to a missing model), chain k (a and a missing element),
 * text t (a missing norm file); cfg/GRAPH.DOKUMENT.ini with D1 and D2.
 */
public class SearchProject
{
	public static File create(File dir) throws Exception
	{
		write(dir, "cfg/GRAPH.DOKUMENT.ini", "D1\tdocs/none.pdf\tHandbuch\tHB\nD2\tdocs/exists.pdf\tAnleitung\tAL\n");
		write(dir, "DOKUMENT/docs/exists.pdf", "pdf");
		write(dir, "PROZESSE/a.eyt", "<graph version=\"1\"><prop key=\"GRAPH.PROZESSOWNER\">Anna</prop>"
			+ prop("GRAPH.COLOR_IN_PK", "|#ff0000|") + prop("GRAPH.DOKUMENT", "missing/verloren.pdf|D1|D2|D9")
			+ prop("GRAPH.DOKUMENT.ID", "0111") + prop("GRAPH.SCHLAGWORT", "Qualitaet|Einkauf")
			+ "<node h=\"40\" w=\"60\" x=\"0\" y=\"0\">" + prop("NODE.ID", "n1") + prop("NODE.TEXT", "Bestellen")
			+ prop("NODE.DOKUMENT", "docs/knoten_fehlt.pdf|docs/exists.pdf") + "</node></graph>");
		write(dir, "PROZESSE/sub/b.eyt", "<graph version=\"1\">" + prop("GRAPH.PROZESSOWNER", "Bert")
			+ prop("GRAPH.SCHLAGWORT", "Lager") + prop("GRAPH.VPROZESS", "P:a") + "</graph>");
		write(dir, "PROZESSE/c.eyt", "<graph version=\"1\">" + prop("GRAPH.SCHLAGWORT", "Einkauf Lager") + "</graph>");
		write(dir, "PROZESSMODELLE/m.eyt", "<graph version=\"1\">" + prop("GRAPH.TEXT", "Modell") + "<node h=\"40\" w=\"60\" x=\"0\" y=\"0\">"
			+ prop("NODE.PKOPEN", "ACTIVE=P;P=a") + "</node><node h=\"40\" w=\"60\" x=\"100\" y=\"0\">" + prop("NODE.ID", "m2")
			+ prop("NODE.PKOPEN", "ACTIVE=PM;PM=fehlt") + "</node></graph>");
		write(dir, "PROZESSKETTEN/k.eyt", "<chain version=\"1\"><element>PROZESSE/a</element><element>PROZESSE/gone</element></chain>");
		write(dir, "TEXTE/t.eyt", "<text version=\"1\">" + prop("GRAPH.NORM", "Norm Text|docs/fehlt.pdf") + "<content>x</content></text>");
		SelroTiaProps.Instance().setProjectDir(dir.getPath());
		SelroTiaProps.Instance().initProjectProps();
		if (FileTreeWalker.getInstance() == null)
		{
			new FileTreeWalker("projekt");
		}
		ProjectChangeMgr.Instance().notifyProjectChanged();
		return dir;
	}

	private static String prop(String key, String value)
	{
		return "<prop key=\"" + key + "\">" + value + "</prop>";
	}

	private static void write(File dir, String path, String text) throws Exception
	{
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes("UTF-8"));
	}
}
