package ts.gui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that takes only the characters of a given set; others are dropped as they are typed or
 * pasted.
 */
public class FilteredDocument extends PlainDocument
{
	/** Digits, signs and decimal separators. */
	public static final String NUMERIC = "0123456789-+.,";

	private final String allowed;

	public FilteredDocument(String allowed)
	{
		this.allowed = allowed;
	}

	@Override
	public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
		if (str == null)
		{
			return;
		}
		StringBuilder kept = new StringBuilder();
		for (char c : str.toCharArray())
		{
			if (allowed == null || allowed.indexOf(c) >= 0)
			{
				kept.append(c);
			}
		}
		if (kept.length() > 0)
		{
			super.insertString(offset, kept.toString(), a);
		}
	}
}
