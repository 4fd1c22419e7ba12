package lorravan.gui.common.functable;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import core.util.ArrayUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import core.util.ValueConverter;
import core.util.VectorUtil;
import ts.util.inifile.IniKeyValue;
import ts.util.inifile.TSIniFile;
import ts.util.ptypes.IntList;
import ts.util.ptypes.IntObjectMap;
import lorravan.gui.common.IdValidator;
import lorravan.gui.common.functable.colfunc.ColumnFunction;
import lorravan.gui.common.functable.colfunc.ColumnFunctionChooser;
import lorravan.gui.common.functable.cellrenderer.FormatCellRenderer;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.attribtable.HeaderRenderer;
import ts.tables.attribtable.TableAttributeUtil;
import ts.tables.sshtable.CellContent;
import ts.tables.sshtable.CellPoint;
import ts.tables.sshtable.CellRange;
import ts.tables.sshtable.CellTable;
import ts.tables.sshtable.ExtendedTableModel;
import ts.tables.sshtable.UndoHistory;
import ts.tables.tablecelleditor.ComboCellEditor;

/**
 * Static helpers for reading, copying, comparing, summing and storing table contents as ini files.
 */
public final class TableUtil
{

  /**
   * Erzeugt Zeile einer Tabelle als String
   * 
   * @param table Tabelle
   * @param row Zeile 
   * @param nullstring String fuer Inhalt null
   * @param colSep Spaltentrenner
   * @return String mit Zelleninhalten
   */
  public static String rowToString(JTable table, int row, String nullstring, String colSep)
  {
    if (table == null || row < 0 || row >= table.getRowCount())
    {
      return null;
    }
    StringBuffer sb = new StringBuffer();
    // A null separator joins the cells directly. With n columns there are n-1 separators, for
    // example "a;b;-" for "a", "b" and null with ";" and "-".
    String sep = colSep != null ? colSep : "";
    int colCount = table.getColumnCount();
    for (int j = 0; j < colCount; j++)
    {
      if (j > 0)
      {
        sb.append(sep);
      }
      Object cellContent = table.getValueAt(row, j);
      // If nullstring is itself null, StringBuffer writes the text "null".
      String content = cellContent != null ? cellContent.toString() : nullstring;
      sb.append(content);
    }
    return sb.toString();
  }

  /**
   * Erzeugt ein Array mit den Inhalten der Tabelle in der Zeile row
   * 
   * @param table Tabelle
   * @param row Zeile
   * @return String[]
   */
  public static String[] rowValues(JTable table, int row)
  {
    String[] values = null;
    if (table == null || row < 0 || row >= table.getRowCount())
    {
      return null;
    }
    int colCount = table.getColumnCount();
    values = new String[colCount];
    for (int j = 0; j < colCount; j++)
    {
      Object cellContent = table.getValueAt(row, j);
      // Null cells stay null in the array.
      String content = cellContent != null ? cellContent.toString() : null;
      values[j] = content;
    }
    return values;
  }

  /**
   * Wie rowValues() nur fuer mehrere Zeilen
   * @param table Tabelle
   * @param rows Zeilen
   * @return String[][]
   */
  public static String[][] rowsValues(JTable table, int[] rows)
  {
    String[][] values = null;
    if (table == null || rows == null || rows.length <= 0)
    {
      return null;
    }
    int colCount = table.getColumnCount();
    values = new String[rows.length][colCount];
    for (int i = 0; i < rows.length; i++)
    {
      // An out-of-range row index yields a null entry.
      values[i] = rowValues(table, rows[i]);
    }
    return values;
  }

  /**
   * Ermittelt Spaltenmapping zwischen verschiednen Tabellen mit Hilfe
   * des Tabellenattributobjektes.
   * 
   * @param table Quelltabelle
   * @param ziel Zieltabelle
   * @return int[]
   */
  public static int[] getColumnMapping(CellTable table, CellTable ziel)
  {
    if (table == null || ziel == null)
    {
      return null;
    }
    BasicTableAttributes att1 = table.getTableAttributes();
    BasicTableAttributes att2 = ziel.getTableAttributes();
    if (att1 == null || att2 == null)
    {
      return null;
    }

    int[] mapping = null;
    boolean tab1HeadRow = att1.isColumnMode();
    boolean tab2HeadRow = att2.isColumnMode();
    // A mapping is built only when both tables are in column mode, otherwise null is returned.
    if (tab1HeadRow && tab2HeadRow)
    {
      mapping = new int[ziel.getColumnCount()];
      // -1 marks a target column that has no source column of the same name.
      Arrays.fill(mapping, -1);
      for (int j = 0; j < mapping.length; j++)
      {
        // Row index -1 is used here, as elsewhere in this class, to read the column name.
        String colName = att2.getCellName(-1, j, null);
        int[] key1 = att1.getCellIndex(colName);
        int index1 = key1[0];
        int index2 = key1[1];
        if (index2 > -1)
        {
          // mapping[j] holds the source column index for target column j. For example, if "PREIS"
          // is target column 2 and source column 5, then mapping[2] = 5.
          mapping[j] = index2;
        }
      }
    }
    return mapping;
  }

  /**
   * Ermittelt selektierte Werte einer Tabelle.
   * Bei Mehrfachselektion werden nur die selektierten Zeilen ausgelesen,
   * sonst der gesamte Bereich zwischen erster und letzter selektierter Zeile.
   * @param  table Tabelle
   * @return eine String-Matrix der selektierten Zellinhalte
   */
  public static String[][] getSelectedValues(CellTable table)
  {
    String[][] selected = null;
    if (table == null || table.getSelectedRowCount() <= 0)
    {
      return null;
    }
    ListSelectionModel rsm = table.getSelectionModel();
    if (rsm == null)
    {
      return null;
    }
    // With multiple-interval selection only the selected rows are read, even if they are not
    // contiguous.
    if (rsm.getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION)
    //---Gezielte, Abfrage
    {
      int[] rows = table.getSelectedRows();
      if (rows == null)
      {
        return null;
      }
      ExtendedTableModel tm = table.getExtendedModel();
      if (tm == null)
      {
        return null;
      }
      Vector pastevec = new Vector();
      Vector datavec = tm.getDataVector();
      if (datavec == null)
      {
        return null;
      }

      int startcol = 0;
      int endcol = table.getColumnCount() - 1;
      for (int i = 0; i < rows.length; i++)
      {
        tm.copyRowValues(
          (Vector)datavec.get(rows[i]),
          startcol,
          endcol,
          pastevec);
      }
      Object pastearr[] = pastevec.toArray(new Object[pastevec.size()]);
      selected = new String[pastearr.length][table.getColumnCount()];
      for (int i = 0; i < pastearr.length; i++)
      {
        Object oarr[] = (Object[])pastearr[i];
        if (oarr != null)
        {
          for (int j = 0; j < oarr.length; j++)
          {
            Object celldat = oarr[j];
            // Null cells become "" here, unlike in rowValues.
            String cou = celldat != null ? celldat.toString() : "";
            selected[i][j] = cou;
          }
        }
      }
    }
    else
    {
      //--Allgemeinen Gueltigkeitsbereich ermitteln, um alle dazwischen liegenden Zellen zu kopieren
      int[] sel2 = table.getSelectedRows();
      int size = sel2.length;
      // The range runs from the first to the last selected row, and JTable reports selected rows
      // in ascending order.
      int min = sel2[0];
      int max = sel2[sel2.length - 1];
      int startcol = 0;
      int endcol = table.getColumnCount() - 1;
      CellRange range = new CellRange(min, max, startcol, endcol);
      selected = AppServices.getInstance().getClipboardHandler().getValues(table, range, false);
    }
    return selected;
  }

  /**
   * Abfrage einer Nachbarzelle in der Tabelle.
   *
   * @param table Tabelle, bei der die Suche erfolgen soll
   * @param row Zeile
   * @param col Spalte
   * @param direction 1=vertikal, 0=horizontal
   * @param way 3=unten, 1=oben, 4=rechts, 2=links
   * @return int[] mit den (moeglicherweise verrechneten) Indexwerten rows und cols
   */
  public static int[] findNeighborCell(
    CellTable table,
    int row,
    int col,
    int direction,
    int way)
  {
    return findNeighborCell(table, row, col, direction, way, 0);
  }

