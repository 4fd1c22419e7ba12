/*
 * After half a second, asks the user for a project directory, starting from the stored one and
 * titled with the application name, and reloads the project panel only when one was chosen.
 */
package selrotia;

import core.util.ThreadUtil;
  
 class DelayedProjectDirPromptRunner implements Runnable {

    final private Main_Frame frame;

    DelayedProjectDirPromptRunner(Main_Frame inFrame) {
      frame = inFrame;
    }

    @Override
    public void run() {
      ThreadUtil.sleepQuietly(500L);

      String projectDirectory = SelroTiaProps.Instance().getProjectDir();
      String appName = SelroTiaMsg.Instance().Get("&AppName");
      boolean selected = SelroTiaUtil.Instance().chooseProjectDir(projectDirectory,frame.getFrame(), null, appName);
      if (selected) {
        frame.projectPanel.reload(null);
      }
    }

  }
