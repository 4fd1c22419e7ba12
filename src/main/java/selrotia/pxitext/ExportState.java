package selrotia.pxitext;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a turtle export run: its state (0 done, -1 failed), one result per exported
 * file, and whether a results dialog was shown.
 */
public class ExportState
{
	public int state;
	public List<ExportResult> results = new ArrayList<>();
	public boolean dialogShown;
}
