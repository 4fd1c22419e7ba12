package ts.gui;

import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import ts.gui.border.ThicknessBorder;

/**
 * Text field with the program's line border, or none, and an optional set of allowed characters.
 */
public class ConfigTextField extends JTextField
{
	public ConfigTextField(int columns)
	{
		super(columns);
	}

	/**
	 * @param text
	 *            initial text, may be null
	 * @param allowedChars
	 *            if not null, only these characters can be entered (FilteredDocument)
	 */
	public ConfigTextField(String text, String allowedChars, int columns)
	{
		super(columns);
		if (allowedChars != null)
		{
			setDocument(new FilteredDocument(allowedChars));
		}
		if (text != null)
		{
			setText(text);
		}
	}

	/**
	 * Gives the field a line border or no border, and a horizontal alignment.
	 */
	public void configure(boolean withBorder, int alignment)
	{
		if (withBorder)
		{
			installBorder(this, false, 0);
		}
		else
		{
			removeBorder(0);
		}
		setHorizontalAlignment(alignment);
	}

	/**
	 * A line border (two pixels wide when thick) with padding pixels of room inside.
	 */
	public static void installBorder(ConfigTextField comp, boolean thick, int padding)
	{
		if (comp != null)
		{
			comp.setBorder(new ThicknessBorder(padding, thick ? 2 : 1));
		}
	}

	/**
	 * No line, only padding pixels of room.
	 */
	public void removeBorder(int padding)
	{
		setBorder(new EmptyBorder(padding, padding, padding, padding));
	}

	public void setAlignment(int alignment)
	{
		setHorizontalAlignment(alignment);
	}
}
