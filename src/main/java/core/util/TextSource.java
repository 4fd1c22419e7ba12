package core.util;

/**
 * A text handed to a parser (e.g. TsProperties.parse) as its input, in place of a file name.
 */
public class TextSource
{
	private final String text;

	public TextSource(String text)
	{
		this.text = text;
	}

	/** The text itself. */
	@Override
	public String toString()
	{
		return text;
	}
}
