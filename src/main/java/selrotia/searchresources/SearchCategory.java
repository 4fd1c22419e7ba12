package selrotia.searchresources;

import java.util.LinkedHashSet;

import selrotia.SelroTia_ConfiguredCategories;

/**
 * The different basic search categories.
 */
public enum SearchCategory
{
	/** the process owner attribute. */
	PROZESSOWNER,
	/** the ud document reference. */
	UDOKUMENT,
	/** the norm attribute. */
	NORM,
	/** the equipment attribute. */
	EQUIPMENT,
	/** the equipment attribute (disaster mode). */
	EQUIPMENT_NOTFALL,
	/** the personal attribute. */
	PERSONAL,
	/** the machine attribute. */
	MASCHINE,
	/** the input attribute. */
	INPUT,
	/** the output attribute. */
	OUTPUT,
	/** the number key attribute. */
	KENNZAHL,
	/** the number key attribute (disaster mode). */
	KENNZAHL_NOTFALL,
	/** the audit attribute. */
	AUDIT,
	/** the document attribute. */
	DOKUMENT,
	/** the document attribute (disaster mode). */
	DOKUMENT_NOTFALL,
	/** the vprocess attribute. */
	VPROZESS,
	/** the role attribute. */
	ROLLE,
	/** the role attribute (disaster mode). */
	ROLLE_NOTFALL,
	/** the tool (werkzeug) attribute. */
	WERKZEUG,
	/** the slogan (schlagwort) attribute. */
	SCHLAGWORT,
	/** the chance attribute. */
	CHANCE,
	/** the risk attribute. */
	RISIKO,
	/** the aim (ziel) attribute. */
	ZIEL,
	/** the reference attribute. */
	REFERENZ,
	/** the graph text attribute. */
	GRAPH_TEXT,
	/** the node_text_rtf (side note) attribute. */
	NODE_TEXT_RTF,
	/** the node_text text attribute. */
	NODE_LANGTEXT;
	
	/** all configured and enabled categories.
	 * @return categories configured and enabled categories.
	 */
	static SearchCategory[] getEnabledCategories(){
		LinkedHashSet<SearchCategory> set = computeEnabledCategories();
		// Yields an empty array when no category is enabled.
		SearchCategory[] ret = set.toArray(new SearchCategory[set.size()]);
		return ret;
	}
	
	static LinkedHashSet<SearchCategory> computeEnabledCategories(){
		// LinkedHashSet keeps declaration order, so enabled categories appear in the order the
		// constants are declared.
		LinkedHashSet<SearchCategory> set = new LinkedHashSet<SearchCategory>();
		
		SelroTia_ConfiguredCategories configured = SelroTia_ConfiguredCategories.Instance();
		
		SearchCategory[] values = values();
		for (int i=0; i<values.length; ++i){
			SearchCategory cat = values[i];
			
			// Underscores become dots: KENNZAHL_NOTFALL checks "GRAPH.KENNZAHL.NOTFALL" and
			// NODE_TEXT_RTF checks "GRAPH.NODE.TEXT.RTF". Renaming a constant changes the
			// configuration key it checks.
			String key = "GRAPH."+ cat.toString().replaceAll("_",".");
			
			if (configured.isConfiguredCategoryEnabled(key)){
				set.add(cat);
			}
		}
		
		return set;
	}
}
