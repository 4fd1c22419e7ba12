package ts.tables;

/**
 * Another name of TableExport (see there).
 */
public class TableExporter extends TableExport {
}
