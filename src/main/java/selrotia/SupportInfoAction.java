package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Shows the support message in a modal information dialog with a single OK button.
 */
class SupportInfoAction implements ActionListener {
	final String message;
	final AboutPanel owner;

	SupportInfoAction(AboutPanel owner, String message) {
		super();
		this.owner = owner;
		this.message = message;
	}

	public void actionPerformed(ActionEvent e) {
		String title = SelroTiaMsg.Instance().Get("&Supportinformation");
		String text = message;

		Object[] options = {"OK"};
		// The return value is ignored because OK is the only option offered.
		JOptionPane.showOptionDialog(
				owner.owner.dialog,// centered with this
				text,
				title,
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.INFORMATION_MESSAGE,
				null,     //do not use a custom Icon
				options,  //the titles of buttons
				options[0]); //default button title

	}
}
