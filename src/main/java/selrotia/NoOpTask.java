/*
 * Runnable whose run does nothing; it only holds a main frame reference.
 */
package selrotia;

class NoOpTask implements Runnable {
    /**
     * Referenz auf das Hauptfenster.
     */
    final Main_Frame mainFrame;

    NoOpTask(final Main_Frame mainFrame) {
        this.mainFrame = mainFrame;
    }

    @Override
    public void run() {
    }
}