  private static int[] findNeighborCell(
    CellTable table,
    int row,
    int col,
    int direction,
    int way,
    int steps)
  {
    int newRow = -1;
    int newCol = -1;
    // {-1,-1} is returned when the table has no attributes or when direction and way are not one
    // of the four handled pairs.
    int[] ret = new int[]
    { newRow, newCol };
    BasicTableAttributes attributes = table != null ? table.getTableAttributes() : null;
    if (attributes == null)
      return ret;
    if (steps > table.getRowCount() * table.getColumnCount())
      return ret;

    if (direction == 1) //---Vertikale Auswahl, entweder nach oben oder nach unten
    {
      // Moving down past the last row wraps to row 0 of the next column, and past the last column
      // wraps to column 0. For example, in a 5x3 table, (4,1) goes to (0,2) and (4,2) goes to
      // (0,0).
      if (way == 3) //---Pfeil nach unten
      {
        int maxRowIndex = table.getRowCount() - 1;
        int maxColIndex = table.getColumnCount() - 1;

        newRow = row + 1;
        newCol = col;
        if (newRow > maxRowIndex)
        {
          newRow = 0;
          newCol++;
        }
        if (newCol > maxColIndex)
        {
          newCol = 0;
        }
        if (attributes.isNavigable(newRow, newCol))
        {
          ret[0] = newRow;
          ret[1] = newCol;
          return ret;
        }
        // A cell that is not navigable is stepped over by repeating the same move from it. When no
        // cell is navigable, {-1,-1} is returned after as many steps as the table has cells.
        return findNeighborCell(table, newRow,newCol,1,3,steps+1);
      } //Ende way=3
      else if (way == 1) //---Pfeil nach oben
      {
        int maxRowIndex = table.getRowCount() - 1;
        int maxColIndex = table.getColumnCount() - 1;

        // This mirrors moving down. Going above row 0 wraps to the last row of the previous
        // column, so (0,0) goes to the last row of the last column.
        newRow = row - 1;
        newCol = col;
        if (newRow < 0)
        {
          newRow = maxRowIndex;
          newCol--;
        }
        if (newCol < 0)
        {
          newCol = maxColIndex;
        }
        if (attributes.isNavigable(newRow, newCol))
        {
          ret[0] = newRow;
          ret[1] = newCol;
          return ret;
        }
        return findNeighborCell(table, newRow,newCol,1,1,steps+1);
      } //Ende way=1
    }
    else if (direction == 0) //---Horizontale Auswahl, entweder nach rechts oder nach links
    {
      if (way == 4) //---Pfeil nach rechts
      {
        int maxRowIndex = table.getRowCount() - 1;
        int maxColIndex = table.getColumnCount() - 1;
        newRow = row;
        // Moving right runs row by row: past the last column it goes to column 0 of the next row,
        // and after the last cell it goes back to (0,0).
        newCol = col + 1;
        if (newCol > maxColIndex)
        {
          newCol = 0;
          newRow++;
        }
        if (newRow > maxRowIndex)
        {
          newRow = 0;
        }
        if (attributes.isNavigable(newRow, newCol))
        {
          ret[0] = newRow;
          ret[1] = newCol;
          return ret;
        }
        return findNeighborCell(table, newRow,newCol,0,4,steps+1);
      } //Ende way=4
      else if (way == 2) //---Pfeil nach links
      {
        int maxRowIndex = table.getRowCount() - 1;
        int maxColIndex = table.getColumnCount() - 1;
        newRow = row;
        // Moving left mirrors moving right: before column 0 it goes to the last column of the
        // previous row, and before (0,0) it goes to the last cell.
        newCol = col - 1;
        if (newCol < 0)
        {
          newCol = maxColIndex;
          newRow--;
        }
        if (newRow < 0)
        {
          newRow = maxRowIndex;
        }
        if (attributes.isNavigable(newRow, newCol))
        {
          ret[0] = newRow;
          ret[1] = newCol;
          return ret;
        }
        return findNeighborCell(table, newRow,newCol,0,2,steps+1);
      } //Ende way=2
    }
    return ret;
  }

  
  /**
   * Beendet ggf. eine Editiersitzung der Tabelle und persistiert den Zelleninhalt
   * 
   * @param table 
   */
  public static void finishEditing(CellTable table)
  {
    if (table == null)
      return;
    UndoHistory uh = table.getUndoHistory();
    if (uh == null)
      return;
    // The edit is committed before storeEdit so that the undo history records the committed value.
    // Without a history, nothing is committed.
    table.commitEditing();
    uh.storeEdit();
  }
  
  
  /**
   * Erzeugt eine Scrollpane fuer die Tabelle
   * 
   * @param table
   * @return JScrollPane
   */
  public static JScrollPane createScrollPane(FunctionTable table)
  {
    // Both scrollbars are always shown.
    JScrollPane tablePane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
    table.resetSelection(null,false);
    table.setRequestFocusEnabled(true);
    table.requestFocusInWindow();
    return tablePane;
  }
  
  
  /**
   * Erzeugt einen Button zur Zeilenerweiterung der Tabelle und platziert den
   * Button (Darstellung als "+") in den oberen linken Eckbereich des ScrollPane.
   * 
   * @param table
   * @param tablePane
   */
  public static AbstractButton createCornerButton(FunctionTable table, JScrollPane tablePane)
  {
    AbstractButton button = null;
    if (table == null || tablePane == null)
      return button;
    JTableHeader header = table.getHeader();
    if (header == null)
      return button;
    
    //---Rand des Header-Renderers uebernehmen
    JButton jb = new CornerButton("+");
    // The header renderer's border is copied only from a HeaderRenderer, so that the "+" button
    // matches the header cells.
    if (header.getDefaultRenderer() instanceof HeaderRenderer)
    {
      HeaderRenderer hr = (HeaderRenderer)header.getDefaultRenderer();
      Border hb = hr.getHeaderBorder();
      if (hb != null)
      {
        jb.setBorder(hb);
      }
    }
    jb.addActionListener(new CornerButtonListener(jb,table));
    button = (AbstractButton)jb;
    tablePane.setCorner(ScrollPaneConstants.UPPER_LEFT_CORNER, jb);
    return button;
  }

  
  //---- Interne Methoden ----//

  /**
   * Ersetzt den Inhalt der Zieltabelle durch die angegebenen Zeilen
   * des Quellmodells.
   */
  public static void pasteRows(TableModel sourceModel, int[] targetRows, CellTable ziel)
  {
    if (sourceModel == null || ziel == null)
      return;
    ExtendedTableModel tm2 = ziel.getExtendedModel();
    if (tm2 == null)
      return;
    
    // A running edit is cancelled rather than committed, so its value is not written into rows
    // that are about to be replaced.
    if (ziel.isEditing() && ziel.getCellEditor() != null)
    {
      ziel.getCellEditor().cancelCellEditing();
    }
    if (!(sourceModel instanceof ExtendedTableModel))
      return;
    ExtendedTableModel tm1 = (ExtendedTableModel)sourceModel;
    // A null or empty row list only clears the target table.
    int targetIndex = targetRows != null ? targetRows.length : 0;
    if (targetIndex <= 0)
    {
      boolean oldL = ziel.isAdjusting();
      ziel.setAdjusting(true);
      AppServices.getInstance().getRowHandler().deleteRows(ziel, null, true, true);
      ziel.setAdjusting(oldL);
      return;
    }
    int count = sourceModel.getRowCount();
    int startcol = 0;
    int endcol = sourceModel.getColumnCount() - 1;
    Vector data = tm1.getDataVector();
    if (data == null)
      return;
    Vector v2 = new Vector();
    for (int i = 0; i < targetIndex; i++)
    {
      int currentSourceIndex = targetRows[i];
      // Negative source indices are skipped.
      if (currentSourceIndex <= -1)
        continue;
      Vector v3 = new Vector();
      v2.add(v3);
      Vector row = (Vector)data.get(currentSourceIndex);
      tm1.copyRowValues(row, startcol, endcol, v3);
    }
    // The per-row vectors are flattened into one list, and each element copied by copyRowValues
    // counts as one row. newCount is therefore the number of rows inserted.
    Vector collectVec = new Vector();
    int collectSize = v2.size();
    for (int i = 0; i < collectSize; i++)
    {
      Vector temp = (Vector)v2.get(i);
      int itSize = temp.size();
      for (int j = 0; j < itSize; j++)
      {
        collectVec.add(temp.get(j));
      }
    }
    // The adjusting flag is restored to its previous value, not to false, so a caller that already
    // set it keeps it.
    boolean oldL = ziel.isAdjusting();
    ziel.setAdjusting(true);

    //--Tabelle leeren
    AppServices.getInstance().getRowHandler().deleteRows(ziel, null, true, true);
    
    //--Zeilen auffuellen
    int newCount = collectVec.size();
    
    // Rows are created first so that insertRows can fill them starting at row 0.
    AppServices.getInstance().getRowHandler().setRowCount(ziel, newCount, true);
    //--Nun kann data eingetragen werden
    tm2.insertRows(collectVec, 0, 0);
    ziel.setAdjusting(oldL);

    AppServices.getInstance().getRowHandler().selectRow(ziel, -1, false);
  }

/**
 * Erzeugt Tabellenmodell als Kopie mit allen vorhandenen Zeilen
 * @param tableModel Quellmodell
 * @return ExtendedTableModel
 */
  public static ExtendedTableModel cloneTableModel(ExtendedTableModel tableModel)
  {
    ExtendedTableModel ret = null;
    if (tableModel == null)
      return ret;
    int nCount = tableModel.getRowCount();
    // The indices list every row in order, so three rows give {0,1,2}.
    int targetRows[] = new int[nCount];//{0,1,2,3,...,nCount-2,nCount-1}
    for (int i=0; i<nCount;i++)
    {
      targetRows[i] = i;
    }
    ret = subsetTable(tableModel,targetRows);
    return ret;
  }
  
/**
 * Erzeugt Tabellenmodell mit einigen selektierten Zeilen des Quellmodells
 * @param tm Quellmodell
 * @param targetIndicies Zeilenindizes
 * @return ExtendedTableModel
 */
  public static ExtendedTableModel subsetTable(ExtendedTableModel tm,int[] targetIndicies)
  {
    ExtendedTableModel ret = null;
    if (tm == null)
      return ret;
    
    int startcol = 0;
    int endcol = tm.getColumnCount() - 1;
    Vector data = tm.getDataVector();
    // A model without a data vector yields an empty copy with the same column count, whereas an
    // empty index list yields null.
    if (data == null)
    {
      ret = new ExtendedTableModel(null,0,endcol+1);
      return ret;
    }
    
    Vector selected = new Vector();
    int iTargetIndex = targetIndicies != null ? targetIndicies.length : 0;
    if (iTargetIndex <= 0)
      return ret;
    
    /*
     * Datenzeilen als Text sammeln
     */
    StringBuffer all = new StringBuffer();    
    for (int i = 0; i < iTargetIndex; i++)
    {
      int currentSourceIndex = targetIndicies[i];
      String s = tm.getRowText(currentSourceIndex);
      if (s != null)
        all.append(s);
    }
    String s = all.toString();
    int iCount = 0;
    // The row count of the new model comes from the size of the collected text, not from the
    // number of indices.
    CellPoint cp = ExtendedTableModel.getTextSize(s);
    if (cp != null)
      iCount = cp.getRow();
    
    ret = new ExtendedTableModel(null, iCount,endcol+1);
    CellRange cr = new CellRange(0,iCount-1,0,endcol);
    ret.pasteText(s,0, 0, cr,false);
   
    return ret;
  }
  

