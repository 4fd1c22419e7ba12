/*
 * Performs one balancing run for a BalancingPanel. It marks the panel busy, prints a heading and a
 * timestamp, then may clear the existing process inputs and may rebalance them, using only the
 * first input file and the first output file. The panel's stopRequested flag and a thread
 * interrupt are checked after clearing and again after balancing. On every path the run calls
 * onRunFinished and resets the busy state.
 */
package selrotia.inputvprozessbalancing;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import core.util.ThreadUtil;

class BalanceRunner implements Runnable {
  final boolean simulation;
  final boolean clearFirst;
  final File[] inputFiles;
  final File[] outputFiles;
  final boolean balanceAfter;
  final BalancingPanel owner;

  BalanceRunner(BalancingPanel owner, boolean simulation, boolean clearFirst, File[] inputFiles, File[] outputFiles, boolean balanceAfter) {
    this.owner = owner;
    this.simulation = simulation;
    this.clearFirst = clearFirst;
    this.inputFiles = inputFiles;
    this.outputFiles = outputFiles;
    this.balanceAfter = balanceAfter;
  }

  @Override
  public void run() {
    owner.busyState.setBusy(true);
    owner.outputArea.setText("");
    String resultHeading = "Result:";
    if (simulation) {
      resultHeading = "Result (Simulation):";
    }
    owner.appendLine(resultHeading);
    Date currentDate = new Date();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
    String dateText = dateFormat.format(currentDate);
    owner.appendLine("Date: " + dateText + "\n");
    ThreadUtil.sleepQuietly(320L);
    if (clearFirst) {
      // Clearing comes before balancing, so a run with both flags set first empties the inputs and
      // then builds them again.
      owner.balancer.clearInputs(inputFiles[0], outputFiles[0]);
    }
    boolean stopped = owner.stopRequested[0] || Thread.currentThread().isInterrupted();
    if (stopped) {
      owner.onRunFinished();
      owner.busyState.setBusy(false);
      return;
    }
    if (balanceAfter) {
      owner.balancer.balanceInputs(inputFiles[0], outputFiles[0]);
    }
    ThreadUtil.sleepQuietly(300L);
    stopped = owner.stopRequested[0] || Thread.currentThread().isInterrupted();
    if (stopped) {
      owner.onRunFinished();
      owner.busyState.setBusy(false);
    } else {
      owner.onRunFinished();
      owner.busyState.setBusy(false);
      // Only a run that was not stopped resets the stop flag and drops the panel's thread
      // reference.
      owner.stopRequested[0] = false;
      owner.workerThread = null;
    }
  }
}
