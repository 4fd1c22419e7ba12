package selrotia.wizarddialog;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One step of a WizardDialog. The step tells the dialog whether it can finish or go on, builds
 * the next step and gives the result.
 */
public abstract class WizardPanel extends JPanel {

	public WizardPanel(LayoutManager layout) {
		super(layout);
	}

	public abstract boolean canFinish();

	/** Whether the next step, shown before, may be shown again as it is. */
	public abstract boolean canRedisplayNextPanel();

	public abstract boolean hasNextPanel();

	public abstract WizardPanel getNextPanel();

	/** Called when Previous comes back to this step. */
	public abstract void returnFromLaterStep();

	public abstract Object getResult();
}
