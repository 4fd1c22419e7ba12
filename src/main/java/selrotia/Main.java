/*
 * Starts the application: main queues Main_InvokeLater, which passes Main's class name and the
 * arguments to JarClassLoader.runMain2, and the two-argument main does the early startup. That
 * early phase stores the arguments, handles version and connection-check options that end the
 * process, settles the UI scale, starts logging and creates the splash, then hands the rest to a
 * SwingWorker. The worker runs initApplication off the event thread, which installs focus, locale
 * and look and feel, logs the environment and builds the frame through Main_Frame.run1. The static
 * m_splash and m_appDone fields are read by MainIniApplication and Main_LoopTest to time the
 * splash and to end their polling.
 */
package selrotia;

import com.sun.management.OperatingSystemMXBean;

import java.awt.Font;
import java.lang.management.ManagementFactory;
import java.util.Date;

import javax.swing.FocusManager;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import ts.gui.LookAndFeelUtil;
import ts.gui.window.TsSplashScreen;
import ts.gui.window.WindowUtil;
import ts.gui.window.actionpane.AbstractActionPane;
import core.util.BooleanUtil;
import core.util.DateFormatUtil;
import core.util.JarUtil;
import core.util.JavaBugFixUtil;
import core.util.LocaleUtil;
import core.util.MainArgs;
import core.util.NumberUtil;
import core.util.OS_Util;
import core.util.StringUtil;
import core.util.SystemOutLogger;
import core.util.TsGC_Util;
import core.util.TsProperties;

/**
 * Main-Class for SelroTia-Application.
 * Create the application-frames and show them.
 */

public class Main
{
	/**
	 * The main application is done, UI-SwingWorker done = true.
	 */
	static volatile boolean m_appDone = false;

	/**
	 * Splash screen.
	 */
	public static volatile TsSplashScreen m_splash = null;

    /**
     * Main-Method for the SelroTia Application.
     *
     * @param args main-args from command-line
     */
    public static void main(final String[] args)
    {
		// start application in the EDT (Event-Dispatch-Thread)
		SwingUtilities.invokeLater(new Main_InvokeLater(args));
	}

    /**
     * Second entry point; the Object parameter is not read here. Version options and -dbcc end the
     * process before any logging, window or splash setup happens.
     */
    public static void main(final String[] args, final Object o)
	{
		// Arguments are stored first so that hasArg below and any later code reading SelroTiaArgs
		// or MainArgs sees them.
		SelroTiaArgs.Instance().setMainArgs(args);
		// Returns only when args[0] is not one of the version options; otherwise the process exits
		// inside this call.
		showVersion(args);

		// -dbcc runs only the database connection check and exits with 0, skipping the whole UI
		// startup.
		if(SelroTiaArgs.Instance().hasArg("-dbcc"))
		{
			DB_ConnectionCheck.main(args);
			System.exit(0);
		}

		boolean changed;

		// A value given with -D wins; ui.properties in the log/ini directory is read only when the
		// property is empty or blank. For example -Dsun.java2d.uiScale=" 1.5 " is stored back
		// trimmed as 1.5.
		final String sun_java2d_uiScale = "sun.java2d.uiScale";
		// scale UI different, Example: sun.java2d.uiScale=1.5
		changed = false;
		//  query normal main-args:  example:  -Dsun.java2d.uiScale=2.0
		{
			String scale = System.getProperty(sun_java2d_uiScale, "").trim();
			if(scale.length() > 0)
			{
				System.setProperty(sun_java2d_uiScale, scale);
				System.out.println("set system property (-D): " + sun_java2d_uiScale + "=" + scale + " done.");
				changed = true;
			}
		}
		// query ui.properties
		if(!changed)
		{
			if(System.getProperty(sun_java2d_uiScale, "").trim().length() < 1)
			{
				final String ui_file = ET_Dir.Instance().getLogIniDir() + "/ui.properties";
				// A missing key yields an empty string here, which leaves the property unset.
				final String s = TsProperties.load2(ui_file).getProperty(sun_java2d_uiScale, "").trim();
				if(s.length() > 0)
				{
					System.setProperty(sun_java2d_uiScale, s);
					System.out.println(ui_file + ": set system property: " + sun_java2d_uiScale + "=" + s + " done.");
					changed = true;
				}
			}
		}

        // The scale property is settled before these first screen queries and before the splash is
        // created.
        WindowUtil.getScreenSize();
        WindowUtil.getScreenSizeFromToolkit();


        // Instance() is called to create the user-properties singleton before logging starts.
        SelroTia_UserProperties.Instance();
        SystemOutLogger.startLogging(args);
        ET_Dir.Instance().printInfo();

        m_splash = Main_Frame.createSplashScreen();
        System.out.println("Main.createSplashScreen() done. " + (m_splash != null));
		if(m_splash != null)
		{
			// The splash is shown only when queryAppLock returns Boolean.FALSE; a null or true
			// result leaves it hidden, but m_splash stays non-null, so MainIniApplication still
			// pads the delay and hides it.
			final Boolean appLock = Main_Frame.queryAppLock();
			if(appLock != null && appLock.booleanValue() == false)
			{
				m_splash.getSplashWindow().setVisible(true);
			}
		}

		// Non-daemon thread that polls until a splash exists or startup finishes; while it runs it
		// keeps the JVM alive.
		Runnable runnable = new Main_LoopTest();
		Thread thread = new Thread(runnable);
		thread.setName("main");
		thread.setDaemon(false);
		thread.start();

		// The rest of startup runs in initApplication on the SwingWorker's background thread; its
		// done() shows the main frame.
		new MainIniApplication(args).execute();
	}


