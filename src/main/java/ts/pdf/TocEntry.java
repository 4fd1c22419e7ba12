package ts.pdf;

/**
 * One line of a table of contents: a bookmark's title, its depth and the label shown for its
 * page (null: the page number).
 */
public class TocEntry
{
	public String title;
	public int level;
	public String pageLabel;
	public boolean hidePageNumber;

	boolean isLabelHidden()
	{
		return hidePageNumber;
	}
}
