package selrotia.pdfutil;

import javax.swing.JFrame;

/**
 * A frame that is never shown. Components drawn into a PDF are put into it so that they stay in a
 * component tree while they are laid out and printed.
 */
class HiddenFrame extends JFrame
{
	HiddenFrame()
	{
		setUndecorated(true);
	}
}