  /**
   * Verteilt einen String auf zwei Zieltabellen e1 und e2
   * @param spaltensplit Spaltennummer (entspricht section)
   * @param e1 Zieltabelle1
   * @param e2 Zieltabelle2
   * @param kostendaten Datenstring
   * @param appendMode true: Inhalte anhaengen
   */
  public static void splitTextIntoTables(int spaltensplit, CellTable e1, CellTable e2, String kostendaten, boolean appendMode)
  {
    System.out.println("-----Bpk2_TableUtil.overwriteTableData1");
    if (spaltensplit <= -1 ||
        e1 == null ||
        e2 == null ||
        kostendaten == null)
      return;
    
    // The first part of the split goes to e1 and the second part to e2.
    String zeilen[] = StringUtil.splitAt(kostendaten,spaltensplit);
    AppServices.getInstance().getClipboardHandler().pasteText(e1, zeilen[0], appendMode);
    AppServices.getInstance().getClipboardHandler().pasteText(e2, zeilen[1], appendMode);
  }

 /**
  * Verteilt einen Vektor auf zwei Zieltabellen e1 und e2
  * @param spaltensplit Spaltennummer (entspricht section)
  * @param e1 Tabelle1
  * @param e2 Tabelle2
  * @param kostenvec Datenvektor
  * @param appendMode true: Inhalte anhaengen
  */
public static void splitVectorIntoTables(int spaltensplit, CellTable e1, CellTable e2, Vector kostenvec, boolean appendMode)
{
  System.out.println("--"
                     +"---Bpk2_TableUtil.overwriteTableData2");
  if (spaltensplit <= -1 ||
      e1 == null ||
      e2 == null ||
      kostenvec == null)
    return;

  int vecSize = kostenvec.size();
  Vector vec1 = null;
  Vector vec2 = null;
  // The first table gets elements 0..spaltensplit-1 and the second gets the rest. For example,
  // five elements split at 2 give [0,1] and [2,3,4]. The sublists are copied into new vectors.
  if (spaltensplit <= vecSize)
  {
    List subList = kostenvec.subList(0, spaltensplit);
    vec1 = new Vector(subList);
  }
  List restList = kostenvec.subList(Math.min(spaltensplit, vecSize), vecSize);
  vec2 = new Vector(restList);

  AppServices.getInstance().getClipboardHandler().pasteVector(e1, vec1, appendMode);
  AppServices.getInstance().getClipboardHandler().pasteVector(e2, vec2, appendMode);
}

  /**
   *  Routine zum Kopieren von selektierenten Zeilen.
   * @param table Quelltable
   * @param collectAG zusammengehoerige Zeilen mit erfassen
   */
  public static void copySelectedRows(FunctionTable table,boolean collectAG)
  {
    System.out.println("-----BpU_Mgr.copySelectedRows mitAG="+collectAG);
    if (table == null)
      return;

    CellRange range = TableUtil.getSelectionRange(table,collectAG);
    if (range == null)
      return;
    
    AppServices.getInstance().getClipboardHandler().copy(table, range, false, collectAG, false);
  }
  
  
  public static CellRange getSelectionRange(FunctionTable table,boolean collectAG)
  {
    CellRange range = null;
    if (table == null)
      return range;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return range;
    if (table.getSelectedRowCount() <= 0)
      return range;
    
    int[] rows = table.getSelectedRows();
    // Only the first and last selected rows are used, so any unselected rows between them are part
    // of the range. Columns always span the full width.
    int min = rows[0];
    int max = rows[rows.length-1];
    int minCol = 0;
    int maxCol = table.getColumnCount()-1;
    if (collectAG)
    {
      FunctionTableHelper mtm = table.getHelper();
      if (mtm != null)
      {
        ColumnFunction agf = mtm.getColumnFunction();
        if (agf != null)
        {
          int agCol = agf.getColumn();
          IntList ilist = new IntList();
          //--Range oeffnen
          for (int i=min;i<=max;i++)
            ilist.add(i);
          //--Topkante
          if (!agf.isGroupStart(tm,min, agCol))
          {
            for (int i=min-1;i>-1;i--)
            {
              boolean b = agf.isGroupStart(tm,i, agCol);
              ilist.insert(0,i);
              if (b)
                break;
            }
          }
          //--Kante unten
          int rc = tm.getRowCount();
          // Rows are added downward up to, but not including, the next group start, so the range
          // ends at the last row of the group. In the example above it ends at 6, giving rows
          // 4..6.
          for (int i=max+1;i<rc;i++)
          {
            boolean b = agf.isGroupStart(tm,i, agCol);

            if (b)
              break;
            ilist.add(i);
          }
          
          int[] indices = ilist.toArray();
          if (indices!=null && indices.length>0)
          {
            min = indices[0];
            max = indices[indices.length-1];
          }
        }
      }
    }

    System.out.println("----minRow="+min+", maxRow="+max); 
    range = new CellRange(min,max,minCol,maxCol);
    return range;
  }
  
  
  /**
   * Erzeugt Properties aus den Tabellenzellen der gewaehlten Zeile.
   * Nur als Key markierte und benannte Zellen werden ausgelesen.
   * Es wird auch der Primarykey unter "PK" mit ausgelesen.
   * 
   * @param table Quelle
   * @param row Zeilenindex
   * @return Properties
   */
  public static TsProperties createRowProperties(
      FunctionTable table,
      int row)
  {
System.out.println("-----createGetDataProps_row="+row);
  TsProperties zeilen = new TsProperties();
  if (table == null || 
      table.getExtendedModel() == null ||
      table.getTableAttributes() == null ||
      row <= -1)
    return zeilen;
  ExtendedTableModel tableModel = table.getExtendedModel();
  int colCount = tableModel.getColumnCount();
  int rowCount = tableModel.getRowCount();
  // An out-of-range row returns empty properties, not null.
  if (colCount <= 0 || row >= rowCount)
    return zeilen;
  
  BasicTableAttributes ta = table.getTableAttributes();
  //zuerst allg. PK wenn vorhanden
  String pkw = TableAttributeUtil.getValueByName(table,"PKNAME",row,null);
  // PK is written before the loop, so a key cell named "PK" would be written after it.
  zeilen.setValue("PK", pkw);

  /*
   * Nur explizit mit Namen versehene Werte uebernehmen.
   */
  boolean active;
  for (int j = 0; j < colCount; j++)
  {
    // Only key cells that also have a non-empty name are taken over.
    active = ta.isKey(row, j);
    if (!active)
      continue;
    String name = ta.getCellName(row, j, null);
    if (name == null || name.length() <= 0)
      continue;
    CellContent celldat = tableModel.getCell(row, j);
    String tabval =
        celldat != null ? celldat.toString() : null;
    zeilen.setValue(name, tabval);
  }
  return zeilen;
}

//---- Hilfsmethoden fuer Dateioperationen ----//
  
