package core.util;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The program's command-line arguments: switches such as "-ro" and switches followed by their
 * value, e.g. "-open path". Instance() is the shared set; subclasses keep sets of their own.
 */
public class MainArgs
{
	private static MainArgs instance;

	private final List<String> args = new ArrayList<String>();

	public static MainArgs Instance()
	{
		if (instance == null)
		{
			instance = new MainArgs();
		}
		return instance;
	}

	protected MainArgs()
	{
	}

	public void setMainArgs(String[] mainArgs)
	{
		args.clear();
		if (mainArgs != null)
			args.addAll(Arrays.asList(mainArgs));
	}

	public boolean hasArg(String arg)
	{
		return args.contains(arg);
	}

	/**
	 * The argument after the switch arg; defaultValue when the switch is not given, "" when it
	 * is the last argument.
	 */
	public String getParameterForArg(String arg, String defaultValue)
	{
		int i = args.indexOf(arg);
		if (i < 0)
			return defaultValue;
		return i + 1 < args.size() ? args.get(i + 1) : "";
	}

	/** Sets the argument after the switch arg, adding both when the switch is not given. */
	public void setParameterForArg(String arg, String value)
	{
		int i = args.indexOf(arg);
		if (i < 0)
		{
			args.add(arg);
			args.add(value);
		}
		else if (i + 1 < args.size())
			args.set(i + 1, value);
		else
			args.add(value);
	}

	/** The arguments joined by blanks; quote puts those holding a blank in double quotes. */
	public static String argsToString(String[] mainArgs, boolean quote)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; mainArgs != null && i < mainArgs.length; i++)
		{
			String a = mainArgs[i];
			if (i > 0)
				sb.append(' ');
			sb.append(quote && a.indexOf(' ') >= 0 ? '"' + a + '"' : a);
		}
		return sb.toString();
	}

	/** The arguments given to the Java VM (-D..., -X...). */
	public static String getVmInputArgumentsAsString()
	{
		List<String> vmArgs = ManagementFactory.getRuntimeMXBean().getInputArguments();
		return argsToString(vmArgs.toArray(new String[vmArgs.size()]), true);
	}
}
