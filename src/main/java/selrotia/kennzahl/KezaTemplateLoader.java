/*
 * On construction and after each project change, reloads three Keza enable flags (default false)
 * and the optional HTML display template into Keza_Util.
 */
package selrotia.kennzahl;

import java.io.File;
import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import core.util.BooleanUtil;
import core.util.File_Util;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class KezaTemplateLoader implements ProjectChangeListener
{


	KezaTemplateLoader()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
		// Calling it here sets the flags and template for the current project without waiting for
		// a change.
		projectChanged();
	}

	@Override
	public void projectChanged()
	{
		// reassigning ...
		Keza_Util.PM_KEZA_ENABLED = BooleanUtil.booleanValue( SelroTiaProps.Instance().getString( "PROJECTPROPS", "KEZA.PROZESSMODELL.ENABLED", "F" ),false );
		Keza_Util.PK_KEZA_ENABLED = BooleanUtil.booleanValue( SelroTiaProps.Instance().getString( "PROJECTPROPS", "KEZA.PROZESSKETTE.ENABLED", "F" ),false );
		Keza_Util.P_KEZA_ENABLED = BooleanUtil.booleanValue( SelroTiaProps.Instance().getString( "PROJECTPROPS", "KEZA.PROZESS.ENABLED", "F" ),false );

		// The template is cleared before the file check, so a project with no template, or one
		// whose file fails to parse, leaves it null.
		Keza_Util.displayTemplateHtml = null;

		String ifni = SelroTiaProps.Instance().getProjectDir() + "/cfg/keza_pm_display_template.html";

    if ( File_Util.Instance().isFile(ifni) == false )
    { return; } // no template , no worries

    Document document = null;

    try
    {
      File input = new File( ifni );

      // Jsoup ===================================
      document = Jsoup.parse(input, "UTF-8");
    }
    catch (IOException e) { e.printStackTrace(); }

		if ( document == null ) { return; }

		Keza_Util.displayTemplateHtml = document.html();
	}
}
