/*
 * Holds one named setting; the boxed enabled and priority fields may be null.
 */
package selrotia.cfg_search_and_replace;

public class SearchSetting
{
  String name;
  String value;
  Boolean enabled;
  Integer priority;
}
