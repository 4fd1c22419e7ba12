/*
 * Edits the font attributes of a node's RTF text: a row of controls shows the font type, size,
 * style flags, alignment and foreground colour read from a hidden RtfEditorPane, and turns the
 * chosen values into Properties. buildLayout must run first, since it creates every control that
 * loadNode, resetControls and collectProperties use. loadNode fills the controls from a node,
 * collectProperties turns the controls into FONT.* properties, and applyProperties replays such
 * properties onto an RTF string through the same hidden editor and returns the rewritten RTF. With
 * sections, only columns whose section is active are collected.
 */
package selrotia.diag;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ts.gui.ColorMgr;
import ts.gui.ComponentUtil;
import ts.gui.PropertySection;
import ts.gui.TSGuiUtil;
import ts.gui.jconfigure.ColorComboBox;
import ts.gui.tablelayout2.TableLayout;
import core.util.BooleanUtil;
import core.util.MapUtil;
import core.util.NumberUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaProps;
import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;
import selrotia.rtf.rtfeditor.RtfEditorPane;
import selrotia.rtf.rtfeditor.RtfMessages;

public class FontPanel extends JPanel
{
   /**
    * Off-screen editor shared by loadNode, resetControls and applyProperties; each of them loads
    * or clears its text, so whatever an earlier call left there is replaced.
    */
   private RtfEditorPane editor;

   public JComboBox fontTypeCombo;
   public JComboBox fontSizeCombo;

   /**
    * Keyed by the style's display name from getStyleNames, the same text that loadNode and
    * applyProperties look up through the localized Bold, Underline and Italic messages.
    */
   public Map<String, JCheckBox> styleBoxes = new HashMap<String, JCheckBox>();

   public JComboBox alignCombo;

   public ColorComboBox colorCombo;

   /**
    * Null until buildLayout(true) runs, and collectProperties treats null as collect everything;
    * keys are FONT.TYPE, FONT.SIZE, FONT.STYLE:<style key>, FONT.ALIGN and FONT.FGCOLOR.
    */
   private Map<String, PropertySection> sections;

   public FontPanel()
   {
      // No layout manager yet; buildLayout installs the TableLayout.
      super(null);

      // The editor is not added to the panel; it is sized, hidden and then finished with postInit
      // so it can act as a model for reading and rewriting RTF text.
      this.editor = new RtfEditorPane();
      editor.setEditorSize( (Dimension)null);
      editor.setHidden(true);
      editor.postInit();
   }

