package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;

import ts.gui.BaseAction;
import ts.gui.ImageMgr;
import ts.gui.Messages;

/**
 * Inhalt loeschen.
 */
class DeleteContentAction extends BaseAction {

  private CatalogPanel targetPanel;

  /**
   * Einträge nur bei selektierten Zeilen loeschen.
   */
  private boolean selectedOnly;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  DeleteContentAction(CatalogPanel panel, CatalogPanel pane, boolean selectedOnly) {
    this.panel = panel;
    this.targetPanel = pane;
    this.selectedOnly = selectedOnly;
    String tip = Messages.getInstance().Get("&Delete");
    if (this.selectedOnly) tip += " *";
    setText(tip);
    setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Remove.gif"));
  }



  /**
   * Aktion beim Ausloesen des Menueeintrags.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event) {
    if (event==null || targetPanel==null) return;
    Object source = event.getSource();
    if (selectedOnly) {
      // In selection mode only the marked values are removed, and no selected row is needed.
      targetPanel.removeValues(null,true);
      return;
    }
    if (panel.selectedRow<0) return;
    /* Nur aktuelle Stati entfernen */
    String id = targetPanel.getKeyAt(panel.selectedRow);
    GraphElement element = (GraphElement)targetPanel.getElement(id);
    if (element==null) return;
    // Outside selection mode all values of the element in the selected row are removed.
    element.setCellValues(null,true);
  }  /* actionPerformed() */

}  /* class DeleteContentAction */
