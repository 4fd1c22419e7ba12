package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The splash dialog's OK button closes the dialog.
 */
class SplashOkListener implements ActionListener
{
	final SplashDialog dialog;

	SplashOkListener(SplashDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		dialog.dispose();
	}
}