   /**
    * Builds one column per attribute, each holding an optional section header and strut, then a
    * label, then the control. Call it once before any other method, since it creates the controls
    * they use.
    */
   public void buildLayout(boolean withSections)
   {
      // table layout sizes: -2.0 = preferred, -1.0 = fill
      double r1 = -2.0;
      double r2 = -1.0;

      // Without sections a column uses row 0 for the label and row 1 for the control; with
      // sections row 0 is the header, 1 the strut, 2 the label and 3 the control. Either way the
      // control sits in the last row, the one sized to fill.
      double[] maxrow = {r1, r2};

      if (withSections)
      {
         maxrow = new double[] {r1, r1, r1, r2};

         this.sections = new HashMap<String, PropertySection>();
      }

      TableLayout tl = new TableLayout();
      double[] maxcol = {};

      tl.setHGap(6);
      tl.setVGap(4);

      tl.setSizes(maxcol, maxrow);
      this.setLayout(tl);

      String txt;
      JLabel l;

      PropertySection sec = null;

      int row = -1;
      int col = 1;
      // Each column is started with addColumn and filled at index col-1; row restarts at -1 for
      // each column so its first component lands in row 0.
      col = TableLayout.addColumn(this, r1);

      if (withSections)
      { //section
         sec = new PropertySection();
         // Section keys equal the property keys collectProperties writes, so switching a section
         // on lets that one value through.
         this.sections.put("FONT.TYPE", sec);

         row++;
         TableLayout.addComponent(this, col-1, row, null, sec.header);
         row++;
         TableLayout.addComponent(this, col-1, row, null, Box.createHorizontalStrut(6));
      }

      txt = RtfMessages.Instance().Get("&Font_Type") + ":";
      l = ComponentUtil.createLabel(txt, null);
      JLabel sec_l = l;
      row++;
      TableLayout.addComponent(this, col-1, row, "L C", l);

      fontTypeCombo = ComponentUtil.createComboBox(null, (Object[])RtfEditorPane.getFontNames());
      fontTypeCombo.putClientProperty( "EXPKEY", "FONT.TYPE");
      row++;
      TableLayout.addComponent(this, col-1, row, null, fontTypeCombo);

      if (withSections)
      {
         sec.members.add(sec_l);
         sec.members.add(fontTypeCombo);
      }

      row = -1;
      col = TableLayout.addColumn(this, r1);

      if (withSections)
      { //section
         sec = new PropertySection();
         this.sections.put("FONT.SIZE", sec);

         row++;
         TableLayout.addComponent(this, col-1, row, null, sec.header);
         row++;
         TableLayout.addComponent(this, col-1, row, null, Box.createHorizontalStrut(6));
      }

      txt = RtfMessages.Instance().Get("&Font_Size") + ":";
      l = ComponentUtil.createLabel(txt, null);
      sec_l = l;
      row++;
      TableLayout.addComponent(this, col-1, row, "L C", l);

      fontSizeCombo = ComponentUtil.createComboBox(null, (Object[])RtfEditorPane.getFontSizes());
      fontSizeCombo.putClientProperty( "EXPKEY", "FONT.SIZE");
      row++;
      TableLayout.addComponent(this, col-1, row, null, fontSizeCombo);

      if (withSections)
      {
         sec.members.add(sec_l);
         sec.members.add(fontSizeCombo);
      }

      // Names and keys are read as parallel arrays, so keys needs an entry for every name; a null
      // names array yields no style columns.
      String[] names = RtfEditorPane.getStyleNames();
      String[] keys = RtfEditorPane.getStyleKeys();
      int ll = (names != null ? names.length : 0);

      for (int i = 0; i < ll; i++)
      {
         txt = names[i];
         String key = keys[i];
         col = TableLayout.addColumn(this, r1);
         JLabel sec_l2 = null;

         row = -1;
         if (withSections)
         { //section
            sec = new PropertySection();
            // Style sections are keyed by the style key, while the checkbox map, the EXPKEY and
            // the written property use the display name.
            this.sections.put("FONT.STYLE:" + key, sec);

            row++;
            TableLayout.addComponent(this, col-1, row, null, sec.header);
            row++;
            TableLayout.addComponent(this, col-1, row, null, Box.createHorizontalStrut(6));
         }

         l = ComponentUtil.createLabel(txt + ":", null);
         sec_l2 = l;
         row++;
         TableLayout.addComponent(this, col-1, row, "L C", l);

         JCheckBox cb = ComponentUtil.createCheckBox("", null, null);
         JCheckBox sec_cb = cb;
         // KEY carries the display name used in the written property and KEY2 the style key used
         // to find the section; collectProperties reads both back.
         cb.putClientProperty("KEY", txt);
         cb.putClientProperty("KEY2", key);
         cb.putClientProperty( "EXPKEY", "FONT.STYLE:"+txt);
         styleBoxes.put(txt, cb);
         row++;
         TableLayout.addComponent(this, col-1, row, null, cb);

         if (withSections)
         {
            sec.members.add(sec_l2);
            sec.members.add(sec_cb);
         }
      }

      row = -1;
      col = TableLayout.addColumn(this, r1);

      if (withSections)
      { //section
         sec = new PropertySection();
         this.sections.put("FONT.ALIGN", sec);

         row++;
         TableLayout.addComponent(this, col-1, row, null, sec.header);
         row++;
         TableLayout.addComponent(this, col-1, row, null, Box.createHorizontalStrut(6));
      }

      txt = RtfMessages.Instance().Get("&Align") + ":";
      l = ComponentUtil.createLabel(txt, null);
      sec_l = l;
      row++;
      TableLayout.addComponent(this, col-1, row, "L C", l);

      alignCombo = ComponentUtil.createComboBox(null, (Object[])RtfEditorPane.getAlignNames());
      alignCombo.putClientProperty( "EXPKEY", "FONT.ALIGN");
      row++;
      TableLayout.addComponent(this, col-1, row, null, alignCombo);

      if (withSections)
      {
         sec.members.add(sec_l);
         sec.members.add(alignCombo);
      }

      row = -1;
      col = TableLayout.addColumn(this, r1);

      if (withSections)
      { //section
         sec = new PropertySection();
         this.sections.put("FONT.FGCOLOR", sec);

         row++;
         TableLayout.addComponent(this, col-1, row, null, sec.header);
         row++;
         TableLayout.addComponent(this, col-1, row, null, Box.createHorizontalStrut(6));
      }

      txt = RtfMessages.Instance().Get("&Color_Fg") + ":";
      l = ComponentUtil.createLabel(txt, null);
      sec_l = l;
      row++;
      TableLayout.addComponent(this, col-1, row, "L C", l);

      // Builds name=colour-string entries from parallel name and Color arrays, one per colour
      // name, so cobjs must be at least as long as cnames.
      String[] cnames = RtfEditorPane.getColorNames();
      Color[] cobjs = RtfEditorPane.getColors();
      List colors = new ArrayList();
      for (int i = 0; i < cnames.length; i++)
      {
         String name = cnames[i];
         Color c = cobjs[i];
         Object o = name + "=" + ColorMgr.Instance().toColorString(c);
         colors.add(o);
      }

      colorCombo = ColorComboBox.create(colors, 30, null, null, null);
      colorCombo.putClientProperty( "EXPKEY", "FONT.FGCOLOR");
      row++;
      TableLayout.addComponent(this, col-1, row, null, colorCombo);

      if (withSections)
      {
         sec.members.add(sec_l);
         sec.members.add(colorCombo);
      }

      Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      // Applies the configured text-field font to this panel and every JComponent inside it.
      TSGuiUtil.setFontRecursive(this, JComponent.class, f, true);

      if (withSections)
      {
         // Every section starts inactive, so collectProperties writes nothing for a column until
         // its section is switched on.
         for (String key : this.sections.keySet())
         {
            this.sections.get(key).setActive(false);
         }
      }
   }

