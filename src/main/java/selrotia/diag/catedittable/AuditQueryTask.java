package selrotia.diag.catedittable;

import java.util.Map;

/**
 * Abfrage der Auditfragen-Ids im Hintergrund-Thread; danach wird der Fortschritts-Dialog
 * geschlossen.
 */
class AuditQueryTask implements Runnable {

  final UpdateAuditAction action;

  /** Parameter der Abfrage (Tab-Id unter "ID"). */
  final Map param;

  AuditQueryTask(UpdateAuditAction action, Map param) {
    this.action = action;
    this.param = param;
  }

  @Override
  public void run() {
    try {
      action.runAuditQuery(param);
    }
    finally {
      // Hides the dialog, or keeps it from showing when the query ended first.
      action.progressDialog.setVisible(false);
    }
  }

}
