/*
 * Provides a Swing table for editing the layout and the cell contents of a table node. Row 0
 * serves as an in-table header. Columns 0 and 1 hold remove and add buttons, and column 2 holds
 * the row height. Alternating width and divider columns follow, then one text column per column
 * group. Renderers and editors are chosen per cell from the row and the column kind. Edits pass
 * through editingStopped, which spreads header-row entries over every data row and keeps the
 * header summaries in step. Bulk operations on the selection start from firstEditableCell and
 * touch only data rows of text columns. Adding or removing a group snapshots the rows, rebuilds
 * them with three cells more or fewer and reloads them through setData; resetTable must run first,
 * since it creates the model, renderers, editors and key bindings.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import org.json.JSONObject;
import org.json.JSON_Util;
import org.supercsv.io.CsvListReader;
import org.supercsv.prefs.CsvPreference;

import ts.gui.ColorMgr;
import ts.gui.DialogHelper;
import ts.gui.DialogResizer;
import ts.gui.HtmlUtil;
import ts.gui.Messages;
import ts.gui.TriState;
import ts.gui.jpattern.ColorConstants;
import ts.tables.table0.CellFormatter;
import ts.tables.table0.ColumnSizer;
import core.util.BooleanUtil;
import core.util.ClipboardUtil;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.NumberParser;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;
import ts.util.csv.CsvTextWriter;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.FontPanel;
import selrotia.diag.NodeTextAlignment;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node_Util;

/*
 Edit table of a table node: button columns, row height column,
 interleaved width/divider columns and the text columns.
 */
public class NodeEditTable extends JTable implements ActionListener
{
 
 /**
  * Two button renderers indexed like the button columns: index 0 draws the "-" button of column 0
  * and index 1 the "+" button of column 1, and getCellRenderer returns them by that column index.
  */
 TableCellRenderer stepButtons[] = new TableCellRenderer[2];
 /**
  * Matching button editors for the same two columns; they start on a single click and carry the
  * commands REM and ADD.
  */
 TableCellEditor stepEditors[] = new TableCellEditor[2];
 
 TableCellRenderer heightRenderer; //for double values
 TableCellEditor heightEditor;
 
 TableCellRenderer widthRenderer; //for integer
 TableCellEditor widthEditor;
 
 TableCellRenderer editTextRenderer; //for text
 TableCellEditor editTextEditor;
 
 /**
  * Identity sentinel: editingStopped skips writing an editor value that is this very array, so an
  * editor can hand it back to leave a cell unchanged. The comparison is by reference, so another
  * empty byte array does not count.
  */
 byte[] emptyMarker = new byte[0];
 
 private CellDialog cellDialog;
 
 private TableCellRenderer headerRenderer;
 
 private static Color headerColor = new Color ( 212,212,212);
 private static Color textBackground = ColorConstants.CELL_BACKGROUND;
 private static Color accentColor  = ColorConstants.HIGHLIGHT;
 static Color gridColor = NodeEditTable.accentColor;

 private RowHeaderRenderer rowHeaderRenderer = new RowHeaderRenderer(this); //one instance per table
 private TriStateCellEditor rowHeaderEditor = new TriStateCellEditor(this); //one instance per table
 
 /**
  * Fallback renderer and editor, used only after the button, height, text and width checks fail;
  * in data rows that leaves exactly the divider columns.
  */
 private CellRenderer cellRenderer = new CellRenderer();
 private CheckBoxCellEditor cellEditor = new CheckBoxCellEditor( this );

 Border cellBorder;
 /**
  * Created by the first resetTable call and kept afterwards; later resets only replace its rows
  * and column names.
  */
 DefaultTableModel tableModel;

 /**
  * Number of column groups, kept between 1 and maxColumnGroups by resetTable; every column index
  * helper below is derived from it.
  */
 int columnGroupCount = 1;
 /**
  * Model index of the row height column, directly after the two button columns.
  */
 int rowHeightColumn = 2;
 private static int maxColumnGroups = 25;
 
 static String textPrefix = "Text-";
 
 private DefaultTableModel importModel;
 private JTable importTable;
 private JPanel importPanel;
 
 /**
  * Static, so one text panel and its rtfEditor serve every table: setTextAt shows it as the
  * replacement-text dialog, and editRtfFontAt reloads its rtfEditor for each cell in turn.
  */
 static TextEditPanel textEditor = new TextEditPanel(); //shared by all tables
 private FontPanel fontDialog;
 NodeFormatPanel cellPropertiesDialog;
 
 /**
  * Static and keyed only by column index, so all tables share these entries; loadColumnSettings
  * creates an entry on first use, and the header-row width edit reads it.
  */
 static TreeMap<Integer,ColumnSettings> columnSettings = new TreeMap<>();
 /**
  * Summary of the row height column for the header row; it is static like the column settings.
  */
 static HeaderSettings headerSettings = new HeaderSettings(); 
 
 /**
  * Distinct row heights found by the latest sumRowHeights call; a single entry means that all rows
  * share one height, which is then shown in the header row.
  */
 TreeSet<Double> percentValues = new TreeSet<>();
 
 /**
  * Localized labels keyed by property name; the text-cell tooltip uses them as its left column.
  */
 private static Map<String,String> labels = new HashMap<>();
 
