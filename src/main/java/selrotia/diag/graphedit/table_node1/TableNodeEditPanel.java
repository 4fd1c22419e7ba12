/*
 * Edits a table node through a button bar, two option checkboxes, width and height labels, and a
 * Formats table panel beneath them. setNode keeps the real node, hands a clone to the table panel
 * under the key "NODE" and snapshots the node's properties in originalProps. Reset writes that
 * snapshot back into the real node and reloads it through setNode. Buttons with action commands
 * are handled by actionPerformed, which reads the current table selection and calls into the
 * table; the font, cell and option controls use their own listener objects. Three listeners sit on
 * the table model, so cell updates fired here, for example by sorting, reach them.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableCellRenderer;

import ts.gui.ComponentUtil;
import ts.gui.HtmlUtil;
import ts.gui.KeyStrokeUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.tables.TableMessages;
import ts.tables.table0.CellFormatter;
import core.util.ClipboardUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.node.Table_Node;

/**
 * Panel zum Bearbeiten eines Tabellen-Nodes (Knoten).
 */

class TableNodeEditPanel extends JPanel implements ActionListener{
	
	/***************************
	 Daten Objekte
	 ***************************/
	
	// Anzeige Zeilen,Spalten
	JTextField countField;
	// Panel fuer den Tabelleninhalt 
	Formats tablePanel;
	// Optionen fuer das Editieren des Geometrie Pakets 
	JCheckBox geometryBox;
	// Optionen fuer das Editieren des Text Pakets 
	JCheckBox textBox;
	// Hoehe der Tabelle 
	JLabel heightLabel;
	// Breite der Tabelle
	JLabel widthLabel;
	
	TableNodeEditor editor;
	
	// Options Panel fuer Sortierungen
	private SortOptionsPanel sortPanel;
	// Referenz auf den Table Node
	Table_Node node;
	// Kopie des Table Nodes fuer die Bearbeitung 
	Table_Node nodeCopy;
	// original Properties, um sie in darauffolgenden Versuchen immer wieder herstellen
	// zu koennen. Insbesondere fuer den Reset ( Ausgangszustand) 
	Properties originalProps;
	
	/******************************************
	 KEY SETS
	 ******************************************/

	// nur Tab und nicht Shift-Tab
	private static Set tabKeys = new HashSet(1);
	// nur Shift-Tab
	private static Set shiftTabKeys = new HashSet(1);
	
	static {
		// Each set holds exactly one keystroke: plain TAB in one and shift TAB in the other.
		tabKeys.add(KeyStroke.getKeyStroke("TAB"));
		shiftTabKeys.add(KeyStroke.getKeyStroke("shift TAB"));
	}
	
	/**********************************************/

	public TableNodeEditPanel(){
		// Both panels and originalProps are built here, so they exist before setNode or any button
		// can use them.
		super(new BorderLayout());
		// original props 
		originalProps = new Properties();
		// Panel fuer Buttons und Optionen  
		this.add(createTopPanel(),BorderLayout.NORTH);
		// createTablePanel assigns tablePanel, which must happen before the two model listeners
		// below are attached to its table model.
		this.add(createTablePanel(),BorderLayout.CENTER );
		// Font Grund-Einstellung 
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// The configured text field font is pushed down to every JComponent inside the panel,
		// including the table panel just added.
		TSGuiUtil.setFontRecursively(this,JComponent.class,font,true);
		
		// Listener auf Aenderungen im Tabellenmodell
		tablePanel.table.tableModel.addTableModelListener(new ColumnSumListener(this));
		
		// Together with the RowColCountListener registered in createTablePanel, three listeners
		// observe the same table model.
		tablePanel.table.tableModel.addTableModelListener(new ValueFieldListener(this));
	}
	
	/**
	 * Stacks the button row above the option row in a single-column layout.
	 */
	private JPanel createTopPanel(){
		// umfassendes Panel 
		double[] dColumn = new double[]{-1.0};
		double[] dRow = new double[]{-2.0,-2.0};
		JPanel topPanel = TableLayoutUtil.createPanel(dColumn,dRow,0,1);
		// Button Panel oben
		TableLayoutUtil.addComponent(topPanel,0,0,1,1,null,createButtonPanel());
		// Panel fuer die Optionen unten
		TableLayoutUtil.addComponent(topPanel,0,1,1,1,null,createOptionPanel());
		return topPanel;
	}
	
