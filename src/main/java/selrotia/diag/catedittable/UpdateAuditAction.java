package selrotia.diag.catedittable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import core.util.MapUtil;
import core.util.StringUtil;

import ts.gui.BaseAction;
import ts.gui.ipp.ProgressDialog;

import selrotia.IdProperty_Array;
import selrotia.Main_Frame;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.db.DbIdQueryService;
import selrotia.db.SelroTia_DB_Connect;
import selrotia.util.SelroTiaTabbedPane;

/**
 * Automatisch die Auditfragen-Tabelle aktualisieren.
 */
class UpdateAuditAction extends BaseAction {

  private SelroTiaTabbedPane tabs;

  /**
   * Hintergrund-Thread zum Abfragen der Id-Liste.
   * <br>Dies wird zum instantanen Abbrechen der Query gebraucht.
   */
  private Thread queryThread;

  /**
   * Input/Output-Parameter zur Changed-Abfrage beim Updaten der Id-Liste.
   * <br><b>changed[0]</b>: wenn true, kommt es zum Abbruch waehrend der Verarbeitung.
   */
  boolean[] changed = new boolean[1];

  /** Fortschrittsanzeige beim Abarbeiten der Aktion. */
  ProgressDialog progressDialog;

  /** Parent-Panel containing this event's source Swing Component. */
  final CatalogPanel panel;


  UpdateAuditAction(CatalogPanel panel, SelroTiaTabbedPane tabs) {
    this.panel = panel;
    this.tabs = tabs;
    String tip = SelroTiaMsg.Instance().Get("&Auditfragen_aktualisieren")+"...";
    setText(tip);
  }



  /**
   * Einstellen und Anzeigen eines (Fortschritts-)Dialogs waehrend der Aktualisierung.
   *
   * @param msg String
   */
  private void showProgress(String msg) {
    if (progressDialog==null) {
      progressDialog = ProgressDialog.create(tabs);
      Map props = ProgressDialog.createProperties();
      props.put("TEXT",msg);
      progressDialog.setProperties(props);
      progressDialog.initDialog();
      progressDialog.pack();
    }
    else {
      progressDialog.setMessage(msg);  /* show separate msg in Dialog box*/
      progressDialog.updateMessage();   /* aktualisiere Dialog Text */
    }
  }  /* showProgress() */



  /**
   * Aktion beim Ausloesen des Menueeintrags.
   *
   * @param event ActionEvent
   */
  @Override
  public void actionPerformed (ActionEvent event)  {
    if (event==null || tabs==null) return;
    Object source = event.getSource();
    startAuditUpdate();
  }  /* actionPerformed() */



  /**
   * Aktualisieren der Auditfragen im aktuellen Tab.
   * <br><i>Mit Thread zum Abbrechen der Query.</i>
   */
  private void startAuditUpdate() {
    int ri=0;
    // Only one query thread may run; a click while it is still alive does nothing.
    if (queryThread!=null && queryThread.isAlive()) return;
    ri = panel.selectedRow;
    // Runs only when a tab is selected, that tab is enabled and it is the audit tab.
    if (ri<0) return;
    if (!tabs.isEnabledAt(ri)) return;
    String id = tabs.getKeyAt(ri);
    if (!"GRAPH.AUDIT".equals(id)) return;

    /* Hinweissfrage auf den geplanten Vorgang */
    {
      String msg = SelroTiaMsg.Instance().Get("&Auditfragen_gemaess_Eintraegen_in_Normentexte_aktualisieren");
      SelroTiaTabbedPane pane = tabs;
      JTextArea textArea = new JTextArea();
      textArea.setEditable(false);
      textArea.setText(msg);
      textArea.setBorder( BorderFactory.createEmptyBorder(6, 6, 6, 6) );
      msg = SelroTiaMsg.Instance().Get("&Auditfragen_aktualisieren");
      int option = JOptionPane.showConfirmDialog(pane, textArea, msg,
                                                 JOptionPane.OK_CANCEL_OPTION,
                                                 JOptionPane.QUESTION_MESSAGE
      );
      if (option!=JOptionPane.OK_OPTION) return;
    }

    String msg = SelroTiaMsg.Instance().Get("&Auditfragen_aktualisieren")+"...";
    showProgress(msg);    /* setzt {progressDialog} */
    Map para = new HashMap();
    para.put("ID",id);
    // The task gets only the tab id; runAuditQuery reads everything else from the tabs on the
    // query thread.
    AuditQueryTask runnable = new AuditQueryTask(this,para);

    changed[0] = false;
    queryThread = new Thread(runnable);
    String txt = "queryAuditIdList";
    queryThread.setName(txt);
    // As a daemon thread it does not keep the JVM alive when the application exits.
    queryThread.setDaemon(true);    /* wird beendet, wenn der Hauptthread endet, also SelroTia */
    queryThread.start();            /* Anforderung an laufende VM, dass der Thread gestartet wird */
    progressDialog.setVisible(true);   /* Darstellung des Fortschritts-Dialogs */
    progressDialog.setVisible(false);   /* Beenden der Anzeige des Fortschritts-Dialogs */
    // changed is the same array handed to queryIds, so setting changed[0] tells the running query
    // to stop.
    if (progressDialog.isCancelled()) {
      /* Wenn Query abgebrochen wird, fallen erzeugte Ids vor deren Bearbeitung raus */
      changed[0] = true;
      return;   /* komplett raus bei Abbruch */
    }
  }  /* startAuditUpdate() */



