/*
 * Copies, cuts, pastes, fills, clears and searches the cells of a CellTable through its
 * ExtendedTableModel, and puts copied text on the clipboard that the base class supplies. A target
 * range comes from an explicit CellRange, from the whole table, or from the bounding box of the
 * current row and column selection. Most changing operations record the target range in the
 * table's UndoHistory, when there is one, before they change the model. Search settings (text,
 * direction and match options) are kept in instance fields so that a later search without the
 * dialog repeats the last one, and a flag blocks nested searches.
 */
package ts.tables.sshtable;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.dialog.SearchDialog;
import ts.gui.window.MessageWindow;
import ts.tables.attribtable.BasicTableAttributes;
import ts.tables.table0.CellFormatter;
import core.util.MapUtil;
import core.util.StringUtil;

/**
 * Edit operations (copy, cut, paste, fill, clear, search) on cell tables.
 * The table must be modifiable for cut.
 */
public class SshEditOp extends BaseTableOp {

	// search
	private SearchDialog searchDialog;
	/**
	 * Last confirmed search pattern; it is reused by searches that do not open the dialog and is
	 * set only through setSearchText.
	 */
	private String searchText;
	/**
	 * grossKlein and wholeWord are set only from a confirmed dialog and are passed to findCell on
	 * every later search.
	 */
	private boolean grossKlein;
	private boolean wholeWord;
	/**
	 * Starts false, so before any dialog is confirmed, isForward in search equals !startAtTop.
	 */
	private boolean forward; // as last searched
	/**
	 * Stays true while search runs, so a call made during the dialog returns at once instead of
	 * starting a second search.
	 */
	private boolean searching;

