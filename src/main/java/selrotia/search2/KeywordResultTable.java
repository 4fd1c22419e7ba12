/*
 * A Swing table that lists keyword search results from a KeywordResultModel. Subclasses must
 * supply the cell renderer and can fall back to JTable's default through getRendererFor. After
 * construction, setUpSorter installs a ToggleRowSorter and then adds the mouse listener and popup
 * menu. openMarkedElements maps each selected view row to its model row, builds a process-file
 * path under the project directory and opens the files one by one, stopping at the first one that
 * fails.
 */
package selrotia.search2;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import ts.gui.TSGuiUtil;
import ts.tables.table0.CellFormatter;
import ts.tables.table0.ToggleRowSorter;

import selrotia.Main_Frame;
import selrotia.SelroTiaProps;
import selrotia.searchresources.FilePathRenderer;
import selrotia.searchresources.ProcessSearch;
import selrotia.searchresources.SearchState;
import selrotia.util.ListenerBundle;

/**
 * Tabelle fuer SelroTia-spezifische Suchergebnisse
 */
public abstract class KeywordResultTable extends JTable {
    /**
     * Model fuer die Suchergebnisse
     */
    public KeywordResultModel resultModel = null;

    protected FilePathRenderer dataSource = new FilePathRenderer();

    protected SearchState searchState = new SearchState();

    /** Sortierer fuer die Result-Table */
    protected TableRowSorter<TableModel> sorter = null;

    /**
     * erzeugt eine neue KeywordResultTable-Instanz
     * @param model Model mit den Suchergebnissen
     */
    public KeywordResultTable(KeywordResultModel model) {
        super();
        resultModel = model;
        // The table's model and resultModel must be the same object, because openMarkedElements
        // looks up rows in resultModel.results by model index.
        setModel(resultModel);
    }


    /** Sortierung und Listener der Result-Table einrichten */
    public void setUpSorter() {
        TableColumnModel colModel = getColumnModel();
        TableModel model = getModel();
        // The sorter wraps whatever model is set at this moment, so call this after the
        // constructor. Each call also runs initListeners again and adds another mouse listener and
        // popup menu.
        sorter = new ToggleRowSorter<TableModel>(model);
        setRowSorter(sorter);
        // With auto-creation off, a later setModel does not replace this custom sorter with a
        // plain TableRowSorter.
        setAutoCreateRowSorter(false);
        initListeners();
    }

    void initListeners() {
        /* MouseListener */
        addMouseListener(new ResultTableMouseListener(this));

        /* Popup-Menu anlegen */
        ListenerBundle lb = new ListenerBundle(true,true);
        setComponentPopupMenu(lb);

        lb.addAction(new ResultTablePopupAction(this));

        // Menustyle holen und setzen
        Font popupFont = selrotia.SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
        // The popup font comes from the TEXTFIELD.FONT property, with null as the default.
        TSGuiUtil.applyMenuStyle(lb,null,popupFont,true);

    }


    /**
     * Oeffnet die zur Selektion gehoerenden Prozess-Elemente
     */
    void openMarkedElements(Map bookmarkedElements) {
        System.out.println("KeyWords_Result_Table.doMarkierteElementeOeffnen()");

        Main_Frame mainFrame = selrotia.SelroTiaProps.Instance().getMainFrame();
        // Nothing is opened unless a main frame exists and it has an application.
        if (((mainFrame != null) ? mainFrame.getApplication() : null) == null) { return; }

        String projectRoot = selrotia.SelroTiaProps.Instance().getProjectDir();

        KeywordResultTable tbl = this;
        int selectedTableRows[] = tbl.getSelectedRows();
        int count = ((selectedTableRows != null) ? selectedTableRows.length : 0);

        for(int i=0; i<count; i++) {
            // Sorting reorders the view rows, so the view index must be converted before indexing
            // resultModel.results. Without this, the wrong entry would open once the table is
            // sorted.
            int row = tbl.convertRowIndexToModel( selectedTableRows[i] );

            KeywordResultEntry resultItem = (KeywordResultEntry) resultModel.results.get(row);
            /* Encode-Datei zusammenbauen */
            String fname = projectRoot + "/PROZESSE/" + resultItem.verzn + "/" + resultItem.encodierName + ".eyt";
            boolean success=ProcessSearch.openProcessFile(fname,null);
            // Files opened before the failure stay open, and the remaining selected rows are
            // skipped.
            if (!success) {  break; }
        }

    }


    /**
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    @Override
    public abstract TableCellRenderer getCellRenderer(int row, int col);

    /**
     * Liefert den Standard-Renderer von JTable fuer die Zelle row/col
     * @see javax.swing.JTable#getCellRenderer(int, int)
     */
    protected TableCellRenderer getRendererFor(int row, int col) {
        // Lets subclass renderers delegate to JTable's standard per-class renderer.
        return super.getCellRenderer(row,col);
    }


    /** Tooltip zur Mausposition liefern */
    @Override
    public String getToolTipText(MouseEvent event) {
        // The tooltip is computed by CellFormatter from the cell under the mouse position.
        String toolTip = CellFormatter.getToolTipText(this,event);
        return toolTip;
    }

}
