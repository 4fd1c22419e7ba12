/*
 * Holds the three search options as checkboxes for the owning CategoryAnalyzePane, which reads
 * showElementsBox during a scan. Each box keeps its raw tooltip lines in the "TTT" client
 * property; getToolTipText reuses them to build an HTML table of option values. updateButtonLabel
 * writes the box states as marks onto the owner's optionsButton, so it only works once buildUi has
 * assigned that button, which happens after this panel is constructed.
 */
package selrotia.searchresources;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.HtmlUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.tables.attribtable.AttribCellRenderer;
import core.util.BooleanUtil;
import core.util.StringUtil;

import selrotia.SelroTiaProps;

class OptionsPanel extends JPanel {

	JCheckBox 							includeAllIdsBox;
	JCheckBox 							showElementsBox;
	JCheckBox 							allUsagesBox;

	
	final CategoryAnalyzePane			owner;
	
	OptionsPanel(CategoryAnalyzePane owner) {
		super(null);
		this.owner=owner;
		TableLayout tableLayout = new TableLayout();
		// One column that fills the width; rows are added one per checkbox by appendRow, so the y
		// sizes start empty.
		double[] x = { //Spalten
				                -1.0,
		};
		double[] y = { //Zeilen
				                
		};
		
		//Flaechen-Raender setzen
		tableLayout.setHGap(1);
		tableLayout.setVGap(5);
		tableLayout.setSizes(x, y);

		//Flaechen zuordnen
		setLayout(tableLayout);
		int row;
		
		//JCheckBox include ID not used
		row=TableLayout.appendRow(this, -2.0);
		{
			// The raw text is HTML-escaped for the tooltip, while the unescaped array is kept in
			// "TTT" for getToolTipText.
			String[] tip= {"Ausgabe aller ID's aus cfg/{Kategorie}.ini (auch nicht-verwendete)"};
			String str=HtmlUtil.escape(tip[0]);
			String tooltip="<html>"+str;
			JCheckBox jcb=ComponentUtil.createCheckBox(tooltip, null, null);
			jcb.setSelected(true);
			jcb.putClientProperty("TTT",tip);
			this.includeAllIdsBox=jcb;
			TableLayout.addCellSpan(this, 0, row - 1, 1, 1, null, jcb);
		}
		
		//JCheckBox markierte nur Elemente ausgeben,  (un)abhängig vom ID-Count?
		row=TableLayout.appendRow(this, -2.0);
		{
			String[] tip= {"Ausgabe Elemente (Prozessmodell, Prozesskette, Prozesse, Text)",
					"auch wenn keine Verwendung der Kategorie"
			};
			// Each line is escaped separately and joined with <br>, so each line shows on its own
			// line in the tooltip.
			List<String> tip2=HtmlUtil.escapeLines(tip);
			String str=StringUtil.join(tip2,"<br>");
			String tooltip="<html>"+str;
			JCheckBox jcb=ComponentUtil.createCheckBox(tooltip, null, null);
			jcb.setSelected(true);
			jcb.putClientProperty("TTT",tip);
			this.showElementsBox=jcb;
			
			TableLayout.addCellSpan(this, 0, row - 1, 1, 1, null, jcb);
		}	
		//Unique Property, Nicht-Eindeutige anzeigen
		row=TableLayout.appendRow(this, -2.0);
		{
			String[] tip= {"Ausgabe alle Verwendungen der gewählten Kategorie, d.h.:",
					"jeder Eintrag bei Prozess,Prozessschritt,etc. ergibt eine Ausgabezeile, ggf. mit Prozessschritt-Bezeichnung",
					"(sonst nur eine Ausgabezeile bei mehrfachem Auftreten)"
			};
			List<String> tip2=HtmlUtil.escapeLines(tip);
			String str=StringUtil.join(tip2,"<br>");
			String tooltip="<html>"+str;
			JCheckBox jcb=ComponentUtil.createCheckBox(tooltip, null, null);
			// Unlike the other two boxes, this one starts unselected.
			jcb.setSelected(false);
			jcb.putClientProperty("TTT",tip);
			this.allUsagesBox=jcb;
			
			TableLayout.addCellSpan(this, 0, row - 1, 1, 1, null, jcb);
		}
		Font f = SelroTiaProps.Instance().getFont(
				"TEXTFIELD.FONT",null);
		TSGuiUtil.setFontRecursive(this, JComponent.class, f, true);
	}
	
	/**Tooltip für Button anzeigen.*/
	@Override
	public String getToolTipText() {
		// Builds one table row per box, pairing the box state as text with its stored tooltip
		// lines, under the headers "Wert" and "Option".
		List headers = new ArrayList();
		headers.add("Wert");
		headers.add("Option");
		List data=new ArrayList();
		JCheckBox []boxes = {includeAllIdsBox,showElementsBox,allUsagesBox};
		for (int i=0;i<boxes.length;i++) {
			JCheckBox cb=boxes[i];
			String value=BooleanUtil.toText(cb.isSelected());
			Object tipAny=cb.getClientProperty("TTT");
			List rowArray = new ArrayList();
			rowArray.add(value);
			rowArray.add(tipAny);
			data.add(rowArray.toArray());
		}
		String result =org.jsoup.HtmlTable.toHtml(headers,data,false,null,null,null,null,false,new AttribCellRenderer());
		return result;
	}//getToolTipText
	//CategoryAnalyzePane usage
	void updateButtonLabel(){
		String labelOptionen = Messages.getInstance().Get("&Optionen");
		final String CHK="▪";
		final String MT="▫";
		String chk1 = includeAllIdsBox.isSelected() ? CHK : MT;
		String chk2 = showElementsBox.isSelected() ? CHK : MT;
		String chk3 = allUsagesBox.isSelected() ? CHK : MT;	
		String buttonLabel=" "+labelOptionen+" "+chk1+chk2+chk3+" ";
		owner.optionsButton.setText(buttonLabel);
	}
}
