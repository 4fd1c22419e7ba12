/*
 * Lays out the four wizard buttons in one row and hands them out through getters. It attaches no
 * listeners; WizardDialog sets their action commands and listens to them.
 */
package selrotia.wizarddialog;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.tablelayout2.TableLayout;

class WizardButtonPanel extends JPanel {

	private JButton previousButton;

	private JButton nextButton;

	private JButton finishButton;

	private JButton cancelButton;

	public WizardButtonPanel() {
		super(null);
		double refBtnWdth = 0.225D;
		TableLayout layout = new TableLayout();
		// The six widths add up to 1.0: four button columns of 0.225 and two 0.05 gap columns.
		// Each gap holds a 1x1 rigid area, which keeps Previous and Next together and spaces
		// Finish and Cancel apart.
		double[] columns = { refBtnWdth, refBtnWdth, 0.05D, refBtnWdth, 0.05D, refBtnWdth };
		double[] rows = { -2.0D };
		layout.setHGap(2);
		layout.setSizes(columns, rows);
		setLayout(layout);

		this.previousButton = new JButton();
		String previousBtnTxt = Messages.Instance().Get("&Wizard.Previous");
		this.previousButton.setText(previousBtnTxt);
		// Icons are looked up by resource path through ImageMgr; Finish and Cancel get text only.
		ImageIcon previousBtnIcon = ImageMgr.Instance().getImageIcon("/selrotia/wizarddialog/images/Previous.gif");

		this.previousButton.setIcon(previousBtnIcon);

		this.nextButton = new JButton();
		String nextBtnTxt = Messages.Instance().Get("&Wizard.Next");
		this.nextButton.setText(nextBtnTxt);
		ImageIcon nextBtnIcon = ImageMgr.Instance().getImageIcon("/selrotia/wizarddialog/images/Next.gif");

		this.nextButton.setIcon(nextBtnIcon);
		// On Next the text sits left of the icon, so the arrow trails the label, mirroring
		// Previous.
		this.nextButton.setHorizontalTextPosition(JButton.LEFT);
		this.finishButton = new JButton();
		String finishBtnTxt = Messages.Instance().Get("&Wizard.Finish");
		this.finishButton.setText(finishBtnTxt);
		this.cancelButton = new JButton();
		String cancelBtnTxt = Messages.Instance().Get("&Wizard.Cancel");
		this.cancelButton.setText(cancelBtnTxt);
		TableLayout.addComponent(this, 0, 0, null, this.previousButton);
		TableLayout.addComponent(this, 1, 0, null, this.nextButton);
		TableLayout.addComponent(this, 2, 0, null, Box.createRigidArea(new Dimension(1, 1)));
		TableLayout.addComponent(this, 3, 0, null, this.finishButton);
		TableLayout.addComponent(this, 4, 0, null, Box.createRigidArea(new Dimension(1, 1)));
		TableLayout.addComponent(this, 5, 0, null, this.cancelButton);
	}

	public JButton getPreviousButton() {
		return this.previousButton;
	}

	public JButton getNextButton() {
		return this.nextButton;
	}

	public JButton getFinishButton() {
		return this.finishButton;
	}

	public JButton getCancelButton() {
		return this.cancelButton;
	}
}
