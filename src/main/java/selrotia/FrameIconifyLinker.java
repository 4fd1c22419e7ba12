/*
 * Links the minimised state of a set of frames to one main frame. A single shared instance listens
 * on the registered main frame and on each watched frame. Minimising the main frame minimises
 * every watched frame. Restoring a watched frame first restores the main frame and then schedules
 * RestoreLastFrameTask on the Swing event queue. Nothing is handled while the linker is disabled.
 */
package selrotia;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Iterator;

import ts.gui.SwingInvoker;

public class FrameIconifyLinker extends WindowAdapter {

    private static FrameIconifyLinker instance;
    private boolean enabled = true;
    private Frame mainFrame;
    private ArrayList watchedFrames = new ArrayList<>();
    Frame lastFrame;

    public static FrameIconifyLinker getInstance() {
        if (instance == null) {
            instance = new FrameIconifyLinker();
        }
        return instance;
    }

    private FrameIconifyLinker() {
    }

    public void register(final Frame frame) {

        if (frame == null) {
            return;
        }

        // Only the first non-null frame is registered; later calls are ignored.
        if (mainFrame != null) {
            return;
        }

        mainFrame = frame;
        mainFrame.addWindowListener(this);
    }

    public void watch(final Frame frame) {

        if (frame == null) {
            return;
        }

        // A frame is skipped if it is already listed or already has this listener attached, so it
        // never gets the listener twice.
        if (watchedFrames.contains(frame)) {
            return;
        }

        final WindowListener windowListeners[]
                = frame.getWindowListeners();
        final int count = windowListeners != null ? windowListeners.length : 0;

        for (int i = 0; i < count; i++) {
            if (windowListeners[i] == this) {
                return;
            }
        }

        frame.addWindowListener(this);
        watchedFrames.add(frame);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void windowIconified(final WindowEvent event) {

        if (event == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (mainFrame == null) {
            return;
        }

        final Object source = event.getSource();

        // Watched frames also send iconify events here, but only the main frame's event spreads to
        // the others.
        if (source != mainFrame) {
            return;
        }

        for (Iterator iterator = watchedFrames.iterator(); iterator.hasNext();) {
            final Frame frame = (Frame) iterator.next();
            frame.setExtendedState(Frame.ICONIFIED);
        }

    }

    @Override
    public void windowDeiconified(final WindowEvent event) {

        if (event == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        if (mainFrame == null) {
            return;
        }

        final Object oFrame = event.getSource();
        final Frame frame = (oFrame instanceof Frame ? (Frame) oFrame : null);

        if (frame == null) {
            return;
        }

        // lastFrame keeps the first frame restored since the main frame was last restored itself;
        // restoring the main frame clears it.
        if (lastFrame == null) {
            lastFrame = frame;
        }

        if (frame != mainFrame) {
            // The main frame is restored at once, and the follow-up task runs later on the event
            // queue, after this event has been handled.
            restoreFrame(mainFrame);
            SwingInvoker.invokeLater(new RestoreLastFrameTask(this));
        } else {
            lastFrame = null;
        }

    }

    final void restoreFrame(final Frame window) {
        // Only the ICONIFIED bit is cleared, so a maximized window comes back maximized; for
        // example, MAXIMIZED_BOTH|ICONIFIED (6|1 = 7) becomes 6.
        window.setExtendedState(window.getExtendedState() & ~Frame.ICONIFIED); // restore

        window.toFront();
        window.repaint();

    }
}
