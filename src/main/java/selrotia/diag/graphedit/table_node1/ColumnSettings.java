package selrotia.diag.graphedit.table_node1;

import java.util.Set;
import java.util.TreeSet;

// Widths of a width column: the one common width is shown in the header
class ColumnSettings {

    String text; // last width typed into the header
    String singleValue; // the common width, "" when the rows differ
    Set<Integer> values = new TreeSet<>(); // distinct values of the rows
}