    static void initApplication(final String[] args)
    {
		// Only a two-letter language code is copied into the LANG system property; null or longer
		// values are ignored.
		final String lang = SelroTia_Language.Instance().getLanguage();
		if(lang != null)
		{
			if(lang.length() == 2)
			{
				System.setProperty("LANG", lang);
			}
		}

		// Focus manager, locale and look and feel are installed before Main_Frame.run1 builds any
		// frame at the end of this method.
		final SelroTiaFocusManager focusManager = new SelroTiaFocusManager();
		FocusManager.setCurrentManager(focusManager);

		LocaleUtil.setDefault(args, System.getProperties());

		JavaBugFixUtil.doIt();

		LookAndFeelUtil.setLookAndFeel(args);

		final String date = DateFormatUtil.formatDate("yyyy-MM-dd-HH:mm", new Date(), null, "");
		System.out.println("logdate=" + date);
		System.out.println("java.version=" + System.getProperty("java.version", ""));
		System.out.println("java.class.version=" + System.getProperty("java.class.version", ""));
		System.out.println("java.home=" + System.getProperty("java.home", ""));
		System.out.println("64bit: os/jre: " + BooleanUtil.toString(OS_Util.Instance().isOs64bit(), "yes", "no") + "/" + BooleanUtil.toString(OS_Util.Instance().isJre64bit(), "yes", "no"));
		System.out.println("os.name=" + System.getProperty("os.name", "?"));
		System.out.println("java.ext.dirs=" + System.getProperty("java.ext.dirs", "?"));
		System.out.println("java.library.path=" + System.getProperty("java.library.path", "?"));
		System.out.println("sun.java2d.uiScale: " + System.getProperty("sun.java2d.uiScale", "?"));

        // screen
        WindowUtil.getScreenSizeFromGraphicsEnvironmentDisplayMode();
        WindowUtil.getScreenSizeFromToolkit();
        System.out.println("resolution dpi: " + WindowUtil.getScreenResolutionDPI());

		// memory
		System.out.println("memory: " + TsGC_Util.gcText());

		// Physical memory comes from the com.sun.management bean; any failure, including the cast,
		// only drops this log line.
		try
		{
				final OperatingSystemMXBean os8 = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
				long total = os8.getTotalPhysicalMemorySize();
				double memory = NumberUtil.convertBytesToGigabytes(total, 1);
				System.out.println("memory (physical installed): " + memory + " GBytes");
		}
		catch(Throwable t)
		{
			// physical memory size not available
		}




		System.out.println("user.name=" 		+ System.getProperty("user.name", ""));
		System.out.println("user.home=" 		+ System.getProperty("user.home", ""));
		System.out.println("user.dir=" 			+ System.getProperty("user.dir", ""));
		System.out.println("env.USERNAME=" 		+ System.getenv("USERNAME"));
		System.out.println("env.COMPUTERNAME=" 	+ System.getenv("COMPUTERNAME"));
		System.out.println("ET_Dir:LogIniDir=" + ET_Dir.Instance().getLogIniDir(true));
		System.out.println("ET_Dir:DocumentsDir=" + ET_Dir.Instance().getDocumentsDir());
		System.out.println("ET_Dir:EtTempDir=" + ET_Dir.Instance().getEtTempDir());

		// These static toolbar and Metal font switches are set before Main_Frame.run1 builds the
		// windows.
		AbstractActionPane.USESMALLBUTTONS = true;
		AbstractActionPane.USESTATUSBARCORNER = false;
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		WindowUtil.getScreenWidth();

		System.out.println("--- vm-args ---");
		String s1 = MainArgs.getVmInputArgumentsAsString();
		System.out.println(s1);
		System.out.println("--- main-args ---");
		String s2 = MainArgs.argsToString(args, true);
		System.out.println(s2);
		// The joined VM and main arguments are published as the Vm.Args and Main.Args system
		// properties for later code.
		System.setProperty("Vm.Args", s1);
		System.setProperty("Main.Args", s2);

		String winrun4j = System.getProperty("WinRun4J", "no");
		System.out.println("WinRun4J=" + winrun4j);

		// InternalFrame.titleFont is replaced by the TEXTFIELD.FONT setting from SelroTiaProps;
		// the getFont calls before and after only read the value.
		UIDefaults uiDefaults = UIManager.getDefaults();
		uiDefaults.getFont("InternalFrame.titleFont");
		Font selectedFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		uiDefaults.put("InternalFrame.titleFont", selectedFont);
		uiDefaults.getFont("InternalFrame.titleFont");

    	// Builds the main frame; MainIniApplication.done makes it visible later, or exits with -34
    	// if it is still missing.
    	Main_Frame.run1(args);

		System.out.println("Main.initApplication done.");
    }



