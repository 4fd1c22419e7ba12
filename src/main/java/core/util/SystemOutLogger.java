/*
 * Copies System.out and System.err into one log file while still writing to the original console
 * streams. startLoggingTo opens the file as a shared static PrintStream and installs two instances
 * of this class, each wrapping a saved original; each write copies the bytes to the log, flushes,
 * then passes them on. The println overloads add a timestamp to the log copy only. Both wrappers
 * share the static state, so a new start switches both to the new file, and stopLogging restores
 * the originals and closes the log.
 */
package core.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemOutLogger extends PrintStream {
	static private String logPath;
	static private PrintStream logStream;
	static private PrintStream originalOut, originalErr;
	static private DateFormat dateFormat;
	/**
	 * One Date and one SimpleDateFormat are reused for every stamp; getTimestamp is synchronized
	 * because the Date is mutated on each call and SimpleDateFormat keeps internal state.
	 */
	static private Date timestamp;
	static private boolean isNoTS;

	static {
		timestamp = new Date();
		// The trailing space separates the stamp from the logged text.
		dateFormat = new SimpleDateFormat("dd.MM.yy HH:mm:ss.SSS ");
	}

	private SystemOutLogger(PrintStream ps) {
		super(ps);
	}

	static synchronized private String getTimestamp() {
		String ret = "";

		if (isNoTS)
			return ret;

		if (timestamp != null && dateFormat != null) {
			timestamp.setTime(System.currentTimeMillis());
			ret = dateFormat.format(timestamp);
		}

		return ret;
	}

	static public boolean startLogging(String[] args) {
		// Arguments match case-insensitively. -log and -logdir take the next argument, which the
		// scan then skips, and are ignored when nothing follows; -logappend and -logignorets are
		// plain flags. A non-empty -logdir wins over -log.
		boolean ret = false;
		String logpath_ = null;
		int argAnz = args != null ? args.length : 0;
		boolean anhaengen_ = false;
		boolean isNoTS1 = false;
		String logdir = null;

		for (int i = 0; i < argAnz; i++) {
			String arg = args[i];
			if ("-log".equalsIgnoreCase(arg)) {
				if (i < argAnz - 1) {
					logpath_ = args[i + 1];
					i++;
				}
			}
			if ("-logappend".equalsIgnoreCase(arg))
				anhaengen_ = true;
			if ("-logignorets".equalsIgnoreCase(arg))
				isNoTS1 = true;
			if ("-logdir".equalsIgnoreCase(arg)) {
				if (i < argAnz - 1) {
					logdir = args[i + 1];
					i++;
				}
			}
		}

		if (logdir != null && logdir.length() > 0) {
			ret = startLoggingInDir(logdir, isNoTS1);
		} else {
			// A path of four or fewer characters counts as missing. The SYSOUTLOGPATH system
			// property is then tried under the same length rule and resolved through PathResolver;
			// if both fail, nothing is redirected and false is returned.
			if (logpath_ == null || logpath_.length() <= 4) {
				String sysout_log_path = System.getProperty("SYSOUTLOGPATH", null);
				if (sysout_log_path != null && sysout_log_path.length() > 4)
					ret = startLoggingTo(PathResolver.getInstance().resolve(sysout_log_path), getTimestamp(), anhaengen_, isNoTS1);
			} else
				ret = startLoggingTo(logpath_, getTimestamp(), anhaengen_, isNoTS1);
		}

		return ret;
	}
	
	static public boolean startLoggingInDir(String dir, boolean isNoTS1) {
		// The file is named host_user_yyyyMMddHHmm.log, URL-encoded with every * turned into x,
		// and is always overwritten rather than appended.
		String userName = System.getProperty("user.name", "x");
		String hostname = HostUtil.getLocalHostName();
		Date d = new Date();
		String dstr = new SimpleDateFormat("yyyyMMddHHmm").format(d);
		String name = UrlEncodeUtil.encodeUtf8(hostname + '_' + userName + '_' + dstr);
		name = name.replaceAll("\\*", "x");
		return startLoggingTo(dir + File.separator + name + ".log", getTimestamp(), false, isNoTS1);
	}

	/**
	 *  @return erfolg
	 */
	static public boolean startLoggingFile(String logfile_, boolean anhaengen_, boolean isNoTS1) {
		return startLoggingTo(logfile_, null, anhaengen_, isNoTS1);
	}

	/**
	 * @param zeilenvor_ kann null sein
	 * @return erfolg
	 */
	static public boolean startLoggingTo(String logfile_, String zeilenvor_, boolean anhaengen_, boolean isNoTS1) {
		// Path and timestamp mode are stored before the open, so they change even when opening
		// fails.
		logPath = logfile_;
		isNoTS = isNoTS1;
		boolean ret = false;
		String absolute = File_Util.Instance().getCanonicalPath(logPath, true, 0);
		try {
			// The console streams are captured only on the first start. Later starts reuse them,
			// so a restart never wraps a wrapper.
			if (originalOut == null)
				originalOut = System.out;
			if (originalErr == null)
				originalErr = System.err;
			FileOutputStream fos = new FileOutputStream(logPath, anhaengen_);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			// The old log is closed only after the new file has opened; if opening throws, the
			// previous log and system streams stay as they were.
			if (logStream != null)
				logStream.close();
			// No autoflush here, because write flushes after each call.
			logStream = new PrintStream(bos, false);
			// This wraps the original console streams.
			System.setOut(new SystemOutLogger(originalOut));
			System.setErr(new SystemOutLogger(originalErr));
			ret = true;
		} catch (Exception e) {
			System.out.println("SystemOutLogger.startLogging_catched:");
			e.printStackTrace(System.out);
		}

		if (ret) {
			// Printed through the new wrapper, so the announcement and zeilenvor_ reach both the
			// log and the console.
			System.out.println("start_logging_to: " + absolute);
			if (zeilenvor_ != null && zeilenvor_.length() > 0)
				System.out.println(zeilenvor_);
		}

		return ret;
	}

	static public void stopLogging() {
		// The system streams are restored before the log closes, so later prints no longer go
		// through the wrappers.
		if (originalOut != null)
			System.setOut(originalOut);
		if (originalErr != null)
			System.setErr(originalErr);

		if (logStream == null)
			return;

		try {
			logStream.println();
			logStream.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// writes are overridden to get all output which is e.g generated by printStackStrace in one stream

	@Override
	public void write(int c) {
		// A log failure is printed and sets this stream's error flag, but the console still
		// receives the byte.
		try {
			logStream.write(c);
			logStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			setError();
		}
		super.write(c);
	}

	@Override
	public void write(byte[] buf, int off, int len) {
		try {
			logStream.write(buf, off, len);
			logStream.flush();
		} catch (Exception e) {
			e.printStackTrace();
			setError();
		}
		super.write(buf, off, len);
	}

	private void printNewLine() {
		// The line break goes straight to the log and to the original stdout, bypassing write, for
		// both wrappers.
		try {
			logStream.println();
			if (originalOut != null)
				originalOut.println();
		} catch (Exception ignore) {
		}
	}

	private void printTimestamp() {
		String ts = getTimestamp();
		try {
			logStream.print(ts);
			logStream.flush();
		} catch (Exception ignore) {
		}
	}

	@Override
	public void println() {
		printNewLine();
	}

	@Override
	public void println(boolean x) {
		// The stamp goes to the log first. The value then passes through write to both outputs,
		// and printNewLine ends the line.
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(char x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(int x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(long x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(float x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(double x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(char[] x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(String x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}

	@Override
	public void println(Object x) {
		printTimestamp();
		super.print(x);
		printNewLine();
	}
}
