package selrotia;

import java.util.ArrayList;

/**
 * The id flags of a category list: one character per entry of the "|" list, "1" where the entry
 * is an id of the category's id list (cfg/<NAME>.ini), "0" where it is free text.
 */
public class IdProperty_Array extends ArrayList<Boolean>
{
	public IdProperty_Array()
	{
	}

	public IdProperty_Array(String idText)
	{
		setIdText(idText);
	}

	/**
	 * Replaces the flags by those of the text; null or "" leaves no flag.
	 */
	public void setIdText(String idText)
	{
		clear();
		for (int i = 0; idText != null && i < idText.length(); i++)
		{
			add(idText.charAt(i) == '1');
		}
	}

	/**
	 * Whether entry i is an id; an entry without a flag is free text.
	 */
	public boolean isTextIdAt(int i)
	{
		return i >= 0 && i < size() && get(i);
	}
}
