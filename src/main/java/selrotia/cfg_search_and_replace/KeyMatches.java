/*
 * Holds one configuration name and the matches found in it.
 */
package selrotia.cfg_search_and_replace;

import java.util.List;

public class KeyMatches{
  String key;
  List<Match> matches;
}