   /**
    * Needs buildLayout to have run and each combo to hold at least one item, since
    * setSelectedIndex(0) on an empty JComboBox throws IllegalArgumentException; also clears the
    * hidden editor's text.
    */
   private void resetControls()
   {
      this.fontTypeCombo.setSelectedIndex(0);

      this.fontSizeCombo.setSelectedIndex(0);

      for (JCheckBox cb : this.styleBoxes.values())
      {
         cb.setSelected(false);
      }

      this.alignCombo.setSelectedIndex(0);

      this.colorCombo.setSelectedIndex(0);

      this.editor.setEditorText("");
   }

   /**
    * Resets first, so a missing NODE entry, a null node or a node without properties leaves the
    * controls at their defaults. Otherwise the node text is loaded, its RTF definition applied,
    * and each attribute read back from the editor into the matching control.
    */
   public void loadNode(Map param)
   {
      resetControls();

      Node node = (Node)MapUtil.getAs(param, "NODE", Node.class, null);
      if (node == null) return;

      Properties nprops = node.getNodeProps();

      if (nprops == null) return;

      String txt = nprops.getProperty( "NODE.TEXT", null);
      this.editor.loadText(txt, false, false);

      txt = nprops.getProperty( "RTFEDEF", null);
      this.editor.setRtfDefinition(txt);

      txt = this.editor.getFontName();
      if (txt != null)
      {
         // The logical Dialog font is shown as SansSerif; setSelectedItem keeps the current
         // selection when a non-editable combo's list does not contain the name.
         if (txt.equals("Dialog")) txt = "SansSerif";
         this.fontTypeCombo.setSelectedItem(txt);
      }

      int size = this.editor.getFontSize();
      // -1 means the editor reports no size; otherwise the size is selected by its string form, so
      // 12 becomes "12".
      if (size > -1)
      {
         String size2 = String.valueOf(size);
         this.fontSizeCombo.setSelectedItem(size2);
      }

      boolean bold = this.editor.isBold();
      String mybold = RtfMessages.Instance().Get("&Bold");
      // Assumes a style checkbox exists whose display name equals the localized Bold text; the
      // Underline and Italic lookups below assume the same.
      JCheckBox cb = this.styleBoxes.get(mybold);
      cb.setSelected(bold);

      boolean underline = this.editor.isUnderline();
      String myunderline = RtfMessages.Instance().Get("&Underline");
      cb = this.styleBoxes.get(myunderline);
      cb.setSelected(underline);

      boolean italic = this.editor.isItalic();
      String myitalic = RtfMessages.Instance().Get("&Italic");
      cb = this.styleBoxes.get(myitalic);
      cb.setSelected(italic);

      int align = this.editor.getAlignment();
      // Alignment codes 0, 1 and 2 map to the localized left, centre and right names; any other
      // code leaves the combo at the reset index 0.
      if (align == 0) txt = RtfMessages.Instance().Get("&Align_Left");
      else if (align == 1) txt = RtfMessages.Instance().Get("&Align_Center");
      else if (align == 2) txt = RtfMessages.Instance().Get("&Align_Right");
      else txt = null;

      if (txt != null) this.alignCombo.setSelectedItem(txt);

      Color c = this.editor.getFontColor();
      this.colorCombo.setSelectedItem(c);
   }