  /**
   * Erzeugt IniFile aus Tabelle. 
   *  
   * @param table Quelltabelle
   * @param keymode KEY-Section-Modus
   * @param section Name der Sektion
   * @param upper Platzhalter statt Werte eintragen
   * @return TSIniFile
   */
  public static TSIniFile toIniFile(
      CellTable table, 
      boolean keymode, 
      String section,
      boolean upper)
  {
    System.out.println("-----Bpk2_TableUtil.toNeutralIniFile");
    TSIniFile nFile = null;
    BasicTableAttributes tableAtt = table != null ? table.getTableAttributes() : null;
    if (tableAtt == null || table == null)
    {
      //---Zu wenig Info
      return nFile;
    }
    ExtendedTableModel tableModel = table.getExtendedModel();
    if (tableModel == null)
      return nFile;
    nFile = new TSIniFile();
    int minRow = 0;
    int maxRow = tableModel.getRowCount()-1;
    int minCol = 0;
    int maxCol = tableModel.getColumnCount()-1;
    CellRange range = new CellRange(minRow,maxRow,minCol,maxCol);
    Vector tcoll = tableModel.getColumnVectors(range);
    if (keymode)
    {
      //------KEY-Modus--------------------------------//
      //---Spaltenabschnitte---//
      int rowNumSplit = -1;
      // Row keys are zero-padded to at least four digits, so row 7 gives "0007". Rows from 10000
      // upward give longer keys such as "12345".
      DecimalFormat df = new DecimalFormat("0000");
      for (int col=minCol;col<=maxCol;col++)
      {
        String colName = tableAtt.getCellName(-1,col,null);
        Vector column = (Vector)tcoll.get(col);
        //---Spalten-sektion--//
        TSIniFile.Section s1 = nFile.addSection(colName);
        s1.setKeyMode(false);
        for (int row=minRow; row<=maxRow; row++)
        {
          Object celldat = column.get(row);
          String key = df.format(row);
          if (!upper)
          {
            s1.setValue(key,celldat,true);
          }
          else
          {
            //--- Platzhalter fuer die Variable eintragen
            s1.setValue(key,"*"+colName+"["+key+"]*",true);
          }
        }
        if (rowNumSplit == -1 &&
            StringUtil.equals(colName,"ROWNUMBER",true))
        {
          rowNumSplit = col;
        }
      }
      // If no column is named ROWNUMBER, a ROWNUMBER section with 1-based numbers is added, so row
      // 0 gets "1".
      if (rowNumSplit == -1)
      {
        //--- Ohne Spalte ROWNUMBER die Zeilennummern als eigene Sektion anfuegen
        TSIniFile.Section s1 = nFile.addSection("ROWNUMBER");
        s1.setKeyMode(false);
        for (int row=minRow; row<=maxRow; row++)
        {
            String key = df.format(row);
            s1.setValue(key,Integer.toString(row+1),true);
        }
      }
    }
    else
    {
      //------Spaltenmodus--------------------------------//
      if (section == null || section.length() <= 0)
        section = "MAIN";
      TSIniFile.Section mainSec = nFile.addSection(section);
      mainSec.setKeyMode(true);
      for (int j = minCol; j <= maxCol; j++)
      {
        Vector v = (Vector)tcoll.get(j);
        for (int i = minRow; i <= maxRow; i++)
        {
          // In this mode only cells with a name are written, and each is written under that name.
          // With upper set, the placeholder is "*NAME*".
          String elname = tableAtt.getCellName(i, j, null);
          if (
              elname != null && elname.length() > 0)
          {
            Object val = v.get(i);
            String value = val != null ? val.toString() : null;
            if (!upper)
            {
              mainSec.setValue(elname, value, true);
            }
            else
            {
              mainSec.setValue(elname, "*" + elname + "*", true);
            }
          }
        }
      }
    }
    return nFile;
  }

  
  /**
   * Erzeugt IniFile aus Vektor. 
   *  
   * @param sourcevec Quellvektor
   * @param tableAtt TableAttribute-Objekt des Zieles
   * @param others weitere Sektionen (Name auf Map der Werte)
   * @param upper Platzhalter statt Werte eintragen
   * @return TSIniFile
   */
  public static TSIniFile vectorsToIniFile(
      Vector sourcevec, 
      BasicTableAttributes tableAtt,
      Map others,
      boolean upper)
  {
    Vector cloned = VectorUtil.copy(sourcevec,false);
    if (cloned == null)
    {
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() vec2==null");
      return null;
    }
    // The rows are transposed into columns, so each element of cols is one column. The row count
    // is taken from the first column.
    Vector cols = VectorUtil.transpose(cloned);
    int size1 = cols.size();
    if (size1 < 1)
    {
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() cols<1");
      return null;
    }
    int size2 = ((Vector)cols.get(0)).size();
    TSIniFile nFile = null;
    if (tableAtt == null)
    {
      //---Zu wenig Info
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt=null");
      return null;
    }
    int sCol = tableAtt.getColCount();
    // The number of columns in the data must equal the column count of the attributes, otherwise
    // null is returned.
    if (sCol != size1)
    {
      //---Kaputte Tabellendaten
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt.getColCount()="+sCol);
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() cols="+size1);
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() tableAtt.getColCount() != cols");
      return null;
    }
    Map map1 = others != null ? others : new HashMap();
    boolean b = tableAtt.isColumnMode();
    // Only column mode produces a file. In any other mode nFile stays null and null is returned.
    if (b)
    {
      //------KEY-Modus--------------------------------//
      //---Spaltenabschnitte---//
      nFile = new TSIniFile();
      
      int rowNumSplit = -1;
      DecimalFormat df = new DecimalFormat("0000");
      for (int col=0;col<size1;col++)
      {
        String colName = tableAtt.getCellName(-1,col,null);
        TSIniFile.Section s0 = nFile.getSection(colName);
        // When a section of the same name already exists, it is cleared and reused, so the last
        // column with that name supplies the values.
        if (s0 != null)
        {
          System.out.println("ERR_120588677889: Section <"+colName+"> ist 2x vorhanden");
          s0.clear();
        }
        Vector column = (Vector)cols.get(col);
        //---Spalten-sektion--//
        TSIniFile.Section s1 = s0 == null ? nFile.addSection(colName) : s0;
        s1.setKeyMode(false);
        for (int row=0; row<size2; row++)
        {
          Object celldat = column.get(row);
          String key = df.format(row);
          if (!upper)
          {
            s1.setValue(key,celldat,true);
          }
          else
          {
            //--- Platzhalter fuer die Variable eintragen
            s1.setValue(key,"*"+colName+"["+key+"]*",true);
          }
        }
        if (rowNumSplit == -1 &&
            StringUtil.equals(colName,"ROWNUMBER",true))
        {
          rowNumSplit = col;
        }
      }
      if (rowNumSplit == -1)
      {
        //--- Ohne Spalte ROWNUMBER die Zeilennummern als eigene Sektion anfuegen
        TSIniFile.Section s1 = nFile.addSection("ROWNUMBER");
        s1.setKeyMode(false);
        for (int row=0; row<size2; row++)
        {
            String key = df.format(row);
            s1.setValue(key,Integer.toString(row+1),true);
        }
      }
      //---Weitere Sektionen
      int size = map1.size();
      if (size > 0)
      {
        Set set = map1.keySet();
        Iterator it = set.iterator();
        while (it.hasNext())
        {
          Object ob1 = it.next();
          Object val = map1.get(ob1);
          // Entries in others whose value is not a Map are ignored.
          if (val instanceof Map)
          {
            Map map2 = (Map)val;
            String key3 = ob1.toString();
            TSIniFile.Section s0 = nFile.getSection(key3);            
            if (s0 != null)
            {
              System.out.println("ERR_120588677889a: Section <"+key3+"> ist 2x vorhanden");
              s0.clear();
            }
            TSIniFile.Section s1 = s0 == null ? nFile.addSection(key3) : s0;
            //Keine Keys fuer Werte
            s1.setKeyMode(false);
            int iSize2 = map2.size();
            for (int row=0;row<iSize2; row++)
            {
              // Each extra section is read by Integer keys 0..size-1. Values stored under any
              // other key type are read as null.
              Object celldat = map2.get(row);
              String key = df.format(row);
              if (!upper)
              {
                s1.setValue(key,celldat,true);
              }
              else
              {
                //--- Platzhalter fuer die Variable eintragen
                s1.setValue(key,"*"+key3+"["+key+"]*",true);
              }
            }
          }
        }
      }//Ende weitere Sektionen
    }
    else
    {
      System.out.println("Bpk2_TableUtil.toNeutralIniFile() isColumnMode=false");
    }
    return nFile;
  }


  /**
   * Speichert Tabellendaten in neutralem Tabellenformat ab.
   *  
   * @param table Tabellenobjekt
   * @param keymode KEY-Section-Modus
   * @param section Name der Sektion
   * @param upper Platzhalter statt Werte eintragen
   */
  public static void saveAsIniFile(
      FunctionTable table, 
      boolean keymode, 
      String section,
      boolean upper)
  {
    System.out.println("-----Bpk2_TableUtil.saveAsNeutralFile");
    BasicTableAttributes tableAtt = 
      table != null ? table.getTableAttributes() : null;
    if (tableAtt == null || table == null ||
        table.getExtendedModel() == null)
      return;
    String fname = null;
    File f = AppServices.getInstance().getFileDialogs().chooseSaveFile((JComponent)table,null);
    fname = f != null ? f.getPath() : null; 
    if (fname == null || fname.length() <= 0)
    {
      return;
    }
    TSIniFile tsi2 = toIniFile(table,keymode,section,upper);
    if (tsi2 != null)
    {
      tsi2.setFileName(fname);
      tsi2.save(true);
    }
  }
  

