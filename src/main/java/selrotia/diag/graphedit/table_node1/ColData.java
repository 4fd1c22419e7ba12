/*
 * Holds one table cell's spans, colour, alignment and RTF text. The copy constructor duplicates a
 * cell, and replaceText swaps the visible text while keeping formatting by running the old RTF
 * through the shared NodeEditTable.textEditor.rtfEditor. Because replaceText loads content into
 * that shared editor, it changes the editor's state.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;

import core.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfStyles;

// Data of a table-cell
class ColData {

    public int rowSpan = 1;
    public int colSpan = 1;

    public Color fillColor;

    public String rtfText; // RTF-text of cell
    public String fontSpec;

    public boolean wrapText;
    public int width; // separator position
    /**
     * Tri-state: null is shown as unchecked by the check-box editor and as a middle state by the
     * tri-state editor.
     */
    public Boolean divider;

    public int hAlign = 1; // NODE.H_TEXTALIGNMENT, NODE.V_TEXTALIGNMENT: centred
    public int vAlign = 1;
    public boolean vertical; // NODE.TEXT.VERT

    public ColData() {
        // set default 
        fontSpec = RtfStyles.defaultStyle;
    }

    /**
     * With a null source nothing is copied, so rowSpan and colSpan stay 1 but fontSpec stays
     * null, unlike the no-argument constructor.
     */
    public ColData(ColData src) {
        // copy
        if (src != null) {
            rowSpan = src.rowSpan;
            colSpan = src.colSpan;
            // Colour and text references are shared with the source; String and Color are
            // immutable, so a later change to either cell replaces the value rather than altering
            // it.
            fillColor = src.fillColor;

            rtfText = src.rtfText; // RTF-text of cell

            fontSpec = src.fontSpec;
            wrapText = src.wrapText;
            width = src.width;
            divider = src.divider;
            hAlign = src.hAlign;
            vAlign = src.vAlign;
            vertical = src.vertical;
        }
    }

    // -- Other methods --
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ColData: ");
        sb.append("sepPos=" + width);
        sb.append(", sameSepPos=" + divider);

        String tx = RTF_Util.Instance().getTextAs(rtfText, true, false, "");
        
        // Null or empty plain text leaves the text part out.
        int len = tx != null ? tx.length() : 0;
        if (len > 0) {
            sb.append(", txt=" + StringUtil.abbreviate(tx, 10, "..."));
        }

        return sb.toString();
    }

    // return cell text in parenthesis
    public String getParenthesizedText() {
        return "(" + RTF_Util.Instance().getTextAs(rtfText, true, false, "")+")";
    }

    void replaceText(String txtNew) {
        // insert text into cell 

        if (txtNew == null) {
            txtNew = "";
        }

        // fontSpec is resolved to an editor style that is applied before the old text is loaded,
        // so the existing RTF formatting can override it.
        String style0 = RtfStyles.resolve(fontSpec);

        String txt_rtf = rtfText;
        String txt0 = RTF_Util.Instance().getTextAs(txt_rtf, true, true, "");

        String style2 = "";
        String txt2;
        // With no existing text, the editor is cleared and given the resolved style and the new
        // text, and that style becomes fontSpec.
        if (txt0 == null || txt0.length() < 1) {
            // set only new-text
            NodeEditTable.textEditor.rtfEditor.setText(txt0, true, true);
            NodeEditTable.textEditor.rtfEditor.setStyle(style0);

            NodeEditTable.textEditor.rtfEditor.setText(txtNew, false, false);
            rtfText = NodeEditTable.textEditor.rtfEditor.getRtfText();
            fontSpec = style0;
            return;

        } else {
            NodeEditTable.textEditor.rtfEditor.setStyle(style0);
            NodeEditTable.textEditor.rtfEditor.setText(txt_rtf, false, false);
            // Read after loading the old RTF, so fontSpec takes the style found in the existing
            // text, and the new text set next inherits it.
            style2 = NodeEditTable.textEditor.rtfEditor.getStyle();
        }

        // replace text
        NodeEditTable.textEditor.rtfEditor.setText(txtNew, false, false);
        txt2 = NodeEditTable.textEditor.rtfEditor.getRtfText();

        rtfText = txt2;
        fontSpec = style2;
    }

}
