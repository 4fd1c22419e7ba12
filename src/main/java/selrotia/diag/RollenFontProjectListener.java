/*
 * Registers itself with ProjectChangeMgr on construction. On each project change it resets the
 * shared role font to the default, then takes GRAPH.ROLLE.FONT from PROJECTPROPS when that setting
 * is present and parses. Finally it pushes the resulting font to every recorded
 * Rollen_VerticalLabel instance.
 */
package selrotia.diag;

import java.awt.Font;

import ts.gui.FontMgr;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class RollenFontProjectListener
      implements ProjectChangeListener
{
  RollenFontProjectListener()
  {
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }
  
  
  /**
   * Rollen Fonts des aktuellen Projekts verwenden
   */
  @Override
  public void projectChanged() 
  {
    // Rollen Fonts
    Font rolleFont = Rollen_VerticalLabel.defaultFont;
    
    // The font is reset first, so a project without the setting does not keep the previous
    // project's font.
    Rollen_VerticalLabel.rolleFont = rolleFont;

    SelroTiaProps config = SelroTiaProps.Instance();
    String rolleFontStr = config.getString("PROJECTPROPS", "GRAPH.ROLLE.FONT", null);

    if (rolleFontStr != null) {
      FontMgr fontMgr = FontMgr.Instance();
      rolleFont = fontMgr.parse(rolleFontStr, null);
      // An unparsable string yields null and leaves the default in place.
      if (rolleFont != null) {
        Rollen_VerticalLabel.rolleFont = rolleFont;
      }
    }

    
    // update old Instances
    int rollesize = (Rollen_VerticalLabel.instances != null) ? Rollen_VerticalLabel.instances.size() : 0;
    for (int i=0; i < rollesize; i++) {
      Rollen_VerticalLabel rvl = Rollen_VerticalLabel.instances.get(i);
      rvl.setFont(Rollen_VerticalLabel.rolleFont);
    }
    
  }  
}
