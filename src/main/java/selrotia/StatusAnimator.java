/*
 * Cycles the manager's animation frames through its label on a daemon thread, one frame about
 * every 312 ms. start launches a new thread only when none is alive. stop clears the running flag,
 * interrupts the sleep so the loop ends promptly, blanks the label and resets the index.
 */
package selrotia;

class StatusAnimator implements Runnable {
	private volatile boolean running;
	final StatusBarManager manager;

	StatusAnimator(StatusBarManager manager) {
		super();
		this.manager = manager;
	}

	public void run() {
		running = true;
		while (running) {
			final String frame = manager.animFrames[manager.animIndex];
			manager.animIndex++;
			// Wraps at the end of the array; with five frames, index 4 advances to 5 and becomes
			// 0.
			manager.animIndex = (manager.animIndex < manager.animFrames.length) ? manager.animIndex : 0;
			manager.animLabel.setText(frame);
			try {
				Thread.sleep(312);
			} catch (InterruptedException ignore) {
			}
		}
		// The InterruptedException is swallowed, so the loop ends only through the running flag
		// that stop clears.
		running = false;
	}

	void start() {
		if (manager.animThread == null || !manager.animThread.isAlive()) {
			manager.animThread = new Thread(this);
			manager.animThread.setDaemon(true);
			manager.animThread.start();
		}
	}

	void stop() {
		if (manager.animThread != null && manager.animThread.isAlive()) {
			running = false;
			manager.animThread.interrupt();
			// Clear label to avoid leftover partial frame
			manager.animLabel.setText("");
			manager.animIndex = 0;
		}
	}
}