  /**
   * Holt neutrale Daten in eine Exceltabelle ein.
   *  
   * @param tsi2 Tabellendatenobjekt
   * @param table Tabellenobjekt
   * @param keymode KEY-Section-Modus
   * @param section Name der Sektion
   */
  public static void loadFromIniFile(
      TSIniFile tsi2,
      FunctionTable table, 
      boolean keymode, 
      String section)
  {
    BasicTableAttributes tableAtt = 
      table != null ? table.getTableAttributes() : null;
    if (tableAtt == null || table == null ||
        tsi2 == null)
      return;
    
    ExtendedTableModel tableModel = table.getExtendedModel();
    if (tableModel == null)
      return;

    int rowCount;
    if (keymode)
    {
      //------KEY-Modus--------------------------------//
      //---Spaltenabschnitte---//
      rowCount=0;
      int colCount = tableModel.getColumnCount();
      Vector entireTable = new Vector();
      for (int col=0;col<colCount;col++)
      {
        String colName = tableAtt.getCellName(-1,col,null);
        TSIniFile.Section sect = tsi2.getSection(colName);
        String colName2 = sect != null ? sect.getName() : null;
        if (colName2 == null || colName2.length() <= 0)
        {
          entireTable.add(new Vector());
          continue;
        }
        int rowI=0;
        Vector column = new Vector();
        entireTable.add(column);
        Iterator it = sect.entryIterator();
        while (it.hasNext())
        {
          IniKeyValue keyValue = (IniKeyValue)(it.next());
          String value = keyValue.getValue(); 
          column.add(value);
          rowI++;
          // rowCount ends up as the length of the longest section, and all columns are sized to
          // it.
          if (rowI > rowCount)
            rowCount = rowI;
        }
      }
      // Rows are deleted and then appended to the needed count before setColumnData writes the
      // collected columns from (0,0).
      AppServices.getInstance().getRowHandler().deleteRows(table,null,true,true);
      AppServices.getInstance().getRowHandler().appendRows(table, rowCount, true);
      tableModel.setColumnData(entireTable, 0, 0);
    }
    else
    {
      if (section == null || section.length() <= 0)
        section = "MAIN";
      TSIniFile.Section sect = tsi2.getSection(section);
      if (sect == null)
        return;
      // The table is cleared first, so cells without a matching entry in the section end up empty.
      AppServices.getInstance().getClipboardHandler().clear(table, null, true);    
      Iterator it = sect.entryIterator();
      while (it.hasNext())
      {
        IniKeyValue keyValue = (IniKeyValue)(it.next());
        if (keyValue == null)
          continue;
        String ekey = keyValue.getKey();
        if (ekey == null || ekey.length() <= 0)
          continue;
        int index[] = tableAtt.getCellIndex(ekey);
        int row = index[0];
        int col = index[1];
        // Keys that name no cell in the table are skipped.
        if (row <= -1 || col <= -1)
          continue;
        Object value = keyValue.getValue();
        tableModel.setValueAt(value, row, col);
      }
    }
  }


  /**
   * Laedt Tabellendaten in neutralem Tabellenformat.
   *  
   * @param table Tabellenobjekt
   * @param keymode KEY-Section-Modus
   * @param section Name der Sektion
   */
  public static void openIniFile(
      FunctionTable table, 
      boolean keymode, 
      String section)
  {
    System.out.println("-----Bpk2_TableUtil.openNeutralFile");
    BasicTableAttributes tableAtt = 
      table != null ? table.getTableAttributes() : null;
    if (tableAtt == null || table == null ||
        table.getExtendedModel() == null)
      return;
    String fname = null;
    File f = AppServices.getInstance().getFileDialogs().chooseOpenFile((JComponent)table);
    fname = f != null ? f.getPath() : null; 
    if (fname == null || fname.length() <= 0)
    {
      return;
    }
    TSIniFile tsi2 = new TSIniFile();
    tsi2.setFileName(fname);
    boolean ret = tsi2.load(false,0);
    if (!ret)
    {
      return;
    }
    loadFromIniFile(tsi2,table,keymode,section);   
  }

  /**
   * Fuegt Kopf- und Positionstabelle zu einem IniFile zusammen. Die Properties
   * werden in die Sektion MAIN uebernommen, die an den Anfang gestellt wird.
   * 
   * @param headTable Kopftabelle
   * @param posTable Positionstabelle
   * @param mainProps Werte fuer die Sektion MAIN oder null
   * @return TSIniFile oder null
   */
  public static TSIniFile createCombinedIniFile(
      FunctionTable headTable,
      FunctionTable posTable,
      TsProperties mainProps)
  {
    TSIniFile ret = null;
    if (headTable == null || posTable == null)
      return ret;
    // The head table is written by cell name into section "AGB.KOPF", and the position table is
    // written in key mode with one section per column.
    TSIniFile headFile = toIniFile(headTable, false, "AGB.KOPF", false);
    TSIniFile posFile = toIniFile(posTable, true, null, false);
    if (headFile == null || posFile == null)
      return ret;
    Iterator it = posFile.sectionIterator();
    while (it.hasNext())
    {
      TSIniFile.Section sect = (TSIniFile.Section)it.next();
      TsProperties sectProps = sect.toTsProperties();
      headFile.addSection(sect.getName()).putAll(sectProps, true);
    }
    TSIniFile.Section mainSec = headFile.addSection("MAIN");
    if (mainSec != null && mainProps != null)
    {
      Iterator it2 = mainProps.entryIterator();
      while (it2.hasNext())
      {
        Map.Entry entry = (Map.Entry)it2.next();
        mainSec.setValue(entry.getKey().toString(), entry.getValue(), true);
      }
    }
    // MAIN is moved to index 0 so that it comes before all other sections.
    headFile.insertSection(0, mainSec, true);
    ret = headFile;
    return ret;
  }

