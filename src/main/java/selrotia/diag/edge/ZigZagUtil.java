package selrotia.diag.edge;

/**
 * Reads the labels and the id of zigzag edges.
 */
public final class ZigZagUtil
{
	private ZigZagUtil()
	{
	}

	/**
	 * The non-empty labels of the edge, trimmed and joined by a blank; "" for none.
	 */
	public static String getEdgeLabelsAll(ZigZag_Edge edge)
	{
		StringBuilder sb = new StringBuilder();
		if (edge != null)
		{
			for (String label : edge.getLabels())
			{
				String text = label != null ? label.trim() : "";
				if (text.length() > 0)
				{
					sb.append(sb.length() > 0 ? " " : "").append(text);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * EDGE.ID of the edge, or the default when there is none.
	 */
	public static String getEdgeId(ZigZag_Edge edge, String defaultId)
	{
		String id = edge != null ? edge.getEdgeProps().getProperty("EDGE.ID", "").trim() : "";
		return id.length() > 0 ? id : defaultId;
	}
}
