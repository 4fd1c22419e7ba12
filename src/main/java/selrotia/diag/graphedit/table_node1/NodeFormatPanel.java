/*
 * Builds and runs a Swing form for a node's look: a vertical-text check box, horizontal and
 * vertical text alignment combos filled from localized ini resources, a fill colour chooser and,
 * optionally, a rich-text editor. buildLayout must run first, because it creates every control
 * that applyProperties and getProperties use. applyProperties turns stored values into control
 * states, mapping alignment indexes through the option lists that readAlignmentOptions keeps, and
 * getProperties reverses this. When built with sections, each of the four settings gets a
 * SelectableGroup, and only settings whose group is selected are written back.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import core.util.BooleanUtil;
import core.util.IOUtil;
import core.util.ListUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import ts.gui.ColorMgr;
import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.jconfigure.JPaintComboBox;
import ts.gui.tablelayout2.GridTableLayout;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.EditUtil;

class NodeFormatPanel
    extends JPanel
{
    private static Set tabKeys = new HashSet(1);
    private static Set shiftTabKeys = new HashSet(1);
    static {
        tabKeys.add(KeyStroke.getKeyStroke("TAB"));
        shiftTabKeys.add(KeyStroke.getKeyStroke("shift TAB"));
    }

    /**
     * Maps each property key to the group holding its selector, label and control. It stays null
     * when buildLayout runs without sections, and getProperties reads that null as "write every
     * value".
     */
    private Map<String, ts.gui.SelectableGroup> sectionMap;
    JCheckBox verticalTextBox;
    selrotia.rtf.rtfeditor.RtfEditorPane rtfEditor;
    JPaintComboBox fillColorChooser;

    JComboBox horizontalAlignCombo, verticalAlignCombo;

    /**
     * Replaced by readAlignmentOptions with the exact list handed to the horizontal combo, so a
     * stored index and the shown item refer to the same entry.
     */
    private Vector<String> horizontalAlignValues = new Vector();
    private Vector<String> verticalAlignValues = new Vector();

    NodeFormatPanel()
    {
        // Starts with no layout manager; buildLayout installs the GridTableLayout later.
        super(null);
    }

    /**
     * Adds one grid row per setting. In these blocks r is the column cursor and c - 1 is the row
     * index, because addRow returns the new row count. With sections a row reads selector, strut,
     * label and control in columns 0 to 3; without sections the label and control sit in columns 0
     * and 1.
     */
    public void buildLayout(boolean hasText,boolean hasSections)
    {
        // Two columns, label then control; only the last column has size -1.
        double col[] = {-2, -1};
        if (hasSections)
        {
            // two extra leading columns: the section selector and a spacer
            double col2[] = {-2, -2, -2, -1};
            col = col2;
            sectionMap = new HashMap();
        }
        GridTableLayout tl = new GridTableLayout();
        double row[] = new double[0];
        tl.setHGap(6);
        tl.setVGap(4);
        tl.setSizes(col, row);
        setLayout(tl);

        ts.gui.SelectableGroup section = null;
        // Starts at -1 so that the first r++ addresses column 0.
        int r = -1;
        int c = GridTableLayout.addRow(this, -2);
        if (hasSections)
        {
            section = new ts.gui.SelectableGroup();
            sectionMap.put("NODE.TEXT.VERT", section);
            // Column 0 holds the selector that later decides whether getProperties writes this
            // setting.
            r++; GridTableLayout.addAt(this, r, c - 1, null, section.selector);
            r++; GridTableLayout.addAt(this, r, c - 1, null, Box.createHorizontalStrut(6));
        }
        String caption = SelroTiaMsg.Instance().Get("&Textdarstellung_vertikal");
        {
            JLabel label = ComponentUtil.createLabel(caption + ":", (String)null);
            JLabel sectionLabel = label;
            r++; GridTableLayout.addAt(this, r, c - 1, null, label);

            String tip = caption;
            JCheckBox cb = ComponentUtil.createCheckBox("", tip, null);
            r++;GridTableLayout.addAt(this, r, c - 1, "L C", cb);
            verticalTextBox = cb;
            // Tags the control with the property key it edits.
            verticalTextBox.putClientProperty("EXPKEY", "NODE.TEXT.VERT");

            if (hasSections)
            {
                section.members.add(sectionLabel);
                section.members.add(verticalTextBox);
            }
        }

        // Reset before the next row so that each setting gets a fresh group and its cells start
        // again at column 0.
        section = null;
        r = -1;
        c = GridTableLayout.addRow(this, -2);
        if (hasSections)
        {
            section = new ts.gui.SelectableGroup();
            sectionMap.put("NODE.H_TEXTALIGNMENT", section);
            r++; GridTableLayout.addAt(this, r, c - 1, null, section.selector);
            r++; GridTableLayout.addAt(this, r, c - 1, null, Box.createHorizontalStrut(6));
        }
        {
            JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Textausr.") + " H:", (String)null);
            JLabel sectionLabel = label;
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1, null, label);
            String key = "NODE.H_TEXTALIGNMENT";
            // Also stores the list in horizontalAlignValues, so the combo shows the same entries
            // whose positions become the saved index.
            Vector<String> vec = readAlignmentOptions(key);
            JComboBox cb = ComponentUtil.createListComboBox((String)null, vec);
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1, null, cb);
            horizontalAlignCombo = cb;
            horizontalAlignCombo.putClientProperty("EXPKEY", key);
            if (hasSections)
            {
                section.members.add(sectionLabel);
                section.members.add(horizontalAlignCombo);
            }
        }
        section = null;
        r = -1;
        c = GridTableLayout.addRow(this, -2);
        if (hasSections)
        {
            section = new ts.gui.SelectableGroup();
            sectionMap.put("NODE.V_TEXTALIGNMENT", section);
            r++; GridTableLayout.addAt(this, r, c - 1, null, section.selector);
            r++; GridTableLayout.addAt(this, r, c - 1, null, Box.createHorizontalStrut(6));
        }
        {
            JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Textausr.") + " V:", (String)null);
            JLabel sectionLabel = label;
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1,null, label);
            String key = "NODE.V_TEXTALIGNMENT";
            Vector<String> vec = readAlignmentOptions(key);
            JComboBox cb = ComponentUtil.createListComboBox((String)null, vec);
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1, null, cb);
            verticalAlignCombo = cb;
            verticalAlignCombo.putClientProperty("EXPKEY", key);
            if (hasSections)
            {
                section.members.add(sectionLabel);
                section.members.add(verticalAlignCombo);
            }
        }
        // ----------------
        section = null;
        r = -1;
        c = GridTableLayout.addRow(this, -2);
        if (hasSections)
        {
            section = new ts.gui.SelectableGroup();
            sectionMap.put("NODE.FILLCOLOR", section);
            r++; GridTableLayout.addAt(this, r, c - 1, null, section.selector);
            r++; GridTableLayout.addAt(this, r, c - 1, null, Box.createHorizontalStrut(6));
        }
        {
            caption = SelroTiaMsg.Instance().Get("&Hintergrund");
            String tip = (String)null;
            JLabel label = ComponentUtil.createLabel(caption, tip);
            JLabel sectionLabel = label;
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1, null, label);
            // The chooser's colours come from the NODE.FILLCOLOR.ini resource, while the value it
            // edits is stored under NODE.FILLCOLOR.
            String key = "NODE.FILLCOLOR.ini";
            // Localized label passed to the chooser as its no-colour entry.
            String offerNone = Messages.instance().Get("&Transparent");
            JPaintComboBox jpaintcomboBox = EditUtil.readJPaintComboBox(key,
                    offerNone, null, Messages.instance());
            r++;GridTableLayout.addSpanned(this, r, c - 1, 1, 1, null, jpaintcomboBox);
            fillColorChooser = jpaintcomboBox;
            fillColorChooser.putClientProperty("EXPKEY", "NODE.FILLCOLOR");
            if (hasSections)
            {
                section.members.add(sectionLabel);
                section.members.add(fillColorChooser);
            }
        }
        // ----------------
        if (hasText)
        {
        int r1 = -1;
        // The editor row follows the four setting rows and has no section, so getProperties writes
        // its text whenever the editor exists.
        int c1 = GridTableLayout.addRow(this, -1);
        {
        JLabel label = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Text") + ":", (String)null);
        r1++;GridTableLayout.addSpanned(this, r1, c1 - 1, 1, 1, null, label);
        selrotia.rtf.rtfeditor.RtfEditorPane ret = selrotia.rtf.rtfeditor.RtfEditorFactory.createEditor
                (new Dimension(100, 60), true,true,false,false,false);

        // the editor listens to its own property changes
        ret.addPropertyChangeListener(ret);
        rtfEditor = ret;
        r1++;GridTableLayout.addSpanned(this, r1, c1 - 1, 1, 1, null, ret);
        }
        }
        SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        if (hasSections)
        {
            // Every group starts deselected, so right after a sectioned build getProperties writes
            // none of the four settings, only the editor text.
            Iterator<String> it = sectionMap.keySet().iterator();
            while (it.hasNext())
            {
                String key = it.next();
                ts.gui.SelectableGroup s = sectionMap.get(key);
                s.setSelected(false);
            }
        }
    }

    /**
     * Reads <key>.ini from the /selrotia/diag/graphedit/ini resource path, localizes it, splits it
     * on the platform line separator and keeps each trimmed non-blank line. The horizontal branch
     * also drops lines starting with '#'. For example, the lines "a", "  ", "# note" and " b "
     * give [a, b] for the horizontal key. The result is stored in the matching field and returned;
     * any other key returns null.
     */
    private Vector<String> readAlignmentOptions(String key)
    {
        String nl = System.getProperty("line.separator");
        String className = "/selrotia/diag/graphedit/ini";
        if (StringUtil.equals(key, "NODE.H_TEXTALIGNMENT", true))
        {
            String iniFileName = "NODE.H_TEXTALIGNMENT" + ".ini";
            String inhalt = IOUtil.Instance().readResource(className, iniFileName, null, 0, false);
            inhalt = SelroTiaMsg.Instance().localize(inhalt);
            String lines[] = StringUtil.split(inhalt, nl);
            // A null split result gives zero iterations and an empty list.
            int lastInx = lines != null ? lines.length : 0;
            Vector vec = new Vector();
            for (int idx = 0; idx < lastInx; idx++)
            {
                String zeile = lines[idx];
                if (zeile == null || zeile.length() <= 0)
                {
                    continue;
                }
                zeile = zeile.trim();
                // Lines that start with '#' are skipped here as well as blank ones.
                if (zeile == null || zeile.length() <= 0 || zeile.charAt(0) == '#')
                {
                    continue;
                }
                vec.add(zeile);
            }
            horizontalAlignValues = vec;
            return vec;
        }
        if (StringUtil.equals(key,"NODE.V_TEXTALIGNMENT", true))
        {
            String iniFileName = "NODE.V_TEXTALIGNMENT" + ".ini";
            String inhalt = IOUtil.Instance().readResource(className, iniFileName, null, 0, false);
            inhalt = SelroTiaMsg.Instance().localize(inhalt);
            String lines[] = StringUtil.split(inhalt, nl);
            int lastInx = lines != null ? lines.length : 0;
            Vector vec = new Vector();
            for (int idx = 0; idx < lastInx; idx++)
            {
                String zeile = lines[idx];
                if (zeile == null || zeile.length() <= 0)
                {
                    continue;
                }
                zeile = zeile.trim();
                if (zeile == null || zeile.length() <= 0)
                {
                    continue;
                }
                vec.add(zeile);
            }
            verticalAlignValues = vec;
            return vec;
        }
        return null;
    }

    /**
     * Sets every control from props; buildLayout must have run first, since the controls are only
     * created there. A null props acts as an empty set: check box cleared, index 0 for both
     * alignments, an empty colour string, and empty RTF text with the default definition.
     */
    public void applyProperties(TsProperties props)
    {
        if (props == null)
        {
            props = new TsProperties();
        }
        boolean tdVert = props.getProperty("NODE.TEXT.VERT", false);
        verticalTextBox.setSelected(tdVert);
        // The stored value is a position in the option list, so 1 selects the second kept resource
        // line. When getItem yields null, the combo keeps its current item.
        int horizontalAlignIdx = props.getProperty("NODE.H_TEXTALIGNMENT", 0);
        Object obj = ListUtil.getItem(horizontalAlignValues, horizontalAlignIdx, Object.class);
        if (obj != null)
        {
            horizontalAlignCombo.setSelectedItem(obj);
        }
        int verticalAlignIdx = props.getProperty("NODE.V_TEXTALIGNMENT", 0);
        obj = ListUtil.getItem(verticalAlignValues, verticalAlignIdx, Object.class);
        if (obj != null)
        {
            verticalAlignCombo.setSelectedItem(obj);
        }
        String hintergrundFarbe = props.getProperty("NODE.FILLCOLOR", "");
        Color col = ColorMgr.Instance().parse(hintergrundFarbe, null);
        fillColorChooser.setSelectedItem(col);
        // colours not offered by the chooser fall back to no selection
        if (col == null ? fillColorChooser.getSelectedItem() != null : !col.equals(fillColorChooser.getSelectedItem()))
        {
            fillColorChooser.setSelectedItem(null);
        }
        if (rtfEditor != null)
        {
            // The RTF text and the definition are both set before refresh is called.
            String rtf = props.getProperty("RTF_TEXT", "");
            rtfEditor.loadRtf(rtf, false, true);
            rtf = props.getProperty("RTFEDEF", null);
            if (rtf == null || rtf.length() < 1)
            {
                rtf = selrotia.rtf.rtfeditor.RtfEditorDefaults.DEFAULT_DEFINITION;
            }
            rtfEditor.setRtfDef(rtf);
            rtfEditor.refresh();
        }
    }

    /**
     * Collects the current control states into a new TsProperties. Settings whose section is
     * deselected are left out entirely, not written as defaults. Alignments are saved as the
     * item's index in the stored option list, so the third entry becomes "2".
     */
    public TsProperties getProperties()
    {
        TsProperties props = new TsProperties();
        // without sections every value is written
        boolean noProperties = sectionMap == null;
        if (noProperties || sectionMap.get("NODE.TEXT.VERT").isSelected())
        {
            props.setValue("NODE.TEXT.VERT", BooleanUtil.toString(verticalTextBox.isSelected()));
        }
        if (noProperties || sectionMap.get("NODE.H_TEXTALIGNMENT").isSelected())
        {
            Object obj = horizontalAlignCombo.getSelectedItem();
            // indexOf returns -1 for an item not in the list, and such a selection writes nothing
            // for this key.
            int idx = horizontalAlignValues.indexOf(obj);
            if (idx > -1 && idx < horizontalAlignValues.size())
            {
                props.setValue("NODE.H_TEXTALIGNMENT", "" + idx);
            }
        }
        if (noProperties || sectionMap.get("NODE.V_TEXTALIGNMENT").isSelected())
        {
            Object obj = verticalAlignCombo.getSelectedItem();
            int idx = verticalAlignValues.indexOf(obj);
            if (idx > -1 && idx < verticalAlignValues.size())
            {
                props.setValue("NODE.V_TEXTALIGNMENT", "" + idx);
            }
        }
        if (noProperties || sectionMap.get("NODE.FILLCOLOR").isSelected())
        {
            // The selection is cast to Color, so the chooser must hold only Color items or null.
            Color col = (Color)fillColorChooser.getSelectedItem();
            props.setValue("NODE.FILLCOLOR", ColorMgr.Instance().format(col, ""));
        }
        // Editor values ignore sections. The RTF text is written under both NODE.TEXT and
        // RTF_TEXT, with PLAIN_TEXT and RTFEDEF alongside, and each null becomes an empty string.
        if (rtfEditor != null)
        {
            String txt = rtfEditor.getRtfText();
            if (txt == null)
            {
                txt = "";
            }
            props.setValue("NODE.TEXT", txt);
            txt = rtfEditor.getPlainText();
            if (txt == null)
            {
                txt = "";
            }
            props.setValue("PLAIN_TEXT", txt);
            txt = rtfEditor.getRtfText();
            if (txt == null)
            {
                txt = "";
            }
            props.setValue("RTF_TEXT", txt);
            txt = rtfEditor.getRtfDef();
            if (txt == null)
            {
                txt = "";
            }
            props.setValue("RTFEDEF", txt);
        }
        return props;
    }

    /**
     * Calls prepareFocus before the focus request. Returns true whether or not an editor exists.
     */
    public boolean focusEditor()
    {
        if (rtfEditor != null)
        {
            rtfEditor.prepareFocus();
            rtfEditor.requestFocusInWindow();
        }
        return true;
    }

    /**
     * Passes the existing chooser as the target, so its colour entries are reloaded from
     * NODE.FILLCOLOR.ini in place. Before buildLayout the field is null and nothing happens.
     */
    public void editFillColor()
    {
        String init = "NODE.FILLCOLOR.ini";
        if (fillColorChooser != null)
        {
            String offerNone = Messages.instance().Get("&Transparent");
            EditUtil.readJPaintComboBox(init, offerNone, fillColorChooser, Messages.instance());
        }
    }

}