   /**
    * Without sections every control contributes; with sections only those whose section is active
    * do. For example, with only the FONT.SIZE section active and 12 selected, the result holds
    * just FONT.SIZE=12.
    */
   public Properties collectProperties()
   {
      Properties rc = new Properties();

      boolean noSections = this.sections == null;
      PropertySection sec;

      // The || short-circuits, so sections.get is reached only when sections exist, and
      // buildLayout(true) has put every key looked up here.
      if (noSections || (sec = this.sections.get("FONT.TYPE")).isActive())
      {
         rc.setProperty("FONT.TYPE", StringUtil.toString(this.fontTypeCombo.getSelectedItem(), true, ""));
      }

      if (noSections || (sec = this.sections.get("FONT.SIZE")).isActive())
      {
         rc.setProperty("FONT.SIZE", StringUtil.toString(this.fontSizeCombo.getSelectedItem(), true, ""));
      }

      for (JCheckBox cb : this.styleBoxes.values())
      {
         // The section is found through KEY2, matching the FONT.STYLE:<key> entry buildLayout
         // stored.
         String key2 = "FONT.STYLE:" + TSGuiUtil.getClientPropertyString(cb, "KEY2", "");

         boolean hit = false;

         if (noSections || (sec = this.sections.get(key2)).isActive()) hit = true;

         if (!hit) continue;

         String key = TSGuiUtil.getClientPropertyString(cb, "KEY", "");
         boolean yes = cb.isSelected();
         String v = BooleanUtil.toString(yes);
         rc.setProperty("FONT.STYLE:"+key, v);
         // FONT.STYLE=X1 marks that per-style FONT.STYLE:<name> entries are present;
         // applyProperties checks this marker before reading them.
         rc.setProperty("FONT.STYLE", "X1");
      }

      if (noSections || (sec = this.sections.get("FONT.ALIGN")).isActive())
      {
         rc.setProperty("FONT.ALIGN", StringUtil.toString(this.alignCombo.getSelectedItem(), true, ""));
      }

      if (noSections || (sec = this.sections.get("FONT.FGCOLOR")).isActive())
      {
         Object o = this.colorCombo.getSelectedItem();

         // Only a Color selection is written; any other selected item leaves FONT.FGCOLOR out.
         if (o instanceof Color)
         {
            Color c = (Color)o;
            rc.setProperty("FONT.FGCOLOR", ColorMgr.Instance().toColorString(c));
         }
      }

      return rc;
   }

