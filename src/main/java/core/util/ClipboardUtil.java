package core.util;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes plain text on the system clipboard, and converts lists of values to and from
 * clipboard text: one row a line, the columns of a row separated by tabs.
 */
public class ClipboardUtil
{
	private static ClipboardUtil instance;

	public static synchronized ClipboardUtil Instance()
	{
		if (instance == null)
			instance = new ClipboardUtil();
		return instance;
	}

	public static ClipboardUtil getInstance()
	{
		return Instance();
	}

	/**
	 * @return the clipboard's text, or defaultValue when it holds none or cannot be read
	 */
	public String getText(String defaultValue)
	{
		try
		{
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			if (cb.isDataFlavorAvailable(DataFlavor.stringFlavor))
				return (String) cb.getData(DataFlavor.stringFlavor);
		}
		catch (Exception e)
		{
			System.out.println("ClipboardUtil.getText: " + e);
		}
		return defaultValue;
	}

	public String getClipboardText(String defaultValue)
	{
		return getText(defaultValue);
	}

	public boolean setText(String text)
	{
		try
		{
			StringSelection sel = new StringSelection(text != null ? text : "");
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, sel);
			return true;
		}
		catch (Exception e)
		{
			System.out.println("ClipboardUtil.setText: " + e);
		}
		return false;
	}

	public boolean setClipboardText(String text)
	{
		return setText(text);
	}

	/**
	 * The values as text, columns values a line; null values are empty cells.
	 */
	public String toText(List values, int columns)
	{
		StringBuilder sb = new StringBuilder();
		int n = values != null ? values.size() : 0;
		int cols = Math.max(1, columns);
		for (int i = 0; i < n; i++)
		{
			Object v = values.get(i);
			sb.append(v != null ? v.toString() : "");
			sb.append((i + 1) % cols == 0 ? "\n" : "\t");
		}
		return sb.toString();
	}

	/**
	 * Splits text written by toText: with one column the non-empty lines as strings, else a
	 * String[] of cells for each non-empty line. A trailing "\r" is removed.
	 */
	public List parseText(String text, int columns)
	{
		List ret = new ArrayList();
		if (text == null)
			return ret;
		for (String line : text.split("\n"))
		{
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			if (line.length() < 1)
				continue;
			ret.add(columns <= 1 ? line : line.split("\t", -1));
		}
		return ret;
	}
}
