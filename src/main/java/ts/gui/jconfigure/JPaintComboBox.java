package ts.gui.jconfigure;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import core.util.ValueListener;

/**
 * Combo box of fill colors with a first item (null) for no fill. The colors come from a file of
 * lines "name=colorText" (with index "NN.name=colorText" when read with index) or are the
 * standard ones. Selecting a color keeps that very object; a color not offered is not selected.
 */
public class JPaintComboBox extends ColorComboBox
{
	private static final String[] STANDARD = {"&Weiss=255,255,255", "&Hellgrau=211,211,211", "&Gelb=255,255,153",
			"&Orange=255,204,153", "&Rot=255,153,153", "&Rosa=255,204,255", "&Gruen=204,255,204", "&Tuerkis=204,255,255",
			"&Blau=153,204,255", "&Grau=160,160,160"};

	protected JPaintComboBox(int swatchWidth)
	{
		super(swatchWidth);
	}

	private static JPaintComboBox prepare(JPaintComboBox box, int swatchWidth, String noneText)
	{
		if (box == null)
			box = new JPaintComboBox(swatchWidth);
		box.removeAllItems();
		box.noneText = noneText;
		box.addItem(null);
		return box;
	}

	/**
	 * Reads the colors of dir/fileName into box (a new box when null).
	 *
	 * @param withIndex whether the names start with an index "NN." that is dropped
	 * @return the box, or null when the file cannot be read
	 */
	public static JPaintComboBox read(String dir, boolean withIndex, String fileName, int swatchWidth, String noneText,
			JPaintComboBox box, Object unused)
	{
		List<String> lines;
		try
		{
			lines = Files.readAllLines(new File(dir, fileName).toPath(), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return null;
		}
		box = prepare(box, swatchWidth, noneText);
		for (String line : lines)
		{
			line = line.trim();
			int eq = line.indexOf('=');
			if (eq < 1 || line.startsWith("#") || line.startsWith(";") || line.startsWith("["))
				continue;
			String name = line.substring(0, eq).trim();
			if (withIndex && name.matches("\\d+\\..*"))
				name = name.substring(name.indexOf('.') + 1);
			box.addColor(name, line.substring(eq + 1).trim());
		}
		return box;
	}

	/** The standard colors in box (a new box when null), their names given by texts. */
	public static JPaintComboBox create(int swatchWidth, String noneText, JPaintComboBox box, ValueListener texts)
	{
		box = prepare(box, swatchWidth, noneText);
		for (String s : STANDARD)
		{
			String key = s.substring(0, s.indexOf('='));
			box.addColor(texts != null ? texts.Get(key) : key.substring(1), s.substring(s.indexOf('=') + 1));
		}
		return box;
	}

	@Override
	public void setSelectedItem(Object color)
	{
		for (int i = 0; i < getItemCount(); i++)
		{
			Object item = getItemAt(i);
			if (item == null ? color == null : item.equals(color))
			{
				getModel().setSelectedItem(color);
				return;
			}
		}
	}
}
