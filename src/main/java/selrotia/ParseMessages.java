package selrotia;

/**
 * Builds the messages of ParseException: the message, then the parsed text around the error
 * position with a caret under it, then the detail.
 */
final class ParseMessages
{
	/** Between the parts of a message. */
	static final String SEPARATOR = "\n";

	private ParseMessages()
	{
	}

	/**
	 * @param pos zero based position of the error in parsedText
	 * @param width the most characters of parsedText shown
	 */
	static String formatMessage(String message, String parsedText, int pos, String detail, int width)
	{
		final StringBuilder sb = new StringBuilder(message != null ? message : "");
		if (parsedText != null)
		{
			// a window of at most width characters that holds pos
			final int at = Math.max(0, Math.min(pos, parsedText.length()));
			final int start = Math.max(0, Math.min(at - width / 2, parsedText.length() - width));
			final int end = Math.min(parsedText.length(), start + width);
			sb.append(SEPARATOR).append(parsedText.substring(start, end).replaceAll("[\r\n\t]", " "));
			sb.append(SEPARATOR).append(" ".repeat(at - start)).append('^');
		}
		if (detail != null && detail.length() > 0)
		{
			sb.append(SEPARATOR).append(detail);
		}
		return sb.toString();
	}
}
