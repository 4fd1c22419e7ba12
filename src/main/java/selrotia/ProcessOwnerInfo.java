/*
 * Holds one resolved process owner and an optional last-modified text, and renders them through
 * toDisplayText.
 */
package selrotia;

import core.util.StringUtil;

/**
 * Holds Prozessowner plus optional last-modified text.
 */
public class ProcessOwnerInfo extends ProcessOwnerResolver {
	String owner;
	String lastModifiedInfo;

	public ProcessOwnerInfo(String owner) {
		this.owner = owner;
	}

	public boolean isEmpty() {
		// Empty means there is no owner text; a last-modified text on its own still counts as
		// empty.
		return (StringUtil.lengthOf(this.owner, 0) < 1);
	}

	@Override
	public String toDisplayText(boolean justfileInfo, boolean allowLastModified) {
		StringBuilder sb = new StringBuilder();
		// With an owner, justfileInfo true and a modified text, the result is the label, ": ", the
		// owner, ": ", then the modified text. Without an owner, only the modified text appears,
		// with no leading separator.
		if (StringUtil.lengthOf(this.owner, 0) > 0) {
			if (justfileInfo) {
				String p = SelroTiaMsg.Instance().Get("&Prozessowner");
				if (StringUtil.lengthOf(p, 0) > 0) {
					sb.append(p);
					sb.append(": ");
				}
			}
			sb.append(this.owner);
		}
		if (allowLastModified && (StringUtil.lengthOf(this.lastModifiedInfo, 0) > 0)) {
			if (sb.length() > 0) sb.append(": ");
			sb.append(this.lastModifiedInfo);
		}
		return sb.toString();
	}
}
