/*
 * Keeps the per-user settings as a lazily created singleton. On first use it reads a properties
 * file whose name depends on the run mode, copies values into static switches of the graph, grid,
 * view, TortoiseSVN and configure classes, and may set the SYSOUTLOGPATH system property.
 * saveSettings works the other way. It reloads the file, merges the in-memory properties,
 * overwrites keys with the current static values and writes the file back. Loading and saving each
 * choose the file name anew, so a mode change between them writes to a different file.
 */
package selrotia;

import java.io.File;
import java.text.DecimalFormat;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;

import core.util.File_Util;
import core.util.TsProperties;

import selrotia.cfgeditor.CFGE_Frame;
import selrotia.configure.ConfigureSettings;
import selrotia.diag.EditUtil;
import selrotia.diag.Grid;
import selrotia.diag.GridMgr;
import selrotia.diag.graph.Abstract_Graph;
import selrotia.tsvn.TortoiseSvnSettings;
import selrotia.turtle.ProzessViewPane;
import selrotia.turtle.TurtleFrame;

public final class SelroTia_UserProperties
{

private static SelroTia_UserProperties instance =   null;

private boolean propsFileExists;
 
private String  lastPkPath    =   null;
private String  lastProjectPath =   null;
private boolean selectAfterConnection = false;
private boolean openMaximized = false;

public TsProperties properties;

public static SelroTia_UserProperties Instance()
{
	
    // applySettings runs right after construction, so no caller ever sees an instance whose
    // properties field is unset.
    if ( instance == null ) 
	{ 
		instance = new SelroTia_UserProperties(); 
		instance.applySettings();
	}

	return instance;
	
}

private SelroTia_UserProperties()
{

}

/**
 * Pko mode uses user_pko.properties, and read-only mode together with the argument built from the
 * byte array uses user_help.properties. Every other case uses user.properties.
 */
private String choosePropsFileName()
{
	String version_check = "user.properties";
	if(    SelroTia_Version_Mgr.Instance().isPko() ) // pk editor
	{		
		version_check = "user_pko.properties";
	}
	else if(   SelroTia_Version_Mgr.Instance().isReadOnly()
			&& SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105})) ) // read only editor
	{		
		version_check = "user_help.properties";
	}
	return version_check;
}

public boolean getPropsFileExists()
{
	return propsFileExists;
}

