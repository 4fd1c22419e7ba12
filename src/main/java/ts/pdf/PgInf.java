package ts.pdf;

/**
 * A table of contents entry as the turtle export names it.
 */
public class PgInf extends TocEntry
{
	public boolean hideLabel;

	@Override
	boolean isLabelHidden()
	{
		return hideLabel || super.isLabelHidden();
	}
}
