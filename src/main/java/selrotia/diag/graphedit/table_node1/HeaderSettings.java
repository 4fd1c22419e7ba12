package selrotia.diag.graphedit.table_node1;

import java.util.ArrayList;
import java.util.List;

// Row heights: the one common height is shown in the header
class HeaderSettings {

    String text; // last height typed into the header
    String singleValue; // the common height, "" when the rows differ
    List<Object> values = new ArrayList<>();
}