  /**
   * Ordnet die Werte der Zeilen den Tabellenspalten zu. Die Properties
   * enthalten zu jedem Spaltennamen die Position des Wertes in der Quellzeile.
   * 
   * @param rows Vektor mit Object[]-Zeilen
   * @param positions Spaltenname auf Quellposition
   * @param tableAtt Attribute der Zieltabelle
   * @return Vektor mit Object[]-Zeilen in Spaltenreihenfolge der Zieltabelle
   */
  public static Vector mapColumns(
      Vector rows,
      Properties positions,
      BasicTableAttributes tableAtt)
  {
    Vector ret = new Vector();
    if (rows == null || positions == null || tableAtt == null)
      return ret;
    TsProperties props = new TsProperties(positions);
    IntObjectMap sourceToTarget = new IntObjectMap(11);
    Iterator it = props.entryIterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      Object key = entry.getKey();
      // Position names that match no column of the target table are skipped.
      int targetCol = tableAtt.getCellIndex(key != null ? (Object)key.toString() : (Object)null)[1];
      if (targetCol <= -1)
        continue;
      // A position that is not numeric becomes -1 and is skipped. For example, {"PREIS" -> "3"}
      // with PREIS in target column 1 copies source[3] to target[1].
      int sourcePos = NumberUtil.toInt(entry.getValue(), -1);
      if (sourcePos > -1)
        sourceToTarget.put(sourcePos, Integer.valueOf(targetCol));
    }
    int colCount = tableAtt.getColCount();
    int size = rows.size();
    for (int i = 0; i < size; i++)
    {
      Object[] source = (Object[])rows.get(i);
      // Null source rows produce no output row, so the result can be shorter than rows.
      if (source == null)
        continue;
      Object[] target = new Object[colCount];
      ret.add(target);
      for (int j = 0; j < source.length; j++)
      {
        Object val = source[j];
        Integer targetIndex = (Integer)sourceToTarget.get(j);
        int col = targetIndex != null ? targetIndex.intValue() : -1;
        // Source positions that are not mapped or fall outside the target are dropped. Target
        // columns without a source stay null.
        if (col > -1 && col < colCount)
          target[col] = val;
      }
    }
    return ret;
  }

  /**
   * Baut die Zeilen einer Tabelle mit fester Zeilenzahl neu auf.
   * 
   * @param table Tabelle
   */
  public static void resetRows(FunctionTable table)
  {
    BasicTableAttributes ta = table != null ? table.getTableAttributes() : null;
    // Only tables with a fixed number of rows are rebuilt.
    if (ta == null || table == null || !ta.hasFixedRows())
      return;
    int rowCount = ta.getRowCount();
    if (rowCount <= 0 || table.getExtendedModel() == null)
      return;
    boolean oldL = table.isAdjusting();
    table.setAdjusting(true);
    // Rows are rebuilt, and then selection, columns and functions are reset before the view is
    // refreshed, all while adjusting is set.
    AppServices.getInstance().getRowHandler().deleteRows(table, null, true, true);
    AppServices.getInstance().getRowHandler().appendRows(table, rowCount, true);
    table.resetSelection(null, false);
    FunctionTableUtil.updateColumns(table);
    FunctionTableUtil.updateFunctions(table);
    table.refreshView();
    table.setAdjusting(oldL);
  }

  /**
   * Traegt in die Zeilennummernspalten die laufenden Zeilennummern ein,
   * ggf. mit dem Format des Renderers.
   * 
   * @param table Tabelle
   */
  public static void fillRowNumbers(CellTable table)
  {
    BasicTableAttributes ta = table != null ? table.getTableAttributes() : null;
    // Row numbers are filled only for column-mode tables with a fixed number of rows.
    if (ta == null || table == null || !ta.isColumnMode() || !ta.hasFixedRows())
      return;
    int rowCount = ta.getRowCount();
    int colCount = ta.getColCount();
    if (rowCount <= 0 || colCount <= 0)
      return;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return;
    boolean oldL = table.isAdjusting();
    table.setAdjusting(true);
    for (int j = 0; j < colCount; j++)
    {
      if (!ta.isRowNumberColumn(-1, j))
        continue;
      TableCellRenderer renderer = ta.getCellRenderer(-1, j, (TableCellRenderer)null);
      FormatCellRenderer fr = null;
      if (renderer instanceof FormatCellRenderer)
        fr = (FormatCellRenderer)renderer;
      for (int i = 0; i < rowCount; i++)
      {
        // Numbers are 1-based. With a FormatCellRenderer they use its number format, so a pattern
        // "000" gives "001" for the first row.
        String number = Integer.toString(i + 1);
        if (fr != null)
          number = fr.getNumberFormat().format(i + 1);
        tm.setValueAt(number, i, j);
      }
    }
    table.refreshView();
    table.setAdjusting(oldL);
  }

  /**
   * Uebertraegt Properties in die Tabelle. Keys mit Endung ".CONVERT" steuern
   * die Konvertierung des zugehoerigen Wertes und werden nicht eingetragen.
   * Die dabei entstehenden Undo-Schritte werden zusammengefasst.
   * 
   * @param table Tabelle
   * @param skipKey Key, der nicht eingetragen wird
   * @param props Werte
   * @param row Zeile im Spaltenmodus
   */
  public static void applyProperties(CellTable table, String skipKey, TsProperties props, int row)
  {
    if (props == null || table == null)
      return;
    BasicTableAttributes ta = table.getTableAttributes();
    if (ta == null)
      return;
    boolean columnMode = ta.isColumnMode();
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return;
    UndoHistory uh = table.getUndoHistory();
    // The history size is taken before any value is written, so that the edits made below can be
    // merged into a single undo step afterwards. Without a history, undoStart is -1 and no merge
    // happens.
    int undoStart = uh != null ? uh.getSize() : -1;
    Locale loc = ta.getLocale();
    Iterator it = props.entryIterator();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      if (entry == null)
        continue;
      Object key = entry.getKey();
      String name = key != null ? key.toString() : null;
      // Conversion flags and the skipped key are never written into the table. Names that match no
      // cell are dropped at the index check.
      if (name == null || StringUtil.endsWith(name, ".CONVERT", false)
          || StringUtil.equals(name, skipKey, false))
        continue;
      int[] index = ta.getCellIndex(name);
      if (index == null || index[1] < 0)
        continue;
      // In column mode only the column comes from the cell name, and every value goes into the
      // given row. Otherwise the row of the named cell is used and the row argument is ignored.
      int r = columnMode ? row : index[0];
      int c = index[1];
      Object value = entry.getValue();
      // A companion key "<name>.CONVERT" read as true turns the raw value into a number or date,
      // using the cell format and the table locale. If the conversion yields null, the unconverted
      // value is written.
      if (props.getProperty(name + ".CONVERT", false))
      {
        String format = ta.getFormat(r, c, null);
        if (ta.isNumberCell(r, c))
        {
          // ValueConverter works on maps, so the single value is wrapped in a one-entry map and
          // read back under the same name.
          Map map = new HashMap(1);
          map.put(name, value);
          Object converted = ValueConverter.toNumbers(map, format, loc).get(name);
          if (converted != null)
            value = converted;
        }
        else if (ta.isDateCell(r, c))
        {
          Map map = new HashMap(1);
          map.put(name, value);
          Object converted = ValueConverter.toDates(map, format, loc).get(name);
          if (converted != null)
            value = converted;
        }
      }
      if (uh != null)
        uh.record(tm, new CellRange(r, r, c, c));
      tm.setValueAt(value, r, c);
    }
    if (uh != null && undoStart > -1)
    {
      // The count passed to mergeLast is the number of entries added by this call. For example,
      // 5 entries before and 3 edits gives undoStart 5, size 8 and a merge of 3.
      uh.mergeLast(uh.getSize() - undoStart);
      uh.fireChanged();
    }
  }

  /**
   * Sucht die erste Zeile, deren Key-Zellen ein unzulaessiges Zeichen enthalten.
   * 
   * @param table Tabelle
   * @return Key und unzulaessiges Zeichen oder null
   */
  public static IllegalIdInfo findIllegalCharRow(FunctionTable table)
  {
    IllegalIdInfo ret = null;
    BasicTableAttributes ta = table != null ? table.getTableAttributes() : null;
    if (ta == null)
      return ret;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return ret;
    int minRow = 0;
    int maxRow = tm.getRowCount()-1;
    int maxCol = tm.getColumnCount()-1;
    for (int i = minRow; i<=maxRow;i++)
    {
      StringBuffer keyBuffer = null;
      for (int colI = 0; colI<=maxCol; colI++)
      {
        boolean isKey = ta.isKey(i, colI);
        if (!isKey)
          continue;
        //---Spalte ist Keyspalte
        CellContent zelldat = tm.getCell(i,colI);
        Object zellinhalt = zelldat != null ? zelldat.getValue() : null;
        String zellText = zellinhalt != null ? zellinhalt.toString() : "";
        if (keyBuffer == null)
          keyBuffer = new StringBuffer();
        // Key cells are concatenated without a separator, and null cells count as an empty string.
        keyBuffer.append(zellText);
      }
      // Rows without any key cell are not checked. The first row whose key contains an illegal
      // character is returned.
      if (keyBuffer != null)
      {
        String key = keyBuffer.toString();
        Character illegalChar = IdValidator.findIllegalChar(key);
        if (illegalChar != null)
        {
          System.out.println("illegalchar_found_in_id: "+key);
          ret = new IllegalIdInfo();
          ret.id = key;
          ret.illegalChar = illegalChar;
          return ret;
        }
      }
    }
    return ret;
  }
  
  /**
   * Erzeugt Report der Zeilen mit mehrfach vorhandenem Schluessel.
   * 
   * @param table Tabelle
   * @param newReference Referenznummer
   * @return Report-Vektor mit den Spalten Zeile, null, Referenz und Info
   */
  public static Vector buildDuplicateKeyReport(FunctionTable table,String newReference)
  {
    Vector ret = new Vector();
    BasicTableAttributes ta = table != null ? table.getTableAttributes() : null;
    if (ta == null)
      return ret;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return ret;
    
    if (newReference== null)
      newReference = "0";
    int minRow = 0;
    int maxRow = tm.getRowCount()-1;
    int maxCol = tm.getColumnCount()-1;
    Map keysvec = new TreeMap();
    for (int i = minRow; i<=maxRow;i++)
    {
      StringBuffer keyBuffer = null;
      for (int colI = 0; colI<=maxCol; colI++)
      {
        boolean isKey = ta.isKey(i, colI);
        if (!isKey)
          continue;
        //---Spalte ist Keyspalte
        CellContent zelldat = tm.getCell(i,colI);
        Object zellinhalt = zelldat != null ? zelldat.getValue() : null;
        String zellText = zellinhalt != null ? zellinhalt.toString() : "";
        if (keyBuffer == null)
          keyBuffer = new StringBuffer();
        keyBuffer.append(zellText);
        // Key cells are joined with "~" and the trailing separator is then removed, so cells "A"
        // and "7" give the key "A~7".
        keyBuffer.append("~");
      }
      if (keyBuffer == null)
        continue;
      String key = keyBuffer.toString();
      key = StringUtil.stripTrailingString(key,"~",false);
      Object oldval = keysvec.get(key);
      if (oldval == null)
      {
        Integer irow = i;
        keysvec.put(key,new Integer[]{irow});
        continue;
      }
      Integer noldrows[] = (Integer[])oldval;
      Integer irow  = i;
      Integer appended[] = ArrayUtil.append(noldrows,irow);
      keysvec.put(key,appended);
    }
    
    /*--- Rohausgangsdaten sind fertig, jetzt Report ---*/
    Set set = keysvec.entrySet();
    Iterator it = set.iterator();
    Map duplaysvec = new TreeMap();
    while (it.hasNext())
    {
      Map.Entry entry = (Map.Entry)it.next();
      Integer wertSet[] = (Integer[])entry.getValue();
      int wertsize = wertSet != null ? wertSet.length : 0;
      // Only keys that occur in at least two rows are reported, and each of those rows is listed.
      if (wertsize < 2)
        continue;
      for (int i=0; i<wertsize;i++)
      {
        Integer ktable = wertSet[i];
        Object ctr[]= 
        {
            ktable,
            null,
            newReference,
            LanguageManager.getInstance().Get("&Schluessel_mehrfach_vorhanden")
        };
        // Keying by the row index in a TreeMap makes the report come out sorted by ascending row.
        duplaysvec.put(ktable,ctr);
      }
    }
    it = duplaysvec.values().iterator();
    while (it.hasNext())
    {
      Object row1[] = (Object[])it.next();
      ret.add(row1);
    }
    return ret;
  }
  

  /**
   * Sammelt die Zeilendaten nach Schluessel und vermerkt geaenderte Zeilen
   * mit den Indizes der geaenderten Spalten.
   * 
   * @param table Tabelle
   * @param selectedRowsOrNull nimmt Zeile auf Spaltenindizes (";"-getrennt) auf, oder null
   * @param zellenMap bisherige Zeilendaten nach Schluessel, oder null
   * @return Map Schluessel auf Zeilendaten
   */
  public static Map collectRowKeys(
      FunctionTable table,
      IntObjectMap selectedRowsOrNull,
      Map zellenMap)
  {
    Map ret = new HashMap();
    if (table == null)
      return ret;
    BasicTableAttributes ta = table.getTableAttributes();
    if (ta == null)
      return ret;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return ret;
    int minRow = 0;
    int maxRow = tm.getRowCount()-1;
    int maxCol = tm.getColumnCount()-1;
    String spaltenKeyPrefix = "";
    //--- Index aller Spalten fuer neue Zeilen
    StringBuffer colsBuff = new StringBuffer();
    for (int j=0; j<=maxCol; j++)
    {
      if (j > 0)
        colsBuff.append(";");
      colsBuff.append(String.valueOf(j));
    }
    String spaltenindex = colsBuff.toString();

    for (int i = minRow; i<=maxRow;i++)
    {
      StringBuffer keyBuffer = new StringBuffer();
      String zeilendaten[] = new String[maxCol+1]; 
      int keySlotsUsed=0;
      for (int colI = 0; colI<=maxCol; colI++)
      {
        CellContent zelldat = tm.getCell(i,colI);
        Object zellinhalt = zelldat != null ? zelldat.getValue() : null;
        String zellText = zellinhalt != null ? zellinhalt.toString() : "";
        zeilendaten[colI] = zellText;
        // Empty cells are left out of the key, so rows whose non-empty key cells are equal get the
        // same key. The later row then replaces the earlier one in ret.
        if (zellText == null || zellText.length() <= 0)
          continue;
        boolean isKey = ta.isKey(i, colI);
        if (!isKey)
          continue;
        if (keySlotsUsed > 0)
          keyBuffer.append("~");
        keyBuffer.append(zellText);              
        keySlotsUsed++;
      }       
      String key1 = keyBuffer.toString();
      ret.put(key1,zeilendaten);
      if (selectedRowsOrNull!=null && zellenMap != null)
      {
        String dataEndText = "";
        String oldLine[] = (String[])zellenMap.get(key1);
        if (oldLine != null)
        {
          StringBuffer dataEndBuffer = new StringBuffer();
          int dataSlotsUsed = 0;
          int currentLen = oldLine.length;
          //--- Spaltenvergleich nur bei gleicher Spaltenzahl
          int compareLen = currentLen == maxCol+1 ? currentLen : 0;
          for (int co=0; co<compareLen; co++)
          {
            String val1 = zeilendaten[co];
            String val2 = oldLine[co];
            if (val1 == null)
            {
              continue;
            }
            if (!val1.equals(val2))
            {
              if (dataSlotsUsed > 0)
                dataEndBuffer.append(";");
              dataEndBuffer.append(String.valueOf(co));
              dataSlotsUsed++;
            }              
          }
          dataEndText = dataEndBuffer.toString();
          // Rows with no changed column are not recorded in selectedRowsOrNull.
          if (dataEndText.length() < 1)
            continue;
          
          /*--- Zeile ist geandert, Spaltenindex hinzu.. ---*/
          selectedRowsOrNull.put(i,dataEndText);         
        }
        else
        {
          // A key that is not in zellenMap marks the row as new, with every column index listed,
          // for example "0;1;2" for three columns.
          String contstring = spaltenKeyPrefix+ spaltenindex;
          /*--- Zeile neu, alle Spalten betroffen ---*/
          selectedRowsOrNull.put(i,contstring);
        }
      }     
    }

    return ret;
  }

  /**
   * Sammelt Schluessel und Daten der Zeilen und vermerkt geaenderte oder neue Zeilen.
   * 
   * @param table Tabelle
   * @param selectedRowsOrNull nimmt geaenderte Zeilen auf, oder null
   * @param zellenMap bisherige Daten nach Schluessel, oder null
   * @return Map Schluessel auf Daten
   */
  public static Map collectChangedRows(
      FunctionTable table,
      IntList selectedRowsOrNull,     
      Map zellenMap)
  {
    Map ret = new HashMap();
    if (table == null)
      return ret;
    BasicTableAttributes ta = table.getTableAttributes();
    if (ta == null)
      return ret;
    ExtendedTableModel tm = table.getExtendedModel();
    if (tm == null)
      return ret;
    int minRow = 0;
    int maxRow = tm.getRowCount()-1;
    int minCol = 0;
    int maxCol = tm.getColumnCount()-1;
    for (int i=minRow; i<=maxRow; i++)
    {
      StringBuffer keyBuffer = new StringBuffer();
      StringBuffer dataBuffer = new StringBuffer();
      int keySlotsUsed=0;
      int dataSlotsUsed = 0;
      for (int j=minCol; j<=maxCol; j++)
      {
        CellContent zelldat = tm.getCell(i,j);
        Object zellinhalt = zelldat != null ? zelldat.getValue() : null;
        String zellText = zellinhalt != null ? zellinhalt.toString() : "";
        // Empty cells are skipped in both strings, so "a","","b" and "a","b","" give the same data
        // string "a~b" and compare as equal.
        if (zellText == null || zellText.length() <= 0)
          continue;
        if (ta.isKey(i, j))
        {
          if (keySlotsUsed > 0)
            keyBuffer.append("~");
          keyBuffer.append(zellText);              
          keySlotsUsed++;          
        }
        else
        {
          if (dataSlotsUsed > 0)
            dataBuffer.append("~");
          dataBuffer.append(zellText);              
          dataSlotsUsed++;
        }        
      }       
      String key1 = keyBuffer.toString();
      String data1 = dataBuffer.toString();
      ret.put(key1,data1);
      if (selectedRowsOrNull!=null && zellenMap!= null)
      {
        Object oldDataObject = zellenMap.get(key1);
        if (oldDataObject != null)
        {
          //---Vergleich der Zeilen (ob irgendwelche geaenderten Daten drin sind)
          if (!oldDataObject.equals(data1))
          {
            selectedRowsOrNull.add(i);
          }
        }
        else
          //---Zeile komplett neu.
          selectedRowsOrNull.add(i);
      }     
    }

    return ret;
  }
  
  //---- Hilfsmethoden basierend auf eckiger Tabellenrepraesentation ----//
  
  /**
   * Vergleicht die Tabellenzeilen mit den bisherigen Daten.
   * 
   * @param table Tabelle
   * @param zellenMap bisherige Daten nach Schluessel
   * @return ret Report-Vektor der neuen und geaenderten Zeilen
   */
  public static Vector buildChangeReport(FunctionTable table, Map zellenMap)
  {
    Vector ret = new Vector();
    if (table== null ||
        table.getTableAttributes() == null ||
        table.getExtendedModel() == null)
           return ret;
    BasicTableAttributes tableAtt = table.getTableAttributes();
    ExtendedTableModel tableModel = table.getExtendedModel();
    // Without stored data, every row is reported as new. In this method empty cells still add a
    // "~", unlike in collectChangedRows.
    if (zellenMap !=null && zellenMap.size() > 0)
    {
      Hashtable ht2 = new Hashtable();

      int rowCount = tableModel.getRowCount();
      int colCount = tableModel.getColumnCount();
      for (int i=0; i<rowCount; i++)
      {
        StringBuffer workBuffer = new StringBuffer();
        StringBuffer dataBuffer = new StringBuffer();
        for (int j=0; j<colCount; j++)
        {
          CellContent zelldat = tableModel.getCell(i,j);
          Object zellinhalt = zelldat != null ? zelldat.getValue() : null;
          String zellText = zellinhalt != null ? zellinhalt.toString() : "";

          //---Es gibt zwei Stringklassen, die Schluesselklasse und den Rest
          if (tableAtt.isKey(i,j))
          {
            workBuffer.append(zellText);
            workBuffer.append("~");//Objektseparator
          } 
          else
          {
            dataBuffer.append(zellText);
            dataBuffer.append("~");//Objektseparator
          }
        }
        //---Obigen String als TabellenkeyString ablegen
        String key = workBuffer.toString();
        key = StringUtil.stripTrailingString(key,"~",false);
       
        String dstring = dataBuffer.toString();
        dstring = StringUtil.stripTrailingString(dstring,"~",false);

        Object oldDataObject = zellenMap.get(key);
        if (oldDataObject != null)
        {
          //--Vergleich der Datenbereiche einer Zeile
          if (!dstring.equals(oldDataObject.toString()))
          {
            //--Rohdatensatz
            Object dreiRoh[] = new Object[4];
            // A report row holds the row index as a string, null, "2" and a localized description.
            ret.add(dreiRoh);
            dreiRoh[0] = ""+i; //--Primarykey
            dreiRoh[1] = null; //--BenutzerId
            dreiRoh[2] = "2";
            dreiRoh[3] = LanguageManager.getInstance().Get("&Modifizierte_Zeile");
            
          }
        }
        else
        {
          //---Zeile neu...
          Object dreiRoh[] = new Object[4];
          ret.add(dreiRoh);
          dreiRoh[0] = ""+i; //--Primarykey
          dreiRoh[1] = null; //--BenutzerId
          dreiRoh[2] = "2";
          dreiRoh[3] = LanguageManager.getInstance().Get("&Neue_Zeile");
        }
      }              
    }
    else
    {
      //---Zeilen komplett neu
      int rowCount = tableModel.getRowCount();
      for (int i=0; i<rowCount; i++)
      {
        //--Rohdatensatz
        Object dreiRoh[] = new Object[4];
        ret.add(dreiRoh);
        dreiRoh[0] = ""+i; //--Primarykey
        dreiRoh[1] = null; //--BenutzerId
        dreiRoh[2] = "2";
        dreiRoh[3] = LanguageManager.getInstance().Get("&Neue_Zeile");
      }      
    }
    return ret;
  }
  
 /**
  * Setzt den Wert der Auswahlspalte auf den zweiten Eintrag der Combobox.
  * @param table Tabelle
  */
 public static void applyComboDefault(
     FunctionTable table)
 {
   FunctionTableHelper mdel = table != null ? table.getHelper() : null;
   if (mdel == null || table == null)
     return;
   ColumnFunctionChooser combo = mdel.getColumnChooser();
   if (combo != null)
   {
     TableCellEditor tce = mdel.getCellEditor(-1, combo.getColumn(), (TableCellEditor)null);
     if (tce instanceof ComboCellEditor)
     {
       ComboCellEditor kce = (ComboCellEditor)tce;
       JComboBox jcb = kce.getComboBox();
       // The second combo entry (index 1) is applied, so at least two entries are needed. The
       // first entry is never used.
       if (jcb!=null && jcb.getItemCount() > 1)
       {
         Object sel = jcb.getItemAt(1);
         String selt = sel != null ? sel.toString() : null;
         combo.applyValue(table,selt); 
       }
     }
   }
 }

 
 /**
  * Summiert die Inhalte einer bestimmten Spalte in einer Tabelle auf, dabei wird
  * ein Format beruecksichtigt. Doppelte Keys muessen explizit spezifiziert werden.
  * @param table Tabelle
  * @param amtSpalte Position im Tabellenmodell
  * @param numformat Format
  * @param numlocale Locale
  * @param keycols relevante Keys (Menge der Spalten, fuer die Doppelfilterung relevant ist)
  * @param sum Aufzuaddierende Summe
  * @return Neuer Wert
  */
