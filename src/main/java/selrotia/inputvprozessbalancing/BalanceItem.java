/*
 * Holds one input or output entry used in balancing: its raw text, whether it is a text ID,
 * whether it came from a graph or a node, and the text the ID resolves to. VProzessBalancer keeps
 * these entries in LinkedHashSets, so equals decides which entries count as duplicates.
 */
package selrotia.inputvprozessbalancing;

import core.util.StringUtil;

class BalanceItem {
  String text;
  boolean isTextId;
  boolean isGraph;
  String resolvedText;

  public BalanceItem(String text, boolean isTextId, boolean isGraph, String resolvedText) {
    this.text = text;
    this.isTextId = isTextId;
    this.isGraph = isGraph;
    this.resolvedText = resolvedText;
  }

  @Override
  public String toString() {
    return text + "-" + isTextId + "-" + isGraph + "-" + resolvedText;
  }

  // identity is text plus id flag; isGraph and resolvedText are ignored
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other instanceof BalanceItem) {
      BalanceItem otherItem = (BalanceItem)other;
      boolean textEquals = StringUtil.isEqual(text, otherItem.text);
      boolean idEquals = isTextId == otherItem.isTextId;
      return textEquals && idEquals;
    } else {
      return false;
    }
  }

  @Override
  public int hashCode() {
    // The hash uses the same two fields as equals, so the two stay consistent when items are
    // stored in hash sets.
    return (text + "-" + isTextId).hashCode();
  }
}
