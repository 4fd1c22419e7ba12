package selrotia.diag.graphedit.table_node1;

// Table row with its sort key
class SortRow {

    String key;
    String[] cells;

    public String toString() {
        return "" + key;
    }
}
