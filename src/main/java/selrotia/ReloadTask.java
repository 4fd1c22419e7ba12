/*
 * Reloads in a fixed order: properties, then project data, view refresh, TsvnSupport reload,
 * project-change notice, and finally afterReload.
 */
package selrotia;

import selrotia.tsvn.TsvnSupport;

class ReloadTask implements Runnable {
    final Main_Frame mainFrame;

    ReloadTask(final Main_Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        SelroTiaProps.Instance().init();
        this.mainFrame.loadProjectData();
        this.mainFrame.refreshView();
        TsvnSupport.reload();
        ProjectChangeMgr.Instance().notifyProjectChanged();
        this.mainFrame.afterReload();
    }
}
