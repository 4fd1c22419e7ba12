package lorravan.gui.common.functable;

/**
 * The ID of a table row holding an illegal character, and that character
 * (see TableUtil.findIllegalCharRow).
 */
public class IllegalIdInfo
{
	public String id;
	public Character illegalChar;
}
