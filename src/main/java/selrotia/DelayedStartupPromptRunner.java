/*
 * After a half-second pause, prompts for a project directory at startup unless the version manager
 * already holds a pko path. When the user confirms a choice, the project panel is reloaded.
 */
package selrotia;

import javax.swing.JFrame;

import core.util.ThreadUtil;

 class DelayedStartupPromptRunner implements Runnable {

    final private Main_Frame frame;

    DelayedStartupPromptRunner(Main_Frame inFrame) {
      frame = inFrame;
    }

    @Override
    public void run() {
      ThreadUtil.sleepQuietly(500L);
      
      String pkpath = SelroTia_Version_Mgr.stripQuotes(SelroTia_Version_Mgr.Instance().getPkoPath());
      
      // Any path that is non-empty after surrounding quotes are stripped skips the prompt
      // entirely.
      if(    pkpath != null
          && pkpath.length() > 0 ) 
      {
        return;
      }

      String projectDirectory = SelroTiaProps.Instance().getProjectDir();
      String appName  = SelroTiaMsg.Instance().Get("&AppName");
      // No initial directory is passed to the chooser, only the stored project directory.
      String initialDir = null;
      JFrame jframe =  frame.getFrame();
      boolean selected = SelroTiaUtil.Instance().chooseProjectDir(projectDirectory, jframe, initialDir, appName);
      if (selected) {
        frame.projectPanel.reload(null);
      }
    }

  }
