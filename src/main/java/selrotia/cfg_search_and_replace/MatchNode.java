package selrotia.cfg_search_and_replace;

/**
 * One match: the entry's text (column 1) and its text after the replace (column 2). Without a
 * label it shows the match's tag ("[n] id").
 */
class MatchNode extends ResultNode
{
	Match match;

	Match replacement;

	private final String text;

	private final String preview;

	MatchNode(String label, String text, String preview)
	{
		super(label);
		this.text = text;
		this.preview = preview;
	}

	@Override
	String getLabel()
	{
		return super.getLabel() != null || match == null ? super.getLabel() : match.tag;
	}

	@Override
	String getText(int column)
	{
		Match m = column == 1 ? match : column == 2 ? replacement : null;
		return m != null ? m.text : column == 1 ? text : column == 2 ? preview : "";
	}
}
