package selrotia.rtf.rtfeditor;

/**
 * Another name of RtfMessages: RtfEditorMsg.Instance() is the same lookup, so the labels one
 * writes are the labels the other reads.
 */
public class RtfEditorMsg extends RtfMessages
{
	private RtfEditorMsg()
	{
		super();
	}
}