   /**
    * Returns null when rtfdef is null, props is null or empty, or rtfdef is not RTF text.
    * Otherwise loads the RTF into the hidden editor, applies each FONT.* key present in turn, and
    * returns the editor's resulting RTF.
    */
   public String applyProperties(String rtfdef, Properties props)
   {
      String rc = null;

      if (rtfdef == null) return rc;
      if (props == null || props.size() < 1) return rc;

      if (!RTF_Util.Instance().isRTFText(rtfdef)) return rc;

      this.editor.loadText(rtfdef, true, true);

      if (props.containsKey("FONT.TYPE"))
      {
         String v = props.getProperty("FONT.TYPE", "");
         this.editor.changeFontType(v);
      }

      if (props.containsKey("FONT.SIZE"))
      {
         // A non-numeric size converts to -1, which is still passed to changeFontSize.
         int size = NumberUtil.convertTo_int(props.getProperty("FONT.SIZE", ""), -1);
         this.editor.changeFontSize(size);
      }

      if (props.containsKey("FONT.STYLE"))
      {
         String v = props.getProperty("FONT.STYLE", "");

         // X1 is the marker from collectProperties: the FONT.STYLE: prefix is stripped and Bold,
         // Underline and Italic are looked up by localized name, each applied only when present.
         if ("X1".equals(v))
         {
            TsProperties props2 = new TsProperties(props);
            props2 = props2.extractPrefixed("FONT.STYLE:", false, false);

            Boolean b = props2.getBoolean(RtfMessages.Instance().Get("&Bold"), (Boolean)null);
            if (b != null) this.editor.setFontStyleBold(b.booleanValue());

            b = props2.getBoolean(RtfMessages.Instance().Get("&Underline"), (Boolean)null);
            if (b != null) this.editor.setFontStyleUnderline(b.booleanValue());

            b = props2.getBoolean(RtfMessages.Instance().Get("&Italic"), (Boolean)null);
            if (b != null) this.editor.setFontStyleItalic(b.booleanValue());
         }
         else
         {
            // Any other FONT.STYLE value names one style, with its on/off state in
            // FONT.STYLE.VALUE; for example FONT.STYLE set to the localized Bold text with
            // FONT.STYLE.VALUE=true turns bold on. A missing VALUE or an unknown name changes
            // nothing.
            Boolean b = MapUtil.evalTo_Boolean(props, "FONT.STYLE.VALUE", null);

            if (b != null)
            {
               boolean yes = b;

               if (v.equals(RtfMessages.Instance().Get("&Bold"))) this.editor.setFontStyleBold(yes);
               else if (v.equals(RtfMessages.Instance().Get("&Underline"))) this.editor.setFontStyleUnderline(yes);
               else if (v.equals(RtfMessages.Instance().Get("&Italic"))) this.editor.setFontStyleItalic(yes);
            }
         }
      }

      if (props.containsKey("FONT.ALIGN"))
      {
         String v = props.getProperty("FONT.ALIGN", "");

         if (v != null && v.length() > 0)
         {
            String align = null;

            // The localized display name is turned into the editor's L, C or R code.
            if (v.equals(RtfMessages.Instance().Get("&Align_Left"))) align = "L";
            else if (v.equals(RtfMessages.Instance().Get("&Align_Center"))) align = "C";
            else if (v.equals(RtfMessages.Instance().Get("&Align_Right"))) align = "R";

            this.editor.changeFontAlign(align);
         }
      }

      if (props.containsKey("FONT.FGCOLOR"))
      {
         String v = props.getProperty("FONT.FGCOLOR", "");
         this.editor.changeFontColor(v);
      }

      rc = this.editor.getRtfText();

      return rc;
   }

   /**
    * Gives the same result as applyProperties for the same arguments.
    */
   public String applyToText(String rtfdef, Properties props)
   {
      return applyProperties(rtfdef, props);
   }
}
