/*
 * Registers itself with ProjectChangeMgr on construction. On each project change it reloads role
 * tooltips from the project config directory. It then resets the swimlane header width to 20 and
 * uses GRAPH.ROLLE.LEFTWIDTH instead when that value is at least 10.
 */
package selrotia.diag;

import core.util.NumberUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class RollenProjectListener
      implements ProjectChangeListener
{
  RollenProjectListener()
  {
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }
  
  
  /**
   * Rollen Tooltips und Rollen SWIMLANE_LEFT_WIDTH des aktuellen Projekts verwenden
   */
  @Override
  public void projectChanged() 
  {
    // Rollen Tooltips
    Rollen_RowHeader.tooltips.clear();
    String tooltipCfg = SelroTiaProps.Instance().getProjectCfgDir() + "/GRAPH.ROLLE.TOOLTIP.properties";
    Rollen_RowHeader.tooltips.load(tooltipCfg);
    
    int i = 0;
    
    // Rollen SWIMLANE_LEFT_WIDTH
    Rollen_RowHeader.SWIMLANE_LEFT_WIDTH = 20;
    
    SelroTiaProps config = SelroTiaProps.Instance();
    String rolleWidth = config.getString("PROJECTPROPS", "GRAPH.ROLLE.LEFTWIDTH", null);

    if (rolleWidth != null) {
      // An unparsable value converts to -1 and, like "8", fails the check, so the width stays 20.
      int width = NumberUtil.convertTo_int(rolleWidth, -1);
      if (width >= 10) {
        Rollen_RowHeader.SWIMLANE_LEFT_WIDTH = width;
      }
    }
    
    int j = 0;
  }  
}
