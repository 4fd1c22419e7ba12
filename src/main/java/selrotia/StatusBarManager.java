/*
 * Builds and holds the single status bar and gives access to its labels by key. A build method
 * must run before getComponent returns anything but null. The builders store their labels in the
 * labels map under LABEL0, LABEL1 and so on, and keep the progress bar for
 * setProgressIndeterminate. buildReadyLayout also creates an animated label; its frames, label,
 * index and thread are package fields shared with StatusAnimator, which setAnimating starts and
 * stops.
 */
package selrotia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import ts.gui.FontMgr;
import ts.gui.jstatusbar.StatusBar;
import ts.gui.jstatusbar.StatusBarItem;

public class StatusBarManager {

	private StatusBar statusBar;
	/**
	 * Maps key strings to bare JLabels. A later build replaces any label stored under the same
	 * key.
	 */
	private HashMap labels = new HashMap();

	/** Keep reference to progress bar so we can set it to indeterminate. */
	private JProgressBar progressBar;

	private static StatusBarManager instance;
	// ---------- animation support ----------
	private StatusAnimator animator;
	/**
	 * Read and advanced by StatusAnimator on its own thread and reset by stop; volatile so each
	 * thread sees the other's writes.
	 */
	volatile int animIndex;
	/**
	 * Set by StatusAnimator.start. animFrames and animLabel are set by createAnimatedLabel.
	 */
	Thread animThread;
	String[] animFrames;
	JLabel animLabel;

	public static StatusBarManager getInstance() {
		if (instance == null) {
			instance = new StatusBarManager();
		}
		return instance;
	}

	private StatusBarManager() {
	}

	public JComponent getComponent() {
		return statusBar;
	}

	/**
	 * Both branches reset the value to 0; only the indeterminate flag differs. The call does
	 * nothing before a layout with a progress bar is built.
	 */
	public void setProgressIndeterminate(boolean indeterminate) {
		if (progressBar != null) {
			if (indeterminate) {
				progressBar.setIndeterminate(true);
				progressBar.setValue(0);
			} else {
				progressBar.setIndeterminate(false);
				progressBar.setValue(0);
			}
		}
	}

	public void setLabelText(String key, String text) {
		JLabel label = (JLabel) labels.get(key);
		if (label != null) label.setText(text != null ? text : "");
	}

	/**
	 * A found label's text is returned even when it is empty; the default applies only to unknown
	 * keys.
	 */
	public String getLabelText(String key, String defaultText) {
		String fallback = defaultText;
		JLabel label = (JLabel) labels.get(key);
		if (label != null) fallback = label.getText();
		return fallback;
	}

	private JComponent createLabel(String key, String text) {
		JLabel label = new JLabel();
		label.setText(text);
		label.setFont(FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12));
		labels.put(key, label);
		// The bar receives the wrapped item, while the map keeps the bare label, so setLabelText
		// can change it later.
		return new StatusBarItem(label);
	}

	private JComponent createProgressPanel() {
		JProgressBar progressBar = new JProgressBar();
		progressBar.setPreferredSize(new Dimension(120, 10));
		this.progressBar = progressBar; // store reference
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(progressBar, BorderLayout.CENTER);
		return panel;
	}

	private JComponent createProgressBar() {
		JProgressBar progressBar = new JProgressBar();
		progressBar.setBorder(null);
		progressBar.setPreferredSize(new Dimension(160, 10));
		this.progressBar = progressBar; // store reference
		return new StatusBarItem(progressBar);
	}
	// ---------- animation support ----------
	private static String checkingText = "checking";
	/**
	 * A blank frame followed by "checking" with zero to three dots, so each cycle starts from an
	 * empty label.
	 */
	private static String[] checkingFrames = new String[] {"", checkingText, checkingText + ".", checkingText + ".."
		, checkingText + "..."};

	/**
	 * Stores the frames and label for the animator and shows the first frame, or empty text if
	 * there are no frames. A new StatusAnimator replaces any earlier one.
	 */
	private JComponent createAnimatedLabel(String key, String[] frames) {
		this.animFrames = frames;
		String firstText = (animFrames != null && animFrames.length > 0) ? animFrames[0] : "";
		JLabel label = new JLabel();
		label.setText(firstText);
		animLabel = label;
		animator = new StatusAnimator(this);
		label.setFont(FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12));
		labels.put(key, label);
		return new StatusBarItem(label);
	}

	public void setAnimating(boolean on) {
		// Ignored unless an animated label with at least one frame exists, so calls after
		// buildPlainLayout do nothing.
		if (animLabel == null || animFrames == null || animFrames.length == 0 || animator == null) {
			return;
		}
		if (on) {
			animator.start();
		} else {
			animator.stop();
		}
	}

	// ---------- public builder methods ----------
	/** Plain generic status bar layout. */
	public void buildPlainLayout() {
		statusBar = new StatusBar();
		JComponent comp = createLabel("LABEL0", "Relative x2");
		statusBar.addItem(comp, true, 2.0f);
		comp = createLabel("LABEL1", "Relative x1");
		statusBar.addItem(comp, true, 1.0f);
		comp = createLabel("LABEL2", "Preferred");
		statusBar.addItem(comp);
		comp = createLabel("LABEL3", "Fixed");
		statusBar.addItem(comp, false, 40.0f);
		comp = createLabel("LABEL4", "Relative x1");
		statusBar.addItem(comp, true, 2.0f);
		statusBar.addItem(createProgressBar());
	}

	/** Layout using: "Ready" label, animated "checking..." label, then progress bar. */
	public void buildReadyLayout() {
		// Replaces any earlier bar. Labels from a previous build stay in the map unless their keys
		// are reused.
		statusBar = new StatusBar();
		// Ready text
		JComponent ready = createLabel("LABEL0", "Ready");
		statusBar.addItem(ready, true, 1.0f);
		// Animated checking label
		JComponent animated = createAnimatedLabel("LABEL1", checkingFrames);
		statusBar.addItem(animated, true, 0.36f);
		// Progress area
		JComponent progress = createProgressBar();
		statusBar.addItem(progress, true, 0.26f);
	}

}
