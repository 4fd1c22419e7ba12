/*
 * One search hit: the searched text, the start..end range to highlight, a display tag and an
 * invers flag; toString prints start:end:text.
 */
package selrotia.cfg_search_and_replace;

import java.util.HashSet;
import java.util.Set;

public class Match{
  String label, tag, text;
  public Set<String> tags = new HashSet();
  int start, end;
  public boolean invers, isInvers;
  @Override 
  public String toString(){
    StringBuilder sb = new StringBuilder();
    sb.append(start).append(":");
    sb.append(end).append(":");
    sb.append(text);
    return sb.toString();
  }
}