	private JPanel createButtonPanel(){
		// BUTTON PANEL
		double[] dColumn = null;
		double[] dRow = new double[]{-2.0};
		JPanel buttonPanel = TableLayoutUtil.createPanel(dColumn,dRow,0,1);
		// Zeilen, Spalten 
		JLabel zellLabel = ComponentUtil.createLabelWithIcon(SelroTiaMsg.Instance().Get("&Zeilen,Spalten"),null,null);
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,zellLabel);
		
		JTextField countField = ComponentUtil.createEditableTextField(false,5,null);
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,countField);
		// The local variable shadows the field, so this assignment is what makes the count field
		// reachable from the rest of the panel.
		this.countField = countField;
		countField.setText("1");
		
		// The minus and plus buttons carry action commands and are handled in actionPerformed;
		// their preferred width is only 20.
		JButton subButton = ComponentUtil.createButton("-",SelroTiaMsg.Instance().Get("&Markierte_Spalte_entfernen"),null);
		subButton.setActionCommand("TABLE_NODE_EDIT_PANE.COL_REMOVE");
		subButton.addActionListener(this);
		subButton.setPreferredSize(new Dimension(20,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,subButton);
		
		JButton addButton = ComponentUtil.createButton("+",SelroTiaMsg.Instance().Get("&Spalte_nach_Markierung_hinzufuegen"),null);
		addButton.setActionCommand("TABLE_NODE_EDIT_PANE.COL_ADD");
		addButton.addActionListener(this);
		addButton.setPreferredSize(new Dimension(20,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,addButton);
		
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,Box.createHorizontalStrut(10));
		
		// Base preferred width for the text buttons: wide ones use 2*60 = 120, the others 60.
		int buttonDim = 60;
	
		String tooltip;
		String msg3;
		JButton button;	
		
		String msg1 = SelroTiaMsg.Instance().Get("&Text und alle Attribute");
		String msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");

		// Each message is joined with "\n" and the breaks are turned into "<br>", so every part
		// shows on its own line in the HTML tooltip.
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2,"<br>");
		button = ComponentUtil.createButton(Messages.Instance().Get("&Bearbeiten"),tooltip,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.TEXT_AND_FORMAT_FOR_ALL_CELLS");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(2*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		// TEXTANPASSUNG
		msg1 = SelroTiaMsg.Instance().Get("&Nur Text der markierten Text Zellen aendern");
		msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
		// The Ctrl+H stroke is only rendered as text into the tooltip; no key binding is
		// registered here.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_H,InputEvent.CTRL_DOWN_MASK); 
		msg3 = KeyStrokeUtil.toText(ks);
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2+"\n"+msg3,"<br>");
		button = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&Text"),tooltip,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.SET_TEXT");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(1*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		
		// SCHRIFT Bearbeiten
		msg1 = SelroTiaMsg.Instance().Get("&Schrift Eigenschaften bearbeiten");
		msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2,"<br>");
		button = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&Schrift"),tooltip,null);
		
		// This button has no action command, so actionPerformed never sees it; ClearCellsListener
		// handles it directly.
		button.addActionListener(new ClearCellsListener(this));
		button.setPreferredSize(new Dimension(1*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		// ALLG Zellen Eigenschaften bearbeiten
		msg1 = SelroTiaMsg.Instance().Get("&Text Zelle Eigenschaften bearbeiten (Ausrichtung, Hintergrund, etc.)");
		msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2,"<br>");
		button = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&Zelle"),tooltip,null);
		
		// Handled directly by FillCellsListener, not by actionPerformed.
		button.addActionListener(new FillCellsListener(this));
		button.setPreferredSize(new Dimension(1*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		// IMPORT
		msg1 = SelroTiaMsg.Instance().Get("&Import_from_clipboard");
		msg2 = SelroTiaMsg.Instance().Get("&Beginn bei erster markierten Zelle");
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_V,InputEvent.CTRL_DOWN_MASK);
		msg3 = KeyStrokeUtil.toText(ks);
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2+"\n"+msg3,"<br>");
		button = ComponentUtil.createButton(Messages.Instance().Get("&Import"),tooltip,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.CLIPBOARD_IMPORT");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(1*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		
		// EXPORT
		msg1 = SelroTiaMsg.Instance().Get("&Export_to_clipboard");
		msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
		ks = KeyStroke.getKeyStroke(KeyEvent.VK_C,InputEvent.CTRL_DOWN_MASK);
		msg3 = KeyStrokeUtil.toText(ks);
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2+"\n"+msg3,"<br>");
		button = ComponentUtil.createButton(Messages.Instance().Get("&Export"),tooltip,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.CLIPBOARD_EXPORT");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(1*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		
		// SORTIERUNG 
		msg1 = SelroTiaMsg.Instance().Get("&Nach_Spalte_sortieren");
		msg2 = SelroTiaMsg.Instance().Get("&Alle_markierten_Text_Zellen");
		tooltip = "<html>"+HtmlUtil.replaceLineBreaks(msg1+"\n"+msg2,"<br>");
		button = ComponentUtil.createButton(SelroTiaMsg.Instance().Get("&report.Sortierung"),tooltip,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.COLUMN_SORT");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(2*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);
		
		// RESET: Ausgangszustand 
		msg1 = SelroTiaMsg.Instance().Get("&Tabelle in Ausgangszustand zurueckversetzen");
		button = ComponentUtil.createButton(Messages.Instance().Get("&Reset"),msg1,null);
		button.setActionCommand("TABLE_NODE_EDIT_PANE.RESET");
		button.addActionListener(this);
		button.setPreferredSize(new Dimension(2*buttonDim,5));
		TableLayoutUtil.appendComponent(buttonPanel,0,-2.0,null,button);

		return buttonPanel;
	}
	
	
	private JPanel createOptionPanel(){
		double[] dColumn = null;
		double[] dRow = new double[]{-2.0};
		// Optionen Panel generell
		JPanel optionPanel = TableLayoutUtil.createPanel(dColumn,dRow,0,1);
		
		JCheckBox geoOnly = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Geometrie_Attribute"),null,null);
		// Both option checkboxes start selected.
		geoOnly.setSelected(true);
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,geoOnly);
		this.geometryBox = geoOnly;
		// The geometry box reports to RadioSelectListener, while the text box below reports to
		// OptionSelectListener.
		geoOnly.addActionListener(new RadioSelectListener(this));
		
		JCheckBox textOnly = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Text_Attribute"),null,null);
		textOnly.setSelected(true);
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,textOnly);
		this.textBox = textOnly;
		textOnly.addActionListener(new OptionSelectListener(this));

		
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,Box.createHorizontalStrut(12));
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Dimension")+" B: ",(String)null));
		// Width and height labels show "100" until something sets them.
		JLabel label = ComponentUtil.createLabel("100",(String)null);
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,label);
		this.widthLabel = label;
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,ComponentUtil.createLabel(" H: ",(String)null));
		label = ComponentUtil.createLabel("100",(String)null);
		TableLayoutUtil.appendComponent(optionPanel,0,-2.0,null,label);
		this.heightLabel = label;
		return optionPanel;
	}
	
	private JComponent createTablePanel(){
		tablePanel = new Formats();
		// RowColCountListener is attached as soon as the table exists, before the constructor adds
		// the other two.
		tablePanel.table.tableModel.addTableModelListener(new RowColCountListener(this));
		return tablePanel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e){
		
		// A null event gives a null command, which matches no branch, so nothing happens.
		String action = e != null ? e.getActionCommand() : null;
		// SPALTE HINZUFUEGEN
		if ("TABLE_NODE_EDIT_PANE.COL_ADD".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.COL_ADD");
			if (tablePanel == null) return;
			tablePanel.addColumn();
			tablePanel.revalidate();
			tablePanel.repaint();
			return;
		}
		// SPALTEN ENTFERNEN
		if ("TABLE_NODE_EDIT_PANE.COL_REMOVE".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.COL_REMOVE");
			if (tablePanel == null) return;

			tablePanel.removeColumn();
			tablePanel.revalidate();
			tablePanel.repaint();
			return;
		}
		// Zell-Text zuweisen
		if ("TABLE_NODE_EDIT_PANE.SET_TEXT".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.SET_TEXT");
			if (tablePanel == null) return;
			// selektierte Cells bestimmen
			int[] rows = tablePanel.table.getSelectedRows();
			int[] cols = tablePanel.table.getSelectedColumns();
			// Applies text to every cell in the cross product of the selected rows and columns.
			tablePanel.table.setTextAt(rows,cols,null);
			return;
		}
		// ALLES FUER ALLE TEXT Zellen
		if ("TABLE_NODE_EDIT_PANE.TEXT_AND_FORMAT_FOR_ALL_CELLS".equals(action)){
			if (tablePanel == null) return;
			// selektierte Cells bestimmen
			int[] rows = tablePanel.table.getSelectedRows();
			int[] cols = tablePanel.table.getSelectedColumns();
			// This branch does not return, but no later command string equals this one, so no
			// other branch runs.
			tablePanel.table.editSelectedCells(rows,cols);
		}
		
		// IMPORT 
		if ("TABLE_NODE_EDIT_PANE.CLIPBOARD_IMPORT".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.CLIPBOARD_IMPORT");
			if (tablePanel == null) return;
			// selektierte Cells bestimmen
			int[] rows = tablePanel.table.getSelectedRows();
			int[] cols = tablePanel.table.getSelectedColumns();
			
			// Pasting starts at the selection reported by the table, which the tooltip describes
			// as the first marked cell.
			tablePanel.table.pasteTextFromClipboard(rows,cols);
			
			return;
		}
		// EXPORT
		if ("TABLE_NODE_EDIT_PANE.CLIPBOARD_EXPORT".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.CLIPBOARD_EXPORT");
			if (tablePanel == null) return;
			// selektierte Cells bestimmen
			int[] rows = tablePanel.table.getSelectedRows();
			int[] cols = tablePanel.table.getSelectedColumns();
			
			tablePanel.table.copyTextToClipboard(rows,cols,true);
			return;
		}
		
		// Column SORT
		if ("TABLE_NODE_EDIT_PANE.COLUMN_SORT".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.COLUMN_SORT");
			if (tablePanel == null) return;
			// firstDataRow is read but not used further in this branch.
			int firstDataRow = tablePanel.table.getFirstDataRow();
			int firstDataCol = tablePanel.table.getDataStartColumn();
			// bezogen auf Gesamtdaten LAYOUT
			int[] rows = tablePanel.table.getSelectedRows();
			int[] cols = tablePanel.table.getSelectedColumns();
			// The exported text covers the selected rows and columns; its row count decides
			// whether sorting proceeds.
			String[][] data = tablePanel.table.exportPlainText(rows,cols,true,true);
			// Dimensionen des selektierten Bereichs
			int rcount = data != null ? data.length : 0;
			int ccount = cols != null ? cols.length : 0;
			// An empty selection or an empty export ends the sort without a dialog.
			if (rcount <= 0) return; 
			if (ccount <= 0) return; 
			// bezogen auf Gesamtdaten LAYOUT
			int firstRow = rows[0];
			int firstCol = cols[0];
			int lastCol = cols[cols.length-1];
			// Spalten-Offset, wenn Selektion nicht VOR der ersten Daten-Spalte beginnt
			int colOffset = firstCol-(firstDataCol);
			// Example: with firstDataCol 1, a selection of columns 0..3 gives -1, clamped to 0;
			// columns 2..4 give 1.
			if (colOffset < 0) colOffset = 0; 
			List colList = new ArrayList();
			for (int i=firstCol;i<=lastCol;i++){
				// Columns before the data start have no title entry, so combo index 0 always
				// refers to the first selected data column.
				if (i < firstDataCol) continue;
				// Zeile 0: Titel-Zelle
				TableCellRenderer titleRenderer = tablePanel.table.getCellRenderer(0,i);
				// Row 0 holds the title cells, whose rendered text becomes the sort choices.
				ColData colData = (ColData)tablePanel.table.tableModel.getValueAt(0,i);
				String titelText = CellFormatter.getDisplayText(titleRenderer,tablePanel.table,colData,0,i,"");
				colList.add(titelText);
			}
			// Sort Panel 
			if (sortPanel == null) sortPanel = new SortOptionsPanel();
			
			int itemCount1 = sortPanel.columnCombo.getItemCount();
			Object sel1 = sortPanel.columnCombo.getSelectedItem();
			
			String[] comboOptions = (String[])colList.toArray(new String[colList.size()]);
			DefaultComboBoxModel cbModel = new DefaultComboBoxModel(comboOptions);
			sortPanel.columnCombo.setModel(cbModel);
			
			// Tries to keep the previous choice by selecting the same title object in the new
			// model.
			sortPanel.columnCombo.setSelectedItem(sel1);
			String title = TableMessages.Instance().Get("&Sortierung");
			Component parentComp = this;
			Icon icon = null;
			int option = JOptionPane.showConfirmDialog(parentComp,sortPanel,title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,icon);
			// Anything but OK_OPTION, including closing the dialog, leaves the table
			// unchanged.
			if (option != JOptionPane.OK_OPTION) return;

			// An unchecked case-sensitive box means comparisons ignore case.
			boolean ignoreCase = !sortPanel.caseSensitiveBox.isSelected();
			// When the panel has no hidden-cell checkbox, empty cells are not skipped.
			boolean skipEmpty = sortPanel.hiddenCheckBox != null ? sortPanel.hiddenCheckBox.isSelected() : false;
			boolean ascending = sortPanel.ascendingBox.isSelected();
			
			// The combo index is a position in the title list, which is used as the column index
			// within the exported data.
			String[][] sortData = TextTableUtil.sortRows(data,sortPanel.columnCombo.getSelectedIndex(),ascending,skipEmpty,ignoreCase);
		
			int sortRowCount = sortData != null ? sortData.length : 0;
			
			ColData colData;
			
			// Sorted rows go back into consecutive model rows starting at the first selected row,
			// so row i lands on firstRow+i.
			for (int i=0;i<sortRowCount;i++){
				String[] rowData = sortData[i];
				int c = rowData != null ? rowData.length : 0;
				for (int k=0;k<c;k++){
					String text = rowData[k];
					// A null value is written as an empty string.
					if (text == null) text = "";
					int r1  =firstRow+i;
					
					// Example: firstDataCol 1 and colOffset 1 (selection starting at column 2) put
					// k=0 into model column 2 and k=1 into column 3.
					int eventIndex1 = k+firstDataCol+colOffset;
					colData = (ColData)tablePanel.table.tableModel.getValueAt(r1,eventIndex1);
					// Cells without ColData are skipped and keep their content.
					if (colData != null){
						// Text ersetzen
						colData.replaceText(text);
						
						// Each changed cell is announced individually, so the model listeners see
						// every replacement.
						tablePanel.table.tableModel.fireTableCellUpdated(r1,eventIndex1);
					}
					
				}
			}
		}
		
		
		
		// RESET 
		if ("TABLE_NODE_EDIT_PANE.RESET".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.RESET");
			if (tablePanel == null) return;
			// sicherheitsdialog
			String title = Messages.Instance().Get("&Reset");
			String msg = SelroTiaMsg.Instance().Get("&Tabelle in Ausgangszustand zurueckversetzen");
			Icon obj = null;
			// The reset only goes ahead when the user confirms with OK.
			int reset = JOptionPane.showConfirmDialog(this,msg+" ?",title,JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,obj);
			if (reset != JOptionPane.OK_OPTION) return;
			// Properties Kopie Holen
			Properties props = (Properties)originalProps.clone();
			// im Node setzen
			node.setNodeProps(props);
			// The node rebuilds its state from the restored properties before it is reloaded.
			node.updateFromNodeProps();
			// damit wieder setzen 
			this.setNode(node);
			
			return;
		}
	
		// Zell-Merkmal KOPIEREN (Clipboard)
		if ("TABLE_NODE_EDIT_PANE.CELL_COPY".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.CELL_COPY");
			if (tablePanel == null) return;
			// momentan einzeln selektierte Zelle bestimmen
			int rc, cc, tc;
			// Both values come from the table's current single selection.
			rc = tablePanel.table.getSelectedRow();
			cc = tablePanel.table.getSelectedColumn();
			// Copy uses the layout column as is, with no shift by the data start column.
			tc = cc;
			System.out.println("CELL_COPY selected: R"+rc+" - C"+cc+" - C"+tc);
			
			Map cellProps = tablePanel.table.getCellProperties(rc,tc);
			TsProperties tsProps = new TsProperties(cellProps);
			// Nothing is copied when the cell has no properties.
			if (tsProps.size() < 1) return;
			// Clipboard Text erzeugen
			String clipText = tsProps.toPropertyString(null);
			if ((clipText != null) && (clipText.length() > 0)){
				ClipboardUtil.Instance().setText(clipText);
				
			}
			return;
		}
		
		// Zell-Merkmal EINFUEGEN (Clipboard)
		if ("TABLE_NODE_EDIT_PANE.CELL_PASTE".equals(action)){
			System.out.println("Table_Node_Edit_Page1_Panev2.CELL_PASTE");
			if (tablePanel == null) return;
			int rc, cc, tc;
			rc = tablePanel.table.getSelectedRow();
			cc = tablePanel.table.getSelectedColumn();
			// Example: selected column 3 with data start 1 gives tc = 2.
			tc = cc-tablePanel.table.getDataStartColumn();
			System.out.println("CELL_PASTE selected: R"+rc+" - C"+cc+" - C"+tc);
			
			// Clipboard Text holen
			String clipText = ClipboardUtil.Instance().getText("");
			TsProperties tsProps = new TsProperties();
			// Clipboard text that yields no properties, such as an empty clipboard, makes the size
			// check below return without changing the cell.
			tsProps.parse(clipText,false);
			if (tsProps.size() < 1) return;
			Properties props = tsProps.toProperties();
			tablePanel.table.setCellProperties(rc,tc,props);
			
			return;
		}
	}
	
	/**
	 * Parses "NODE.RC" as "row,col", so "3,5" gives row 3 and column 5. With fewer than two
	 * fields, or a null map, the IntPair is returned as constructed. A field that does not convert
	 * to int becomes 0.
	 */
	private static IntPair readCellPosition(Map cellProperties){
		IntPair ip = new IntPair();
		if (cellProperties == null) return ip;
		String val1 = StringUtil.valueOf(cellProperties.get("NODE.RC"),"");
		// Zeile und Spalte sind durch Komma getrennt
		String[] fields = StringUtil.split(val1,",");
		int c = fields != null ? fields.length : 0;
		if (c > 1){
			ip.row = NumberUtil.convertTo_int(fields[0],0);
			ip.col = NumberUtil.convertTo_int(fields[1],0);;
		}
		return ip;
	}

	/**
	 * Reports false while there is no table panel; otherwise the table panel decides.
	 */
	public boolean isModified(){
		if (tablePanel == null) return false;
		return tablePanel.isModified();
	}
	
	public void setNode(Table_Node node){
		
		// The node is stored even when there is no table panel, although nothing is loaded in that
		// case.
		this.node = node;
		if (tablePanel == null) return;
		// With a null node the table panel receives null under "NODE" and the snapshot stays
		// empty.
		nodeCopy = null;
		// originals zuruecksetzen
		originalProps.clear();
		if (this.node != null){
			// Kopie des Nodes
			nodeCopy = (Table_Node)node.clone();
			// Original-Properties uebernehmen 
			Properties nodeProps = this.node.getNodeProps();
			// The snapshot is the same Properties object refilled in place, not a new one.
			originalProps.putAll(nodeProps);
		}
		Map data = new HashMap();
		data.put("NODE",nodeCopy);
		// The table panel is loaded from the map's "NODE" entry.
		tablePanel.setData(data);
	}
	
	/**
	 * Shows the node's table anew (after a preview or an undo); Reset keeps its state.
	 */
	public void update(){
		Properties org = (Properties)originalProps.clone();
		setNode(node);
		originalProps = org;
	}
	
	/**
	 * Returns null without a table panel; otherwise it returns the table panel's own data map.
	 */
	public Map getCellData(){
		Map tableData = null;
		if (tablePanel == null) return tableData; 
		return tablePanel.getData();
	}
}
