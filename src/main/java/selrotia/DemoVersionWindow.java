/*
 * Shows a message window reading Demo-Version between blank lines, with a countdown on its default
 * button. initWindow starts a repeating timer and hands its listener the shared counter, the
 * button, the button's original text and the timer itself. It then packs, centres and locks the
 * window size.
 */
package selrotia;

import javax.swing.AbstractButton;
import javax.swing.JFrame;

import ts.gui.TsTimer;
import ts.gui.window.MessageWindow;

final class DemoVersionWindow extends MessageWindow {

    private static String version;
    private static String[] messages;

    static {
        version = SelroTia_Version.Instance().getAppName();
        messages = new String[]{"  ",
            "  ",
            "             " + "Demo-Version" + "              ",
            "  ",
            "  "
        };
    }

    DemoVersionWindow(JFrame frame) {
        super(frame, messages, null);
    }

    @Override
    protected void initHeader() {
    }

    @Override
    public void initWindow() {
        super.initWindow();
        AbstractButton button = this.getButtonPanel().getDefaultButton();
        if (button != null) {
            String buttonText = button.getText();

            // A one-element array lets the listener change a count that starts at 11; the timer
            // then ticks every 850 ms after a 10 ms first delay.
            int[] remainingSeconds = new int[]{11};
            int interval = 850;
            int initialDelay = 10;

            TsTimer timer = new TsTimer();
            timer.setDelay(interval);
            timer.setInitialDelay(initialDelay);
            timer.setRepeats(true);
            timer.setCoalesce(false);
            timer.addActionListener(new CountdownButtonListener(this, remainingSeconds, button, buttonText, timer));

            // Started only if not already running, and only when the window has a default button.
            if (!timer.isRunning()) {
                timer.start();
            }
        }

        packWindow();
        centerWindow();
        setResizable(false);
    }
}
