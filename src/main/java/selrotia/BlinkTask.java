/*
 * Drives a repeating wobble animation on a WobblePane from an endless loop. Each cycle waits, sets
 * the pane's wobbling flag, repaints over three 120 ms steps, then clears the flag and repaints. A
 * second short burst follows about 3.6 seconds later, and the cycle repeats, so the loop never
 * ends on its own.
 */
package selrotia;

import core.util.ThreadUtil;

class BlinkTask implements Runnable {

  final WobblePane __outerThis;

  BlinkTask(final WobblePane __outerThis) {
    this.__outerThis = __outerThis;
  }

  @Override
  public void run() {

    for (;;) {

      {
        {
          // 58 * 60 * 1000 ms is 3,480,000 ms, so the first blink of each cycle comes 58 minutes
          // after the previous one.
          long blinkPause = 58 * 60 * 1000L;

          ThreadUtil.sleepQuietly(blinkPause);
        }
      }

      __outerThis.wobbling = true;
      __outerThis.repaint();

      {
        long blinkDuration = 120L;

        ThreadUtil.sleepQuietly(
            blinkDuration);

        __outerThis.repaint();

        ThreadUtil.sleepQuietly(
            blinkDuration);

        __outerThis.repaint();

        ThreadUtil.sleepQuietly(
            blinkDuration);
      }

      // The flag must be cleared before the repaint, or the pane would keep drawing its wobbling
      // state until the next cycle.
      __outerThis.wobbling = false;
      __outerThis.repaint();

      {
        {
          long blinkPause = 3569L;

          ThreadUtil.sleepQuietly(blinkPause);
        }
      }

      __outerThis.wobbling = true;
      __outerThis.repaint();

      {
        long blinkDuration;
        blinkDuration = 120;

        ThreadUtil.sleepQuietly(blinkDuration);

        __outerThis.repaint();

        ThreadUtil.sleepQuietly(
            blinkDuration);

        __outerThis.repaint();

        ThreadUtil.sleepQuietly(
            blinkDuration);
      }

      __outerThis.wobbling = false;
      __outerThis.repaint();

    }
  }

}