	/**
	 * Returns null for a null or empty name and for any name not listed here. Delete and F3 have
	 * no modifier, and Shift+F3 is the reverse of F3.
	 */
	@Override
	public KeyStroke keyStrokeFor(String name) {
		KeyStroke ks = null;
		if (name != null && name.length() > 0) {
			if (StringUtil.equals(name, "EditOp.Undo",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Redo",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_Y, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Cut",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Copy",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Paste",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Fill",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.Clear",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0 , false);
			} else if (StringUtil.equals(name, "EditOp.Search",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.CTRL_MASK, false);
			} else if (StringUtil.equals(name, "EditOp.SearchNext",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false);
			} else if (StringUtil.equals(name, "EditOp.SearchPrevious",true)) {
				ks = KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK, false);
			}
		}
		return ks;
	}

	/**
	 * Returns false when there is no table or model, or when cut is requested on a table that
	 * cannot be modified. The range is chosen in this order: all, then an explicit range, then the
	 * selection. Cut records undo, copies to the clipboard and only then clears, so the cleared
	 * cells can be restored.
	 */
	public boolean copyCells(CellTable editor0, CellRange range,  boolean cut, boolean export, boolean all) {
		boolean ok=false;
		System.out.println("-----EditOp.copyCells() isCut="+cut+", isExport="+export);		
		if (editor0 == null) return ok;
		boolean editable=editor0.isModifiable();
		if (!editable && cut) {
			System.out.println("----copyCells_table_not_modifiable_for_cut");
			return ok;
		}
	
		ExtendedTableModel model = editor0.getExtendedModel();
		if (model == null) return ok;
	
		CellRange validRange=range;
		int r0,r1,c0,c1;
		if (all) {
			r0=0;
			r1=model.getRowCount()-1;
			c0=0;
			c1=model.getColumnCount()-1;
			validRange=new CellRange(r0, r1, c0, c1);
		} else if (validRange==null){ // determine from selection state
			r0=0;
			r1=model.getRowCount()-1;
			c0=0;
			c1=model.getColumnCount()-1;
			if (editor0.getSelectedRowCount()>0) {
				int[] rowSels=editor0.getSelectedRows();
				if (rowSels!=null && rowSels.length>0) {
					// Rows and columns use the first and last selected index, so a row selection
					// of 2, 3 and 5 gives rows 2 to 5, which takes in the unselected row 4.
					r0=rowSels[0];
					r1=rowSels[rowSels.length-1];
				} // else full range
				int[] colSels=editor0.getSelectedColumns();
				if (colSels!=null && colSels.length>0) {
					c0=colSels[0];
					c1=colSels[colSels.length-1];
				} // else full range
				validRange=new CellRange(r0, r1, c0, c1);
			}
		}

		if (validRange==null) {
			return ok;		
		}
		if (cut) {
			 UndoHistory hist= editor0.getUndoHistory();	
			 if (hist!=null) hist.record(model, validRange);
		}
		// export format or plain text
		String contString = export ? model.getExportText(validRange) : model.getText(validRange); 
		StringSelection contSel = new StringSelection(contString);
		// The selection object also acts as clipboard owner.
		getClipboard().setContents(contSel, contSel);
		ok=true;
		if (cut) {
			model.clearRange(validRange);
			// One change event covers the whole cleared block.
			model.fireRangeChanged(validRange);
		}
		return ok;
	}

	// copies the text that the cell renderers display
	public boolean copyCellsUsingRenderer(CellTable pane, CellRange range,
		boolean cut, boolean export, boolean all) {
		System.out.println("-----EditOp.copyCellsUsingRenderer() isCut="+cut+", isExport="+export);		
		boolean ok=false;
		if (pane == null) { return ok; }
		boolean editable=pane.isModifiable();
		if (!editable && cut) {
			System.out.println("----copyCells_table_not_modifiable_for_cut");
			return ok;
		}
		ExtendedTableModel model = pane.getExtendedModel();
		if ((model == null)) return ok;
		CellRange validRange=range;
		int r0,r1,c0,c1;
		if (all) {
			r0=0;
			r1=model.getRowCount()-1;
			c0=0;
			c1=model.getColumnCount()-1;
			validRange=new CellRange(r0, r1, c0, c1);
	
		} else if (validRange==null){
			// determine from selection state
			r0=0;
			r1=model.getRowCount()-1;
			c0=0;
			c1=model.getColumnCount()-1;
	
			if (pane.getSelectedRowCount()>0) {
				int[] rowSels=pane.getSelectedRows();
				if (rowSels!=null && rowSels.length>0) {
					r0=rowSels[0];
					r1=rowSels[rowSels.length-1];
				} // else full range
				int[] colSels=pane.getSelectedColumns();
				if (colSels!=null && colSels.length>0) {
					c0=colSels[0];
					c1=colSels[colSels.length-1];
				} // else full range
				validRange=new CellRange(r0, r1, c0, c1);		
			}
		}
	
		if (validRange==null) {
			return ok;		
		}
		if (cut) {
			 UndoHistory hist= pane.getUndoHistory();	
			 if (hist!=null) hist.record(model, validRange);
		}
		int r0ok,r1ok,c0ok,c1ok;	
		int ri, ci;
		r0ok=validRange.getFirstRow();
		r1ok=validRange.getLastRow();
		c0ok=validRange.getFirstColumn();
		c1ok=validRange.getLastColumn();
		// Cells are joined by tabs and rows by newlines, with no trailing separator, so a 2x2
		// range gives "a\tb\nc\td".
		StringBuffer sb=new StringBuffer();
		StringBuffer rb;
		Object val2disp;
		TableCellRenderer rend;
		for (ri=r0ok; ri<=r1ok; ri++) {
			rb= new StringBuffer();
			for (ci=c0ok; ci<=c1ok; ci++) {
				val2disp=pane.getValueAt(ri,ci);
				// use renderer display value
				rend=pane.getCellRenderer(ri,ci);
				if (rend!=null) {
					// The renderer is called as unselected and unfocused, so the text is that of a
					// plain cell. Without a renderer the raw value is used.
					Component renderComp=rend.getTableCellRendererComponent(pane,val2disp,
						false,false,ri,ci);
					val2disp=TSGuiUtil.getComponentText(renderComp,(String) null);
				}
				rb.append(StringUtil.asString(val2disp));
				if (ci<c1ok) rb.append("\t");
			}
			sb.append(rb.toString());
			if (ri<r1ok) sb.append("\n");
		}
		String contString=sb.toString();
		StringSelection contSel = new StringSelection(contString);
		getClipboard().setContents(contSel, contSel);
		ok=true;
		if (cut) {
			model.clearRange(validRange);
			model.fireRangeChanged(validRange);
		}
		return ok;
	}

	/**
	 * Returns null when the table, range or model is missing; otherwise the model builds the
	 * string grid for the range.
	 */
	public String[][] getCellStrings(CellTable pane, CellRange range,boolean visibleOnly) {
		String[][] cells=null;
		if (pane == null) return cells;
		if (range==null) return cells;
		ExtendedTableModel model=pane.getExtendedModel();
		if (model==null) return cells;
		cells=model.getCellStrings(range,false);
		return cells;
	}

	/**
	 * Pastes the text (the clipboard text if null) at the given or the selected cells.
	 */
	public boolean pasteText(CellTable pane, String dataText, int r0, int c0, boolean selectAndReadRange) {
		boolean ok=false;
		System.out.println("-----SShEditOp.paste r="+r0+", c="+c0);		
		if (pane==null) return ok;
		ExtendedTableModel model=pane.getExtendedModel();
		if (model==null) return ok;
		int ncols=model.getColumnCount();
		int nrows=model.getRowCount();
		if (nrows<1 || ncols<1) {
			System.out.println("-----paste_table_is_empty");
			return ok;
		}
		
		// A null text falls back to the clipboard, and empty text gives false before any change.
		if (dataText==null) dataText=getClipboardText();
		if (dataText==null || dataText.length()<=0) return ok;
		int r1ok=-1;
		int c1ok=-1;
		if (r0<0 && pane.getSelectedRowCount()>0) {
			if (selectAndReadRange) {
				int[] rowSels=pane.getSelectedRows();
				if (rowSels!=null && rowSels.length>0) {
					r0=rowSels[0];
					r1ok=rowSels[rowSels.length-1];
				}
			} else {
				r0=pane.getSelectedRow();
			}
		}
		// Reading the column also depends on the row selection count, so a column can be read from
		// the selection only when rows are selected.
		if (c0<0&& pane.getSelectedRowCount()>0) {
			if (selectAndReadRange) {
				// get corners of selection
				int[] colSels=pane.getSelectedColumns();
				if (colSels!=null && colSels.length>0) {
					c0=colSels[0];
					c1ok=colSels[colSels.length-1];
				}
			} else {
				c0=pane.getSelectedColumn();
			}
		}
		if (r0<0 || c0<0) { // nothing selected
			showNotice(pane,"info", "no_cells_selected", "paste", "-----paste_no_selection");
			return ok;
		}
		CellPoint size=ExtendedTableModel.getTextSize(dataText);
		if (size==null) return ok;
		int nrowsPaste=size.getRow();
		if (nrowsPaste<=0) return ok;
		int ncolsPaste=size.getColumn();
		// determine target position
		if (r1ok<0) r1ok=Math.min(nrows-1,r0+nrowsPaste-1);
		if (c1ok<0) c1ok=Math.min(ncols-1,c0+ncolsPaste-1);
		CellRange targetRange=new CellRange(r0,r1ok,c0,c1ok);
		// record for undo
		UndoHistory hist=pane.getUndoHistory();
		// Undo is recorded for the clipped target range before the model overwrites it.
		if (hist!=null) hist.record(model, targetRange);
		model.pasteText(dataText,0,0, targetRange, true);
		ok=true;
		return ok;
	}

	/**
	 * The modifiable flag means "clear everything": it ignores requestedRange and the selection
	 * and clears every cell the attributes allow. Otherwise clearing goes through fillCells with
	 * onlySelected true, so even inside requestedRange only the cells that are actually selected
	 * are emptied.
	 */
	public boolean clearCells(CellTable tabu, CellRange requestedRange,boolean modifiable) {
		System.out.println("---clearCells_r="+requestedRange+", all="+modifiable);
		boolean ok=false;
		if (tabu==null) return ok;
		ExtendedTableModel model = tabu.getExtendedModel();
		if (model==null) return ok;
	
		CellRange targetRange;
		boolean onlySelected=true;
		if (modifiable) {// clear up to full size
			int nrows=model.getRowCount();
			int ncols=model.getColumnCount();
			// On a table with no rows or columns this gives a last index of -1, so fillCells
			// visits no cells.
			targetRange=new CellRange(0,nrows-1,0,ncols-1);
			onlySelected=false;
		} else { // use requested or selected
			if (requestedRange!=null) {
				targetRange=requestedRange;
			} else {
				int r0=0;
				int r1=model.getRowCount()-1;
				int c0=0;
				int c1=model.getColumnCount()-1;
				if (tabu.getSelectedRowCount()>0) {
					int[] rowSels=tabu.getSelectedRows();
					if (rowSels!=null && rowSels.length>0) {
						r0=rowSels[0];
						r1=rowSels[rowSels.length-1];
					}
					int[] colSels=tabu.getSelectedColumns();
					if (colSels!=null && colSels.length>0) {
						c0=colSels[0];
						c1=colSels[colSels.length-1];
					}
					targetRange=new CellRange(r0, r1, c0, c1);
				} else {// no cells selected
					targetRange=null;
					System.out.println("-----clearCells_no_cells_selected");
					return ok;
				} 
			}
		}
		if (targetRange!=null) {
			// A null fill text makes fillCells write empty strings.
			fillCells(tabu,targetRange, null, onlySelected);
			ok=true;
		}
		return ok;
	}

	/**
	 * Returns false, and leaves the selection as it was, when the range is outside the table; an
	 * empty table gives a null range of rows 0 to -1, which fails this check.
	 */
	public boolean selectRange(CellTable table, CellRange range) {
		// selects the range, or all cells if null
		boolean ok=false;
		if (table==null) return ok;
		CellRange range2sel=range;
		if (range2sel==null)  {
			int r0, r1, c0, c1;
			r0=0;
			r1=table.getRowCount() - 1;
			c0=0;
			c1=table.getColumnCount() - 1;
			range2sel = new CellRange(r0,r1,c0,c1);
		}
		if (range2sel != null) {
			int r0, r1, c0, c1;
			r0=range2sel.getFirstRow();
			r1=range2sel.getLastRow();
			c0=range2sel.getFirstColumn();
			c1=range2sel.getLastColumn();
			if (0<=r0 && r0<=r1 && r1<table.getRowCount() && 0<= c0 && c0<=c1 && c1<table.getColumnCount()) {
				// Setting both intervals selects the rectangle, for example rows 1 to 3 with
				// columns 0 to 2.
				table.setRowSelectionInterval(r0, r1);
				table.setColumnSelectionInterval(c0, c1);
				ok=true;
			}
		}
		return ok;
	}

	/**
	 * Returns {range, text} when it has filled cells; otherwise it returns {null, null}, which
	 * also happens when the table cannot be modified or nothing is selected.
	 */
	public Object[] fillSelectedCells(CellTable tabu, CellRange selectedRange,boolean modifiable) {
		// returns the filled range and the fill text, or nulls
		Object[] done={null,null};
		if (tabu==null) return done;
		ExtendedTableModel model = tabu.getExtendedModel();
		if (model == null) return done;

		Object fillObj;
		if (tabu.getSelectedRowCount()>0) {
			if (tabu.isModifiable()) {
				// The range is built from the selected row and column index arrays, and the
				// content of its top-left cell is read first.
				CellRange targetRange=new CellRange(tabu.getSelectedRows(), tabu.getSelectedColumns());
				CellContent fillCont=model.getCellContent(targetRange.getFirstRow(), targetRange.getFirstColumn());	
				String fillDesc=null;
				if (fillCont.isFormula()) fillDesc="="+fillCont.getFormula().toString();
				else fillDesc=fillCont.getValue().toString();
				fillObj="ABC";
				if (fillObj!=null) {
					String fillStr=fillObj.toString();
					if (fillStr.length()!=0) {
						// record for undo
						UndoHistory hist=tabu.getUndoHistory();
						// Undo is recorded before fillRange so that the fill can be reverted.
						if (hist!=null) hist.record(model, targetRange);
						model.fillRange(targetRange, fillStr);
						model.fireRangeChanged(targetRange);
						done[0]=targetRange;
						done[1]=fillStr;
					}
				}
				return done;
			}
		} else {
			System.out.println("-----no_cells_selected_fillSelectedCells");
		}
		return done;
	}

	// without a range the row and column selection models give it
	public void fillCells(CellTable tabu, CellRange range, String fillStr, boolean onlySelected) {
		if (tabu==null) return;
		ExtendedTableModel model = tabu.getExtendedModel();
		if (model==null) return;
		String fill=fillStr!= null ? fillStr : "";
		CellRange targetRange;
		if (range !=null) {
			targetRange=range;
		} else {
			ListSelectionModel rowLSM=tabu.getSelectionModel();
			if (rowLSM==null) return;
			TableColumnModel colModel=tabu.getColumnModel();
			if (colModel==null) return;
			ListSelectionModel colLSM=colModel.getSelectionModel();
			if (colLSM==null) return;
			// Without a range, it spans from the table's first selected row and column to the
			// highest index in each selection model.
			int r0=tabu.getSelectedRow();
			int r1=rowLSM.getMaxSelectionIndex();
			int c0=tabu.getSelectedColumn();
			int c1=colLSM.getMaxSelectionIndex();
			targetRange=new CellRange(r0,r1,c0,c1);
		}
		// record for undo
		UndoHistory hist=tabu.getUndoHistory();
		if (hist!=null) hist.record(model, targetRange);
		int r0=targetRange.getFirstRow();
		int r1=targetRange.getLastRow();
		int c0=targetRange.getFirstColumn();
		int c1=targetRange.getLastColumn();
		int r,c;
		BasicTableAttributes xtable=tabu.getTableAttributes();
		for (r=r0; r<=r1; r++) {
			for (c=c0; c<=c1; c++) {
				// with onlySelected only the selected cells; always only those the attributes allow to modify
				if ((!onlySelected || tabu.isCellSelected(r,c)) && (xtable==null || xtable.isCellModifiable(r,c))) {
					tabu.setValueAt(fill,r,c);
				}
			}
		}
		model.fireRangeChanged(targetRange);
	}

	/**
	 * With ask true, the dialog is opened; without it, the stored text is searched again from the
	 * cell next to the selection. startAtTop flips the direction: with forward true it gives
	 * forward when true and backward when false.
	 */
	public void search(CellTable tabu, boolean ask, boolean startAtTop) {
		// return if already searching
		if (searching) return;
		// return if no table available
		if (tabu==null || tabu.getExtendedModel()==null) {
			return;
		}
		
		searching=true;
		tabu.prepareSearch();
		CellPoint startPoint=null;
		int c0 = 0;
		int r0 = 0;
		Object val = null;
		String labelText=null;

		// start at the selected cell
		if (tabu.getSelectedRowCount()>0) {
			c0 = tabu.getSelectedColumn();
			r0 = tabu.getSelectedRow();
		}

		// The expression is true when both flags agree: with forward false and startAtTop false it
		// gives true.
		boolean isForward=!(this.forward ^ startAtTop); // (forward && startAtTop) || (!forward && !startAtTop);
	
		if (!ask) {
			// next cell, with wrap around
			if (isForward) {
				c0++;
				if (c0>=tabu.getColumnCount())  {
					r0++;
					c0=0;
				}
				if (r0>=tabu.getRowCount()) r0=0;
			} else {
				c0--;
				if (c0<0)  {
					r0--;
					c0=tabu.getColumnCount()-1;
				}
				if (r0<0) r0=tabu.getRowCount()-1;
			}
			startPoint = new CellPoint(r0, c0);
		}

		// Reached only when ask is true; the start cell's rendered text becomes the dialog's
		// default pattern.
		if (startPoint == null) { // displayed text of the start cell is the default pattern
			startPoint = new CellPoint(r0, c0);
			int row=r0;
			int col=c0;
			TableCellRenderer rend=tabu.getCellRenderer(row,col);
			val=tabu.getValueAt(row,col);
			labelText=CellFormatter.getDisplayText(rend,tabu,val,row,col,null);
		}
		boolean go=true;
		if (ask) {
			go=false;
			// The dialog is made once and tied to the first table passed in; later calls reuse it
			// without calling setTable again.
			if (searchDialog == null) {
				searchDialog = new SearchDialog();
				searchDialog.init();
				searchDialog.setTable(tabu);
			}
			// The default pattern is offered only while the table has focus, so otherwise the
			// dialog keeps its earlier values.
			if (tabu.hasFocus()) {
				HashMap vorbelegung=new HashMap();
				vorbelegung.put("SEARCH.TEXT", labelText);
				searchDialog.setValues(vorbelegung);
			}
			// open dialog to ask for new search text 
			searchDialog.showDialog();
			if (searchDialog.isConfirmed()) {
				Map dres=searchDialog.getValues();
				String searchText = MapUtil.evalTo_String(dres,"SEARCH.TEXT","");
				// A confirmed dialog stores direction and options in the fields, so they are kept
				// for later searches that do not ask.
				this.forward = MapUtil.evalTo_boolean(dres, "SEARCH.FORWARD", true);
				isForward = this.forward;
				grossKlein = MapUtil.evalTo_boolean(dres, "SEARCH.GROSS_KLEIN",false);
				wholeWord = MapUtil.evalTo_boolean(dres, "SEARCH.NUR_WORT",false);
				if (searchText != null && searchText.length()>0) {
					// The start moves one column beside the selected cell with no wrap, so column
					// -1 or the column count can reach findCell.
					int c = isForward ? c0+1: c0-1;
					startPoint = new CellPoint(r0, c);
					this.setSearchText(tabu,searchText);
					go=true;
				}
			}
		}
		// The field is read again here, so a search that does not ask uses the text stored by the
		// last confirmed dialog.
		String searchText = this.getSearchText();
		if (go && searchText != null && searchText.length()>0) {
			CellPoint found=tabu.findCell(startPoint,searchText,isForward,this.grossKlein,this.wholeWord);
			if (found != null) {
				int r = found.getRow();
				int c = found.getColumn();
				// A hit becomes a single-cell selection and is scrolled into view; a miss shows a
				// message that quotes the pattern.
				tabu.setColumnSelectionInterval(c, c);
				tabu.setRowSelectionInterval(r, r);
				tabu.scrollRectToVisible(tabu.getCellRect(r,c,true));
			} else { // not found
				MessageWindow.showMessage(tabu,Messages.getInstance().Get("&Suchen"),
						new String[]{"'"+searchText+"'",Messages.getInstance().Get("&nicht_gefunden"), ""});
			}
		}
		searching=false;
	}

	public boolean hasSearchText() { return searchText != null && searchText.length()>0; }
	/**
	 * Stores the text only when a table is given, and tells that table the text changed.
	 */
	public void setSearchText(CellTable tabu, String searchString) { // "remember" for repeat
		if (tabu!=null) {
			this.searchText=searchString;
			tabu.searchTextChanged();
		}
	}
	public String getSearchText() { return searchText; }

	// clears all cells, then pastes the text over the data rows
	public void replaceAllCells(CellTable pane0, String val, boolean askSure) {
		if (pane0==null) return;
		ExtendedTableModel model=pane0.getExtendedModel();
		if (model==null) return;
		// Empty or null text returns before clearing, so the table is left as it was.
		if (val==null || val.length()<=0) return;
		clearCells(pane0, null, true);
		int r0=0;
		int r1=model.getDataRowCount()-1;
		int c0=0;
		int c1=model.getColumnCount()-1;
		CellRange range=new CellRange(r0,r1,c0,c1);
		model.pasteText(val, 0,0, range, true);
	}

}
