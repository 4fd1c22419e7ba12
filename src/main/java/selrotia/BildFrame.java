package selrotia;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;

/**
 * The window of a picture element (BILDER/*.eyt, type "B"): the picture it names, in a scroll
 * pane. Pictures are only shown, so the window holds no changes.
 */
public class BildFrame extends InternalFrameBase
{
	ChooserHost callback;

	public BildFrame(String filePath, ImageIcon picture)
	{
		setClosable(true);
		setResizable(true);
		setMaximizable(true);
		setIconifiable(true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().add(new JScrollPane(new JLabel(picture)), BorderLayout.CENTER);
		this.filePath = filePath;
		setTitle(SelroTiaUtil.Instance().buildTitle(filePath, SelroTiaMsg.Instance().Get("&Bild")));
	}

	@Override
	public String getFrameType()
	{
		return "B";
	}

	@Override
	public boolean isModified()
	{
		return false;
	}

	@Override
	public void internalFrameClosed(InternalFrameEvent e)
	{
		if (callback != null)
		{
			callback.unregister(this);
		}
	}
}
