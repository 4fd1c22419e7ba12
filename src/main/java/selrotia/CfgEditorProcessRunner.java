/*
 * Starts an external process from a prepared ProcessBuilder and copies its error and output
 * streams into one log file, cfgeditor_proc.log, in the log directory. Two StreamGobbler threads
 * drain the two streams into the same output stream and tag each line "ERR>" or "OUT>". run blocks
 * until the process exits and both readers finish, so it belongs on its own thread. Any exception
 * is logged together with the argument list.
 */
package selrotia;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import core.util.File_Util;
import core.util.OS_Util;
import core.util.StreamGobbler;
  
 class CfgEditorProcessRunner implements Runnable {

    // instances
    final private Main_Frame    frame;
    final private ProcessBuilder    pb;
    final private ArrayList<String> args;
    
    CfgEditorProcessRunner(Main_Frame inFrame, ProcessBuilder inBuilder, ArrayList<String> inArgs) {
      frame       = inFrame;
      pb          = inBuilder;
      args        = inArgs;
    }

    @Override
    public void run() {
      Process p;
      OutputStream os = null;
      try {
        System.out.println("cmd: "+pb.command());
        p = pb.start();

        final String logLocation = OS_Util.Instance().getLogDir() + "/cfgeditor_proc.log";

        String log_file = File_Util.Instance().getCanonicalPath(logLocation, true,0);
        System.out.println("log_file="+log_file);

        os = new FileOutputStream(log_file);

        StreamGobbler gErr = new StreamGobbler(p.getErrorStream(),"ERR>",os);
        StreamGobbler gOut = new StreamGobbler(p.getInputStream(),"OUT>",os);
 
        gErr.start();
        gOut.start();
        
        System.out.println("process_waitfor_start.");
        // The gobblers are joined after waitFor so that output still sitting in the pipes reaches
        // the log before the flush; without the joins, the flush could run while lines are still
        // being copied.
        int exitStatus = p.waitFor();
        gErr.join();
        gOut.join();
        if(os!=null) {
          os.flush();
        }
        System.out.println("process_waitfor_done. exitStatus: "+exitStatus);
        p.destroy();
      } catch(Exception e) {
        // The argument list is used only here, to show which command line failed.
        SelroTiaLogger.LOG.severe("FAILED: "+args.toString());
        String msg = e.toString();
        SelroTiaLogger.LOG.severe("ERR_352913149240: " + msg);
        e.printStackTrace();
      } finally {
        // The log is closed in finally, so it is also closed when start, waitFor or a join throws;
        // an error on close is ignored.
        if(os!=null) {
          try {
            os.close();
          } catch(IOException e0) {
            // do nothing
          }
        }
      }
    }

  }
