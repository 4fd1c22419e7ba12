/*
 * Determines the edition and run mode (editor, read-only or pko/viewer) when the singleton is
 * first used. It also records which file path was requested at start. Other classes read the
 * result through isReadOnly, isPko, isEDITOR, getPkoPath and getOpenPath. updateMode can later
 * toggle between editor and read-only, but only while neither -ro nor -pko forced a mode.
 */
package selrotia;

import core.util.File_Util;
import core.util.JarUtil;
import core.util.StringUtil;

import selrotia.diag.GraphToolBar;
import selrotia.jco.VersionInfo;

/* Edition handling:
 * 
 *                if(VersionInfo.getEtCurVers()==1) // editor
 *                if(VersionInfo.getEtCurVers()==2) // ro                
 *                if(VersionInfo.getEtCurVers()==4) // viewer
 */

public class SelroTia_Version_Mgr
{

/**
 * Decides edition and run mode once, from VersionInfo, command-line arguments and SelroTiaSettings.
 */
private static SelroTia_Version_Mgr instance = null;

private boolean pko;

private boolean readOnly;

private boolean standalone;

private String pkoPath; //param pko

private String openPath; // param open

/**
 * Holds one of the three bit values below. PK is the largest, which updateMode relies on in its
 * test mode < PK.
 */
private int mode;

private final static int EDITOR =   0x01;

private final static int RO     =   0x02;

private final static int PK     =   0x04;

public static SelroTia_Version_Mgr Instance()
{
	if (instance == null)
    {
		instance = new SelroTia_Version_Mgr();
		// init runs right after construction, so flags and paths are set before any getter is
		// used.
		instance.init();
    }
	return instance;
}

private SelroTia_Version_Mgr()
{
}

private final void init()
{
	this.pkoPath =  null;
	this.openPath = null;
	// PK is the default, so an edition code other than 1, 2 or 4 is treated like the viewer.
	this.mode =  PK;
	this.readOnly = false;
	this.pko = false;
	this.standalone = false;

	if( VersionInfo.getEtCurVers()==1 ) // editor
    {
		mode =  EDITOR;
    } 
	else if( VersionInfo.getEtCurVers()==2 ) // ro
    {
		mode = RO;
    } 
	else if( VersionInfo.getEtCurVers()==4 ) // viewer
    {
		mode = PK;
    } 

	// Only the editor edition can be made read-only, through -ro or the RO setting. That branch
	// returns early, so pko is never checked and standalone stays false.
	if( VersionInfo.getEtCurVers()==1 ) // editor
    {
		boolean ro_run = SelroTiaArgs.Instance().hasArg("-ro");

		if (!ro_run)
		{
			ro_run = SelroTiaSettings.getInstance().getBooleanSetting("RO",false);
		}
	
		if (ro_run)
		{
			readOnly = true;
			mode = RO;
			readRoArg();
			return;
		}
    }

	// The editor and read-only editions enter pko mode through -pko or the PKO setting; the viewer
	// edition is already in PK mode.
	if( VersionInfo.getEtCurVers()==1 ||
		VersionInfo.getEtCurVers()==2 ) // editor or ro
	{
		boolean pko_run = SelroTiaArgs.Instance().hasArg("-pko");

		if (!pko_run)
		{
			pko_run = SelroTiaSettings.getInstance().getBooleanSetting("PKO",false);
		}
		
        if( pko_run ) 
        {
			pko = true;
			mode = PK;
        }
	}
	
	if( this.mode==PK )
	{
	    String cargs_pk = null;
	    
	    // Takes the path from -open, then -pko, then the PKO setting. If -open is present but
	    // empty, -pko is skipped and the setting is used. The result is stored only when non-empty
	    // after trimming.
	    cargs_pk = SelroTiaArgs.Instance().getParameterForArg("-open",null);
	    if( cargs_pk == null ) 
	    {
			cargs_pk = SelroTiaArgs.Instance().getParameterForArg("-pko",null);
	    }
	    if (  cargs_pk == null
	       || cargs_pk.length() < 1 )
	    {
	    	cargs_pk = SelroTiaSettings.getInstance().getSetting("PKO", null);
	    }
	    cargs_pk = StringUtil.trim(cargs_pk);
	    if(    (cargs_pk != null)
	        && (cargs_pk.length() > 0)
	      )
	    {
	    	this.pkoPath = cargs_pk;
	    }
	}
	else if( this.mode==RO )
	{
		readRoArg();
	}
    else // editor
	{
    	readOpenArg();
	}
	
	// The viewer edition never sets pko or readOnly, so it also ends up standalone.
	if( false == this.readOnly && false == this.pko )
	{
		this.standalone = true;
	}

}

private void readOpenArg()
{
	String cargs_open = null ;

    cargs_open = SelroTiaArgs.Instance().getParameterForArg("-open",null) ;
	cargs_open = StringUtil.trim(cargs_open);
	if( cargs_open != null && cargs_open.length() > 0 )
	{
		this.openPath = cargs_open;
	}
}

private void readRoArg()
{
	String cargs_ro = null ;

    // Takes the path from -open, then -ro, then the RO setting; as in init, an empty -open goes
    // straight to the setting.
    cargs_ro = SelroTiaArgs.Instance().getParameterForArg("-open",null);
    if( cargs_ro == null ) 
    {
		cargs_ro = SelroTiaArgs.Instance().getParameterForArg("-ro",null);
    }
    if (  cargs_ro == null
       || cargs_ro.length() < 1 )
    {
    	cargs_ro = SelroTiaSettings.getInstance().getSetting("RO", null);
    }
    cargs_ro = StringUtil.trim(cargs_ro);

    boolean roSpecialArg = SelroTiaArgs.Instance().hasArg(new String(new byte[]{45, 114, 111, 110, 111, 108, 105}));
    // With the byte-array argument, -d and -qop together give the directory, and -qop is put in
    // front unless it is literally %CD%. For example, -qop c:/work, -d proj and file a.x give
    // c:/work/proj/a.x. The -d parameter is then rewritten to the combined directory, and the
    // method returns.
    if( roSpecialArg )
    {
		final String dirarg = SelroTiaArgs.Instance().getParameterForArg("-d",null);
		final String qop    = SelroTiaArgs.Instance().getParameterForArg("-qop",null);
		if(    dirarg != null && dirarg.length() > 0
		    && qop    != null && qop.length() > 0
		    )
		{
			String dir = dirarg;
			if( ! qop.equals("%CD%") )
			{
				dir = qop+"/"+dir; // c:/dev/ordner
			}
			String ropath = dir + "/" + cargs_ro; // c:/dev/ordner/et.prozess
			ropath = File_Util.Instance().convertFileSeparator(ropath,false);
			
			// A path ending in -d, as when the read value is itself "-d", is not stored as the
			// open path.
			if( cargs_ro != null && cargs_ro.length() > 0 && ! ropath.endsWith("-d") )
			{
				this.openPath = ropath;
			}

			SelroTiaArgs.Instance().setParameterForArg("-d",dir);
			return;
		}
    }

	// A relative path is resolved against -d when -d is given: -d c:/p with a.x gives c:/p/a.x. An
	// absolute path is kept as it is, and a value starting with -d is ignored.
	if (    cargs_ro != null
	     && cargs_ro.length()  > 0
	     && false == cargs_ro.startsWith("-d")
	   )
	{
		final String dirarg = SelroTiaArgs.Instance().getParameterForArg("-d",null);
		if( dirarg != null && dirarg.length() > 0 && false == File_Util.Instance().isAbsolutePath(cargs_ro) )
		{
			cargs_ro = dirarg + "/" + cargs_ro;
		}
		
		this.openPath = cargs_ro;
	}
}

/**
 * True only in the editor edition while the mode is EDITOR, so -ro, -pko or updateMode(true) make
 * it false.
 */
public final boolean isEDITOR()
{
	boolean ed = (VersionInfo.getEtCurVers()==1);
	if (ed)
	{
		ed = (this.mode==EDITOR);
	}

	return ed;
}

/**
 * Pko mode also counts as read-only, as does the read-only edition or mode RO.
 */
public final boolean isReadOnly()
{

    boolean ro = (VersionInfo.getEtCurVers()==2);
    if (ro)
    {
      return true;
    }

    if (isPko())
    {
      return true;
    }

    ro = (this.mode==RO);
    if (ro)
    {
      return true;
    }
    return false;

}

public final boolean isPko()
{
	boolean py = (VersionInfo.getEtCurVers()==4);
	if (py)
	{
		return true;
	}

	py = (this.mode==PK);
	if (py)
	{
		return true;
	}
	return false;
}

public final void updateMode(boolean roMode) // Switches between read-only and edit mode.
{
	// Switching happens only when VersionInfo.getEtDbVers() is true and no -ro or -pko run fixed
	// the mode.
	if (!VersionInfo.getEtDbVers()) 
	{
		return;
	}

	if( this.readOnly ) // -ro
	{		
		return;
	}

	if( this.pko ) // -pko
	{		
		return;
	}
	
	// mode < PK holds for EDITOR and RO only. The graph toolbar, when registered under
	// GRAPH.TOOLBAR, is kept in step.
	if( this.mode < PK )
	{
		this.mode = roMode ? RO : EDITOR;
		
		GraphToolBar gtb = (GraphToolBar)SelroTiaProps.Instance().getValue("GRAPH.TOOLBAR");
		if( gtb != null )
		{
			gtb.setEditMode(!roMode);
		}
	}
}

public final String getPkoPath()
{
	return this.pkoPath;
}

public static String stripQuotes(String path_in)
{
	// Removes leading and trailing single and double quote characters so quoted command-line paths
	// can be used as file names.
	String path = StringUtil.toString(path_in, true, "");
	path = StringUtil.stripLeadingChars(path,"'\"",false);
	path = StringUtil.stripTrailingChars(path,"'\"",false);
	return path;
}

public final String getOpenPath()
{
	return this.openPath;
}

/**
 * The path of a file given at start, without quotes, as a canonical path; null or empty stays.
 */
public static String resolvePath(String path_in)
{
	if (path_in == null || path_in.length() < 1)
	{
		return path_in;
	}
	// Quotes are stripped before canonicalizing, so a quoted argument resolves to the same path as
	// an unquoted one.
	return File_Util.Instance().getCanonicalPath(stripQuotes(path_in), false, 0);
}

/**
 * Prints the application name and the version with build information on one line to standard
 * output.
 */
public void printBanner()
{
	StringBuilder sb = new StringBuilder();

	sb.append(SelroTia_Version.Instance().getAppName());
	sb.append(' ');
	sb.append(JarUtil.withBuildInfo(this,SelroTia_Version.Instance().getVersion()));
	sb.append(' ');
	System.out.println(sb.toString());
}

}
