/*
 * Background job that runs the database import. It resets the shared cancel flag and re-reads
 * project properties, then executes the statements and stores the tooltips from the connection's
 * ini directory. Afterwards it notifies listeners and refreshes the workspace; the finally block
 * always hides the progress dialog and releases the held lock.
 */
package selrotia;

import core.util.SingleInstanceLock;
import core.util.ThreadUtil;

class DbImportTask implements Runnable {
    final SingleInstanceLock[] locks;
    final Main_Frame mainFrame;

    DbImportTask(final Main_Frame mainFrame, final SingleInstanceLock[] locks) {
        this.mainFrame = mainFrame;
        this.locks = locks;
    }

    @Override
    public void run() {
        System.out.println("-----DB_Import.START");
        ThreadUtil.sleepQuietly(250L);
        this.mainFrame.cancelFlag[0] = false;
        SelroTiaProps.Instance().initProjectProps();
        final String iniDir = this.mainFrame.m_dbConnect.getIniDir();
        try {
            // Both import steps get the same cancel flag array, so setting element 0 elsewhere
            // reaches whichever step is running.
            this.mainFrame.m_dbConnect.executeStatements(iniDir, this.mainFrame.cancelFlag);
            this.mainFrame.m_dbConnect.storeTooltips(iniDir, this.mainFrame.cancelFlag);
            Main_Frame.updatesEnabled = false;
            ProjectChangeMgr.Instance().notifyProjectChanged();
            Main_Frame.updatesEnabled = true;
            this.mainFrame.workspace.refreshProject();
            this.mainFrame.workspace.refreshFrames();
            this.mainFrame.workspace.refreshStatus();
            ThreadUtil.sleepQuietly(1100L);
        } finally {
            // Set again here so the flag cannot stay false if notifyProjectChanged throws between
            // the two assignments above.
            Main_Frame.updatesEnabled = true;
            this.mainFrame.progressDialog.setVisible(false);
            // Released in every case, also when an earlier step throws.
            if (this.locks[0] != null) {
                this.locks[0].release();
            }
        }
        System.out.println("-----DB_Import.ENDE");
    }
}
