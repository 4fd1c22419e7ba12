/*
 * Pastes clipboard text into the catalog table. In selected-only mode the text is parsed into a
 * list and passed to panel.addValues. Otherwise the selected row is mapped to its element through
 * the tabs. Each line of the text becomes a CellValue, and the list is handed to the element's
 * setCellValues.
 */
package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import core.util.ClipboardUtil;

import ts.gui.BaseAction;
import ts.gui.ImageMgr;

import selrotia.SelroTiaMsg;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Fuege den aktuellen Inhalt der Zwischenablage ein.
 */
class PasteContentAction extends BaseAction {

  /**
   * Maps a row index of the panel to the key and element used in whole-row mode.
   */
  private SelroTiaTabbedPane tabs;

  /**
   * Einträge nur bei selektierten Zeilen "einfuegen".
   */
  private boolean selectedOnly;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  PasteContentAction(CatalogPanel panel, SelroTiaTabbedPane tabs, boolean selectedOnly) {
    this.panel = panel;
    this.tabs = tabs;
    this.selectedOnly = selectedOnly;
    String tip = SelroTiaMsg.Instance().Get("&Inhalt_einfuegen");
    if (this.selectedOnly) tip += " *";
    setText(tip);
    setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Paste.gif"));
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
    if (selectedOnly) {
      String text = ClipboardUtil.getInstance().getClipboardText((String)null);
      if (text==null) return;
      List pVals = ClipboardUtil.getInstance().parseText(text,1);
      panel.addValues(pVals);
      return;
    }
    // Whole-row mode needs a selected row; -1 means none is selected.
    if (panel.selectedRow<0) return;
    String id = tabs.getKeyAt(panel.selectedRow);
    GraphElement element = (GraphElement)tabs.getElement(id);
    if (element==null) return;
    String text = ClipboardUtil.getInstance().getClipboardText((String)null);
    if (text==null || text.length()<1) return;
    // String.split drops trailing empty strings, so a clipboard holding only "\n" yields an empty
    // array, which the tLen check below catches.
    String[] tArr = text.split("\n");
    int tLen = 0;
    if (tArr!=null) tLen = tArr.length;
    if (tLen<1) return;
    ArrayList valueList = new ArrayList();
    for (int t=0; t<tLen; t++) {
      String txt = tArr[t];
      // Lines that parseCellValue cannot turn into a CellValue return null and are skipped, so the
      // list may be shorter than tLen.
      CellValue rd = CatalogPanel.parseCellValue(txt);
      if (rd!=null) valueList.add(rd);
    }
    /* Vorhandene und zusätzliche Stati Zusammenführen */
    boolean keepContent = false;
    element.setCellValues(valueList,keepContent);
  }  /* actionPerformed() */

}  /* class PasteContentAction  */
