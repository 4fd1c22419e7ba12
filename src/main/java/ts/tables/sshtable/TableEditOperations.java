/*
 * Edits a CellTable through its ExtendedTableModel. It inserts blank rows or columns, inserts
 * parsed CSV row content, removes ranges and applies a selector ID to a cell range. It can also
 * fold a run of rows into child cells of a parent row, or remove and reinsert rows that have a
 * child span. Most public methods delegate to protected do... methods, so compound operations such
 * as deleteRows can chain the same steps directly. Mutating steps check table.isModifiable, record
 * the affected range in the table's UndoHistory before the model changes, and then pass row bounds
 * through model.resolveRow. When an index or count argument is negative, it is taken from the
 * table's current selection.
 */
package ts.tables.sshtable;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.KeyStroke;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ts.tables.attribtable.BasicTableAttributes;
import core.util.NumberUtil;
import core.util.StringUtil;

/**
 * Holds no table state of its own; every method works on the CellTable passed in. The only field
 * is a scratch flag used by getIntValue.
 */
public class TableEditOperations extends BaseTableOp {

    /**
     * One-element out-flag that getIntValue hands to NumberUtil.toInt and reads right after the
     * call. Every call on this instance reuses it, so its content only reflects the most recent
     * getIntValue call.
     */
    private boolean[] validFlag = new boolean[1];