public static double sumColumn(
    CellTable table,
    int amtSpalte,
    String numformat,
    Locale numlocale,
    int[] keycols,
    double sum)
{
  if (table == null || amtSpalte < 0)
    return sum;
  if (amtSpalte >= table.getColumnCount())
    return sum;
  ExtendedTableModel tm = table.getExtendedModel();
  if (tm == null)
    return sum;
  int rowcount = table.getRowCount();
  if (rowcount < 1)
    return sum;
  
  NumberFormat num = null;
  if (numformat != null && numformat.length() > 0)
  {
    // An explicit pattern is combined with the locale's decimal symbols. Without a pattern, the
    // locale's default number format is used.
    DecimalFormat nf = new DecimalFormat(numformat);
    if (numlocale != null)
      nf.setDecimalFormatSymbols(new DecimalFormatSymbols(numlocale));
    num = nf;
  }
  else
  {
    num = numlocale != null ?
              NumberFormat.getInstance(numlocale) :
              NumberFormat.getInstance();
  }
 
  int keys = keycols != null ? keycols.length : 0;
  // Row de-duplication is active only when key columns are given. The first row with a given key
  // combination is summed, and every later row with the same combination is skipped entirely.
  Set doKeep = keys > 0 ? new HashSet() : null;  
  boolean booleanTest[] = new boolean[1];

  StringBuffer keybuffer = new StringBuffer();
  for (int i = 0; i < rowcount; i++)
  {
    if (doKeep != null)
    {
      // One buffer is reused for every row and is emptied before each key is built.
      keybuffer.delete(0,keybuffer.length());
      for (int k=0; k<keys; k++)
      {
        Object cell = tm.getValueAt(i,keycols[k]);
        keybuffer.append(StringUtil.toStringOrDefault(cell,""));
        // Each key cell is followed by "~~~" so that neighbouring values stay apart. For example,
        // cells "A" and "1" give "A~~~1~~~".
        keybuffer.append("~~~");
      }
      String lineKey = keybuffer.toString();
      boolean isLineExists = doKeep.contains(lineKey);
      if (isLineExists)
        continue;
      doKeep.add(lineKey);
    }

    Object v = tm.getValueAt(i, amtSpalte);
    String value = v != null ? v.toString() : null;
    if (value == null)
      continue;
    value = value.trim();
    if (value == null || value.length() < 1)
      continue;
    if (num == null)
    {
      double val = NumberUtil.parseDouble(
          value, 0.0, booleanTest);
       
      if (booleanTest[0])
        sum += val;
    }
    else
    {
      try
      {
        // NumberFormat.parse reads as much of the leading text as it can, so "12abc" adds 12. With
        // German symbols "1.234,5" adds 1234.5. Text that cannot be parsed at all is skipped
        // without changing the sum.
        sum += num.parse(value).doubleValue();
      }
      catch (Exception nfe)
      {
      }
    }
  }

  return sum;
}

