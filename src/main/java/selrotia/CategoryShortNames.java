package selrotia;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import core.util.StringUtil;
import core.util.TsProperties;

/**
 * Singleton holding two pairs of maps, one pair for graphs (properties, reverseProperties) and one
 * for nodes. Each pair is a forward map as read from file plus its inverse.
 */
public final class CategoryShortNames {


  private Properties properties;
  private Properties reverseProperties;

  private Properties nodeProperties;
  private Properties nodeReverseProperties;

  private static CategoryShortNames instance;

  public static CategoryShortNames getInstance() {
    if (instance == null) {
      instance = new CategoryShortNames();
    }
    return instance;
  }


  /**
   * Order matters: loadProperties always writes into properties and reverseProperties. The node
   * maps must be moved to the node fields before the graph file overwrites them.
   */
  private CategoryShortNames() {
    loadProperties("selrotia_node_category_shortnames.properties");
    nodeProperties = properties;
    nodeReverseProperties = reverseProperties;

    properties = null;
    reverseProperties = null;

    loadProperties("selrotia_graph_category_shortnames.properties");

  }

  /**
   * Loads "<package path>/ini/<propFileName>" from the class path, e.g.
   * "/selrotia/ini/selrotia_node_category_shortnames.properties" for this class. A missing resource
   * makes load throw, which is only printed, so both maps end up empty, never null.
   */
  private final void loadProperties(String propFileName) {
    final String packageName = getClass().getName();

    final int lastDotIx = packageName.lastIndexOf('.');

    String packagePath = "/";
    if (lastDotIx >= 0) {
      packagePath = "/" + packageName.substring(0, lastDotIx).replace('.', '/');
    }

    Properties newProps = new Properties();
    properties = newProps;

    String propertyFileName = packagePath + "/ini/" + propFileName;

    {
      InputStream iniInputStream = null;

      try {

        iniInputStream = getClass().getResourceAsStream(propertyFileName);

        // Load the properties from the class path resource.
        newProps.load(iniInputStream);

      } catch (Exception ex2) {
        System.out.println("ERR_204477532697: " + ex2);
      } finally {
        if (iniInputStream != null) {
          try {
            iniInputStream.close();
          } catch (IOException ignore) {}
        }
      }
    }

    // Now create reverse properties for translating long category names to
    // short names
    Properties newReverseProperties = new Properties();
    reverseProperties = newReverseProperties;

    // properties was assigned just above, so this is always true.
    if (properties != null) {
      // The inverse maps each value back to its key. If two keys share a value, whichever entry
      // Properties iterates last wins, and that order is unspecified.
      for (Map.Entry<Object, Object> currEntry : properties.entrySet()) {
        String shortName = (String) currEntry.getKey();
        String longName = (String) currEntry.getValue();

        newReverseProperties.setProperty(longName, shortName);
      }
    }

    boolean dummy_7;
    dummy_7 = false;
  }

  /** Extract short name for graph or node. */
  public String getShortName(boolean forGraph, String categoryName,
      String categoryKey) {

    // Returns the value stored under categoryName in the chosen forward map. Falls back to
    // categoryKey when categoryName is null or absent.
    String result = categoryKey;
    if (categoryName != null) {

      Properties usedProperties = forGraph ? properties : nodeProperties;

      result = usedProperties.getProperty(categoryName, categoryKey);
    }

    return result;
  }

  /** Extract long name for graph or node. */
  public String getLongName(boolean forGraph, String categorySignature,
      String categoryKey) {

    // Same lookup in the inverse map, with the same categoryKey fallback.
    String result = categoryKey;
    if (categorySignature != null) {

      Properties usedReverseProperties =
          forGraph ? reverseProperties : nodeReverseProperties;

      result = usedReverseProperties.getProperty(categorySignature, categoryKey);
    }

    return result;
  }

  /** Extract list of category names for graph or node. */
  public List getCategoryNames(boolean forGraph, boolean getShortNames,
      boolean qualifiedKey) {

    // getShortNames picks the forward map's keys, otherwise the inverse map's keys. Unless
    // qualifiedKey is set, only keys with the GRAPH. or NODE. prefix are kept.
    ArrayList result = new ArrayList();

    Properties usedProperties = forGraph ? properties : nodeProperties;
    Properties usedReverseProperties =
        forGraph ? reverseProperties : nodeReverseProperties;

    final Properties usedPropsForShorts;
    if (getShortNames) {

      // --- list category short names as keys ---
      usedPropsForShorts = usedProperties;

    } else {
      // --- list category long names as keys ---
      usedPropsForShorts = usedReverseProperties;
    }

    TsProperties usedTsProperties = new TsProperties(usedPropsForShorts);

    if (!qualifiedKey) {
      // --- restrict to the keys with the GRAPH. or NODE. prefix ---

      usedTsProperties =
          forGraph
          ? usedTsProperties.subset("GRAPH.",
              false, false)
          : usedTsProperties.subset("NODE.",
              false, false);
    }

    List keyList = usedTsProperties.toEntryList();

    final int numberOfKeys = keyList.size();
    for (int currKeyIx = 0; currKeyIx < numberOfKeys; ++currKeyIx) {

      String[] currKeyEntry = (String[]) keyList.get(currKeyIx);
      // Null or empty rows are skipped rather than adding a null name.
      int rowLen = (currKeyEntry != null) ? currKeyEntry.length : 0;
      if (rowLen >= 1) {

        // get plain property key from first column
        String currKey = StringUtil.asString((Object) currKeyEntry[0]);
        result.add(currKey);
      }
    }

    return result;
  }

  /** Get category short name iterator over entries of current type for graph or
   * node. */
  public Iterator keyIterator(boolean forGraph, boolean getShortNames) {

    // Iterates the keys of the forward map when getShortNames is true, else those of the inverse
    // map.
    Properties usedProperties = forGraph ? properties : nodeProperties;
    Properties usedReverseProperties =
        forGraph ? reverseProperties : nodeReverseProperties;

    final Properties usedPropsForKeys = getShortNames ? usedProperties : usedReverseProperties;

    Iterator result = new PropertyKeyIterator(usedPropsForKeys);

    return result;
  }

  /** Get category key list of entries of current type for graph or node. */
  public List keyList(boolean forGraph, boolean getShortNames) {
    ArrayList result = new ArrayList();

    Iterator currKeyIter = keyIterator(forGraph, getShortNames);
    while (currKeyIter.hasNext()) {
      String currKey = (String) currKeyIter.next();
      result.add(currKey);
    }

    return result;
  }

}