    @Override
    public KeyStroke getKeyStroke(String strTableOpID) {
        KeyStroke ks = null;
        if (strTableOpID != null && strTableOpID.length() > 0) {
            if (StringUtil.equals(strTableOpID, "TableOp.InsertRows", true)) {
                ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.CTRL_MASK, false);
            } else if (StringUtil.equals(strTableOpID, "TableOp.RemoveRows", true)) {
                ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK, false);
            } else if (StringUtil.equals(strTableOpID, "TableOp.InsertColumns", true)) {
                ks = KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
            } else if (StringUtil.equals(strTableOpID, "TableOp.RemoveColumns", true)) {
                ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK, false);
            }
        }
        return ks;
    }

    /**
     * Callers pass -1 for insertNum or insertIdx to have them derived from the selection. The
     * result is the range of the new cells, or null when nothing was inserted.
     */
    public CellRange insertEmptyCells(CellTable table, int insertNum, int insertIdx, boolean insertBefore, boolean isRow) {
        return doInsertEmptyCells(table, insertNum, insertIdx, insertBefore, isRow);
    }

    /**
     * Inserts insertNum empty rows (isRow true) or columns before or after insertIdx and returns
     * their range, which spans the full other axis. Returns null when the table is null or
     * read-only, the model is null, no count or index can be derived, or the count ends up zero.
     */
    protected CellRange doInsertEmptyCells(CellTable table, int insertNum, int insertIdx, boolean insertBefore, boolean isRow) {
        CellRange newCellRange = null;
        if (table != null) {
            if (table.isModifiable()) {
                // A negative count means "as many as are selected": with rows 4, 5 and 6 selected,
                // insertNum becomes 3. The guard tests the selected row count even for columns, so
                // column insertion also needs at least one selected row.
                if (insertNum < 0) {
                    if (table.getSelectedRowCount() > 0) {
                        if (isRow) {
                            int[] idx = table.getSelectedRows();
                            if (idx != null && idx.length > 0) {
                                insertNum = idx.length;
                            }
                        } else {
                            int[] idx = table.getSelectedColumns();
                            if (idx != null && idx.length > 0) {
                                insertNum = idx.length;
                            }
                        }
                    } else {
                        // Without a selection no count can be derived, so the user is informed and
                        // null is returned before the model is touched.
                        showInfo(table, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertEmptyCellsAtIndex_anzahl");
                        return newCellRange;
                    }
                }
                // A negative index is taken from the selection edge on the insert side. That is
                // the first selected row or column when inserting before, and the last when
                // inserting after. With rows 4 to 6 selected and insertBefore false, insertIdx
                // becomes 6.
                if (insertIdx < 0) {
                    if (table.getSelectedRowCount() > 0) {
                        if (isRow) {
                            int[] idx = table.getSelectedRows();
                            if (idx != null && idx.length > 0) {
                                insertIdx = insertBefore ? idx[0] : idx[idx.length - 1];
                            }
                        } else {
                            int[] idx = table.getSelectedColumns();
                            if (idx != null && idx.length > 0) {
                                insertIdx = insertBefore ? idx[0] : idx[idx.length - 1];
                            }
                        }
                    } else {
                        showInfo(table, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertEmptyCellsAtIndex_insertIdx");
                        return newCellRange;
                    }
                }
                ExtendedTableModel model = table.getExtendedModel();
                if (model != null) {
                    if (insertNum > 0) {
                        UndoHistory undoHistory = table.getUndoHistory();
                        int rowCount = model.getRowCount();
                        int colCount = model.getColumnCount();
                        if (isRow) {
                            // With no rows the index does not matter: the rows are appended, and
                            // the returned range is rebuilt as rows 0 to insertNum-1 across every
                            // column.
                            if (rowCount < 1) {
                                newCellRange = insertBlankCells(table, insertNum, isRow);
                                newCellRange = new CellRange(0, insertNum - 1, 0, colCount - 1);
                            } else {
                                // If the selection arrays came back empty, insertIdx is still
                                // negative here, nothing is inserted and the result stays null.
                                if (insertIdx > -1) {
                                    int mIdx = insertIdx;
                                    int lastRow = rowCount - 1;
                                    // An index past the end with insertBefore is turned into an
                                    // insert after the last row, so the new rows land at the end
                                    // instead of at a position that does not exist.
                                    if (insertBefore && mIdx > lastRow) {
                                        mIdx = lastRow;
                                        insertBefore = false;
                                    }
                                    // Inserting after row mIdx is done as an insert before row
                                    // mIdx+1. With 5 rows, insertIdx 2 and insertNum 2, the new
                                    // rows are 3 and 4. When mIdx is the last row there is no
                                    // following row, so the rows are appended and insertBlankCells
                                    // supplies the returned range.
                                    if (!insertBefore) {
                                        if (mIdx < lastRow) {
                                            mIdx = mIdx + 1;
                                        } else if (mIdx >= lastRow) {
                                            if (mIdx > lastRow) {
                                                mIdx = lastRow;
                                            }
                                            return insertBlankCells(table, insertNum, isRow); // an das Ende.
                                        }
                                    }
                                    int fromRow = mIdx;
                                    int toRow = mIdx + insertNum - 1;
                                    newCellRange = new CellRange(fromRow, toRow, 0, colCount - 1);
                                    // The range is recorded before model.insertRows runs, so the
                                    // history captures the state from before the insert.
                                    if (undoHistory != null) {
                                        undoHistory.recordChange(model, newCellRange, 1);
                                    }
                                    model.insertRows(newCellRange);
                                    // After the insert, both bounds are passed through
                                    // model.resolveRow, with true for the start and false for the
                                    // end, and the returned range carries the resolved rows.
                                    fromRow = model.resolveRow(fromRow, true, true);
                                    toRow = model.resolveRow(toRow, false, true);
                                    newCellRange.setStartRow(fromRow);
                                    newCellRange.setEndRow(toRow);
                                }
                            }
                        } else {
                            // Without columns, insertBlankCells is called once per requested
                            // column because insertBlankBlock appends a single column per call. A
                            // request for three gives three calls and a range over columns 0 to 2.
                            if (colCount < 1) {
                                for (int i = 0; i < insertNum; i++) {
                                    insertBlankCells(table, 1, isRow);
                                }
                                newCellRange = new CellRange(0, rowCount - 1, 0, insertNum - 1);
                            } else {
                                int prepend = 0;
                                if (insertIdx > -1) {
                                    int fromCol = insertIdx;
                                    int lastCol = colCount - 1;
                                    // Unlike rows, an index past the end with insertBefore is
                                    // clamped to the last column, so the new columns go in before
                                    // that last column rather than after it.
                                    if (insertBefore) {
                                        if (insertIdx > lastCol) {
                                            fromCol = lastCol;
                                        }
                                    } else {
                                        // After a column that is not the last, insertion starts at
                                        // the next column. With 5 columns, insertIdx 1 and
                                        // insertNum 2, fromCol is 2 and toCol is 3.
                                        if (insertIdx < lastCol) {
                                            fromCol = insertIdx + 1;
                                        } else if (insertIdx >= lastCol) {
                                            if (insertIdx > lastCol) {
                                                insertIdx = lastCol;
                                            }
                                            // Inserting after the last column first appends one
                                            // column, then inserts the rest after it. With 3
                                            // columns, insertIdx 2 and insertNum 3, one column is
                                            // appended, fromCol becomes 3 and two remain. With
                                            // insertNum 1 only the appended column is made, and
                                            // the range of that column is returned.
                                            prepend = 1;
                                            insertBlankCells(table, prepend, isRow); // an das Ende.
                                            fromCol = insertIdx + prepend;
                                            insertNum = insertNum - 1;
                                            if (insertNum < 1) {
                                                return new CellRange(0, rowCount - 1, fromCol, fromCol);
                                            }
                                        }
                                    }
                                    int toCol = fromCol + insertNum - 1;
                                    newCellRange = new CellRange(0, rowCount - 1, fromCol, toCol);
                                    if (undoHistory != null) {
                                        undoHistory.recordChange(model, newCellRange, 2);
                                    }
                                    model.insertColumns(newCellRange);
                                    // Subtracting prepend widens the returned range to include the
                                    // column appended in the after-the-last case, so the caller
                                    // gets every new column back.
                                    newCellRange = new CellRange(0, rowCount - 1, fromCol - prepend, toCol);
                                }
                            }
                        }
                    } else {
                        // A zero count reaches this branch; it only prints to the console and the
                        // result stays null.
                        System.out.println("-----insertEmptyCellsAtIndex_insertNum=" + insertNum);
                    }
                }
            }
        }
        return newCellRange;
    }

    /**
     * Inserts one or more rows of CSV content. Passing -1 for rowIdx or colIdx takes them from the
     * selection.
     */
    public CellRange insertRowContent(CellTable table, String strRowCSV, int rowIdx, int colIdx, boolean insertBefore) {
        return doInsertRowContent(table, strRowCSV, rowIdx, colIdx, insertBefore);
    }

    /**
     * Inserts as many empty rows as the CSV text has rows at rowIdx, then writes the text into
     * them starting at column colIdx. Returns the filled range, or null.
     */
    protected CellRange doInsertRowContent(CellTable table, String strRowCSV, int rowIdx, int colIdx, boolean insertBefore) {
        CellRange newCellRange = null;
        if (table != null) {
            if (table.isModifiable()) {
                ExtendedTableModel model = table.getExtendedModel();
                if (model != null) {
                    // The row index comes from the first or last selected row, depending on
                    // insertBefore. If nothing is selected it stays negative, which is accepted
                    // further down only while the model has no rows.
                    if (rowIdx < 0) {
                        if (table.getSelectedRowCount() > 0) {
                            int[] idx = table.getSelectedRows();
                            if (idx != null && idx.length > 0) {
                                rowIdx = insertBefore ? idx[0] : idx[idx.length - 1];
                            }
                        }
                    }
                    // The start column falls back to the first selected column, or to 0 when no
                    // row is selected at all.
                    if (colIdx < 0) {
                        if (table.getSelectedRowCount() > 0) {
                            int[] idx = table.getSelectedColumns();
                            if (idx != null && idx.length > 0) {
                                colIdx = idx[0];
                            }
                        } else {
                            colIdx = 0;
                        }
                    }
                    int rowCount = model.getRowCount();
                    int colCount = model.getColumnCount();
                    if (rowCount > 0 && rowIdx < 0) {
                        showInfo(table, "info", "no_cells_selected", "insert_rows", "-----no_cells_selected_insertRowContentAtIndex");
                    } else {
                        // Null text is replaced by getDefaultContent from the base class; an empty
                        // string, or a null default, inserts nothing.
                        if (strRowCSV == null) {
                            strRowCSV = getDefaultContent();
                        }
                        if (strRowCSV != null && strRowCSV.length() > 0) {
                            // Parsing is used here only for the text's dimensions. Its row count
                            // decides how many rows are inserted, and its column count how wide
                            // the written range is.
                            CellPoint p = ExtendedTableModel.parse(strRowCSV);
                            if (p != null) {
                                int newRowCount = p.getRows();
                                if (newRowCount > 0) {
                                    int newColCount = p.getCols();
                                    if (newColCount > 0) {
                                        // The history size is captured before any change, so the
                                        // number of records this whole operation adds can be
                                        // counted afterwards.
                                        int undoRecordCount = -1;
                                        UndoHistory undoHistory = table.getUndoHistory();
                                        if (undoHistory != null) {
                                            undoRecordCount = undoHistory.getRowCount();
                                        }
                                        CellRange insRange = null;
                                        // An empty model gets its rows appended directly, followed
                                        // by table.setCellRange(null, false). Otherwise insertion
                                        // goes through doInsertEmptyCells with the same
                                        // before/after rules as a plain insert.
                                        if (rowCount < 1) {
                                            insRange = insertBlankCells(table, newRowCount, true);
                                            table.setCellRange(null, false);
                                        } else {
                                            int insertNum = newRowCount;
                                            int insertIdx = rowIdx;
                                            boolean isRow = true;
                                            insRange = doInsertEmptyCells(table, insertNum, insertIdx, insertBefore, isRow);
                                        }
                                        // insRange is null when nothing was inserted, for instance
                                        // when the model has no columns; then no text is written
                                        // and null is returned.
                                        if (insRange != null) {
                                            int fromRow = insRange.getStartRow();
                                            int toRow = insRange.getEndRow();
                                            int fromCol = colIdx;
                                            // The written columns are clipped to the model's
                                            // column count, measured before the row insert, which
                                            // leaves columns unchanged. With 4 columns, colIdx 2
                                            // and a 3-column CSV, toCol would be 4 and is clipped
                                            // to 3.
                                            int toCol = colIdx + newColCount - 1;
                                            int maxCol = colCount - 1;
                                            if (toCol > maxCol) {
                                                toCol = maxCol;
                                            }
                                            newCellRange = new CellRange(fromRow, toRow, fromCol, toCol);
                                            fromRow = model.resolveRow(fromRow, true, true);
                                            toRow = model.resolveRow(toRow, false, true);
                                            newCellRange.setStartRow(fromRow);
                                            newCellRange.setEndRow(toRow);
                                            // The target range is pushed before setDataText
                                            // overwrites it. setLimit then receives the number of
                                            // records added since the baseline, which covers both
                                            // the row insert and this push.
                                            if (undoHistory != null) {
                                                undoHistory.push(model, newCellRange);
                                                int changeNum = undoHistory.getRowCount() - undoRecordCount;
                                                undoHistory.setLimit(changeNum);
                                            }
                                            // The whole CSV text is written with offsets 0, 0 into
                                            // the new range, so the text's first row and column
                                            // land at the range's top-left cell.
                                            model.setDataText(strRowCSV, 0, 0, newCellRange, true);

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return newCellRange;
    }

    /**
     * Appends blankNum empty rows at the end. With clearUndo set, the whole undo history is
     * cleared afterwards, including the record of this append.
     */
    public CellRange insertBlank(CellTable table, int blankNum, boolean clearUndo) {
        CellRange newCellRange = null;
        if (table != null) {
            newCellRange = insertBlankCells(table, blankNum, true);
            if (clearUndo) {
                UndoHistory undoHistory = table.getUndoHistory();
                if (undoHistory != null) {
                    undoHistory.clear();
                }
            }
        }
        return newCellRange;
    }

    /**
     * Appends at the end of the model by delegating to insertBlankBlock; for columns, exactly one
     * is added whatever the count.
     */
    public CellRange insertBlankCells(CellTable table, int newRowCount, boolean isRow) {
        return insertBlankBlock(table, newRowCount, isRow);
    }

    /**
     * Appends recordNum empty rows, or exactly one empty column, at the end of the model. It
     * records the change and returns the new cells' range. It returns null for a non-positive
     * count, a null or read-only table, or a null model.
     */
    private CellRange insertBlankBlock(CellTable table, int recordNum, boolean isRow) {
        CellRange newCellRange = null;
        if (recordNum > 0) {
            if (table != null) {
                if (table.isModifiable()) {
                    ExtendedTableModel model = table.getExtendedModel();
                    if (model != null) {
                        UndoHistory undoHistory = table.getUndoHistory();
                        if (isRow) {
                            // Rows are only appended when the model has at least one column;
                            // otherwise the result stays null.
                            int colCount = model.getColumnCount();
                            if (colCount > 0) {
                                int rowCount = model.getRowCount();
                                int lastRow = rowCount - 1;
                                // New rows start just past the last one: with 10 rows and
                                // recordNum 3 the range is rows 10 to 12. The rowCount < 1 branch
                                // yields the same values, 0 to recordNum-1, since lastRow is then
                                // -1.
                                int startRow = lastRow + 1;
                                int endRow = lastRow + recordNum;
                                int startCol = 0;
                                int endCol = colCount - 1;
                                if (rowCount < 1) {
                                    startRow = 0;
                                    endRow = recordNum - 1;
                                }
                                newCellRange = new CellRange(startRow, endRow, startCol, endCol);
                                if (undoHistory != null) {
                                    // The range is recorded before appendRows, and both bounds are
                                    // resolved through the model afterwards, as in
                                    // doInsertEmptyCells.
                                    undoHistory.recordChange(model, newCellRange, 1);
                                }
                                model.appendRows(recordNum);
                                startRow = model.resolveRow(startRow, true, true);
                                endRow = model.resolveRow(endRow, false, true);
                                newCellRange.setStartRow(startRow);
                                newCellRange.setEndRow(endRow);
                            }
                        } else {
                            int colCount = model.getColumnCount();
                            int startCol = colCount - 1;
                            // Here rowCount holds the last row index, not the count, so the range
                            // spans rows 0 to that index.
                            int rowCount = model.getRowCount() - 1;
                            // Only one column is appended at a time.
                            if (recordNum != 1) {
                                recordNum = 1;
                            }
                            // The new column sits just past the last one: with 4 columns the range
                            // covers column 4 only, and an empty model gives column 0.
                            int endCol = startCol + recordNum;
                            newCellRange = new CellRange(0, rowCount, startCol + 1, endCol);
                            if (undoHistory != null) {
                                undoHistory.recordChange(model, newCellRange, 2);
                            }
                            model.insertColumns(newCellRange);
                        }
                    }
                }
            }
        }
        return newCellRange;
    }

    /**
     * Passes autoBackup true, so every removal made through this entry is recorded in the undo
     * history.
     */
    public CellRange removeCellRange(CellTable table, CellRange removeCellRange, boolean removeRows, boolean ignoreSelection) {
        return doRemoveCellRange(table, removeCellRange, removeRows, ignoreSelection, true);
    }

    /**
     * Removes the rows or columns of a range and returns a copy of the removed range, or null when
     * nothing was removed. ignoreSelection removes the whole table regardless of the range
     * argument, and a null range is derived from the selection. autoBackup false skips the undo
     * record, leaving recording to the caller.
     */
    protected CellRange doRemoveCellRange(CellTable table, CellRange removeCellRange, boolean removeRows, boolean ignoreSelection, boolean autoBackup) {
        CellRange newCellRange = null;
        if (table != null) {
            if (table.isModifiable()) {
                ExtendedTableModel model = table.getExtendedModel();
                if (model != null) {
                    int startRow = 0;
                    int endRow = 0;
                    int startCol = 0;
                    int endCol = 0;
                    CellRange range = removeCellRange;
                    if (ignoreSelection) {
                        startRow = 0;
                        endRow = model.getRowCount() - 1;
                        startCol = 0;
                        endCol = model.getColumnCount() - 1;
                        range = new CellRange(startRow, endRow, startCol, endCol);
                    } else if (range == null) {
                        startRow = 0;
                        endRow = model.getRowCount() - 1;
                        startCol = 0;
                        endCol = model.getColumnCount() - 1;
                        if (table.getSelectedRowCount() > 0) {
                            if (removeRows) {
                                int[] sRows = table.getSelectedRows();
                                if (sRows != null && sRows.length > 0) {
                                    startRow = sRows[0];
                                    endRow = sRows[sRows.length - 1];
                                }
                            } else {
                                int[] sCols = table.getSelectedColumns();
                                if (sCols != null && sCols.length > 0) {
                                    startCol = sCols[0];
                                    endCol = sCols[sCols.length - 1];
                                }
                            }
                            range = new CellRange(startRow, endRow, startCol, endCol);
                        } else {
                            System.out.println("-----removeCellRange_no_cells_selected");
                        }
                    }
                    if (range != null) {
                        startRow = range.getStartRow();
                        endRow = range.getEndRow();
                        startCol = range.getStartCol();
                        endCol = range.getEndCol();
                        UndoHistory undoHistory = null;
                        if (autoBackup) {
                            undoHistory = table.getUndoHistory();
                        }
                        if (removeRows) {
                            // Three checks guard row removal: the span must cover at least one
                            // row, no more rows than the model holds, and lie within 0 to
                            // rowCount-1. With 5 rows, a range of rows 3 to 5 is refused.
                            int rowNum = endRow - startRow + 1;
                            if (rowNum < 1) {
                                return newCellRange;
                            }
                            int rowCount = model.getRowCount();
                            if (rowNum > rowCount) {
                                System.out.println("----removeCellRange_too_much_rows_to_remove");
                                return newCellRange;
                            }
                            if (startRow < 0 || endRow > rowCount - 1) {
                                System.out.println("----removeCellRange_invalid_range");
                                return newCellRange;
                            }
                            // canRemoveRange is evaluated first, but with alwaysTrue as the
                            // alternative the removal proceeds whatever it answers.
                            if (model.canRemoveRange(range, true) || alwaysTrue()) {
                                if (undoHistory != null) {
                                    undoHistory.recordChange(model, range, 3);
                                }
                                int fromRow = startRow;
                                int toRow = endRow;
                                // Both bounds are resolved before removeRows, while those rows
                                // still exist, and the returned copy carries the resolved rows.
                                fromRow = model.resolveRow(fromRow, true, true);
                                toRow = model.resolveRow(toRow, false, true);
                                model.removeRows(range);
                                newCellRange = new CellRange(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
                                newCellRange.setStartRow(fromRow);
                                newCellRange.setEndRow(toRow);
                            }
                        } else {
                            int colNum = endCol - startCol + 1;
                            if (colNum < 1) {
                                System.out.println("----no_cells_selected_remove_column.");
                                return newCellRange;
                            }
                            // The column check counts the table's columns rather than the model's,
                            // and requires at least one column to remain. With 3 columns, removing
                            // columns 0 to 2 leaves 0 and is refused.
                            int colCount = table.getColumnCount();
                            colCount = colCount - colNum;
                            if (colCount < 1) {
                                System.out.println("----too_much_deletion_remove_column.");
                                return newCellRange;
                            }
                            if (model.canRemoveRange(range, false) || alwaysTrue()) {
                                if (undoHistory != null) {
                                    undoHistory.recordChange(model, range, 4);
                                }
                                model.removeColumns(range);
                                newCellRange = new CellRange(range.getStartRow(), range.getEndRow(), range.getStartCol(), range.getEndCol());
                            }
                        }
                    }
                }
            }
        }
        return newCellRange;
    }

    /**
     * Applies the selected row's selector to the selected cells and records the range in the undo
     * history. isColumn is false, so the selector comes from the selected row.
     */
    public void selectCells(CellTable table, boolean selected) {
        setSelection(table, null, -1, selected, false, true, false);
    }

    /**
     * Applies a selector ID to every cell of a range through model.applyRange and returns true
     * once applyRange has been called. selectAll replaces the range argument with the whole model.
     * A null range otherwise becomes the bounding box of the table's selection.
     */
    public boolean setSelection(CellTable table, CellRange range, int selectorID, boolean selected, boolean isColumn, boolean addToUndoHistory, boolean selectAll) {
        boolean done = false;
        if (table == null) {
            return done;
        }
        ExtendedTableModel model = table.getExtendedModel();
        if (model == null) {
            return done;
        }
        CellRange selRange = range;
        if (selectAll) {
            int startRow = 0;
            int endRow = model.getRowCount() - 1;
            int startCol = 0;
            int endCol = model.getColumnCount() - 1;
            // With no rows, endRow is -1, no range is built, and selRange keeps whatever range
            // argument was passed.
            if (startRow <= endRow) {
                selRange = new CellRange(startRow, endRow, startCol, endCol);
            }
        } else {
            if (selRange == null) {
                int startRow = 0;
                int endRow = model.getRowCount() - 1;
                int startCol = 0;
                int endCol = model.getColumnCount() - 1;
                // Only the first and last selected indices matter: rows 1 and 3 with column 2
                // selected give rows 1 to 3, column 2. Without a selection selRange stays null and
                // nothing is applied.
                if (table.getSelectedRowCount() > 0) {
                    int[] rowSel = table.getSelectedRows();
                    if (rowSel != null && rowSel.length > 0) {
                        startRow = rowSel[0];
                        endRow = rowSel[rowSel.length - 1];
                    }
                    int[] colSel = table.getSelectedColumns();
                    if (colSel != null && colSel.length > 0) {
                        startCol = colSel[0];
                        endCol = colSel[colSel.length - 1];
                    }
                    if (startRow <= endRow) {
                        selRange = new CellRange(startRow, endRow, startCol, endCol);
                    }
                }
            }
        }
        // A negative selector is read from the table's selected column or row, depending on
        // isColumn. With no selection it stays negative and nothing is applied.
        if (selectorID < 0) {
            if (table.getSelectedRowCount() > 0) {
                if (isColumn) {
                    selectorID = table.getSelectedColumn();
                } else {
                    selectorID = table.getSelectedRow();
                }
            }
        }
        // notSelectID stays -1 here, so applyRange receives selectorID for both ID arguments, with
        // isSingleCell true.
        int notSelectID = -1;
        boolean isSingleCell = true;
        if (selRange != null) {
            if (selectorID >= 0) {
                if (addToUndoHistory) {
                    UndoHistory undoHistory = table.getUndoHistory();
                    if (undoHistory != null) {
                        undoHistory.push(model, selRange);
                    }
                }
                if (notSelectID > 0) {
                    model.applyRange(selRange, selectorID, notSelectID, isColumn, selected, isSingleCell);
                    done = true;
                } else {
                    model.applyRange(selRange, selectorID, selectorID, isColumn, selected, isSingleCell);
                    done = true;
                }
            }
        }
        return done;
    }

    // Removal is always permitted.
    private boolean alwaysTrue() {
        return 0 == 0;
    }

    /**
     * With hide true, it merges a run of consecutive rows into one. The first row is the parent,
     * copies of the following rows become children of the parent's cells, the run is removed, and
     * one row holding the parent values and their children is written back at the parent's
     * position. With hide false, each row that model.getSpan reports as having child rows is
     * removed and reinserted from its serialized cells. Returns the number of child rows handled.
     */
    public int deleteRows(CellTable table, int[] selectedRows, boolean hide, boolean reveal) {
        int changeNum = 0;
        if (table != null) {
            ExtendedTableModel model = table.getExtendedModel();
            if (model != null) {
                int[] rows = selectedRows;
                // A null row array falls back to the table's selection; with neither, the
                // "Nothing_selected" branch prints and 0 is returned.
                if (rows == null && table.getSelectedRowCount() > 0) {
                    rows = table.getSelectedRows();
                }
                // up and forward start true, so only their true branches run in the hide path; up
                // is set false later only to choose the insert side.
                boolean up = true;
                boolean forward = true;
                if (rows != null && rows.length >= 1) {
                    int fromRow = 0;
                    int toRow = 0;
                    boolean isSortedUp = true;
                    {
                        // The rows must be strictly consecutive and ascending. [3, 4, 5] passes,
                        // while [3, 5] or [5, 4] prints an error and returns 0.
                        int rmin = rows[0];
                        int rmax = rmin;
                        for (int i = 1; i < rows.length; i++) {
                            int idx = rows[i];
                            if (idx != rmax + 1) {
                                isSortedUp = false;
                                break;
                            }
                            rmax = idx;
                        }
                        if (!isSortedUp) {
                            System.err.println("ERR_79274408203b_Rows_not_ascending_in_consecutive_order");
                            return changeNum;
                        }
                    }
                    fromRow = rows[0];
                    toRow = rows[rows.length - 1];
                    int rowCount = model.getRowCount();
                    int colCount = model.getColumnCount();
                    int fromCol = 0;
                    int toCol = colCount - 1;
                    if (fromCol > toCol) {
                        System.err.println("ERR_79274408203c_wrong_columns.");
                        return changeNum;
                    }
                    if (hide) {
                        // Because up is true, folding needs at least two rows, one parent and at
                        // least one child; a single selected row returns 0.
                        if ((!up && fromRow == 0) || (up && rows.length < 2)) {
                            System.err.println("ERR_79274408203d_Wrong_selection_2.");
                            return changeNum;
                        }
                        int childIdx = 0;
                        childIdx = fromRow - 1;
                        if (up) {
                            childIdx = fromRow;
                        }
                        int parentIdx = childIdx;
                        if (!forward) {
                            for (int i = fromCol; i <= toCol; i++) {
                                CellContent content = model.getCellContent(parentIdx, i);
                                if (content != null) {
                                    if (content.isHidden()) {
                                        System.out.println("Already hidden.");
                                        return changeNum;
                                    }
                                }
                            }
                        }
                        Vector allData = new Vector();
                        if (model.getDataVector() != null) {
                            int rowStart = 0;
                            rowStart = fromRow;
                            // Tracing rows 3 to 5: reqRowCount is 3 minus 1, giving two children
                            // starting at row 4. fromRow2 becomes 4, toRow stays 5, and fromRow3,
                            // the parent row, is 3.
                            int reqRowCount = toRow - fromRow + 1; // Insgesamt.
                            if (up) {
                                reqRowCount = reqRowCount - 1;
                                rowStart = rowStart + 1;
                            }
                            int rowNum2 = reqRowCount;
                            boolean editable = table.isModifiable();
                            // The table is made modifiable for the duration because
                            // doRemoveCellRange and doInsertEmptyCells do nothing on a read-only
                            // table. The previous flag is restored at the end.
                            table.setModifiable(true);
                            int undoRecordCount = -1;
                            UndoHistory undoHistory = table.getUndoHistory();
                            if (undoHistory != null) {
                                undoRecordCount = undoHistory.getRowCount();
                            }
                            int fromRow2 = 0;
                            fromRow2 = fromRow;
                            if (up) {
                                fromRow2 = fromRow2 + 1;
                            }
                            toRow = fromRow2 + rowNum2 - 1;
                            int fromRow3 = 0;
                            fromRow3 = fromRow2 - 1;
                            CellContent[] cellRow = null;
                            cellRow = new CellContent[toCol - fromCol + 1];
                            // Collect copies of the following rows as children of the parent row's cells.
                            for (int r = 0; r < colCount; r++) {
                                int j = 0;
                                j = fromCol + r;
                                CellContent content = model.getCellContent(fromRow3, j);
                                if (content != null) {
                                    CellContent hiddenContent = CellContent.copy(content);
                                    CellContent[] containerColumn = new CellContent[rowNum2];
                                    for (int y = 0; y < rowNum2; y++) {
                                        CellContent rowContent = model.getCellContent(1 + parentIdx + y, j);
                                        if (rowContent != null) {
                                            containerColumn[y] = CellContent.copy(rowContent);
                                        }
                                    }
                                    if (!forward) {
                                        hiddenContent.setChildren(containerColumn);
                                    } else {
                                        boolean repeated = hiddenContent.isHidden();
                                        if (repeated) {
                                            hiddenContent.setHiddenChildren(containerColumn);
                                        } else {
                                            hiddenContent.setChildren(containerColumn);
                                        }
                                    }
                                    cellRow[j] = hiddenContent;
                                }
                            }
                            // The parent and its children, rows 3 to 5 in the example, are removed
                            // together, with an undo record.
                            CellRange selRange = new CellRange(fromRow3, toRow, fromCol, toCol);
                            doRemoveCellRange(table, selRange, true, false, true);
                            // One empty row is then put back where the parent was. Normally it
                            // goes after the row above it: index 2 in the example, so the new row
                            // is 3. When the parent was row 0 it goes before row 0 if rows remain,
                            // and is appended if the table is now empty.
                            fromRow2 = fromRow3 - 1;
                            up = false;
                            rowCount = model.getRowCount();
                            if (fromRow2 > -1) {
                                int insertNum = 1;
                                int insertIdx = fromRow2;
                                boolean insertBefore = up;
                                boolean isRow = true;
                                doInsertEmptyCells(table, insertNum, insertIdx, insertBefore, isRow);
                            } else {
                                if (rowCount > 0) {
                                    int insertNum = 1;
                                    int insertIdx = 0;
                                    boolean insertBefore = true;
                                    boolean isRow = true;
                                    doInsertEmptyCells(table, insertNum, insertIdx, insertBefore, isRow);
                                } else {
                                    insertBlankBlock(table, 1, true);
                                }
                            }
                            // The new row is filled through setDataBlock with a one-row block.
                            // Each entry is a {value, children} pair taken from the copied parent
                            // cell, and a column whose parent cell was null gets {null, null}.
                            int fromPasteRow = fromRow3;
                            selRange = new CellRange(fromPasteRow, fromPasteRow, fromCol, toCol);
                            Vector dataBlock = new Vector();
                            Vector rowData = new Vector();
                            dataBlock.add(rowData);
                            for (int i = 0; i < cellRow.length; i++) {
                                Object content2 = null;
                                CellContent[] childCellRow = null;
                                CellContent cellContent = cellRow[i];
                                if (cellContent != null) {
                                    content2 = cellContent.getValue();
                                    childCellRow = cellContent.getChildren();
                                }
                                rowData.add(new Object[]{
                                        content2,
                                        childCellRow
                                });
                            }
                            model.setDataBlock(dataBlock, 0, 0, selRange);
                            // The filled row is pushed, and setLimit receives the number of
                            // records added since the start: the removal, the row insert and this
                            // push.
                            if (undoHistory != null) {
                                undoHistory.push(model, selRange);
                                int changeNum2 = undoHistory.getRowCount() - undoRecordCount;
                                undoHistory.setLimit(changeNum2);
                            }
                            // The result is the number of folded child rows, 2 for rows 3 to 5.
                            changeNum = rowNum2;
                            table.setModifiable(editable);
                        }
                    } else {
                        int selRowNum = 0;

                        // Unfolding walks selRowNum parent rows starting at fromRow, jumping over
                        // each parent's child rows as it goes.
                        selRowNum = toRow - fromRow + 1;
                        if (model.getDataVector() != null) {
                            int fromSelRow2 = 0;
                            fromSelRow2 = fromRow;
                            int currentRow = fromSelRow2;
                            for (int r = 0; r < selRowNum; r++) {
                                // getSpan with true gives the child row count of currentRow. Rows
                                // with no span are left untouched but still advance currentRow by
                                // one.
                                int childRowNum = model.getSpan(currentRow, true);
                                if (childRowNum >= 1) {
                                    boolean editable = table.isModifiable();
                                    table.setModifiable(true);
                                    int undoRecordCount = -1;
                                    UndoHistory undoHistory = table.getUndoHistory();
                                    if (undoHistory != null) {
                                        undoRecordCount = undoHistory.getRowCount();
                                    }
                                    // The row's cells are copied and the row removed. The copies
                                    // are serialized into one text row, which doInsertRowContent
                                    // inserts at the same index from column fromCol. If the
                                    // removal emptied the model the row goes in at 0, and if it
                                    // was the last row it goes after the new last row.
                                    CellContent[] cellRow = null;
                                    cellRow = new CellContent[toCol - fromCol + 1];
                                    for (int r2 = 0; r2 < colCount; r2++) {
                                        int j2 = 0;
                                        j2 = fromCol + r2;
                                        CellContent cellContent = model.getCellContent(currentRow, j2);
                                        if (cellContent != null) {
                                            CellContent hiddenContent = CellContent.copy(cellContent);
                                            cellRow[j2] = hiddenContent;
                                        }
                                    }
                                    CellRange selRange = new CellRange(currentRow, currentRow, fromCol, toCol);
                                    doRemoveCellRange(table, selRange, true, false, true);
                                    String strRow = ExtendedTableModel.serialize(cellRow);
                                    int fromPasteRow = currentRow;
                                    boolean insertBefore = true;
                                    int rowCount2 = model.getRowCount();
                                    if (rowCount2 < 1) {
                                        fromPasteRow = 0;
                                        insertBefore = false;
                                    } else {
                                        if (fromPasteRow > rowCount2 - 1) {
                                            fromPasteRow = currentRow - 1;
                                            insertBefore = false;
                                        }
                                    }
                                    doInsertRowContent(table, strRow, fromPasteRow, fromCol, insertBefore);
                                    // setLimit receives the records this single row added to the
                                    // history, covering its removal and reinsertion.
                                    if (undoHistory != null) {
                                        int changeNum2 = undoHistory.getRowCount() - undoRecordCount;
                                        undoHistory.setLimit(changeNum2);
                                    }
                                    table.setModifiable(editable);
                                }
                                // With childRowNum 2 at row 3, the next visit is row 6 and 2 is
                                // added to the returned count.
                                currentRow = currentRow + childRowNum + 1; // Next parent row.
                                changeNum = changeNum + childRowNum;
                            }
                        }
                    }
                } else {
                    System.out.println("ERR_79274408203a_Nothing_selected.");
                }
            }
        }
        return changeNum;
    }

    /**
     * Runs deleteRows over every row with hide false, and recurses for another pass as long as a
     * pass reports any child rows. With an empty model the index array is null, so deleteRows
     * falls back to the table's selection.
     */
    public void removeAllRows(CellTable sshTable) {
        if (sshTable != null) {
            ExtendedTableModel model = sshTable.getExtendedModel();
            if (model != null) {
                int[] rowIDs = getAllRowIndices(model);
                int hiddenNum = deleteRows(sshTable, rowIDs, false, false);
                if (hiddenNum > 0) {
                    removeAllRows(sshTable);
                }
            }
        }
    }

    /**
     * Prints cell details only when exactly one row and one column are selected.
     */
    public void printSelectedCellInfo(CellTable sshTable) {
        if (sshTable != null) {
            int[] rows = sshTable.getSelectedRows();
            int[] cols = sshTable.getSelectedColumns();
            if (rows != null && rows.length == 1 && cols != null && cols.length == 1) {
                printCellInfo(sshTable, rows[0], cols[0]);
            }
        }
    }

    /**
     * Prints the cell ID from the table attributes, then the value text, the child count as "hc",
     * each child and the describe(true) text. For a null value or one that is not a CellContent,
     * the hint printed is null.
     */
    public void printCellInfo(CellTable sshTable, int rowIdx, int colIdx) {
        if (sshTable != null) {
            BasicTableAttributes ta = sshTable.getAttributes();
            if (ta != null) {
                int mRowIdx = rowIdx;
                int mColIdx = colIdx;
                String cellID = ta.getCellId(mRowIdx, mColIdx);
                System.out.println(cellID);
            }
            ExtendedTableModel model = sshTable.getExtendedModel();
            if (model != null) {
                String strHint = null;
                Object value = model.getValueAt(rowIdx, colIdx);
                if (value != null) {
                    if (value instanceof CellContent) {
                        CellContent sshContent = (CellContent) value;
                        Object v = sshContent.getValue();
                        String strT = "";
                        if (v != null) {
                            strT = v.toString();
                        }
                        int childCount = sshContent.getChildCount(true);
                        strHint = strT + ", hc=" + childCount;
                        if (childCount > 0) {
                            CellContent[] content = sshContent.getChildren();
                            for (int no = 0; no < childCount; no++) {
                                strHint = strHint + ", v=" + content[no];
                            }
                        }
                        String hint = sshContent.describe(true);
                        if (hint != null) {
                            strHint = strHint + " " + hint;
                        }
                    }
                }
                System.out.println("-----CellInfo r=" + rowIdx + ", c=" + colIdx + ": " + strHint);
            }
        }
    }

    /**
     * Prints the modifiable flag, then the renderer and editor of each selected column. Both are
     * fetched for row 0, so renderers or editors that differ by row are not shown.
     */
    public void printColumnInfo(CellTable sshTable) {
        if (sshTable != null) {
            System.out.println("----table_isModifiable=" + sshTable.isModifiable());
            int[] cols = sshTable.getSelectedColumns();
            for (int i = 0; i < cols.length; i++) {
                printColumnRenderer(sshTable, cols[i]);
            }
        }
    }

    public void printColumnRenderer(CellTable sshTable, int mIdx) {
        if (sshTable != null) {
            TableCellRenderer cr = sshTable.getCellRenderer(0, mIdx);
            System.out.println("------TableCellRenderer: col=" + mIdx + " =" + cr);
            TableCellEditor cre = sshTable.getCellEditor(0, mIdx);
            System.out.println("------TableCellEditor: col=" + mIdx + " =" + cre);
        }
    }

    /**
     * Covers indices 0 to rowCount-1; an empty model gives an end of -1, and rangeToIndices then
     * returns null.
     */
    protected int[] getAllRowIndices(TableModel tm) {
        int startIdx = 0;
        int endIdx = tm.getRowCount() - 1;
        return rangeToIndices(startIdx, endIdx);
    }

    /**
     * Produces every index from startIdx to endIdx inclusive, so (2, 4) gives {2, 3, 4}. A
     * negative start, or an end below the start, gives null.
     */
    protected int[] rangeToIndices(int startIdx, int endIdx) {
        int[] al = null;
        if (startIdx > -1 && endIdx >= startIdx) {
            int n = endIdx - startIdx + 1;
            al = new int[n];
            int idx = startIdx;
            for (int i = 0; i < n; i++) {
                al[i] = idx;
                idx++;
            }
        }
        return al;
    }

    /**
     * Reads the cell at row, col as an int. It returns -1 when the table or model is null, the
     * position is out of range or the value does not parse. parsedHolder[0] separates a real -1
     * from failure; it is reset to false first, but only once a model exists.
     */
    public int getIntValue(CellTable table, int row, int col, boolean[] parsedHolder) {
        int value = -1;
        if (table != null) {
            ExtendedTableModel model = table.getExtendedModel();
            if (model != null) {
                if (parsedHolder != null && parsedHolder.length > 0) {
                    parsedHolder[0] = false;
                }
                if (row >= 0 && row < model.getRowCount()) {
                    if (col >= 0 && col < model.getColumnCount()) {
                        boolean[] msgFlag = validFlag;
                        Object obj = model.getValueAt(row, col);
                        int defaultInt = value;
                        // -1 is passed as the default and validFlag as the out-flag; when the flag
                        // comes back false the default is forced, whatever toInt returned.
                        value = NumberUtil.toInt(obj, defaultInt, msgFlag);
                        if (validFlag[0]) {
                            if (parsedHolder != null && parsedHolder.length > 0) {
                                parsedHolder[0] = true;
                            }
                        } else {
                            value = defaultInt;
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Times one million getIntValue calls on cell (0, 0) with System.currentTimeMillis and prints
     * the elapsed milliseconds.
     */
    public void benchmarkGetValueAt(CellTable table) {
        if (table != null) {
            long beginTime = 0;
            boolean[] parsed = new boolean[1];
            beginTime = System.currentTimeMillis();
            int max = 1000000;
            for (int i = 0; i < max; i++) {
                getIntValue(table, 0, 0, parsed);
            }
            long endTime = System.currentTimeMillis();
            long timeSpan = endTime - beginTime;
            System.out.println("test_getValueAt_AsInteger max=" + max + " millis=" + timeSpan);
        } else {
            System.err.println("test_getValueAt_AsInteger ERROR.");
        }
    }

    public void testIntegerParsing() {
        // The 14-digit string is larger than the int range. It goes first to NumberUtil.parseInt
        // with Integer.MIN_VALUE as the failure marker, then to parseIntChecked with a flag array,
        // and each result is printed with valid or invalid.
        String str = "21474836480000";
        System.out.println("-----str=" + str);
        int ival = NumberUtil.parseInt(str, Integer.MIN_VALUE, true);
        System.out.println("---ival=" + ival);
        if (ival != Integer.MIN_VALUE) {
            System.out.println("---valid.");
        } else {
            System.out.println("---invalid.");
        }
        System.out.println("--------------------");
        boolean[] msgFlag = new boolean[1];
        ival = NumberUtil.parseIntChecked(str, -1, msgFlag, true);
        System.out.println("---ival=" + ival);
        if (msgFlag[0]) {
            System.out.println("---valid.");
        } else {
            System.out.println("---invalid.");
        }
    }
}
