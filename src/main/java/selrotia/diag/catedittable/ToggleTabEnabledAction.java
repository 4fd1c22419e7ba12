package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import ts.gui.BaseAction;

import selrotia.SelroTiaMsg;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Selektierten Tab umschalten.
 */
class ToggleTabEnabledAction extends BaseAction {

  private SelroTiaTabbedPane tabs;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  ToggleTabEnabledAction(CatalogPanel panel, SelroTiaTabbedPane pane) {
    this.panel = panel;
    this.tabs = pane;
    setText(SelroTiaMsg.Instance().Get("&NZ_umschalten"));
  }


  /**
   * Aktion beim Ausloesen des Menueeintrags.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event) {
    if (event==null || tabs==null) return;
    Object source = event.getSource();
    int selTab=0;

    selTab = panel.selectedRow;
    // -1 means no tab is selected; then nothing is toggled.
    if (selTab>-1) {
      boolean enab = tabs.isEnabledAt(selTab);
      // Each call flips only the selected tab; other tabs keep their state.
      tabs.setEnabledAt(selTab,!enab);
    }
    int x=0;
  }  /* actionPerformed() */

}
