/*
 * Background job that reloads project settings and refreshes the workspace. After a 250 ms pause
 * it clears the shared cancel flag and re-reads project properties, then announces the change and
 * refreshes project, frames and status, keeping the progress dialog up another 1200 ms before
 * hiding it.
 */
package selrotia;

import core.util.ThreadUtil;

class ConfigRefreshTask implements Runnable {
    final Main_Frame mainFrame;

    ConfigRefreshTask(final Main_Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        System.out.println("-----doAktualisierenCfg.START");
        ThreadUtil.sleepQuietly(250L);
        this.mainFrame.cancelFlag[0] = false;
        SelroTiaProps.Instance().initProjectProps();
        // The static update flag is false only while the change notification runs, and is set back
        // before the workspace refreshes.
        Main_Frame.updatesEnabled = false;
        ProjectChangeMgr.Instance().notifyProjectChanged();
        Main_Frame.updatesEnabled = true;
        this.mainFrame.workspace.refreshProject();
        this.mainFrame.workspace.refreshFrames();
        this.mainFrame.workspace.refreshStatus();
        ThreadUtil.sleepQuietly(1200L);
        this.mainFrame.progressDialog.setVisible(false);
        System.out.println("-----doAktualisierenCfg.ENDE");
    }
}
