package selrotia.diag.graphedit.table_node1;

import java.util.Map;

import javax.swing.JOptionPane;

import core.util.TsProperties;

// Dialog of a text cell: its text and its format (a NodeFormatPanel with text)
class CellDialog {

    private NodeFormatPanel panel;
    private NodeEditTable table;
    private String title = "";
    private boolean confirmed;

    void init() {
        panel = new NodeFormatPanel();
        panel.buildLayout(true, false);
    }

    void setTable(NodeEditTable table) {
        this.table = table;
    }

    // cell properties as NodeEditTable.getCellProperties gives them
    void loadProperties(Map props) {
        panel.applyProperties(new TsProperties(props));
    }

    void setDialogTitle(String title) {
        this.title = title;
    }

    void showDialog() {
        confirmed = JOptionPane.showConfirmDialog(table, panel, title, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
    }

    boolean isConfirmed() {
        return confirmed;
    }

    // the edited cell properties (see NodeEditTable.setCellProperties)
    Map getResult() {
        return panel.getProperties().toProperties();
    }
}
