package selrotia;

import java.util.logging.Logger;

/**
 * The program's logger (SelroTiaLogger.LOG) under the name ET_Dir and StartupCheckTask use.
 */
public final class SelroTiaLog
{
	public static final Logger logger = SelroTiaLogger.LOG;

	private SelroTiaLog()
	{
	}
}
