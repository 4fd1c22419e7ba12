package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import ts.gui.BaseAction;

import selrotia.SelroTiaMsg;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Alle Tabs selektieren oder deselektieren.
 */
class SelectAllTabsAction extends BaseAction {

  private SelroTiaTabbedPane tabs;

  /** Selektiere nur aktive Tabs oder alle Tabs. */
  private boolean activeOnly;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  SelectAllTabsAction(CatalogPanel panel, SelroTiaTabbedPane tabs, boolean activeOnly)  {
    this.panel = panel;
    this.tabs = tabs;
    this.activeOnly = activeOnly;
    String tip = SelroTiaMsg.Instance().Get("&NZ_alle");
    if (this.activeOnly) tip = SelroTiaMsg.Instance().Get("&Aktiv_alle");
    setText(tip);
  }


  /**
   * Aktion beim Ausloesen des Menueeintrags.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event)  {
    if (event==null || tabs==null) return;
    Object source = event.getSource();
    // The loop count comes from the panel, but the tabs are addressed through tabs, so both must
    // hold the same number of tabs.
    int n = panel.getTabCount();
    for (int i=0; i<n; i++) {
      String tabId = tabs.getKeyAt(i);
      // The ROWHEIGHTS tab is never touched.
      if ("ROWHEIGHTS".equals(tabId)) continue;
      // Every other tab is set to activeOnly: true enables all of them, false disables all of
      // them.
      tabs.setEnabledAt(i,activeOnly);
    }
  }  /* actionPerformed() */

}