 static{
  labels.put( "NODE.TEXT.VERT", SelroTiaMsg.Instance().Get("&Textdarstellung") );
  labels.put( "NODE.V_TEXTALIGNMENT", SelroTiaMsg.Instance().Get("&Textausr.")+" V" );
  labels.put( "NODE.H_TEXTALIGNMENT", SelroTiaMsg.Instance().Get("&Textausr.")+" H" );
  
  labels.put( "RTF_TEXT", SelroTiaMsg.Instance().Get("&Text") );
  labels.put( "RTFEDEF", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Font") );
  labels.put( "alignment", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Align") );
  labels.put( "bold", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Bold") );
  labels.put( "family", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Font_Type") );
  labels.put( "foreground", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Color_Fg") );
  labels.put( "italic", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Italic") );
  labels.put( "size", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Font_Size") );
  labels.put( "underline", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Underline") );
  labels.put( "stil", selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get( "&Style") );
 }
 
 /**
  * Shared helper that turns a font spec into a readable description; each tooltip overwrites its
  * fields.
  */
 private static selrotia.rtf.rtfeditor.FontSummary rtfTooltipHelper = new selrotia.rtf.rtfeditor.FontSummary();
 
 /**
  * Layout flags stored by applyLayout and passed to it again by resetTable; editingEnabled also
  * gates most bulk editing operations.
  */
 private boolean fixedHeights = true;
 private boolean editingEnabled = true;
 
 
 /**
  * Builds nothing; resetTable must be called before use, because the model, renderers, editors and
  * key bindings are all created there.
  */
 NodeEditTable()
 {
  
 }
 
 /**[!]call super
*/
@Override
public int[] getSelectedRows()
{
 // Row 0 is the in-table header and must never reach the bulk operations. Because selection is a
 // single interval, row 0 can only appear as the first index: a selection {0,1,2} comes back as
 // {1,2}, and {2,3} comes back unchanged.
 int[] i = super.getSelectedRows();
 int n = (i!=null ? i.length : 0 );
 
 if ( n>0 && i[0]==0 ) //skip header row
 {
  int[] inew = new int[n-1];
  System.arraycopy(i, 1, inew, 0, n-1 );
  return inew;
 }
 
 return i;
}
 
 
public void resetTable( int columnGroups )
{
 // A pending edit is cancelled and the editor component removed before the model is replaced, so
 // no editor stays bound to a row or column that may no longer exist.
 CellFormatter.cancelEditing( this );
 
 this.clearSelection();
 removeEditor();

 Component ec = this.getEditorComponent();
 if ( ec != null ) remove( ec );

 if ( tableModel != null )
  tableModel.setRowCount( 0 ); //clear data
 
 // The group count is clamped to 1..maxColumnGroups, so 0 becomes 1 and 40 becomes 25.
 columnGroups = columnGroups < 1 ? 1 : columnGroups;
 if ( columnGroups > maxColumnGroups ) columnGroups = maxColumnGroups;
 columnGroupCount = columnGroups;
 
 // The row height is 22 pixels; applyLayout also uses the row height as the width of the square
 // button columns.
 int cellHeight = 22;
 this.setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);

 this.setRowHeight( cellHeight );
 this.setIntercellSpacing(new Dimension (1,1));

 this.setCellSelectionEnabled( true ); 
 // Single-interval selection is what lets getSelectedRows assume that a selected row 0 is always
 // the first index.
 this.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
 
 ListSelectionModel lsm = this.getSelectionModel();
 
 Font oldFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
 oldFont=oldFont;
 Font newFont = oldFont;
 this.setFont( newFont );
 
 // Renderers and editors are created only once per table and reused by later resets; only the
 // model data and column set change.
 if ( headerRenderer == null )
 {
  HeaderRenderer hr = new selrotia.diag.graphedit.table_node1.HeaderRenderer( this,headerColor );
  hr.setFont( newFont);
  
  headerRenderer = hr;
 }

 if ( stepButtons[0]==null )
 {
  ButtonCellRenderer scr = new ButtonCellRenderer( this );
  scr.active = true;
  scr.setMargin(new Insets(0, 0, 0, 0));
  scr.setFont( newFont );
  
  scr.setText( "-");
  scr.setToolTipText( SelroTiaMsg.Instance().Get("&Zeile_entfernen") );
  
  stepButtons[0]=scr;
  
 }
 if ( stepButtons[1]==null )
 {
  ButtonCellRenderer scr = new ButtonCellRenderer( this );
  scr.active = true;
  scr.setMargin(new Insets(0, 0, 0, 0));
  scr.setFont( newFont );
  
  scr.setText( "+");
  scr.setToolTipText( SelroTiaMsg.Instance().Get("&Zeile_hinzufuegen") );
  
  stepButtons[1]=scr;
  
 }
 
 if ( heightRenderer == null )
 {
  ts.tables.table0.tablecellrenderer0.NumberCellRenderer lbl = new ts.tables.table0.tablecellrenderer0.NumberCellRenderer( Formats.heightDisplayFormat );
  lbl.setBackground( this.textBackground );
  lbl.setFont( newFont);
  
  heightRenderer = lbl;
  
 }
 if ( widthRenderer == null )
 {
  selrotia.diag.graphedit.table_node1.NumericCellRenderer nlbl = new selrotia.diag.graphedit.table_node1.NumericCellRenderer( this, accentColor );
  nlbl.setMargin(new Insets(0,0,0,0));
  nlbl.setFont( newFont );
  nlbl.setColumns(4);
  widthRenderer = nlbl;
 }
 if ( editTextRenderer == null )
 {
  TextCellRenderer trc = new TextCellRenderer(this);
  trc.setFont(newFont);
  
  editTextRenderer = trc;
 }
 
 if ( stepEditors[0]==null )
 {
  ButtonCellEditor sce = new ButtonCellEditor( this );
  sce.setClickCountToStart( 1 );
  sce.setButtonMargin( new Insets(0, 0, 0, 0));
  sce.setButtonFont( newFont );
  sce.setButtonText( "-");
  sce.setButtonCommand( "REM");
  
  stepEditors[0]=sce;
 }
 
 if ( stepEditors[1]==null )
 {
  ButtonCellEditor sce = new ButtonCellEditor( this );
  sce.setClickCountToStart( 1 );
  sce.setButtonMargin( new Insets(0, 0, 0, 0));
  sce.setButtonFont( newFont );
  sce.setButtonText( "+");
  sce.setButtonCommand( "ADD");
  
  stepEditors[1]=sce;
 }
 
 if ( widthEditor == null )
  heightEditor = new lorravan.gui.common.functable.celleditor.RangeCellEditor( null, 0.0, 1000.0, Formats.heightEditFormat );

 if ( widthEditor == null )
 {
  selrotia.diag.graphedit.table_node1.NumericCellEditor hede = new selrotia.diag.graphedit.table_node1.NumericCellEditor( this, newFont );
  widthEditor = hede;
 }
 // Text cells start editing on a double click through a button editor whose command is EDIT_TEXT.
 if ( editTextEditor == null )
 {
  ButtonCellEditor sce = new ButtonCellEditor( this );
  sce.setClickCountToStart( 2);
  sce.setButtonMargin( new Insets(0, 0, 0, 0));
  sce.setButtonFont( newFont );
  sce.setButtonCommand( "EDIT_TEXT" );
  
  editTextEditor = sce;
 }

 // The first call creates and installs the model, and later calls replace its rows and column
 // names. Either way the model starts with a single row, the header row.
 if ( tableModel == null )
 {
  Vector firstRow = createEmptyRow( columnGroups ); //[!]must exactly match columnGroups on construction!
  Vector rows = new Vector();
  rows.add( firstRow );
  Vector columnNames = createColumnNames( columnGroups );
  DefaultTableModel tmm = new DefaultTableModel( rows, columnNames );
  this.setModel( tmm );
  
  tableModel = tmm;
 }
 else // reset
 {
  Vector firstRow = createEmptyRow( columnGroups );
  Vector rows = new Vector();
  rows.add( firstRow );
  Vector columnNames = createColumnNames( columnGroups );
  tableModel.setDataVector( rows, columnNames );
 }

 // The Swing table header is removed because row 0 in the model acts as the header; this is why so
 // many methods skip row 0.
 JTableHeader hdr = this.getTableHeader();
 if ( hdr != null)
 {
  hdr.setReorderingAllowed( false );
  setTableHeader( null );
 }

 // Column widths are reapplied with the flags stored by the last applyLayout call, because the
 // column set has just been rebuilt.
 applyLayout( fixedHeights, editingEnabled );
 
 NodeEditTable edit = this;
 {
  // Ctrl+H runs ReplaceTextAction on this table.
  edit.getInputMap().put( KeyStroke.getKeyStroke (KeyEvent.VK_H, InputEvent.CTRL_DOWN_MASK), "ReplaceText");
  edit.getActionMap().put("ReplaceText", new ReplaceTextAction( this, edit ) );
 
  KeyStroke cutKS = KeyStroke.getKeyStroke( KeyEvent.VK_X, InputEvent.CTRL_MASK, false ); 
  KeyStroke copyKS = KeyStroke.getKeyStroke( KeyEvent.VK_C, InputEvent.CTRL_MASK, false ); 
  KeyStroke pasteKS = KeyStroke.getKeyStroke( KeyEvent.VK_V, InputEvent.CTRL_MASK, false ); 
 
  //replace the default table actions
  edit.unregisterKeyboardAction( cutKS );
  edit.unregisterKeyboardAction( copyKS );
  edit.unregisterKeyboardAction( pasteKS );

  // Each stroke delivers its command string, cut, copy or paste, to actionPerformed, and only
  // while the table itself has focus.
  edit.registerKeyboardAction( this, "cut", cutKS, JComponent.WHEN_FOCUSED );
  edit.registerKeyboardAction( this, "copy", copyKS, JComponent.WHEN_FOCUSED );
  edit.registerKeyboardAction( this, "paste", pasteKS, JComponent.WHEN_FOCUSED );
 }
 
}



@Override
public void actionPerformed( ActionEvent e )
{
 if ( e == null ) return;
 
 String cmd = e.getActionCommand();
 if ( "cut".equals(cmd) )
 {
  // Selected rows come from the overriding getSelectedRows, so the header row is already excluded.
  int[] selectRows = this.getSelectedRows();
  int[] selectColumns = this.getSelectedColumns();
  
  //Cut = Export + clear
  copyTextToClipboard( selectRows, selectColumns, false );
  // An empty string instead of null makes setTextAt clear the cells without opening its dialog.
  setTextAt( selectRows, selectColumns, "" );
  
  return;
 }
 
 if ( "copy".equals(cmd) )
 {
  int[] selectRows = this.getSelectedRows();
  int[] selectColumns = this.getSelectedColumns();
  
  copyTextToClipboard( selectRows, selectColumns, false );
  return;
 }
 
 if ( "paste".equals(cmd) ) //replace selection
 {
  int[] selectRows = this.getSelectedRows();
  int[] selectColumns = this.getSelectedColumns();
  
  pasteTextFromClipboard( selectRows, selectColumns );
  return;
 }
 
}

 /**
  * Editor dialog for text content (including RTF attributes)
  */
 public Map editCellsAt (int iRow,int iColumn, boolean editAll)
 {
  System.out.println("Table_Node_EditTable.editAllCellAt: "+iRow+"/"+iColumn+" all="+editAll);
  
  java.util.Map oResult = null;
    
  // Returns null when editing is disabled, for the header row, or for a column before the text
  // columns; callers treat null as nothing to apply.
  if (!editingEnabled) return oResult;
  if (iRow < 1) return oResult;
  
  int textFirstColumn = getDataStartColumn();
  
  if ( iColumn<textFirstColumn ) return oResult;
  // The dialog is built on first use and kept for later calls.
  if (cellDialog == null) 
  {
   cellDialog = new CellDialog();
   cellDialog.init();
   cellDialog.setTable( this );
  }
  
  // The title uses the table row, which equals the text row because row 0 is the header, and a
  // 1-based text column. With three groups the text starts at column 7, so table cell (2,8) is
  // titled (2,2).
  int iText_Row = iRow;
  int iText_Column = iColumn-textFirstColumn;
  
  // getCellProperties takes table coordinates here, while setCellProperties later takes a column
  // counted from the first text column.
  java.util.Map orgProps = getCellProperties( iRow,iColumn );
  cellDialog.loadProperties( orgProps );
  
  String sTitle = Messages.Instance().Get("&Bearbeiten")+" ("+iText_Row+","+(iText_Column+1)+")";
  if (editAll) sTitle = Messages.Instance().Get("&Bearbeiten")+" "+SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
  
  cellDialog.setDialogTitle( sTitle );
  cellDialog.showDialog();
  
  // Cancelling returns null, and callers then change nothing.
  if (! cellDialog.isConfirmed() ) 
   return oResult;
  
  System.out.println( "dialog_oked: will export data");
  oResult = cellDialog.getResult();
  
 return oResult;
}
 
/**
 * Opens the cell dialog once, preloaded from the first text cell of the selection, and applies the
 * confirmed properties to every selected text cell.
 */
void editSelectedCells( int[] selectedRows, int[] selectedColumns )
{
 System.out.println("Table_Node_EditTable.editAllCellAt: "+Arrays.toString(selectedRows)+"/"+Arrays.toString(selectedColumns) );
 
 if (!editingEnabled) return;
  
 int nRows = selectedRows !=null ? selectedRows.length:0;
 if ( nRows < 1 ) return;

 int nColumns = selectedColumns != null ? selectedColumns.length:0;
 if ( nColumns < 1 ) return;
 
 int textFirstColumn = getDataStartColumn();
 
 //get first proper column+row
 
 int[] firstCell = firstEditableCell( selectedRows, selectedColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 // No text cell in the selection; this also covers a null result from firstEditableCell.
 if  ( n < 2 ) return;
 
 // With editAll set, only the dialog title differs.
 java.util.Map oProps = this.editCellsAt( firstCell[0], firstCell[1], true );
 if ( oProps == null ) return;
 
  // A running cell edit is stopped before the cells change, so the editor cannot write an old
  // value back over them later.
  CellFormatter.stopEditing( this );
  
  //selected rows/columns may be disjoint
  
  for ( int g=0; g<nRows; g++ )
  {
   int iRow = selectedRows[g];
   if ( iRow < 1 ) continue;
   
   for ( int h=0; h<nColumns; h++ )
   {
    int iColumn = selectedColumns[h];
   //start of text cells 
    if ( iColumn < textFirstColumn ) continue;
    
    // setCellProperties adds the first text column back, so it gets the offset within the text
    // columns, for example 1 for table column 8 with three groups.
    int iText_Column = iColumn - textFirstColumn;
    
    // setCellProperties overwrites every attribute from the map, so all selected cells end up with
    // the same text and attributes as confirmed in the dialog.
    setCellProperties( iRow,iText_Column,oProps );
   }
  }
  
  // Only a repaint follows; no model events are fired for these changes.
  repaint();
}

 /**
  * Scans rows in selection order and, within each row, the columns in selection order. Returns
  * {row, column} in table coordinates for the first cell that is both a data row and a text
  * column, or null when no selected cell qualifies.
  */
 private int[] firstEditableCell( int[] selectedRows, int[] selectedColumns )
 {
  int[] iResult = null;
   
  int nRows = selectedRows !=null ? selectedRows.length:0;
  if ( nRows < 1 ) return iResult;

  int nColumns = selectedColumns != null ? selectedColumns.length:0;
  if ( nColumns < 1 ) return iResult;
  
  int textFirstColumn = getDataStartColumn(); //first text column
  
  int iRow = -1;
  int iColumn = -1;
  
  // The labeled break leaves both loops at once and keeps the row and column just found.
  searchCell:
  for ( int g=0; g< nRows; g++ )
  {
   iRow = selectedRows[g];
   if ( iRow < 1 ) continue;
   
   for ( int h=0; h<nColumns; h++ )
   {
    iColumn = selectedColumns[h];
   //start of text cells 
    if ( iColumn < textFirstColumn ) continue;
    
    break searchCell; //first text cell found
   }
  }
  
  // After the loops the variables hold the last values tried, so both are checked again. If every
  // row was the header, or no selected column reaches the text columns, the result is null.
  if ( iRow < 1 ) return iResult;
  if ( iColumn < textFirstColumn ) return iResult;

  iResult = new int[]{ iRow, iColumn };
  return iResult;
 }
 
 /**
  * Copies the plain text of the selected text cells to the clipboard, tab separated.
  */
void copyTextToClipboard( int[] iRows, int[] iColumns, boolean ask )
{
 System.out.println("Table_Node_EditTable.clipboardExportPlainText: "+Arrays.toString(iRows)+"/"+Arrays.toString(iColumns) );

 if (!editingEnabled) return;

 int nRows = iRows!=null ? iRows.length:0;
 if ( nRows < 1 ) return;

 int nColumns = iColumns != null ? iColumns.length:0;
 if ( nColumns < 1 ) return;

 // Only selected text cells in data rows are exported; the header row and non-text columns are
 // skipped below.
 int textFirstRow = getFirstDataRow();
 int textFirstColumn = getDataStartColumn();

 // Stopping the edit first makes the value currently being typed part of the export.
 CellFormatter.stopEditing( this );
 
 int[] firstCell = firstEditableCell( iRows, iColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 // Without any text cell in the selection nothing is written, not even to the clipboard.
 if  ( n < 2 ) return;

 int iFirstViewRow = firstCell[0];
 int iFirstViewColumn = firstCell[1];

 int nTableRows = getRowCount();
 int nTableColumns = getColumnCount();

 // With ask set, the export needs confirmation; the cut and copy actions pass false.
 if ( ask )
 {
  DialogHelper.beforeDialog();
  int response = JOptionPane.showConfirmDialog(
   this.getParent(),
   SelroTiaMsg.Instance().Get("&Text der markierten Text-Zellen ins Clipboard kopieren ?" ),
   Messages.Instance().Get("&Export"),
   JOptionPane.OK_CANCEL_OPTION,
   JOptionPane.QUESTION_MESSAGE
  );
  if ( response != JOptionPane.OK_OPTION ) return;
  
 }
 
 StringWriter out = new StringWriter();

  // Tab separates cells, a double quote is passed as text qualifier, and StringUtil.LSEP is passed
  // as record delimiter.
  int cellDelimiter = '\t';
  int textQualifier = '\"';
  boolean ignoreEmptyRows = true;
  String recordDelimiter = StringUtil.LSEP;
  
  char chCellDelimiter = (char) cellDelimiter; 
  char chTextQualifier = (char) textQualifier;
  
  CsvTextWriter oWriter = new CsvTextWriter(out, 
    1,
    chCellDelimiter, 
    chTextQualifier, 
    ignoreEmptyRows,
    recordDelimiter 
  );
 
 // endRecord is called before each row except the first, so records are separated rather than
 // terminated.
 int nWrittenRows = 0;
 for ( int g=0; g< nRows; g++ )
 {
  int iRow = iRows[g];
  if ( iRow < textFirstRow ) continue;
  
  if ( nWrittenRows > 0 )
   oWriter.endRecord();

  for ( int h=0; h<nColumns; h++ )
  {
   int iColumn = iColumns[h];
   if ( iColumn < textFirstColumn ) continue;
   
   // getCellProperties returns a map in every case, so the null check is only a fallback.
   Map oRef = getCellProperties( iRow,iColumn );
   if ( oRef == null ) oRef = new java.util.HashMap();
   
   String sPlainText = StringUtil.asString( oRef.get("RTF_TEXT"), "" );
   // Stored node text is reduced to plain text by Node_Util, so formatting does not reach the
   // clipboard.
   sPlainText = Node_Util.getNodeTextAsPlainText( sPlainText, false, "","" );
  
   oWriter.write( sPlainText );
  }
  
  nWrittenRows++;
 }
 
 out.flush();
 // The writer is finished before the buffer is read, so the last record is part of the exported
 // text.
 oWriter.finish();
 
 String exportedText = out.getBuffer().toString();
 
 //store plain text in clipboard
 ClipboardUtil.Instance().setText( exportedText );
}

/**
 * Returns the plain text of the selected text cells, one array per row.
 */
String[][] exportPlainText( int[] iRows, int[] iColumns, boolean ask, boolean returnNumbers )
{
 // This shared empty result is returned for disabled editing, too small a selection or no text
 // column.
 final String[][] empty = new String[0][];
 
 System.out.println("Table_Node_EditTable.exportPlainText: "+Arrays.toString(iRows)+"/"+Arrays.toString(iColumns) );

 if (!editingEnabled) return empty;

 int nRows = iRows!=null ? iRows.length:0;
 
 int nColumns = iColumns!= null ? iColumns.length:0;

 int textFirstRow = getFirstDataRow(); //1
 int textFirstColumn = getDataStartColumn(); //start of text cells 

 CellFormatter.stopEditing( this );
 
 int[] firstCell = firstEditableCell( iRows, iColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 // With ask set, fewer than two entries in iRows or no text cell shows a warning and returns the
 // empty result; without ask the check below returns quietly.
 if ( ask && ( n<2 || nRows<2 || nColumns<1 ) )
 { 
  DialogHelper.beforeDialog();
  
  JOptionPane.showMessageDialog(
   this.getParent(),
   new Object[]{
    SelroTiaMsg.Instance().Get("&Keine_Sortierung_moeglich" ),
    SelroTiaMsg.Instance().Get("&Ungenuegende_Anzahl_Text_Zellen_markiert" )
   
   },
   ts.tables.TableMsg.Instance().Get("&Sortierung"),
   JOptionPane.WARNING_MESSAGE,
   null
  );
  
  return empty;
 }
 
 if  ( n < 2 ) return empty;

 int iFirstViewRow = firstCell[0];
 int iFirstViewColumn = firstCell[1];

 int nTableRows = getRowCount();
 int nTableColumns = getColumnCount();

 //building records in table coordinates
 java.util.List<String[]> vValues = new java.util.ArrayList(); 
 
 int nWrittenRows = 0;
 int nWrittenColumns = 0;
 
 for ( int g=0; g< nRows; g++ )
 {
  int iRow = iRows[g];
  if ( iRow < textFirstRow ) continue;
  
  // The column count is taken only while handling the first entry of iRows, and that count sizes
  // the array of every row.
  if ( g == 0 )
  {
   for ( int h=0; h<nColumns; h++ )
   {  
    int iColumn = iColumns[h];
    if ( iColumn < textFirstColumn ) continue;
  
    nWrittenColumns++;
   }
   
   if ( nWrittenColumns < 1 ) return empty;
  }
  
  // Selected text columns map to consecutive array positions, so columns {7,9} fill positions 0
  // and 1.
  String[] vRowValues = new String[nWrittenColumns]; //in first row
  vValues.add( vRowValues );
  
  int nWrittenCells =0;
  
  for ( int h=0; h<nColumns; h++ )
  {  
   int iColumn = iColumns[h];
   if ( iColumn < textFirstColumn ) continue;
   
   Map oRef = getCellProperties( iRow,iColumn );
   if ( oRef == null ) oRef = new java.util.HashMap();
   
   String sPlainText = StringUtil.asString( oRef.get("RTF_TEXT"), "" );
   sPlainText = Node_Util.getNodeTextAsPlainText( sPlainText, false, "","" );
  
   vRowValues[nWrittenCells++]=sPlainText;
  }
  
  nWrittenRows++;
 }
  
 // Rows come out in selection order, one String array per data row.
 n = vValues.size();
 String[][] data = new String[n][];
 for ( int g=0; g<n; g++ )
  data[g] = vValues.get(g);
 
 
 return data;
}

/**
 * Reads tab-separated text from the clipboard and shows it in a preview table. On confirmation it
 * writes the values into the table, starting at the first selected text cell.
 */
void pasteTextFromClipboard( int[] iRows, int[] iColumns )
{
 System.out.println("Table_Node_EditTable.clipboardImportPlainText: "+Arrays.toString(iRows) +"/"+Arrays.toString(iColumns) );
 if (!editingEnabled) return;
 
 // Only this origin matters; the pasted block may reach beyond the selected cells.
 int[] firstCell = firstEditableCell( iRows, iColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 if  ( n < 2 ) return;

 int iFirstViewRow = firstCell[0];
 int iFirstViewColumn = firstCell[1];
 
 int nTableRows = this.getRowCount();
 int nTableColumns = this.getColumnCount();

 int nMaxColumns = 0;
 
 //building records in table coordinates
 java.util.List<String[]> vValues = new java.util.ArrayList();
 
 // Tab-separated with a double quote as qualifier, like the text copyTextToClipboard writes;
 // records are split on "\r\n".
 int cellDelimiter = '\t';
 int textQualifier = '\"';
 String recordDelimiter = "\r\n";
 
 char chTextQualifier = (char) textQualifier;
 
 
  //tab delimited text
  String exportedText = ClipboardUtil.Instance().getText("");
  // A null clipboard text is treated as empty, which yields no rows and therefore no dialog.
  if ( exportedText == null )
   exportedText="";
  
  StringReader in = new StringReader( exportedText );
  
  CsvListReader csv = null;
  try //read 2D table from tab delimited text
  {

   CsvPreference oPref = new CsvPreference.Builder( 
     chTextQualifier,
     cellDelimiter,
     recordDelimiter
   ).build();
  
   csv = new CsvListReader( in, oPref );
  
   List<String> vRowCSV = null;
   while ((vRowCSV = csv.read()) != null)
   { 
    // Rows may differ in length; nMaxColumns keeps the widest so the preview model gets enough
    // columns, and null values become empty strings.
    int nRowValues = vRowCSV!= null ? vRowCSV.size() :0;
    if ( nRowValues > nMaxColumns )
     nMaxColumns = nRowValues;

    String[] vRowValues = new String[nRowValues]; 
    vValues.add( vRowValues );
    
    for ( int g=0; g<nRowValues; g++ )
    {
     String value = vRowCSV.get(g);
     if ( value == null ) value = "";
  
     vRowValues[g] = value;
    }
   }
  
  } catch ( Exception e )
  { e.printStackTrace(); }
  finally
  {
   // Close errors are ignored. A parse error is printed, and the rows read before it are still
   // used.
   if ( csv != null )
    try{ csv.close(); } catch ( IOException e ) {}
   IOUtil.Instance().closeQuietly( in );
  }
  
 n = vValues.size();
 // If nothing was parsed, nothing happens.
 if ( n<1 ) return;
 
 CellFormatter.stopEditing( this );

 
 // The preview table and panel are built on the first paste and reused; later pastes only resize
 // the model and set values.
 if ( importTable == null )
 {
  importModel = new DefaultTableModel();
  importTable = new JTable( importModel );
  // Create the scroll pane and add the table to it.
  importTable.setPreferredScrollableViewportSize(new Dimension(300, 200));

  importTable.setRowHeight( 21 ); 
  importTable.setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
  
  //no reorder
  importTable.getTableHeader().setReorderingAllowed( false );
  
  JScrollPane scrollPane = new JScrollPane( importTable );
 
  importPanel = new JPanel();
  importPanel.setLayout( new BorderLayout  ());
  
  importPanel.add(scrollPane,BorderLayout.CENTER);
 }
 
 importModel.setRowCount( n );
 importModel.setColumnCount( nMaxColumns );
 
 for ( int g = 0; g < n; g++ )
 {
  String[] vRowValues = vValues.get(g);
  int nRowValues = vRowValues!=null? vRowValues.length:0;
  
  for ( int h=0; h<nRowValues; h++)
  {
   String value=vRowValues[h];
   
   importModel.setValueAt( value,g,h );
  }
 }
 
 DialogHelper.beforeDialog();
 Container parent = this.getParent();
 JComponent component = importPanel;
 String title = SelroTiaMsg.Instance().Get("&Clipboard Import ?" );
 int optionType = JOptionPane.OK_CANCEL_OPTION;
 int messageType = JOptionPane.QUESTION_MESSAGE;
 // The resizer is attached before the dialog shows, then detached and its hierarchy listener
 // removed, so the reused panel keeps no listener from an earlier dialog.
 HierarchyListener listener = DialogResizer.attach( component );
 JOptionPane pane = new JOptionPane( component, messageType, optionType );
 pane.createDialog( parent, title ).setVisible( true );
 // A dialog closed without a button leaves a value that is not an integer, and it converts to
 // CANCEL_OPTION.
 int response = NumberUtil.convertTo_int( pane.getValue(), JOptionPane.CANCEL_OPTION );
 DialogResizer.detach();
 component.removeHierarchyListener( listener );
 if ( response != JOptionPane.OK_OPTION ) return;

 
 // Values are written left to right from the origin column and downwards from the origin row. Only
 // ColData cells take the text; other cells are skipped but still use up a position.
 int iTableColumn=0;
 int iTableRow=iFirstViewRow;

 for ( int r=0; r<n; r++ )
 {
  String[] vRowValues = vValues.get(r);
  int nRowValues = vRowValues!=null? vRowValues.length:0;
  
  iTableColumn=iFirstViewColumn;
  
  for ( int c=0; c<nRowValues; c++ )
  {
   String value=vRowValues[c];
   
   Object tcv = getValueAt( iTableRow,iTableColumn );
   if ( tcv instanceof ColData )
   {
    ColData cd = (ColData) tcv;
    cd.replaceText( value );
    
    tableModel.fireTableCellUpdated( iTableRow, iTableColumn );
   }
   
   iTableColumn++;
   
   // Values past the last column are dropped: with ten columns and origin column 8, a three-value
   // row fills columns 8 and 9 and drops the third value.
   if ( iTableColumn == nTableColumns ) break; //text to right
  }
  iTableRow++;
  
  // Clipboard rows beyond the last table row are dropped; pasting never adds rows.
  if ( iTableRow == nTableRows ) break; //text to bottom
 }
 
}

 /**
  * Replaces the text of the selected text cells; asks for the text when text is null.
  */
void setTextAt( int[] iRows, int[] iColumns, String text )
{
 System.out.println("Table_Node_EditTable.setTextAt: "+Arrays.toString(iRows) +"/"+Arrays.toString(iColumns) );

 if (!editingEnabled) return;

 int nRows = iRows!=null ? iRows.length:0;
 if ( nRows < 1 ) return;

 int nColumns = iColumns != null ? iColumns.length:0;
 if ( nColumns < 1 ) return;

 int textFirstRow = getFirstDataRow();
 int textFirstColumn = getDataStartColumn();

 CellFormatter.stopEditing( this );
 
 int[] firstCell = firstEditableCell( iRows, iColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 if  ( n < 2 ) return;

 int iFirstViewRow = firstCell[0];
 int iFirstViewColumn = firstCell[1];
 
 int nTableRows = getRowCount();
 int nTableColumns = getColumnCount();

 // With null text, the shared text panel asks for the replacement; cut passes "" and skips the
 // dialog.
 if (  text==null )
 { 
  DialogHelper.beforeDialog();
  Container parent = this.getParent();
  JComponent component = textEditor;
  String title = SelroTiaMsg.Instance().Get("&Text der markierten Zellen aendern (nur Text)" );
  int optionType = JOptionPane.OK_CANCEL_OPTION;
  int messageType = JOptionPane.QUESTION_MESSAGE;
  HierarchyListener listener = DialogResizer.attach( component );
  JOptionPane pane = new InitialFocusOptionPane( this, component, messageType, optionType );
  JDialog dialog = pane.createDialog( parent, title );
  // The dialog is packed and then grown to 110% of its preferred width and 120% of its height, so
  // 400x300 becomes 440x360.
  dialog.pack();
  Dimension size = dialog.getPreferredSize();
  dialog.setSize( (int) (1.1*size.width), (int) (1.2*size.height) );
  dialog.setVisible( true );
  int response = NumberUtil.convertTo_int( pane.getValue(), JOptionPane.CANCEL_OPTION );
  DialogResizer.detach();
  component.removeHierarchyListener( listener );
  if ( response != JOptionPane.OK_OPTION ) return;
 }
 
 {
  // When the dialog was shown, the text comes from its text area; an empty or null text clears the
  // cells.
  String sReplaceText = text != null ? text : textEditor.textArea.getText();

  if (sReplaceText == null) sReplaceText = "";

  for ( int g=0; g< nRows; g++ )
  {
   int iRow = iRows[g];
   if ( iRow < textFirstRow ) continue;
   
   for ( int h=0; h<nColumns; h++ )
   {
    int iColumn = iColumns[h];
    if ( iColumn < textFirstColumn ) continue;
    
    // A null cell is skipped; any other value must be a ColData for the cast to hold.
    ColData tableCell = (ColData) getValueAt( iRow, iColumn );
    if ( tableCell == null ) continue;
    
    // replaceText changes only the text of the cell object; the model event then makes the table
    // repaint that cell.
    tableCell.replaceText( sReplaceText );
    tableModel.fireTableCellUpdated( iRow, iColumn );
   }
  }
 }

}

/**
 * Applies font attributes chosen in the FontPanel to every selected text cell, changing both the
 * stored text and the cell's font spec.
 */
void editRtfFontAt( int[] iRows, int[] iColumns )
{
 System.out.println("Table_Node_EditTable.editRtfFontPropertiesAt: "+Arrays.toString(iRows) +"/"+Arrays.toString(iColumns) );
 if (!editingEnabled) return;

 int nRows = iRows!=null ? iRows.length:0;
 if ( nRows < 1 ) return;

 int nColumns = iColumns != null ? iColumns.length:0;
 if ( nColumns < 1 ) return;

 int textFirstRow = getFirstDataRow();
 int textFirstColumn = getDataStartColumn();
 
 int[] firstCell = firstEditableCell( iRows, iColumns ); //first text cell
 int n =  firstCell!= null ? firstCell.length:0;
 if  ( n < 2 ) return;

 int iFirstViewRow = firstCell[0];
 int iFirstViewColumn = firstCell[1];
 
 // The panel is built once, given an empty border and widened to 130% of its preferred width.
 if ( fontDialog == null )
 {
  fontDialog = new FontPanel();
  fontDialog.buildLayout( true );
  
  Border mybutton = BorderFactory.createEmptyBorder(1,0,16,0);
  fontDialog.setBorder( mybutton );
  
  Dimension d = fontDialog.getPreferredSize();
  fontDialog.setPreferredSize( new Dimension( (int) (1.3*d.width),d.height) );
 }

 
 // The dialog is preloaded from the first selected text cell only; other selected cells may differ
 // from it.
 ColData orgData = (ColData) getValueAt( iFirstViewRow,iFirstViewColumn );
 if ( orgData == null ) return;
 
 String orgFontName = orgData.rtfText;
 if ( orgFontName == null ) orgFontName = "";
 
 String orgFontSpec = orgData.fontSpec;
 if ( orgFontSpec == null ) orgFontSpec = "";

 // FontPanel loads from nodes, so a throwaway Basic_Node carries the cell text as NODE.TEXT and
 // the font spec as RTFEDEF, and is updated from these properties before loading.
 Basic_Node b = new Basic_Node();
 
 Properties nodeProps = b.getNodeProps();
 nodeProps.put( "NODE.TEXT", orgFontName );
 nodeProps.setProperty( "RTFEDEF",orgFontSpec );
 b.updateFromNodeProps();
 
 java.util.Map oNodes = new java.util.HashMap();
 oNodes.put("NODE", b);
 fontDialog.loadNode( oNodes );

 DialogHelper.beforeDialog();
  
  int response = JOptionPane.showConfirmDialog(
   this.getParent(),
   fontDialog,
   SelroTiaMsg.Instance().Get("&Schrift_Attribute_fuer_markierte_Zellen"),
   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null );
  
  if ( response != JOptionPane.OK_OPTION ) return;
 
  
  Properties newProps = fontDialog.collectProperties();
  // An empty property set from the dialog means nothing to apply.
  if ( newProps.size() < 1 ) return;
  
  //replace text fonts and font specifications
  {
   // Style flags sit under the FONT.STYLE: prefix and are looked up by the localized style names;
   // a flag missing from the dialog stays null.
   TsProperties rProps = new TsProperties( newProps ).subset("FONT.STYLE:",false,false);
   
   String newFontType = newProps.getProperty("FONT.TYPE", null );
   String newFontSize = newProps.getProperty("FONT.SIZE", null );
   
   Boolean newBold = rProps.getBoolean( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Bold"), (Boolean) null );
   Boolean newUnderline = rProps.getBoolean( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Underline"), (Boolean) null );
   Boolean newItalic = rProps.getBoolean( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Italic"), (Boolean) null );
   String newAlign = null;
   
   {
    // The localized alignment label is mapped to "0", "1" or "2"; any other value leaves newAlign
    // null.
    String sValue = newProps.getProperty("FONT.ALIGN","" );
    if ( sValue != null && sValue.length()>0 )
    {
     Object oEntry = null;
     if ( sValue.equals( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Align_Left")) )
      newAlign = "0"; //L
     else if ( sValue.equals( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Align_Center")) )
      newAlign = "1"; //C
     else if ( sValue.equals( selrotia.rtf.rtfeditor.RtfEditorMsg.Instance().Get("&Align_Right")) )
      newAlign = "2"; //R
    }
   }
   
   String newFontColor = newProps.getProperty("FONT.FGCOLOR",null);
    
   for ( int g=0; g<nRows; g++ )
   {
    int iRow = iRows[g];
    if ( iRow < textFirstRow ) continue;
    
    for ( int h=0; h<nColumns; h++ )
    {
     int iColumn = iColumns[h];
     if ( iColumn < textFirstColumn ) continue;
     
     ColData tableCell = (ColData) getValueAt( iRow,iColumn );
     if ( tableCell == null ) continue;  
     
     orgFontSpec = tableCell.fontSpec; //may be null
     String textContent = tableCell.rtfText; //may be null
     
     // The shared rtfEditor is loaded with this cell's text and spec before applyToText runs, so
     // its state matches the current cell and not the one before.
     textEditor.rtfEditor.loadText( textContent, true, true );
     textEditor.rtfEditor.applySpec( orgFontSpec );
     
     tableCell.rtfText = fontDialog.applyToText( textContent, newProps );
     
     // When createJSONObject gives null, an empty object is used, and the dialog values are merged
     // into that.
     JSONObject fontSpec = JSON_Util.createJSONObject( orgFontSpec );
     if ( fontSpec == null ) fontSpec = new JSONObject();
     
     tableCell.fontSpec = selrotia.rtf.rtfeditor.RtfFontSpec.mergeFont( fontSpec.toString(), newFontType, newFontSize, newBold, newUnderline, newItalic, newAlign, newFontColor );
      
     tableModel.fireTableCellUpdated( iRow, iColumn );
    }
   }
  }
}

 /**
  * Edits alignment, text direction and fill color of the selected text cells.
  * @param iRows
  * @param iColumns 
  */
 void editCellPropertiesAt( int[] iRows, int[] iColumns )
 {
  System.out.println("Table_Node_EditTable.editCellPropertiesAt: "+Arrays.toString(iRows) +"/"+Arrays.toString(iColumns) );
  
  int nRows = iRows!=null ? iRows.length:0;
  if ( nRows < 1 ) return;

  int nColumns = iColumns != null ? iColumns.length:0;
  if ( nColumns < 1 ) return;

  int textFirstRow = getFirstDataRow();
  int textFirstColumn = getDataStartColumn();


  int[] firstCell = firstEditableCell( iRows, iColumns );
  int n =  firstCell!= null ? firstCell.length:0;
  if  ( n < 2 ) return;

  int iFirstViewRow = firstCell[0];
  int iFirstViewColumn = firstCell[1];
 
  if ( cellPropertiesDialog == null )
  {
   cellPropertiesDialog = new NodeFormatPanel();
   cellPropertiesDialog.buildLayout( false, true );
  
   Border mybutton = BorderFactory.createEmptyBorder(1,0,16,0);
   cellPropertiesDialog.setBorder( mybutton );
  
   Dimension d = cellPropertiesDialog.getPreferredSize();
   cellPropertiesDialog.setPreferredSize( new Dimension( (int) (1.3*d.width),d.height) );
  }

 
  ColData orgData = (ColData) getValueAt( iFirstViewRow,iFirstViewColumn );
  if ( orgData == null ) return;
  
  // The dialog is preloaded from the first cell: vertical flag, both alignments, and the fill
  // color formatted as text, which is empty when the cell has none.
  TsProperties props = new TsProperties();
  
  props.setBoolean( "NODE.TEXT.VERT", orgData.vertical );
  props.setInt( "NODE.H_TEXTALIGNMENT", orgData.hAlign );
  props.setInt( "NODE.V_TEXTALIGNMENT", orgData.vAlign );
  
  String sValue = ColorMgr.Instance().format( orgData.fillColor, "" );
  props.setString("NODE.FILLCOLOR", sValue );
  
  cellPropertiesDialog.applyProperties( props );
  
  DialogHelper.beforeDialog();
  
  int response = JOptionPane.showConfirmDialog(
   this.getParent(),
   cellPropertiesDialog,
   SelroTiaMsg.Instance().Get("&Attribute_fuer_markierte_Text_Zellen"),
   JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null );
  
  if ( response != JOptionPane.OK_OPTION ) return;

  
  TsProperties newProps = cellPropertiesDialog.getProperties();
  // An empty result means nothing to apply.
  if ( newProps.size() < 1 ) return;
   
  for ( int g=0; g<nRows; g++ )
  {
   int iRow = iRows[g];
   if ( iRow < textFirstRow ) continue;
   
   for ( int h=0; h<nColumns; h++ )
   {
    int iColumn = iColumns[h];
    if ( iColumn < textFirstColumn ) continue;
     
    ColData tableCell = (ColData) getValueAt( iRow,iColumn );
    if ( tableCell == null ) continue;  
     

    // Each property falls back to the cell's current value, so keys missing from the dialog result
    // leave that attribute unchanged.
    tableCell.vertical = newProps.getProperty("NODE.TEXT.VERT",tableCell.vertical ); 
    tableCell.hAlign = newProps.getProperty("NODE.H_TEXTALIGNMENT", tableCell.hAlign );
    tableCell.vAlign = newProps.getProperty("NODE.V_TEXTALIGNMENT", tableCell.vAlign );
    
    // The fill color is replaced only when the key is present, and the parse falls back to null.
    String cc = newProps.getProperty("NODE.FILLCOLOR", null );
    if ( cc != null ) tableCell.fillColor = ColorMgr.Instance().parse(cc  ,null );
               
    tableModel.fireTableCellUpdated( iRow, iColumn );
   }
  }
 }
 
 /**
  * Handles the end of an edit itself, without calling the JTable version. It converts the value by
  * column kind, spreads header-row entries over all data rows, refreshes the header summaries and
  * finally removes the editor.
  */
 @Override
 public void editingStopped( ChangeEvent e )
 {
  TableCellEditor editor = getCellEditor();

  if ( editor != null )
  {
   Object value = editor.getCellEditorValue();
   // apply=false means the value has already been spread over the data rows and must not also be
   // stored in the header cell.
   boolean apply = true;
   
   if ( editingRow == 0 ) //value in header row applies to all rows
   {
    if ( isRowHeightColumn(editingColumn) )
    {
     apply = false;
     
     String sValue = StringUtil.asString( value, "" );
     
     // The header height is parsed with Formats.heightFormat. Text that does not parse, or a
     // negative value, gives no change; a valid entry is kept as header text and written to the
     // height column of every data row.
     Number nbr = NumberParser.parse( Formats.heightFormat, sValue, null );
     double percentage = nbr != null ? nbr.doubleValue() : -1;
     if ( percentage < 0 );
     else
     {
      headerSettings.text = sValue;
      setColumnValue( editingColumn, percentage );
     }
     
     
    }
    else if ( isWidthColumn(editingColumn) )
    {
     apply = false;

     String sValue = StringUtil.asString( value, "" );
     
     {
      // The header width must convert to an integer; otherwise -1 results and nothing changes. A
      // valid width is kept as text in the column settings and set in every data row.
      int width = NumberUtil.convertTo_int( sValue,-1 );
      if ( width < 0 );
      else
      {
       ColumnSettings cs = columnSettings.get( editingColumn );
       cs.text = sValue;
       
       setWidthValue( editingColumn, width );
      }
     }
     
     
    }
    
   }
   
   if ( apply )
   {
    if ( isRowHeightColumn(editingColumn) )
    {
     String sText = StringUtil.asString( value, "" );
     // A data-row height that does not parse leaves the old value in place.
     Number nbr = NumberParser.parse( Formats.heightFormat, sText, null );
     
     if ( nbr != null )
      setValueAt( nbr.doubleValue(), editingRow, editingColumn );
    }
    else if ( isDividerColumn(editingColumn) )
    {
     ColData cell = (ColData) getValueAt( editingRow, editingColumn );
     
     if ( editingRow == 0 ) //change header
     {
      // UNSELECTED gives false, MIDSTATE gives null and any other state gives true; the result is
      // then copied to every data row.
      TriState state = (TriState) value;
      Boolean toggle = state == TriState.UNSELECTED ? Boolean.FALSE : ( state==TriState.MIDSTATE ? null : Boolean.TRUE);
      
      cell.divider=toggle;
      
      setValueAt( cell, editingRow, editingColumn );
      propagateHeader( editingColumn );
     }
     else
     {
      // A data-row divider takes a plain Boolean, and afterwards the header state is recomputed
      // from all rows.
      Boolean toggle = (Boolean) value;
      
      cell.divider=toggle;
     
      setValueAt( cell, editingRow, editingColumn );
      updateTriStateHeader( editingColumn );
     }
    }
    else if ( isWidthColumn(editingColumn) )
    {
     ColData cell = (ColData) getValueAt( editingRow, editingColumn );
     
     // A width that does not convert is ignored; a negative width is stored as 0, so -5 becomes 0.
     Integer value2 = NumberUtil.toInteger( value, (Integer) null );
     if ( value2 != null )
     {
      int nValue = value2.intValue();
      if ( nValue < 0 ) nValue = 0;
      cell.width = nValue;
      
      setValueAt( cell, editingRow, editingColumn );
      
      if ( editingRow == 0 ) //change header
       setWidthValue( editingColumn, nValue );
     } 
    }
    else
    {
     // Other columns store the editor value unless it is the emptyMarker sentinel.
     if (value != emptyMarker )
      setValueAt(value, editingRow, editingColumn);
    }
   }
   
   // After a height or width edit, the header summary of that column is reloaded and row 0 is
   // repainted.
   if ( isRowHeightColumn(editingColumn) )
   {
    loadRowText( editingColumn );
    tableModel.fireTableRowsUpdated( 0, 0 );
   }
   else if ( isWidthColumn(editingColumn) )
   {
    loadColumnSettings( editingColumn );
    tableModel.fireTableRowsUpdated( 0, 0 );
   }
   

   
   if ( isRowHeightColumn(editingColumn) )
   {
    // percentValues is refilled by sumRowHeights here, so this reflects the current heights.
    // The header gets a value only when all those heights are equal.
    sumRowHeights();
    // Heights 20, 20 and 20 give {20.0}, so the header shows 20.0; heights 20 and 25 give two
    // entries, and the header cell is set to null.
    Double accumulate = percentValues.size()==1 ? percentValues.first() : null;
    tableModel.setValueAt( accumulate, 0, rowHeightColumn );
   }
   
   // Because the JTable version is not called, the editor must be removed here; otherwise it would
   // stay on screen.
   removeEditor();
  }
 }
 
 /**
  * Sets the header divider state from the states of all data rows.
  * @param column
  */
 private void updateTriStateHeader( int column )
 {
  int nRows = this.getRowCount();
  
  int nColumns = this.getColumnCount();
   
  int textFirstCell = getDataStartColumn();
  
  // Each data-row divider is coded 0 for false, 1 for null and 2 for true, and the set keeps the
  // distinct codes.
  TreeSet<Integer> values = new TreeSet();
  
  for ( int row = this.getFirstDataRow(); row < nRows; row++ )
  {
   ColData cell = (ColData) getValueAt(  row, column );
   
   Boolean toggle = cell.divider;
   int state = toggle!=null ? (toggle.booleanValue()? 2:0) : 1;
   values.add( state );
  }
  
  Integer value = null;
  // One distinct code gives that state to the header; mixed states give null, the same as an
  // all-null column. Rows true,true give TRUE, and rows true,false give null.
  if ( values.size() == 1 )
   value = values.first();
  
  ColData cell = (ColData) getValueAt(  0, column );
  
  Boolean toggle = null;
  if ( value!= null)
  {
   int v = value.intValue();
   toggle = v==0 ? Boolean.FALSE : ( v==1? null : Boolean.TRUE );
  }
  
  if ( cell == null );
  
  cell.divider = toggle;
      
  setValueAt( cell, 0, column );
 }
 
 /**
  * Copies the header divider state to all data rows.
  * @param column
  */
 private void propagateHeader( int column )
 {
  {
   // The header's divider value, including null, is copied into every data row.
   ColData cell1 = (ColData) getValueAt(  0, column );
   Boolean toggle = cell1.divider;
   
   int nRows = this.getRowCount();
   
   for ( int g=1; g<nRows; g++ ) //row 0 is header
   {
    ColData cell = (ColData) getValueAt(  g, column );
    cell.divider=toggle;
      
    setValueAt( cell, g, column );
   }
   
  }
 }
 
 @Override
 public void setCellEditor( TableCellEditor value )
 {
  super.setCellEditor( value );
  
  // The editor's text is selected when the editor is installed, so typing replaces the old value.
  if ( value instanceof JTextComponent )
   ((JTextComponent)value).selectAll();
  else if ( value instanceof DefaultCellEditor )
  {
   Component oEditor = ((DefaultCellEditor)value).getComponent();
   if ( oEditor instanceof JTextComponent )
    ((JTextComponent)oEditor).selectAll();
  }
 }
 
 @Override
 public boolean editCellAt(int row, int column, java.util.EventObject e)
 {
  boolean edited = super.editCellAt( row,column,e );
  
  return edited;
 }
 
 @Override
 public Component prepareEditor(TableCellEditor editor, int row,int column)
 {
  // createEditorComponent passes a formatted string instead of the model value for height and
  // width cells.
  Component component = createEditorComponent( editor,row,column );
 
  if ( component instanceof JTextField )
   ((JTextField)component).selectAll();
  
  return  component;
 }
 
 public Component createEditorComponent( TableCellEditor editor, int row,int column )
 {
  boolean isSelected =  isCellSelected(row, column);

  
  if ( row == 0 )
  {
   if ( isRowHeightColumn(column) )
   {
    // The header summary is refreshed first. The editor then starts with the common height of the
    // data rows, or with the last header text when no single value exists.
    loadRowText( column );
    
    String singleValue = headerSettings.singleValue;
    
    singleValue = singleValue != null && singleValue.length()>0 ? singleValue : headerSettings.text;
    
    return editor.getTableCellEditorComponent( this,singleValue,isSelected,row,column);
   }
   else if ( isWidthColumn(column)  )
   {
    // Same for a width column, using its entry in columnSettings.
    loadColumnSettings( column );
    
    ColumnSettings column_settings = columnSettings.get( column );
    
    String singleValue = column_settings.singleValue;
    
    singleValue = singleValue != null && singleValue.length()>0 ? singleValue : column_settings.text;

    return editor.getTableCellEditorComponent( this,singleValue,isSelected,row,column);
   }
   
  }
  else //row >0
  {
   if ( isRowHeightColumn(column) )
   {
    // The stored height is converted through its string form and formatted with
    // Formats.heightFormat.
    Double dd = NumberUtil.toDouble( String.valueOf( this.getValueAt( row, column ) ), (Double) null );
    return editor.getTableCellEditorComponent( this,NumberParser.format(Formats.heightFormat, dd),isSelected,row,column);
   }
   else if ( isWidthColumn(column)  )
   {
    // Width cells edit the integer width of their ColData as text.
    return editor.getTableCellEditorComponent( this, ((ColData)getValueAt( row, column )).width+"",isSelected,row,column);
   }
  }
  
  // All other cells use the standard JTable editor preparation.
  return super.prepareEditor(editor,row, column);
  
 }
 
 @Override
 public void setValueAt(Object value, int row, int column)
 { 
  if ( row == 0 && value instanceof Boolean && isWidthColumn(column) ) //keep the cell object, store the toggle
  {
   Object tableValue = getValueAt( row,column );
   if ( tableValue instanceof ColData )
   {
    ColData cd = (ColData) tableValue;
    cd.divider = (Boolean) value;
    value = cd;
   }
  }
  
  super.setValueAt( value, row, column );
 }
 
 /**
  * Chooses the editor by row and column kind. Data rows check button, height, text and width
  * columns in that order, and divider columns fall through to the check box editor.
  */
 @Override
 public TableCellEditor getCellEditor( int row, int column )
 {
  if ( row == 0 ) //header row
  {
   if ( isDividerColumn(column) ) //toggle checkbox
    return rowHeaderEditor;
   else if ( isRowHeightColumn(column) )
    return heightEditor; 
   else if ( isWidthColumn(column) ) //common column width
    return widthEditor;
   else
    return super.getCellEditor( row,column );
  }
  else
  {
   if ( column < getButtonColumnCount() ) //2 colums
    return stepEditors[column];
   
   if ( isRowHeightColumn(column) )
    return heightEditor;
   
   if ( isTextColumn(column) )
    return editTextEditor;
   
   if ( isWidthColumn(column) )
    return widthEditor;
   
   return cellEditor;
  }
 }
 
 /**
  * Mirrors getCellEditor. In the header row, every column that is not a divider, height or width
  * column uses the header renderer, buttons and text columns included.
  */
 @Override
 public TableCellRenderer getCellRenderer( int row, int column )
 {
  
  if ( row == 0 )
  {
   if ( isDividerColumn(column) )
    return rowHeaderRenderer;
   else if ( isRowHeightColumn(column) )
    return heightRenderer;
   else if ( isWidthColumn(column))
    return widthRenderer;
   return headerRenderer;
  } 
  
  if ( column < getButtonColumnCount() )
   return stepButtons[column];
  if ( isRowHeightColumn(column) )
   return heightRenderer;
  
  if ( isTextColumn(column) )
   return editTextRenderer;
  
  if ( isWidthColumn(column) )
   return widthRenderer;
  
  return this.cellRenderer;
 }
 
 /**
  *Determines whether a cell is editable or not.
  */
 @Override
 public boolean isCellEditable(int row, int column)
 {
  // In the header row only height, width and divider cells take input. In data rows every cell is
  // editable, the buttons included, so their button editors receive the clicks.
  if ( row == 0 )
  {
   if ( isRowHeightColumn(column) )
    return true;
   
   if ( isWidthColumn(column)  )
    return true;
   if ( isDividerColumn(column) )
    return true;
   
   return false;
  }
   
 return true;
 }
 
 int getFirstDataRow()
 {
  // Row 0 is the header, so data starts at row 1.
  return 1;
 }

 int getButtonColumnCount()
 {
  return 2;
 }
 
 int getFirstValueColumn()
 {
  // This is column 3, the first width column, right after the row height column.
  return getButtonColumnCount()+1;
 }
 
 boolean isRowHeightColumn( int columnIndex )
 {
  return columnIndex == rowHeightColumn;
 }
 
 /**
  depend on group count
  * @return first Text column as shown in table
  */
 int getDataStartColumn()
 {
  // Text columns start after two button columns, the height column and two value columns for each
  // group beyond the first: one group gives 3, and three groups give 7.
  return 3+(2*(getGroupCount()-1));
 }
 
 boolean isTextColumn( int columnIndex )
 {
  if ( columnIndex >= getDataStartColumn() ) return true;
  
  return false;
 }
  
 boolean isWidthColumn( int columnIndex )
 {
  if ( columnIndex < getFirstValueColumn() ) return false;

  if ( isTextColumn(columnIndex)) return false;

  // Value columns alternate from column 3: with three groups, columns 3 and 5 are width columns, 4
  // and 6 are divider columns, and 7 onwards are text.
  return ( ((columnIndex-3)%2)==0 );
 }
 
 boolean isDividerColumn( int columnIndex )
 {
  if ( columnIndex < getFirstValueColumn() ) return false;

  if ( isTextColumn(columnIndex)) return false;

  return ( ((columnIndex-3)%2)!=0 );
 }

 
 /**
  * Adds a column group after the selected text column (default: the last one).
 * @return the new group count
 */
 public int addColumn()
 {
  int nColumns =this.getColumnCount();
  
  int group_count = this.getGroupCount();
  
  int firstTextCell = this.getDataStartColumn();
  
  // The reference text column is the selected one; a selection left of the text columns, or none
  // (-1), falls back to the last text column, which is 9 with three groups.
  int last_value_column = this.getSelectedColumn();
  if ( last_value_column < firstTextCell )
   last_value_column = firstTextCell + group_count - 1;
  if ( last_value_column >= nColumns )
   last_value_column = nColumns - 1;
  
  //mind interleaved columns
  int nValueColumns = 2 * (last_value_column - firstTextCell);
  
  int firstValueColumn = getFirstValueColumn();
  
  int newColumnCount = group_count + 1;
  
  // Beyond maxColumnGroups nothing changes, and the old group count is returned.
  if ( newColumnCount <= maxColumnGroups )
  {  
   // The snapshot includes the header row, so the header gets the new cells too.
   Vector oOriginal = snapshotData();
   
   int nRows = oOriginal.size();
   
   // The width column paired with the reference text column is firstValueColumn plus twice its
   // offset; if that reaches the text columns it becomes the last width column, firstTextCell-2.
   // With three groups and column 8 selected, offset 1 gives width column 5 and divider column 6.
   int iTableWiden = firstValueColumn+nValueColumns;
   if(iTableWiden>=firstTextCell) iTableWiden = firstTextCell-2;
   int iChipsAppend = iTableWiden+1;

   int addedColumn = last_value_column;
   
   Vector newData = new Vector(); 
   
   for ( int r=0; r<nRows; r++ )
   {
    Vector oldRow =  (Vector) oOriginal.get(r);
    
    int oldRowCellCount = oldRow.size();
    
    // Vector.clone is shallow, so the new row shares the existing cell objects; only the inserted
    // cells are new.
    Vector newRow = (Vector) oldRow.clone();

    int currentColumns = newRow.size();
    
    Object newValue = null;
    
    //new width cell
    if ( iTableWiden>=firstValueColumn ) 
    {
     // The new width cell copies the reference group's width cell without its fill color. With one
     // group there is no such cell (iTableWiden is 1), so a fresh cell with width 50 is used.
     ColData clonedCell=(ColData)(oldRow.get(iTableWiden));
     newValue = new ColData( clonedCell );
     
     ((ColData)newValue).fillColor = null;
     ((ColData)newValue).width = ((ColData)newValue).width;
    }
    else 
    {
     newValue = new ColData();
     ((ColData)newValue).width =50;
    }
    // It is inserted two places later, after the reference width and divider; in the example the
    // new width goes to 7 and the new divider to 8.
    newRow.add( iTableWiden+2, newValue );
    
    //new divider cell
    if(iChipsAppend>=firstValueColumn) 
    {
     // The divider is copied from the reference group, or with one group it is a fresh cell set to
     // false.
     newValue = new ColData(((ColData)oldRow.get(iChipsAppend)));
    }
    else 
    {
     newValue = new ColData();
     ((ColData)newValue).divider = Boolean.FALSE;
    }
    newRow.add( iChipsAppend+2, newValue );
    
    //new text cell
    newValue = new ColData(((ColData)oldRow.get(addedColumn)));
    // The two insertions shift the old text column by two, so +3 lands right behind it: selected
    // column 8 moves to 10 and its copy goes to 11. Every row grows by three cells.
    newRow.add( addedColumn+3, newValue);
    
    newData.add( newRow );
   }
   
   // setData resets the table for the new group count and then loads the rows.
   setData( newData, newColumnCount );
   
   this.setRowSelectionInterval( 0,0 );
   // Selects the header cell of the new text column, which is 11 in the example.
   this.setColumnSelectionInterval( last_value_column+3, last_value_column+3 );
   
   this.repaint();
   
   return newColumnCount;
  }
  
  return group_count;
 }

 /**
  * Removes the column group of the selected text column (default: the last one).
  * @return the new group count
  */
 public int removeColumn()
 {
  int nColumns =this.getColumnCount();
  
  int group_count = this.getGroupCount();
  
  int firstTextCell = this.getDataStartColumn();
  
  // The reference column falls back in the same way as in addColumn.
  int last_value_column = this.getSelectedColumn();
  if ( last_value_column < firstTextCell )
   last_value_column = firstTextCell + group_count - 1;
  if ( last_value_column >= nColumns )
   last_value_column = nColumns - 1;
  
  //mind interleaved columns
  int nValueColumns = 2 * (last_value_column - firstTextCell);
  
  int firstValueColumn = getFirstValueColumn();
  
  int newColumnCount = group_count - 1;
  
  // At least one group always remains; at one group the count is returned unchanged.
  if ( newColumnCount >= 1 )
  {  
   Vector oOriginal = snapshotData();
   
   int nRows = oOriginal.size();
   
   //remove width column, divider column and text column; each removal shifts the following indices
   int iRemoveW1 = firstValueColumn+nValueColumns;
   // This uses the same pairing as addColumn: with three groups and column 8 selected, the cells
   // at 5, 6 and 8 are removed.
   if ( iRemoveW1 >= firstTextCell ) iRemoveW1 = firstTextCell-2;
   int iRemoveW2 = iRemoveW1+1;
   int iRemoveW3 = last_value_column;
   
   Vector newData = new Vector();
   
   int newColumnCount2 =0;
   
   for ( int r=0; r<nRows; r++ )
   {
    Vector oldRow =  (Vector) oOriginal.get(r);
    
    int oldRowCellCount = oldRow.size();
    
    Vector newRow = (Vector) oldRow.clone();
    
    // Each removal shifts later indices left by one, hence the -1 and -2: the second call removes
    // old column 6 at index 5, and the third removes old column 8 at index 6.
    newRow.remove( iRemoveW1 );
    newRow.remove( iRemoveW2-1);
    newRow.remove( iRemoveW3-2 );
    
    newColumnCount2 = newRow.size();
    
    newData.add( newRow );
   }
   
   setData( newData, newColumnCount );
   
   this.setRowSelectionInterval( 0,0 );
   // The selection moves two columns left of the old reference, clamped to the last column; in the
   // example old 8 gives 6, which now holds what was column 9.
   int iOrgRow = last_value_column-2;
   if (iOrgRow>=newColumnCount2) iOrgRow=newColumnCount2-1;
   this.setColumnSelectionInterval( iOrgRow,iOrgRow );
   
   
   this.repaint();
   
   return newColumnCount;
  }
  
  return group_count;
 }
 
 
 //Table Model
 
 /**
  * Replaces the table content.
* @param data
* @param columnGroups
  */
 public void setData(Vector data,int columnGroups)
 {
  // Editing is cancelled, not stopped, so a pending edit is discarded rather than written into
  // data that is about to be replaced.
  CellFormatter.cancelEditing(this);

  clearSelection();
  removeEditor();
  
  // Null or empty data is replaced by a single empty row for the requested group count.
  if ( data == null || data.size() <1 )
  {
   Vector emptyRow = createEmptyRow(columnGroups);
   data = new Vector();
   data.add( emptyRow );
  }
  
  // A changed group count first rebuilds the columns, layout and key bindings through resetTable;
  // the rows must match the new count.
  if ( columnGroupCount != columnGroups )
   resetTable( columnGroups );
  
  // Rows are added straight into the model's live data vector, which fires no events; the
  // fireTableChanged below announces them. Each row is a new Vector, but the cell objects are the
  // ones passed in.
  Vector tableData = tableModel.getDataVector();
  tableData.clear();
    
  //copy rows
  int modelRows = data!= null ? data.size() : 0;
  for ( int g=0; g<modelRows; g++ )
  {
   Vector rowData = new Vector();
   rowData.addAll( (Vector) data.get(g) );
   
   tableData.add( rowData );
  }
  
  
  // Divider headers are recomputed from the loaded rows.
  int columnCount = getColumnCount();
  for ( int c = 0; c<columnCount; c++ )
  {
   if ( isDividerColumn(c) )
    updateTriStateHeader(c);
  }
  
  TableModelEvent evt = new TableModelEvent( tableModel );
  tableModel.fireTableChanged( evt );
    

  // The header height comes from percentValues as last filled by sumRowHeights; setData does not
  // refill it.
  Double accumulate = percentValues.size()==1 ? percentValues.first() : null;
  tableModel.setValueAt( accumulate, 0, rowHeightColumn );
  
  revalidate();
  
  repaint();

  setRowSelectionInterval( 0, 0 );
  this.requestFocusInWindow();
 }
 
 
 /**
  Copy of the table rows; the cell objects are shared.
 * @return
 */
 public Vector snapshotData()
 {
  // Editing is stopped first, so a value still in the editor is part of the snapshot.
  CellFormatter.stopEditing( this );
  
  Vector snapshot = new Vector();
  
  int rows = getRowCount();
  int columns = getColumnCount();
  
  for ( int r=0; r<rows; r++ )
  {
   Vector row = new Vector();
   snapshot.add( row );
   
   for ( int c=0; c<columns; c++ )
    row.add( tableModel.getValueAt( r,c ) );
  }
  
  return snapshot;
 }
 
 static Vector createEmptyRow( int column_groups ) //mapped to model
 {
  Vector v = new Vector();
  
  // Three leading null cells come first, then alternating width and divider cells, then one text
  // cell per group, for 3g+1 cells in total: 10 for three groups.
  int first_col = 3+ 2*(column_groups-1); //first text column
  int nColumns = 3+ 2*(column_groups-1) + column_groups;
  // Each width cell starts at an equal share of 100, rounded, so 33 for three groups.
  int nAllocated = NumberUtil.roundToInteger( 100.0/column_groups );

  for ( int g=0; g<nColumns; g++ )
  {
   if ( g<3) //1st 3
    v.add( null );
   else if ( g < first_col ) //value columns
   {
    ColData orgRTF = new ColData();
    // Even indices are dividers and odd ones widths, so 3 is a width and 4 a divider, matching
    // isWidthColumn.
    if ( (g%2) == 0 ) //divider
     orgRTF.divider=Boolean.FALSE;
    else //width cells
     orgRTF.width=nAllocated;
    
    v.add( orgRTF );
   }
   else //data columns
    v.add( new ColData() );
  }
  
  return v;
 }

 private static Vector createColumnNames( int columnGroupCount )
 {
  // Names repeat, with "0" naming both the first value column and the first text column, so this
  // table addresses columns only by index.
  Vector v = new Vector();
  v.add( "REM");
  v.add( "ADD");
  v.add( "RH" );
  
  int nValueColumns = 2* (columnGroupCount-1);
  
  //interleave column names
  for ( int g=0; g<nValueColumns; g++ )
   v.add( ""+g);
  
  //text columns
  for ( int g=0; g<columnGroupCount; g++ )
   v.add( ""+g);
 
  return v;
 }
 
 public int getGroupCount()
 {
  return columnGroupCount;
 }
 
 
/**
 * Reads one cell in table coordinates into the property map used by the cell dialog. A cell
 * without a ColData gives null text, spec and color, alignment 1 and vertical false.
 */
public Map getCellProperties( int text_row, int text_column )
{
 Object value = getValueAt( text_row,text_column );
 ColData cr = null;
 if ( value instanceof ColData )
  cr = (ColData) value;
 
 String sPlainText = cr!= null ? cr.rtfText : null;
 String rtfText = cr!= null ? cr.fontSpec : null;
 
 Color c = cr!= null ? cr.fillColor : null;
 String bkColor = ColorMgr.Instance().format( c, null );
 
 int halign = cr != null ? cr.hAlign : 1;
 int valign = cr != null ? cr.vAlign : 1;
 
 String verticalText = BooleanUtil.toString( cr!= null ? cr.vertical : false );
 
 java.util.Map oRef = new java.util.HashMap();

 oRef.put("RTF_TEXT", sPlainText);
 
 oRef.put("RTFEDEF", rtfText);
 oRef.put("NODE.FILLCOLOR", bkColor);
 
 oRef.put("NODE.H_TEXTALIGNMENT", ""+halign);
 oRef.put("NODE.V_TEXTALIGNMENT", ""+valign);
 oRef.put("NODE.TEXT.VERT", verticalText);
 
 return oRef;
}

/**
 * Writes a property map into a text cell; text_column is counted from the first text column,
 * unlike in getCellProperties. Every attribute is overwritten, so a missing key resets its
 * attribute to null, alignment 1 or false.
 */
public void setCellProperties( int text_row, int text_column, Map oProps )
{
 int textFirstCell = getDataStartColumn();
 
 text_column = textFirstCell + text_column;
 
 if ( oProps == null )
  oProps = new java.util.HashMap(0);

 Object value = getValueAt( text_row,text_column ); 
 ColData cr = null;

 if ( value instanceof ColData )
  cr = (ColData) value;
 
 // A missing cell object is created and stored first, so the field changes below land in the
 // model.
 if ( cr == null ) 
 {
  cr = new ColData();
  setValueAt( cr, text_row, text_column );
 }
 
 String fPlainText = MapUtil.evalTo_String( oProps, "PLAIN_TEXT", "" );
 
 String fRtfText = MapUtil.evalTo_String( oProps, "RTF_TEXT", null );
 
 String fRTFFontName = MapUtil.evalTo_String( oProps, "RTFEDEF", null );
 
 int fAlign = MapUtil.evalTo_1String2int( oProps, "NODE.H_TEXTALIGNMENT", 1 );
 int ffAlign = MapUtil.evalTo_1String2int( oProps, "NODE.V_TEXTALIGNMENT", 1 );
 
 String fBkColor = MapUtil.evalTo_String( oProps, "NODE.FILLCOLOR", null );
 Color bcol = ColorMgr.Instance().parse(  fBkColor  ,null );
 
 boolean fVertical = MapUtil.evalTo_boolean( oProps, "NODE.TEXT.VERT", false );
 
 cr.hAlign= fAlign;
 cr.vAlign= ffAlign;
 cr.fillColor=bcol;
 
 cr.rtfText= fRtfText;
 cr.fontSpec= fRTFFontName;
 
 cr.vertical = fVertical;
}

 /**
  * Collects the widths of a width column; a single common width is shown in the header.
  */
 final void loadColumnSettings( int column )
 {
  // The entry is created on first use, and its values are cleared and refilled from every data
  // row.
  Integer key = column;
  ColumnSettings settings = columnSettings.get( key );
  if ( settings == null )
  {
   settings = new ColumnSettings();
   columnSettings.put( key, settings );
  }
  settings.values.clear();
  
  int firstRow = getFirstDataRow();
  int nRows = tableModel.getRowCount();
  Integer lastWidth = null;
  for ( int row=firstRow; row<nRows; row++ )
  {
   ColData cell = (ColData) tableModel.getValueAt( row, column );
   if ( cell != null )
   {
    Integer width = cell.width;
    settings.values.add( width );
    lastWidth = width;
   }
  }
  
  // singleValue is set only when values holds exactly one entry; otherwise it is empty, and the
  // header editor falls back to the last header text.
  settings.singleValue = settings.values.size()==1 && lastWidth != null ? lastWidth.toString() : "";
 }
 
 /**
  * Sets the width of one width column in every data row and fires a cell update per row; the
  * header row is left as it is.
  */
 private void setWidthValue( int column, int width )
 {
  int firstRow = getFirstDataRow();
  int nRows = tableModel.getRowCount();
  for ( int row=firstRow; row<nRows; row++ )
  {
   ColData cell = (ColData) tableModel.getValueAt( row, column );
   if ( cell != null )
   {
    cell.width = width;
    tableModel.fireTableCellUpdated( row, column );
   }
  }
 }
 
 /**
  * Collects the row heights; a single common height is shown in the header.
  */
 final void loadRowText( int column )
 {
  // Refilled from every data row of the height column, null values included.
  headerSettings.values.clear();
  
  int firstRow = getFirstDataRow();
  int nRows = tableModel.getRowCount();
  Object lastValue = null;
  for ( int row=firstRow; row<nRows; row++ )
  {
   Object value = tableModel.getValueAt( row, column );
   headerSettings.values.add( value );
   lastValue = value;
  }
  
  headerSettings.singleValue = headerSettings.values.size()==1 && lastValue != null ? lastValue.toString() : "";
 }
 
 /**
  * Writes the same height into every data row; the header row is left as it is.
  */
 private void setColumnValue( int column, Double value )
 {
  int firstRow = getFirstDataRow();
  int nRows = tableModel.getRowCount();
  for ( int row=firstRow; row<nRows; row++ )
   tableModel.setValueAt( value, row, column );
 }
 
 /**
  * Sum of the row heights; also collects the distinct heights.
  */
 double sumRowHeights()
 {
  double sum = 0.0;
  int firstRow = getFirstDataRow();
  int nRows = tableModel.getRowCount();
  // The set is cleared first so it holds only current heights, and values that are not numeric are
  // skipped. Heights 20, 20 and 30 give a sum of 70 and the set {20.0, 30.0}.
  percentValues.clear();
  for ( int row=firstRow; row<nRows; row++ )
  {
   Double value = NumberUtil.toDouble( tableModel.getValueAt( row, rowHeightColumn ), (Double) null );
   if ( value != null )
   {
    percentValues.add( value );
    sum += value;
   }
  }
  return sum;
 }
 
 /**
  * Formats the total width and what is left beside the widest row.
  */
 String formatRemainingWidth( double total )
 {
  // A row's width is the sum of its width columns, stepping by 2 from column 3 to skip dividers,
  // and the widest row is subtracted from total. Total 200 with rows 50+60 and 80 gives a maximum
  // of 110, hence "200 [Rest: 90] " in Formats.totalFormat; with one group the rest equals the
  // total.
  int firstRow = getFirstDataRow();
  int firstValueColumn = getFirstValueColumn();
  int textFirstColumn = getDataStartColumn();
  int nRows = tableModel.getRowCount();
  double maxWidth = 0.0;
  for ( int row=firstRow; row<nRows; row++ )
  {
   double rowWidth = 0.0;
   for ( int column=firstValueColumn; column<textFirstColumn; column+=2 )
    rowWidth += (double) ((ColData) tableModel.getValueAt( row, column )).width;
   
   if ( rowWidth > maxWidth ) maxWidth = rowWidth;
  }
  
  String rest = NumberParser.formatOrDefault( Formats.totalFormat, total-maxWidth, "" );
  return NumberParser.formatOrDefault( Formats.totalFormat, total, "" )+" [Rest: "+rest+"] ";
 }
 
 @Override
 public String getToolTipText( MouseEvent e )
 {
  String tip = super.getToolTipText( e );
  
  NodeEditTable table = this;
  Point p = e.getPoint();
  int row = table.rowAtPoint( p );
  // Positions outside any cell keep the default tooltip.
  if ( row < 0 ) return tip;
  
  int column = table.columnAtPoint( p );
  if ( column < 0 ) return tip;
  
  int textFirstColumn = getDataStartColumn();
  // Because data starts at row 1, textRow equals row.
  int textRow = row - getFirstDataRow() + 1;
  
  if ( row == 0 ) //header row
  {
   if ( isRowHeightColumn(column) )
   {
    tip = "<html>"+HtmlUtil.replaceLineBreaks( SelroTiaMsg.Instance().Get("&Zeilenhoehe fuer alle Zeilen")+"\n"
      +SelroTiaMsg.Instance().Get("&Wert groesser 0"), "<br>" );
   }
   else if ( isWidthColumn(column) )
   {
    // Groups are numbered per width/divider pair from 1: columns 3 and 4 give 1, and columns 5 and
    // 6 give 2.
    int group = (column-getFirstValueColumn())/2+1;
    String suffix = " ("+SelroTiaMsg.Instance().Get("&Spalte")+" "+group+")";
    String text = SelroTiaMsg.Instance().Get("&Spaltenbreite in Pixel fuer alle Zellen")+suffix;
    tip = "<html>"+HtmlUtil.replaceLineBreaks( text+"\n"+SelroTiaMsg.Instance().Get("&Wert groesser 0"), "<br>" );
   }
   else if ( isDividerColumn(column) )
   {
    int group = (column-getFirstValueColumn())/2+1;
    String suffix = " ("+SelroTiaMsg.Instance().Get("&Teiler")+" "+group+")";
    tip = SelroTiaMsg.Instance().Get("&Gleiche Teilerposition fuer alle Zeilen")+suffix;
   }
   else if ( column >= textFirstColumn )
   {
    tip = SelroTiaMsg.Instance().Get("&Spalte")+" "+(column-textFirstColumn+1);
   }
   
   return tip;
  }
  
  if ( isRowHeightColumn(column) )
  {
   String suffix = " ("+SelroTiaMsg.Instance().Get("&Zeile")+" "+textRow+")";
   String text = SelroTiaMsg.Instance().Get("&Zeilenhoehe")+suffix;
   tip = "<html>"+HtmlUtil.replaceLineBreaks( text+"\n"+SelroTiaMsg.Instance().Get("&Wert groesser 0"), "<br>" );
  }
  else if ( isWidthColumn(column) )
  {
   String suffix = " ("+textRow+","+((column-getFirstValueColumn())/2+1)+")";
   String text = SelroTiaMsg.Instance().Get("&Spaltenbreite in Pixel")+suffix;
   String fullText = text+"\n"+SelroTiaMsg.Instance().Get("&Wert groesser 0");
   ColData cell = (ColData) table.getValueAt( row, column );
   tip = "<html>"+HtmlUtil.replaceLineBreaks( fullText, "<br>" );
  }
  else if ( isDividerColumn(column) )
  {
   String suffix = " ("+textRow+","+((column-getFirstValueColumn())/2+1)+")";
   tip = SelroTiaMsg.Instance().Get("&Gleiche Teilerposition")+suffix;
  }
  else if ( column >= textFirstColumn )
  {
   // Builds a two-column table of labels and values: position, plain text cut to 400 characters
   // and escaped, text direction, both alignments and, for a font spec other than the default, a
   // font summary.
   int textColumn = column - textFirstColumn + 1;
   Map props = table.getCellProperties( row, column );
   
   List<String[]> lines = new ArrayList<>();
   String[] keys = { "CELL", "RTF_TEXT", "NODE.TEXT.VERT", "NODE.H_TEXTALIGNMENT", "NODE.V_TEXTALIGNMENT", "RTFEDEF" };
   
   for ( int g=0; g<keys.length; g++ )
   {
    String key = keys[g];
    String value = StringUtil.valueOf( props.get(key) );
    
    if ( "CELL".equals(key) )
    {
     String label = SelroTiaMsg.Instance().Get("&Zeile")+","+SelroTiaMsg.Instance().Get("&Spalte");
     String position = textRow+","+textColumn;
     lines.add( new String[]{ label, position } );
    }
    else if ( "RTF_TEXT".equals(key) )
    {
     String text = HtmlUtil.escape( StringUtil.abbreviate( Node_Util.getNodeTextAsPlainText( value, false, "", value ), 400, "..." ) );
     String label = labels.get( key );
     lines.add( new String[]{ label, text } );
    }
    
    // This chain is separate from the one above; CELL and RTF_TEXT match none of its branches.
    if ( "NODE.TEXT.VERT".equals(key) )
    {
     boolean vertical = BooleanUtil.booleanValue( value, false );
     String direction = SelroTiaMsg.Instance().Get("&horizontal");
     if ( vertical )
      direction = SelroTiaMsg.Instance().Get("&vertikal");
     
     String text = HtmlUtil.escape( direction );
     String label = labels.get( key );
     lines.add( new String[]{ label, text } );
    }
    else if ( "NODE.V_TEXTALIGNMENT".equals(key) )
    {
     String text = HtmlUtil.escape( NodeTextAlignment.getVerticalLabel( value ) );
     String label = labels.get( key );
     lines.add( new String[]{ label, text } );
    }
    else if ( "NODE.H_TEXTALIGNMENT".equals(key) )
    {
     String text = HtmlUtil.escape( NodeTextAlignment.getHorizontalLabel( value ) );
     String label = labels.get( key );
     lines.add( new String[]{ label, text } );
    }
    else if ( "RTFEDEF".equals(key) )
    {
     String spec = (String) props.get( key );
     // The default spec is treated like no spec. When createJSONObject gives null, no font line is
     // added.
     if ( selrotia.rtf.rtfeditor.RtfFontSpec.DEFAULT_SPEC.equals( spec ) )
      spec = null;
     
     JSONObject fontSpec = JSON_Util.createJSONObject( spec );
     if ( fontSpec != null )
     {
      rtfTooltipHelper.setFamily( fontSpec.opt("family") );
      rtfTooltipHelper.setSize( fontSpec.opt("size") );
      rtfTooltipHelper.setBold( fontSpec.opt("bold") );
      rtfTooltipHelper.setItalic( fontSpec.opt("italic") );
      rtfTooltipHelper.setUnderline( fontSpec.opt("underline") );
      rtfTooltipHelper.setAlignment( fontSpec.opt("alignment") );
      rtfTooltipHelper.setForeground( fontSpec.opt("foreground") );
      rtfTooltipHelper.update();
      
      String text = rtfTooltipHelper.getDescription();
      String label = labels.get( key );
      lines.add( new String[]{ label, text } );
     }
    }
   }
   
   tip = HtmlUtil.formatTable( lines, 2, "<br>" );
  }
  
  return tip;
 }
 
 /**
  * Sets the column widths; value columns are fixed when fixedHeights is set,
  * text columns are resizable when editingEnabled is set.
  */
 public void applyLayout( boolean fixedHeights, boolean editingEnabled )
 {
  // With both flags false nothing is changed, and the stored flags keep their old values.
  if ( !fixedHeights && !editingEnabled ) return;
  
  getColumnModel();
  int rowHeight = getRowHeight();
  int nColumns = getColumnCount();
  int heightColumn = getButtonColumnCount();
  int firstValueColumn = getButtonColumnCount()+1;
  getFirstValueColumn();
  int textFirstColumn = getDataStartColumn();
  int nValueColumns = 2*(columnGroupCount-1);
  
  // Button columns are as wide as the row height, 22 after resetTable, which makes the buttons
  // square.
  int buttonWidth = rowHeight;
  int baseWidth = 40;
  // With fixedHeights set, the height column gets 42 pixels, width columns 30 and divider columns
  // 24; without it they all get 0.
  int heightWidth = fixedHeights ? baseWidth+2 : 0;
  int widthColumnWidth = fixedHeights ? (int) (0.75*baseWidth) : 0;
  int dividerWidth = fixedHeights ? (int) (0.6*baseWidth) : 0;
  
  ColumnSizer.Instance().setColumnWidths( this, 0, buttonWidth, buttonWidth, buttonWidth );
  ColumnSizer.Instance().setColumnWidths( this, 1, buttonWidth, buttonWidth, buttonWidth );
  ColumnSizer.Instance().setColumnWidths( this, heightColumn, heightWidth, heightWidth, heightWidth );
  
  for ( int g=0; g<nValueColumns; g++ )
  {
   // Even offsets from column 3 are width columns and odd ones dividers, as in isWidthColumn.
   int width = g%2 == 0 ? widthColumnWidth : dividerWidth;
   ColumnSizer.Instance().setColumnWidths( this, firstValueColumn+g, width, width, width );
  }
  
  // With editing enabled, text columns get the values named minimum 15, unbounded maximum and
  // preferred 75; with editing disabled all three are 0.
  int minWidth = editingEnabled ? 15 : 0;
  int maxWidth = editingEnabled ? Integer.MAX_VALUE : 0;
  int preferredWidth = editingEnabled ? 75 : 0;
  
  for ( int c=textFirstColumn; c<nColumns; c++ )
   ColumnSizer.Instance().setColumnWidths( this, c, maxWidth, minWidth, preferredWidth );
  
  // With editing disabled, auto resize is off, so columns keep the widths set above. Otherwise,
  // resizing one column adjusts the columns after it.
  if ( !editingEnabled )
   setAutoResizeMode( AUTO_RESIZE_OFF );
  else
   setAutoResizeMode( AUTO_RESIZE_SUBSEQUENT_COLUMNS );
  
  // The flags are stored so the next resetTable passes them back to applyLayout.
  this.fixedHeights = fixedHeights;
  this.editingEnabled = editingEnabled;
 }

}
