/*
 * Centred row of server controls: start and stop buttons, a status label and a browser button.
 * Each button is wired to its own listener, which receives this pane and the owning
 * ImageMapWebServerPane.
 */
package selrotia.imagemap;

import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;

class ImageMapServerControlPane extends JPanel
{
	/** Besitzer-Pane */
	final ImageMapWebServerPane webServerPane;
	
	/** Erzeugt */
	ImageMapServerControlPane(ImageMapWebServerPane webServerPane1)
	{
		super(new FlowLayout(FlowLayout.CENTER,15,5));
		webServerPane = webServerPane1;
		
		{
			JButton button = ComponentUtil.createButton(Messages.Instance().Get("&Start"), null, "/ts/gui/images/run_exec.gif");
			button.setMargin(new Insets(0,2,0,2));
			add(button);
			button.addActionListener(new ServerStartListener(this,webServerPane1));
		}
		{
			JButton button = ComponentUtil.createButton(Messages.Instance().Get("&Stop"), null, "/ts/gui/images/Terminate.gif");
			button.setMargin(new Insets(0,2,0,2));
			add(button);
			button.addActionListener(new ServerStopListener(this,webServerPane1));
		}
		{
			String text = null;
			String toolTip = null;
			String iconPath = "/ts/gui/images/Success.gif";
			JLabel label = ComponentUtil.createLabel(text, toolTip);
			add(label);
			// The label is created here but stored on the owner, whose propertyChange later swaps
			// its icon between stopIcon and runIcon; it starts out showing the stopped state.
			webServerPane1.statusLabel = label;
			webServerPane1.statusLabel.setIcon(webServerPane1.stopIcon);
		}
		{
			JButton button = ComponentUtil.createButton(Messages.Instance().Get("&Browser"), null, "/selrotia/imagemap/images/open_browser.gif");
			button.setMargin(new Insets(0,2,0,2));
			add(button);
			button.addActionListener(new BrowserOpenListener(this,webServerPane1));
		}
	}
}
