/*
 * Builds a fixed form of sort settings: a column combo preset to the first of its three entries,
 * an ascending check box that starts checked, and a case-sensitivity check box. The controls are
 * package-visible fields that code in the same package reads directly; the panel offers no
 * getters.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.GridTableLayout;
import ts.tables.tablerowfilter.RowFilterMsg;

import selrotia.SelroTiaMsg;

public class SortOptionsPanel extends JPanel
{
    JCheckBox ascendingBox, caseSensitiveBox, hiddenCheckBox;
    JComboBox columnCombo;
    public SortOptionsPanel()
    {
        super(null);
        GridTableLayout layout = new GridTableLayout();
        double col[] = {-2, -1};
        double row[] = new double[0];
        layout.setHGap(8);
        layout.setVGap(4);
        layout.setSizes(col, row);
        setLayout(layout);

        // rows are appended one by one; addRow returns the new row count
        int r = GridTableLayout.addRow(this, -2);
        String tip;
        String caption;
        // The tip text is wrapped in HTML paragraph tags before use, and each tooltip here gets
        // the same wrapping.
        tip="Sortierung erfolgt nach Spalte";
        tip="<html>"+"<p>"+tip+"</p>"+"</html>";
        int c = -1;
        caption = RowFilterMsg.instance().Get("&Spalte");
        JLabel label = ComponentUtil.createLabel(caption,tip);
        c++;
        // Here c is the column and r - 1 is the row just added.
        GridTableLayout.addSpanned(this, c, r - 1, 1, 1, null, label);
        columnCombo = ComponentUtil.createComboBox(tip,new String[]{ "Spalte-1", "2", "3"});
        columnCombo.setSelectedIndex(0);
        c++;
        GridTableLayout.addSpanned(this, c, r - 1, 1, 1, null, columnCombo);
        //----------------------------------------------------
        r = GridTableLayout.addRow(this, -2);
        caption = Messages.instance().Get("&Ascending");
        tip="Sortierung erfolgt in aufsteigender Reihenfolge";
        tip="<html>"+"<p>"+tip+"</p>"+"</html>";
        JCheckBox cb = ComponentUtil.createCheckBox(caption,tip,null);
        ascendingBox = cb;
        ascendingBox.setSelected(true);
        // Spans both columns, so the check box starts at column 0 of the new row.
        GridTableLayout.addSpanned(this, 0, r - 1, 2, 1, null, cb);
        //----------------------------------------------------
        r = GridTableLayout.addRow(this, -2);
        caption = SelroTiaMsg.Instance().Get("&Gross_Klein_schreibung");
        tip=caption;
        tip="<html>"+"<p>"+tip+"</p>"+"</html>";
        cb = ComponentUtil.createCheckBox(caption,tip,null);
        caseSensitiveBox = cb;
        GridTableLayout.addSpanned(this, 0, r - 1, 2, 1, null, cb);
        //----------------------------------------------------
        setBorder(BorderFactory.createEmptyBorder(1,1,15,1));

        // Runs last, after every control has been added, and applies the look-and-feel's TextField
        // font.
        Font df = UIManager.getFont("TextField.font");
        TSGuiUtil.applyFont(this,JComponent.class,df,true);
    }
}
