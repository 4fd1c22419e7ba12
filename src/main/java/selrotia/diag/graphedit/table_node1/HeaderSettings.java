package selrotia.diag.graphedit.table_node1;

import java.util.LinkedHashSet;
import java.util.Set;

// Row heights: the one common height is shown in the header
class HeaderSettings {

    String text; // last height typed into the header
    String singleValue; // the common height, "" when the rows differ
    Set<Object> values = new LinkedHashSet<>(); // distinct values of the rows
}