	/**
	 * Only args[0] is examined, case-insensitively; each recognised option prints to standard
	 * output and exits with status 0, while no arguments or any other first argument return
	 * normally.
	 */
	public static void showVersion(final String[] args)
	{
		final int argument_count = (args != null ? args.length : 0);
		if(argument_count <= 0)
		{
			return; // normal start
		}
		if("-showversion".equalsIgnoreCase(args[0]))
		{
			System.out.print(SelroTia_Version.Instance().getSplashVersion());
			System.exit(0);
		}
		else if("-version".equalsIgnoreCase(args[0]))
		{
			// -version prefers a non-blank Implementation-Version from the jar manifest over
			// SelroTia_Version.getVersion and prints it after the jar file name.
			String version = SelroTia_Version.Instance().getVersion();
			final Class<?> clazz = SelroTia_Version.class;
			final String manifestTag = "Implementation-Version";

			String version2 = JarUtil.getJarFileManifestMainAttributeValue(JarUtil.getJarFileForClass(clazz), manifestTag);
			if(version2 != null && version2.trim().length() > 0)
			{
				version = version2.trim();
			}

			System.out.println(JarUtil.getJarFileNameForClass(SelroTia_Version.class, "") + ": " + version);
			System.exit(0);
		}
		else if("-version2".equalsIgnoreCase(args[0]))
		{
			final String version = SelroTia_Version.Instance().getVersion2();
			System.out.println(version);
			System.exit(0);
		}
		else if("-version3".equalsIgnoreCase(args[0]))
		{
			final String jar_name = JarUtil.getJarFileNameForClass(SelroTia_Version.class, "");
			// For example selrotia.jar with version3 1.2 prints selrotia_1.2.jar.
			final String filename1 = StringUtil.substringBefore(jar_name, ".jar", true, true, true, jar_name);
			final String version = SelroTia_Version.Instance().getVersion3();
			final String this_jar_name = filename1 + "_" + version + ".jar";
			System.out.println(this_jar_name);
			System.exit(0);
		}
		else if("-implversion".equalsIgnoreCase(args[0]))
		{
			final Class<?> clazz = SelroTia_Version.class;
			final String manifestTag = "Implementation-Version";
			String version2 = JarUtil.getJarFileManifestMainAttributeValue(JarUtil.getJarFileForClass(clazz), manifestTag);
			if(version2 != null)
			{
				version2 = version2.trim();
			}
			// A missing or blank manifest value prints as ---.
			if(version2 == null || version2.length() < 1)
			{
				version2 = "---";
			}
			System.out.println(version2);
			System.exit(0);
		}
	}
}
