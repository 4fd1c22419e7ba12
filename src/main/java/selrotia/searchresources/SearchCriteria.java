package selrotia.searchresources;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Holds the values of one search request; toString lists every field except filters and prints the
 * contents of strs through Arrays.toString.
 */
class SearchCriteria {
	Boolean nodeAttrib;
	List<String> nodeIdList;
	SearchCategory attribute;
	Collection<SearchTextType> columns;
	String[] strs;
	List<SearchFilter> filters;
	String cmt;
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("nodeAttrib: " + nodeAttrib);
		sb.append(", ");
		sb.append("nodeIdList: " + nodeIdList);
		sb.append(", ");
		sb.append("attrib: " + attribute);
		sb.append(", ");
		sb.append("columns: " + columns);
		sb.append(", ");
		sb.append("strs: " + Arrays.toString(strs));
		sb.append(", ");
		sb.append("cmt: " + cmt);
		return sb.toString();
	}
}//SearchCriteria