  /**
   * Starten der eingentlichen Abfrage in diesem Thread.
   * <br>Eigentliches Bearbeiten der Cat-Daten in diesem Thread.
   * <br><b>Schreibzugriff!</b>
   *
   * @param param Parameter mit der Tab-Id unter "ID"
   */
  void runAuditQuery(Map param) {
    /* 0) Elemente und Properties besorgen */
    String id = (String)param.get("ID");
    GraphElement iElem = (GraphElement)tabs.getElement(id);
    if (iElem==null) return;
    GraphElement nElem = (GraphElement)tabs.getElement("GRAPH.NORM");
    if (nElem==null) return;
    Properties nProp = nElem.getProperties();
    ArrayList sListe = new ArrayList();

    /* 1) Alle Texte aus dem Normtexte-Tab holen.                  */
    /*    Tabelle bleibt unverändert - Query auf dem Original      */
    {
      // The value list and the ID list are split by position: entry s counts only if slot s of the
      // ID list is a text id.
      String sVal = MapUtil.evalTo_String(nProp,"GRAPH.NORM",null);
      String sID = MapUtil.evalTo_String(nProp,"GRAPH.NORM.ID",null);
      IdProperty_Array sIds = new IdProperty_Array(sID);
      String[] sArr = StringUtil.split(sVal,"|");
      int sLen=0;
      // If the split yields null, no norm texts are collected and the query gets an empty list.
      if (sArr!=null) sLen=sArr.length;
      for (int s=0; s<sLen; s++) {
        String sTxt = sArr[s];
        if (!sIds.isTextIdAt(s)) continue;
        sListe.add(sTxt);
      }
    }

    /* 2) Alle Texte aus der Audit-Tabelle nehmen.                     */
    /*    Alle NICHT-Auditfragen-Ids werden im Tab nicht veraendert(!) */
    {
      Properties iProp = iElem.getProperties();
      ArrayList iList = new ArrayList();
      /* nur Normtexte raussuchen */
      String iVal = MapUtil.evalTo_String(iProp,"GRAPH.AUDIT",null);
      String iID = MapUtil.evalTo_String(iProp,"GRAPH.AUDIT.ID",null);
      IdProperty_Array iIds = new IdProperty_Array(iID);
      String[] iArr = StringUtil.split(iVal,"|");
      int iLen=0;
      if (iArr!=null) iLen=iArr.length;
      for (int i=0; i<iLen; i++) {
        String iTxt = iArr[i];
        // Entries already holding a text id are dropped here and produced again by the query; all
        // other entries are kept in their original order.
        if (iIds.isTextIdAt(i)) continue; /* ignorieren, weil IDs gerade erzeugt werden */
        CellValue rd = new CellValue();
        rd.values[0] = iTxt;
        iList.add(rd);
      }
      /*  Erzeugte Liste in den Audit-Elementen ersetzen */
      iElem.setCellValues(iList,true);
    }

    /* 3) Nun alle Ids zum im Norm-Tab sortierten Text erzeugen */
    {
      Main_Frame mframe = SelroTiaProps.Instance().getMainFrame();
      SelroTia_DB_Connect selrotiaDbConnect=null;
      // Without a main frame, the query runs with a null connection.
      if (mframe!=null) selrotiaDbConnect = mframe.getDbConnect();
      DbIdQueryService qService = DbIdQueryService.getInstance();
      ArrayList idList = qService.queryIds(selrotiaDbConnect,sListe,changed);
      // If the query returns null, the audit tab keeps only the entries from step 2.
      if (idList!=null) {
        /* Erzeugte Liste an CellValue umwandeln */
        ArrayList iList = new ArrayList();
        int iLen = idList.size();
        for (int i=0; i<iLen; i++) {
          String txtId = (String)idList.get(i);
          CellValue rd = new CellValue();
          rd.isId = true;
          rd.values[1] = txtId;
          iList.add(rd);
        }
        /*  Erzeugte Liste in den Audit-Elementen an Werte anhaengen */
        iElem.setCellValues(iList,false);
      }
    }
  }  /* runAuditQuery() */

}