private final void applySettings()
{

	properties = loadProperties();
	// A null result is replaced by an empty set, so the reads below never see null.
	if (properties == null)
	{
		properties = new TsProperties();
	}

	// configure
	{
		final String LS = "configure_Misc.WriteLogFile";
		String wlf = properties.getProperty(LS, null);
		System.out.println("SelroTia_UserProperties.init: configure_Misc.WriteLogFile="+wlf);
		// Only values longer than four characters count: "x.log" (5) is used, while an empty or
		// shorter entry leaves SYSOUTLOGPATH unset. In the read-only run with the byte-array
		// argument, the setting is ignored.
		if (wlf != null && wlf.length() > 4)
		{
			boolean roSpecialRun =    SelroTia_Version_Mgr.Instance().isReadOnly()
					             && SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));

			if (roSpecialRun == false)
			{
				// The config editor logs to its own file, built from the configured path's
				// directory and base name plus "_cfge.log".
				if (CFGE_Frame.runningAsCfgEditor)
				{
					final String SYSOUTLOGPATH = "SYSOUTLOGPATH";
					
					String cdir     = File_Util.Instance().getDirName(wlf);
					String basename = File_Util.Instance().getBaseName2(wlf,true);
					String cfileName = cdir + "/" + basename + "_cfge.log";
					
					System.setProperty(SYSOUTLOGPATH, cfileName);
				}
				else
				{
					System.setProperty("SYSOUTLOGPATH",wlf);
				}
			}
		}
	}

	this.lastProjectPath = properties.getProperty("LastProjectPath", null);

	// Each read passes the field's current value as the default, so a missing key keeps its
	// initial value.
	this.selectAfterConnection = properties.getProperty("Extras.AuswahlNachVerbindung", this.selectAfterConnection);

	this.openMaximized = properties.getProperty("Fenster.Open_Maximized_Fenster", this.openMaximized);
	//... TortoiseSvn
	TortoiseSvnSettings.tortoiseSvnDir = properties.getProperty("TortoiseSVN_Dir", null);
	TortoiseSvnSettings.tortoiseProcPath = properties.getProperty("TortoiseProc_Path", null);
	// The svn executable is derived from the directory with the platform separator; on Windows,
	// for example, C:\TSVN gives C:\TSVN\bin\svn.
	TortoiseSvnSettings.svnExecutablePath = TortoiseSvnSettings.tortoiseSvnDir + File.separator + "bin" + File.separator + "svn";

	this.lastPkPath = properties.getProperty("LastPKPath", this.lastPkPath);

	// configure_ settings
	{
		// Only keys that begin with configure_ are handed to ConfigureSettings.
		TsProperties sub_properties = properties.subset("configure_", true, false);
		ConfigureSettings.getInstance().applyProperties(sub_properties);
	}
	ConfigureSettings.getInstance().sysoutLogActive = true;
	ConfigureSettings.getInstance().applyToRuntime();
	ConfigureSettings.getInstance().sysoutLogActive = false;

	ProzessViewPane.scaleImages = properties.getProperty("ProzessView_Pane.isBildUseScrollPane",  ProzessViewPane.scaleImages);
	ProzessViewPane.scrollMode  = properties.getProperty("ProzessView_Pane.isGraphUseScrollPane", ProzessViewPane.scrollMode);
	
	Abstract_Graph.setDrawNodeNum( properties.getProperty("Ansicht.Toggle_NodeNumerierung", ( Abstract_Graph.isDrawNodeNum() ) )  );
	
	GridMgr.Instance().setGridDisplay(   properties.getProperty("ANSICHT.TOGGLE_GRIDDISPLAY", GridMgr.Instance().isGridDisplay()));
	
	Grid.snapToGrid =                properties.getProperty("ANSICHT.TOGGLE_GRIDSNAP", Grid.snapToGrid);
	EditUtil.tooltipsEnabled = properties.getProperty("ANSICHT.TOGGLE_TOOLTIPS", EditUtil.tooltipsEnabled);
	
	EditUtil.NODE_INDICATOR_ENABLED = properties.getProperty("ANSICHT.NODE_INDICATOR_ENABLED", EditUtil.NODE_INDICATOR_ENABLED);

}

/**
 * Builds the path from the log/ini directory and the mode-specific name, or uses the bare name
 * when that directory is null or empty. It records whether the file exists before loading and
 * calls loadFile in either case.
 */
public TsProperties loadProperties()
{
	final String S          = ET_Dir.Instance().getLogIniDir();
	final String version_check = choosePropsFileName();

	String fn = version_check;
	if (S != null && (S.length() > 0))
	{
		fn = S + '/' + version_check;
	}
	File file = new File(fn);
	this.propsFileExists = file.exists();
	TsProperties l_props = new TsProperties();
	l_props.loadFile(fn,0);
	return l_props;
}

/**
 * Starts from the file on disk when it exists, is writable and is not a directory, so keys not
 * handled here survive. It then merges the in-memory properties and writes the current values over
 * them, so those values win.
 */