/**
 * Summiert die Inhalte einer bestimmten Spalte in einer Tabelle auf, dabei wird
 * ein Format beruecksichtigt. Doppelte Keys muessen explizit spezifiziert werden.
 * @param table Tabelle
 * @param sumColName Name der zu summierenden Spalte
 * @param keyColumnNamesOrNull null oder Spaltennamen fuer Keys
 * @param sum Betrag
 * @return double Wert
 */
public static double sumNamedColumn(
    CellTable table,
    String sumColName,
    String[] keyColumnNamesOrNull,
    double sum)
{

  if (table == null || sumColName == null ||
      sumColName.length() < 1)
    return sum;
  BasicTableAttributes ta = table.getTableAttributes();
  if (ta == null)
    return sum;
  int anzSpalten = table.getColumnCount();
  int idxSpalte = ta.getCellIndex(sumColName)[1];
  if (idxSpalte < 0 || idxSpalte >= anzSpalten)
    return sum;
  // The number format is taken from the column header cell (row -1).
  String format = ta.getFormat(-1,idxSpalte,null);
  Locale loc = ta.getLocale();
  int[] keyCols = null;
  int relColCount = keyColumnNamesOrNull != null ?
      keyColumnNamesOrNull.length : 0;
  if (relColCount > 0)
  {
    IntList ilist = new IntList();
    for (int ic = 0; ic<relColCount; ic++)
    {
      String keyCol = keyColumnNamesOrNull[ic];
      int ikey = ta.getCellIndex(keyCol)[1];
      // Key column names that match no column are dropped. If none remain, no de-duplication takes
      // place.
      if (ikey <= -1 || ikey >= anzSpalten)
        continue;
      ilist.add(ikey);
    }
    int iKeyColCount = ilist.size();
    if (iKeyColCount > 0)
      keyCols = ilist.toArray(new int[iKeyColCount]);
  }

  return sumColumn(table, idxSpalte, format, loc, keyCols, sum); 
}



 public static double sumColumns(
     CellTable table,
     int preisSpalte,
     int keyCols[],
     double aktuellSum)
 {
   if (table == null)
     return aktuellSum;
   BasicTableAttributes ta = table.getTableAttributes();
   if (ta == null)
     return aktuellSum;
   int anzSpalten = table.getColumnCount();
   if (preisSpalte < 0 || preisSpalte >= anzSpalten)
     return aktuellSum;

   // Same as sumNamedColumn, but the column and the key columns are given by index.
   String format = ta.getFormat(-1,preisSpalte,null);
   Locale loc = ta.getLocale();

   return sumColumn(table, preisSpalte, format, loc, keyCols, aktuellSum);
   
 }

 
}
