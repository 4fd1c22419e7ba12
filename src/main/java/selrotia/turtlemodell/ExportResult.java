package selrotia.turtlemodell;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files a turtle model generation wrote.
 */
public class ExportResult
{
	public List<File> files = new ArrayList<>();
}
