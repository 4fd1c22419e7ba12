/*
 * Configures a JTable from a TsProperties set: grid lines, cell spacing, selection flags and mode,
 * auto-resize mode, font, row height and colours, each falling back to a default when its property
 * is absent. Mode properties are given as Swing constant names and translated through two lookup
 * maps built once in the shared instance. applyScrollPolicy reads whatever auto-resize mode the
 * table currently has, so calling it after applyProperties picks up the configured mode.
 */
package ts.tables.sshtable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import ts.gui.ColorMgr;
import ts.gui.FontMgr;
import core.util.BooleanUtil;
import core.util.NumberUtil;
import core.util.TsProperties;

/**
 * The instance of this class is used to set properties of JTable from TsProperties.
 *
 */
public class TableStyler {

	/**
	 * These maps hold name-to-number strings that match the Swing constants: ListSelectionModel
	 * uses 0, 1 and 2, and JTable's auto-resize modes use 0 to 4. NumberUtil.intValue turns the
	 * looked-up string into the int.
	 */
	private Map selectionModes;
	private Map resizeModes;

	private static TableStyler instance;


	/**
	 * The instance is created on the first call and shared afterwards, without synchronization.
	 */
	public static TableStyler getInstance() {
		if ( instance == null ) {
			instance = new TableStyler();
		}
		return instance;
	}

    private TableStyler() {
		// map selection mode names
		selectionModes = new HashMap();
		selectionModes.put("SINGLE_SELECTION", "0");
		selectionModes.put("SINGLE_INTERVAL_SELECTION", "1");
		selectionModes.put("MULTIPLE_INTERVAL_SELECTION", "2");

		// map resize mode names
		resizeModes = new HashMap();
		resizeModes.put("AUTO_RESIZE_OFF", "0");
		resizeModes.put("AUTO_RESIZE_NEXT_COLUMN", "1");
		resizeModes.put("AUTO_RESIZE_SUBSEQUENT_COLUMNS", "2");
		resizeModes.put("AUTO_RESIZE_LAST_COLUMN", "3");
		resizeModes.put("AUTO_RESIZE_ALL_COLUMNS", "4");
    }

    public void applyProperties(JTable table, TsProperties ts) {
    	// A null table or property set leaves the table untouched.
    	if ( ts==null || table==null ) {
    		return ;
    	}

		// lines
		String prop = null;
		boolean b = true;

		prop = ts.getProperty("ShowHorizontalLines", null);
		table.setShowHorizontalLines( BooleanUtil.booleanValue(prop, b) );

		prop = ts.getProperty("ShowVerticalLines", null);
		table.setShowVerticalLines( BooleanUtil.booleanValue(prop, b) );

		// intercell spacing

		int defaultRowMargin = 1;
		int defaultColMargin = 1;
		int r = NumberUtil.intValue(ts.getProperty("RowMargin", null), defaultRowMargin); // handles null for us
		int c = NumberUtil.intValue(ts.getProperty("ColMargin", null), defaultColMargin);

		// Dimension takes width then height, so ColMargin becomes the horizontal gap and RowMargin
		// the vertical one.
		Dimension dim = new Dimension(c, r);
		table.setIntercellSpacing(dim);

		// user can select column, row, or cell
		boolean columnSelectionAllowed = BooleanUtil.booleanValue(
				ts.getProperty("ColumnSelectionAllowed", null), false);

		boolean rowSelectionAllowed = BooleanUtil.booleanValue(
				ts.getProperty("RowSelectionAllowed", null), false);

		boolean cellSelectionEnabled = BooleanUtil.booleanValue(
				ts.getProperty("CellSelectionEnabled", null), true);

		// Only the first true flag is applied, checked in the order cell, row, column. Because
		// cell selection defaults to true, row or column selection alone needs
		// CellSelectionEnabled=false.
		if ( cellSelectionEnabled ) {
			table.setCellSelectionEnabled(cellSelectionEnabled);
		}
		else if ( rowSelectionAllowed ) {
			table.setRowSelectionAllowed(rowSelectionAllowed);
		}
		else if ( columnSelectionAllowed ) {
			table.setColumnSelectionAllowed(columnSelectionAllowed);
		}

		// user can select multiple column, rows, or cells
		boolean es = ts.getProperty("ExtSelectionAllowed", false);
		if ( es ) {
			// setCellSelectionEnabled also sets row and column selection, so the next two calls
			// decide their final values.
			table.setCellSelectionEnabled(cellSelectionEnabled);
			table.setRowSelectionAllowed(rowSelectionAllowed);
			table.setColumnSelectionAllowed(columnSelectionAllowed);
		}

		// selection mode
		int selmode = ListSelectionModel.SINGLE_INTERVAL_SELECTION;
		String obj = ts.getProperty("SelectionMode", null);
		// For example, "MULTIPLE_INTERVAL_SELECTION" maps to "2"; an absent or empty property
		// keeps SINGLE_INTERVAL_SELECTION.
		if ( obj!=null && obj.length() > 0 ) {
			Object ent = selectionModes.get(obj);
			selmode = NumberUtil.intValue(ent, selmode);
		}
		table.setSelectionMode(selmode);

		// auto resize mode
		int i = JTable.AUTO_RESIZE_OFF;
		obj = ts.getProperty("AutoResizeMode", null);
		// The same lookup is used for resize modes; an absent or empty property keeps
		// AUTO_RESIZE_OFF.
		if ( obj!=null && obj.length() > 0 ) {
			Object ent = resizeModes.get(obj);
			i = NumberUtil.intValue(ent, i);
		}
		table.setAutoResizeMode(i);

		// fonts
		Font oldfont = table.getFont();
		prop = ts.getProperty("TableFont", null);
		Font newfont = FontMgr.Instance().parse(prop, oldfont);
		table.setFont(newfont);

		// row height
		i = NumberUtil.intValue(ts.getProperty("RowHeight", null), -1); // handles null for us
		// A missing RowHeight yields -1 and so a height taken from the new font, e.g. a 15-pixel
		// font height gives 19; this is why the font is set first.
		if ( i < 0 ) {
			FontMetrics fm = table.getFontMetrics(newfont);
			i = fm.getHeight() + 4;
		}
		table.setRowHeight(i);

		// set table foreground color
		Color defaultFg = table.getForeground();
		prop = ts.getProperty("TableFg", null);
		table.setForeground( ColorMgr.Instance().parse(prop, defaultFg) );

		// set table background color
		Color defaultBg = table.getBackground();
		prop = ts.getProperty("TableBg", null);
		table.setBackground( ColorMgr.Instance().parse(prop, defaultBg) );

		table.repaint();
    }

    public void applyDefaultProperties(JTable table) {
    	TsProperties ts = new TsProperties();
    	applyProperties(table, ts);
    }

    public void applyScrollPolicy(JTable table, JScrollPane sp) {
    	if ( table==null || sp==null ) { // handles both null
    		return ;
    	}

		// adjust scroll policy to suit the auto resize mode of the table
		int mode = table.getAutoResizeMode();
		// Each resizing mode fits the columns to the viewport width, so the horizontal bar is
		// hidden; AUTO_RESIZE_OFF leaves the existing policy unchanged.
		if ( mode == JTable.AUTO_RESIZE_NEXT_COLUMN ) {
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
		else if ( mode == JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS ) {
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
		else if ( mode == JTable.AUTO_RESIZE_LAST_COLUMN ) {
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
		else if ( mode == JTable.AUTO_RESIZE_ALL_COLUMNS ) {
			sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		}
    }

}
