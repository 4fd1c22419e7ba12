/*
 * Plain holder for a row and a column index, with no behaviour.
 */
package selrotia.diag.graphedit.table_node1;

class IntPair {

    int row, col;
}
