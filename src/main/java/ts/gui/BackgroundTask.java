package ts.gui;

import javax.swing.SwingWorker;

/**
 * A task that runs off the event thread (doInBackground) and finishes on it (done); started with
 * execute().
 */
public abstract class BackgroundTask extends SwingWorker<Object, Object>
{
}
