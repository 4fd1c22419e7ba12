package selrotia.diag.catedittable;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import ts.gui.BaseAction;
import ts.gui.ImageMgr;
import core.util.ClipboardUtil;

import selrotia.SelroTiaMsg;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Kopiere den aktuellen Inhalt in die Zwischenablage.
 */
class CopyContentAction extends BaseAction {

  private SelroTiaTabbedPane tabs;

  /**
   * Nur selektierte Eintraege kopieren (FALSE: alles kopieren)
   */
  private boolean selectedOnly;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  CopyContentAction(CatalogPanel panel, SelroTiaTabbedPane tabs, boolean selectedOnly) {
    this.panel = panel;
    this.tabs = tabs;
    this.selectedOnly = selectedOnly;
    String tip = SelroTiaMsg.Instance().Get("&Inhalt_kopieren");
    if (this.selectedOnly) tip += " *";
    setText(tip);
    setIcon(ImageMgr.Instance().getImageIcon("/ts/gui/images/Copy.gif"));
  }



  /**
   *
   * Aktion beim Ausloesen des Menueeintrags.  <b>Kopiere</b> den Inhalt in die Clipboard.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event) {
    if (event==null || tabs==null) return;
    Object source = event.getSource();
    if (selectedOnly) {
      // With selectedOnly set, only the marked entries are copied, in the ClipboardUtil text
      // format, and no tab needs to be selected.
      List sel = panel.getSelectedValues();   /* nur die selektierten Eintraege */
      String text = ClipboardUtil.getInstance().toText(sel,1);
      ClipboardUtil.getInstance().setClipboardText(text);
      return;
    }
    if (panel.selectedRow<0) return;
    String id = tabs.getKeyAt(panel.selectedRow);
    GraphElement element = (GraphElement)tabs.getElement(id);
    if (element==null) return;
    /* Alle(!) Eintraege setzen */
    ArrayList list = new ArrayList();
    // Without selectedOnly, all entries of the selected tab's element are collected.
    element.collectText(true,false,list,null,true);
    int listLen=0;
    if (list!=null) listLen=list.size();
    if (listLen<1) return;    /* nichts zu tun */
    /* Uebergeordnete Mengenlisten mit Zeilentrenner (NewLine) verketten */
    StringBuffer sb = new StringBuffer();
    // Entries are joined by '\n', so ["a", "b"] gives "a\nb"; the paste action splits on the same
    // character.
    for (int p=0; p<listLen; p++) {
      if (p>0) sb.append('\n');
      sb.append(list.get(p));
    }
    String text = sb.toString();
    /* In Zwischenablage kopieren */
    Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
    if (cb==null) return;   /* nichts zu tun */
    StringSelection entry = new StringSelection(text);
    // The selection object acts as both contents and owner.
    cb.setContents(entry,entry);
  }  /* actionPerformed() */

}  /* class CopyContentAction    */
