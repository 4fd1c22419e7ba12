package selrotia;

import java.util.logging.ConsoleHandler;
import java.util.logging.Logger;

/**
 * The program's logger: one line per record in the form of LogFormatter, on the console (and so
 * in the log file when SystemOutLogger writes one).
 */
public final class SelroTiaLogger
{
	public static final Logger LOG = createLogger();

	private SelroTiaLogger()
	{
	}

	private static Logger createLogger()
	{
		final Logger logger = Logger.getLogger("selrotia");
		final ConsoleHandler handler = new ConsoleHandler();
		handler.setFormatter(new LogFormatter());
		logger.addHandler(handler);
		logger.setUseParentHandlers(false);
		return logger;
	}
}
