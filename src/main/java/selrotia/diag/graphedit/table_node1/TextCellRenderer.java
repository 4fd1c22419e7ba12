/*
 * Paints a text cell as an opaque label with the RTF text of its ColData as plain text, its
 * alignments and its fill colour; a value that is no ColData paints as a new default ColData.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import selrotia.rtf.rtfeditor.RTF_Util;

// Text cell: its plain text with its fill colour and alignment
class TextCellRenderer extends JLabel implements TableCellRenderer {

    static final int[] H_ALIGN = {SwingConstants.LEFT, SwingConstants.CENTER, SwingConstants.RIGHT};
    static final int[] V_ALIGN = {SwingConstants.TOP, SwingConstants.CENTER, SwingConstants.BOTTOM};

    TextCellRenderer(NodeEditTable table) {
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ColData cd = value instanceof ColData ? (ColData) value : new ColData();
        setText(RTF_Util.Instance().getTextAs(cd.rtfText, true, true, " "));
        // Alignment codes are clamped to 0..2 before indexing, so 5 gives the right entry and -1
        // the left one instead of an index out of range.
        setHorizontalAlignment(H_ALIGN[Math.max(0, Math.min(2, cd.hAlign))]);
        setVerticalAlignment(V_ALIGN[Math.max(0, Math.min(2, cd.vAlign))]);
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        // Selection colours override the fill; without a fill colour the table background shows.
        setBackground(isSelected ? table.getSelectionBackground() : (cd.fillColor != null ? cd.fillColor : table.getBackground()));
        return this;
    }
}
