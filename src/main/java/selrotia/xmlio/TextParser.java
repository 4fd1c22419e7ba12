package selrotia.xmlio;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Reads the properties of a text (see GraphParser); a text has no graph and no nodes.
 */
public class TextParser extends GraphParser
{
	public boolean parseFile(String path, boolean withNodes)
	{
		graph = null;
		TextIO text = new TextIO().importObj(path, false, 0);
		List<Properties> rows = new ArrayList<Properties>();
		if (text != null)
		{
			rows.add(text.getProps());
		}
		collect(rows);
		return text != null;
	}
}
