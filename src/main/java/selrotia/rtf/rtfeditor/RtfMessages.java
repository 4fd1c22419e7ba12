package selrotia.rtf.rtfeditor;

import core.util.MessageBundle;

/**
 * Texts of the RTF editor (bundle "selrotia.rtf.rtfeditor.messages"; see MessageBundle): menu and
 * tool bar labels, style, alignment and colour names. RtfEditorMsg is another name of it.
 */
public class RtfMessages extends MessageBundle
{
	private static RtfMessages instance;

	protected RtfMessages()
	{
		super("selrotia.rtf.rtfeditor.messages");
	}

	public static synchronized RtfMessages Instance()
	{
		if (instance == null)
		{
			instance = new RtfMessages();
		}
		return instance;
	}
}
