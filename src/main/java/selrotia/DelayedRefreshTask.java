/*
 * Waits a random 225 to 350 ms, then refreshes the main frame's workspace.
 */
package selrotia;

import core.util.ThreadUtil;

class DelayedRefreshTask implements Runnable {
    final Main_Frame mainFrame;

    DelayedRefreshTask(final Main_Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
        ThreadUtil.sleepQuietly(ThreadUtil.randomInt(225, 350));
        this.mainFrame.workspace.refresh();
    }
}
