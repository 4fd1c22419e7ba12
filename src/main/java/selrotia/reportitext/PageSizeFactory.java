package selrotia.reportitext;

import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;

/**
 * Page sizes by name: "A4", "A3", "A4rot" and "A3rot" (landscape); anything else gives A4.
 */
public class PageSizeFactory
{
	private static PageSizeFactory instance;

	public static PageSizeFactory Instance()
	{
		if (instance == null)
			instance = new PageSizeFactory();
		return instance;
	}

	public static PageSizeFactory getInstance()
	{
		return Instance();
	}

	public Rectangle getPageSize(String name)
	{
		Rectangle size = name != null && name.startsWith("A3") ? PageSize.A3 : PageSize.A4;
		return name != null && name.endsWith("rot") ? size.rotate() : new Rectangle(size);
	}
}