public void saveSettings()
{

	// Arbeitsverzeichnis
	String wd = SelroTiaProps.Instance().getProjectDir();
	String wd_temp = File_Util.Instance().normalizePath(wd, null, true, 0);

	String user_dir = ET_Dir.Instance().getLogIniDir();
	
	String version_check = choosePropsFileName();

	File user_file = new File((user_dir != null && user_dir.length() > 0) ? user_dir + "/" + version_check : version_check);
	String fn = user_file.getPath();

	TsProperties props = new TsProperties();

	if ((user_file.exists()) && (user_file.canWrite()) && (!user_file.isDirectory()))
	{
		props.load(fn);
	}
	// neue properties informationen in die existierenden properties reinsetzen
	props.merge(properties);

	// ist das pko
	if (SelroTia_Version_Mgr.Instance().isPko()) // pk editor
	{
		props.setString("LastProjectPath", wd_temp);
		props.removeKey((Object) "LastPKPath");
		Main_Frame parent = SelroTiaProps.Instance().getMainFrame();
		ChooserHost chooserHost = (parent != null) ? parent.getDesktopHost() : null;
		if( chooserHost != null )
		{
			JInternalFrame[] children = chooserHost.getFrames();
			int counter = (children != null) ? children.length : 0;
			for (int i = 0; i < counter; i++)
			{
				JInternalFrame child_ = children[i];
				if( child_ instanceof TurtleFrame )
				{
					props.setString("LastPKPath",((TurtleFrame)child_).getPkPath());
				}
			}
		}
	}
	// die aktuellen zu speichernden informationen
	else
	{
		boolean readOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
		boolean roSpecialArg = SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
		// In the read-only run with the byte-array argument, the current directory is not written
		// as LastProjectPath.
		if( readOnly && roSpecialArg )
		{
		}
		else
		{
			props.setString("LastProjectPath", wd_temp);
		}

		props.setBoolean("Extras.AuswahlNachVerbindung", getSelectAfterConnection());

		props.setBoolean("Fenster.Open_Maximized_Fenster", getOpenMaximized());

		props.setBoolean("ProzessView_Pane.isBildUseScrollPane", ProzessViewPane.scaleImages);
		props.setBoolean("ProzessView_Pane.isGraphUseScrollPane", ProzessViewPane.scrollMode);
		props.setBoolean("Ansicht.Toggle_NodeNumerierung", Abstract_Graph.isDrawNodeNum());
		props.setBoolean("ANSICHT.TOGGLE_GRIDDISPLAY", GridMgr.Instance().isGridDisplay());
		props.setBoolean("ANSICHT.TOGGLE_GRIDSNAP", Grid.snapToGrid);
		props.setBoolean("ANSICHT.TOGGLE_TOOLTIPS", EditUtil.tooltipsEnabled);
		props.setBoolean("ANSICHT.NODE_INDICATOR_ENABLED", EditUtil.NODE_INDICATOR_ENABLED);
		
		//				... TortoiseSVN
		props.setString("TortoiseSVN_Dir", TortoiseSvnSettings.tortoiseSvnDir);
		props.setString("TortoiseProc_Path", TortoiseSvnSettings.tortoiseProcPath);

		// project history from the main frame menu
		Main_Frame frame = SelroTiaProps.Instance().getMainFrame();
		if (frame != null && frame.recentProjectsMenu != null)
		{
			JMenu menu = frame.recentProjectsMenu;
			// Old numbered entries are removed first, so a shorter menu leaves no stale keys.
			// Items are then written in menu order as LastProjectPath.00, LastProjectPath.01 and
			// so on; the format "00" still gives distinct keys past 99, for example "100".
			props.removeByPrefix("LastProjectPath.", false, false, true); // remove all properties starting with "LastProjectPath."
			final DecimalFormat formatter = new DecimalFormat("00");
			int itemCount = menu.getItemCount();
			String key;
			for (int l = 0; l < itemCount; l++)
			{
				key = menu.getItem(l).getText();
				props.setString("LastProjectPath." + formatter.format(l), key);
			}
		}
	}

	// configure
	{
		TsProperties sub_properties = ConfigureSettings.getInstance().getConfigProperties();
		props.merge(sub_properties);

		{
			// The current SYSOUTLOGPATH, or "" when it is unset, is written back as the log
			// setting. In the config editor this is the derived _cfge name rather than the value
			// read at startup.
			String logfilestr = System.getProperty("SYSOUTLOGPATH", "");

			props.setString("configure_Misc.WriteLogFile", logfilestr);
		}
	}

	// Written to the same path that was read from above.
	props.saveTo(fn);

}

public String getLastPkPath()
{
	return this.lastPkPath;
}

public String getLastProjectPath()
{
	return this.lastProjectPath;
}

public void setSelectAfterConnection(boolean selectAfterConnection)
{
	this.selectAfterConnection = selectAfterConnection;
}

public boolean getSelectAfterConnection()
{
	return selectAfterConnection;
}

public void setOpenMaximized(boolean openMaximized)
{
	this.openMaximized = openMaximized;
}

public boolean getOpenMaximized()
{
	return openMaximized;
}

}
