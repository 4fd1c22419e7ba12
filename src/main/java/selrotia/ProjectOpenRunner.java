/*
 * Opens the path given with -open, or with -pko when -open has no parameter, through the frame's
 * project opener, then always brings the main window to the front.
 */
package selrotia;

import ts.gui.window.WindowUtil;
import core.util.CommandArgs;
    
 class ProjectOpenRunner implements Runnable {

    // instances
    final private Main_Frame   frame;
    final private CommandArgs args;

    ProjectOpenRunner(Main_Frame inFrame, CommandArgs inArgs) {
      frame = inFrame;
      args  = inArgs;
    }

    @Override
    public void run() {
      String cargs_open = args.getParameterForArg("-open", null);
      if (cargs_open == null) {
        cargs_open = args.getParameterForArg("-pko", null);
      }
      // Nothing is opened when neither argument has a parameter or the frame has no opener.
      if (cargs_open != null && frame.projectOpener != null) {
        frame.projectOpener.open(cargs_open);
      }
      WindowUtil.toFront(frame.frameWindow);
    }

  }
