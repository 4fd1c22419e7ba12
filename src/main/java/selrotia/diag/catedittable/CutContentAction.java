package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import ts.gui.BaseAction;
import ts.gui.ImageMgr;

import selrotia.SelroTiaMsg;

/**
 * Schneide den aktuellen Inhalt aus und kopiere in die Zwischenablage.
 */
class CutContentAction extends BaseAction {

  private CatalogPanel targetPanel;

  /** Only cut selected values */
  private boolean selectedOnly;

  /** Reference to related Copy action. */
  private Action copyAction;

  /** Reference to related Delete action. */
  private Action deleteAction;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  CutContentAction(CatalogPanel panel, CatalogPanel pane, boolean selectedOnly) {
    this.panel = panel;
    this.targetPanel = pane;
    this.selectedOnly = selectedOnly;

    String tip = SelroTiaMsg.Instance().Get("&Inhalt_ausschneiden");
    if (this.selectedOnly) tip += " *";
    setText(tip);
    setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Cut.gif"));
    // Both helpers use the same selectedOnly flag, so cut copies and deletes the same set of
    // entries.
    copyAction = new CopyContentAction(panel,this.targetPanel,this.selectedOnly);
    deleteAction = new DeleteContentAction(panel,this.targetPanel,this.selectedOnly);
  }


  /**
   * Aktion beim Ausloesen des Menueeintrags.
   * <br>Inhalt <b>ausschneiden</b> und in die Clipboard kopieren.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event) {
    if (event==null || targetPanel==null) return;
    Object source = event.getSource();
    if (selectedOnly) {
      // Copy must run before delete, or the clipboard would receive content that has already been
      // removed.
      copyAction.actionPerformed(event);          // 1. kopieren
      deleteAction.actionPerformed(event);        // 2. dann loeschen
      return;
    }
    // Outside selection mode a selected row is required; without one, neither copy nor delete
    // runs.
    if (panel.selectedRow<0) return;

    copyAction.actionPerformed(event);          // 1. kopieren
    deleteAction.actionPerformed(event);        // 2. dann loeschen
  }  /* actionPerformed() */

}
