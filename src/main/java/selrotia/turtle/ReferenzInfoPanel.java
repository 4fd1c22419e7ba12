/*
 * Shows an ID, a reference, a short text and a long text in one form, which can be opened as a
 * dialog. buildForm must run first: it creates the fields and lays them out, with the two text
 * areas in a vertical split. setValues fills the fields from a map. showDialog wraps this panel in
 * a JOptionPane with one Close button; the option pane is created once, and the dialog's bounds
 * are remembered between calls.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import ts.gui.TSGuiUtil;
import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ReferenzInfoPanel extends JPanel
{
/**
 * These four fields stay null until buildForm creates them, and setValues writes to them directly.
 */
private JTextComponent idField;
private JTextComponent referenceField;
private JTextComponent shortTextArea;
private JTextComponent textArea;
/**
 * Created on the first showDialog call and reused afterwards, so the same panel and Close button
 * are kept.
 */
JOptionPane optionPane;
/**
 * Bounds of the dialog when it was last closed; the next showDialog reuses them after fitting them
 * to the screen.
 */
private Rectangle dialogBounds;
JDialog dialog;


/**
 * Starts with no layout manager; buildForm installs the TableLayout.
 */
public ReferenzInfoPanel(){super(null);}

//---------horizontal------------------------------------------------
public boolean buildForm()
{
 TableLayout vbagl = new TableLayout();
 double columns[] = {-2.0,-1.0};
 double rows[] = {};
 vbagl.setHGap(4);
 vbagl.setVGap(6);
 vbagl.setSizes(columns,rows);
 setLayout(vbagl);

 // Also collects the labels made by the two text-panel helpers, so the width equalization below
 // covers all four.
 java.util.List labels = new ArrayList();
 //------Label for ID------------------------
 int row_number = TableLayout.addRow(this, -2.0);
 String labelText = SelroTiaMsg.Instance().Get("&ID")+":";
 JLabel label = ComponentUtil.createLabel(labelText, (String) null);
 labels.add(label);
 TableLayout.addComponent(this, 0, row_number-1, 1, 1, "L C", label);
 idField = ComponentUtil.createBorderedTextField(false,10,SelroTiaMsg.Instance().Get("&ID"));
 TableLayout.addComponent(this, 1, row_number-1, 1, 1, null, idField);

 //------Label for Referenz------------------------
 row_number = TableLayout.addRow(this, -2.0);
 labelText = SelroTiaMsg.Instance().Get("&Referenz")+":";
 label = ComponentUtil.createLabel(labelText, (String) null);
 labels.add(label);
 TableLayout.addComponent(this,0,row_number-1,1,1,"L C",label);
 referenceField = ComponentUtil.createBorderedTextField(false,10,SelroTiaMsg.Instance().Get("&Referenz"));
 TableLayout.addComponent(this,1,row_number-1,1,1,null,referenceField);


 row_number = TableLayout.addRow(this, -1.0);
 JPanel kPanel = createShortTextPanel(labels);
 JPanel tPanel = createTextPanel(labels);

 JSplitPane split = ComponentUtil.createSplitPane(JSplitPane.VERTICAL_SPLIT, null);
 split.setTopComponent(kPanel);
 split.setBottomComponent(tPanel);
 // Kurztext gets 30% of the height at first and 30% of any extra space on resize.
 // The initial 30% is set once the split pane first has a height.
 split.addComponentListener(new ComponentAdapter() {
	public void componentResized(ComponentEvent e) {
		JSplitPane sp = (JSplitPane) e.getComponent();
		if (sp.getHeight() > 0) {
			sp.setDividerLocation(0.3);
			// The listener removes itself after the first nonzero height, so later resizes never
			// move a divider the user has dragged.
			sp.removeComponentListener(this);
		}
	}
 });
 split.setResizeWeight(0.3);
 
 TableLayout.addComponent(this,0,row_number-1,2,1,null,split);
 
 // give all labels the width of the widest one
int maxWidth = 0;
// Example: label widths 20, 60, 45 and 50 all become 60, so every field starts at the same x.
for (int i=0; i<labels.size(); i++) {
	int span_width = ((JLabel)labels.get(i)).getPreferredSize().width;
	if (span_width > maxWidth) maxWidth = span_width;
}
for (int i=0; i<labels.size(); i++) {
	TSGuiUtil.setPreferredWidth((JLabel)labels.get(i), maxWidth);
}

// The font configured under TEXTFIELD.FONT is applied to every JComponent in this panel.
Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
TSGuiUtil.applyFont(this, JComponent.class, f,true);

return true;
}

private JPanel createShortTextPanel(List<JLabel> labels){
	JPanel text = new JPanel(new BorderLayout());
	String labelText = SelroTiaMsg.Instance().Get("&Kurztext")+":";
	JLabel label = ComponentUtil.createLabel(labelText, (String) null);
	labels.add(label);
	text.add(label,BorderLayout.WEST);
	 
	JTextPane area = ComponentUtil.createTextPane(false, SelroTiaMsg.Instance().Get("&Kurztext")); 
	JScrollPane scrollpane = new JScrollPane(area);
	// The text area and its scroll pane both get a preferred size of 150x100; the long-text panel
	// below does the same.
	area.setPreferredSize(new Dimension(150,100));
	scrollpane.setPreferredSize(new Dimension(150,100));
	shortTextArea = area;
	
	text.add(scrollpane,BorderLayout.CENTER);
		
	return text;
}

private JPanel createTextPanel(List<JLabel> labels){
	JPanel text = new JPanel(new BorderLayout());
	String labelText = SelroTiaMsg.Instance().Get("&Text_lang")+":";
	JLabel label = ComponentUtil.createLabel(labelText, (String) null);
	labels.add(label);
	text.add(label,BorderLayout.WEST);
	 
	JTextPane area = ComponentUtil.createTextPane(false, SelroTiaMsg.Instance().Get("&Text"));
	JScrollPane scrollpane = new JScrollPane(area);
	area.setPreferredSize(new Dimension(150,100));
	scrollpane.setPreferredSize(new Dimension(150,100));
	textArea = area;
	text.add(scrollpane,BorderLayout.CENTER);
		
	return text;
}

/**
*@param parent der calling component, oder null, wenn keiner vorhanden
*/
public void showDialog(Component parent){
	if (optionPane == null){
		JComponent msg = this;
		msg.setMinimumSize(new Dimension(300,200));
		int messageType = JOptionPane.PLAIN_MESSAGE;
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		Icon icon = null;
		Object[] options = createButtons();
		// The initial value is the last option, which is the only button, Close.
		Object initialValue = options[options.length-1];

		optionPane = new JOptionPane(msg,messageType,optionType,icon,options,initialValue);
	}

	String title = SelroTiaMsg.Instance().Get("&ReferenzInfo_Dlg.Title");

	// A new dialog is made from the stored option pane on each call.
	dialog = optionPane.createDialog(parent,title);
	dialog.setResizable(true);

	// The look-and-feel TextField font goes to the whole dialog first, then the configured font is
	// put back on this panel, so the fields keep the configured font.
	Font f = UIManager.getFont("TextField.font");

	TSGuiUtil.applyFont(dialog,JComponent.class, f,true);
	Font cf = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
	TSGuiUtil.applyFont(this, JComponent.class, cf,true);

	// On the first show the dialog is sized by the screen-relative helper with 0.25 and 0.4 and
	// centred on parent; those bounds are stored.
	if (dialogBounds == null){
		Dimension d = WindowUtil.getRelativeScreenSize((Component)dialog,.25,.4);
		dialog.setSize(d);
		dialog.setLocationRelativeTo(parent);
		dialogBounds = dialog.getBounds();
	}

	// Fitted on every call so that stored bounds always land on the screen.
	Rectangle r2 = WindowUtil.fitToScreen(dialogBounds);
	dialog.setBounds(r2);

	// JOptionPane.createDialog makes a modal dialog, so this call blocks until the dialog closes.
	dialog.setVisible(true);

	Object retobj = optionPane.getValue();
	System.out.println("retobj="+retobj);
	// Copies the closing bounds into the existing rectangle for the next call.
	dialog.getBounds(dialogBounds);
	int dirty = 0;


}

/**
 * Builds a single Close button whose listener receives this panel.
 */
private Object[] createButtons(){
	Object[] ret = null;

	java.util.List retList = new ArrayList();
	JButton btn = ComponentUtil.createButton(Messages.instance().Get("&Close"),null,null);
	retList.add(btn);
	btn.addActionListener(new ReferenzInfoCloseListener(this));

	ret = retList.toArray();
	return ret;

}

/**
 * Reads keys ID, REF, KTXT and TXT, and a missing key gives empty text. Each caret is set to 0 so
 * every field shows the start of its text.
 */
public void setValues(Map aValues){
	TsProperties helper = new TsProperties(aValues);
	String value = helper.getProperty("ID", "");
	idField.setText(value);
	idField.setCaretPosition(0);
	
	value = helper.getProperty("REF", "");
	referenceField.setText(value);
	referenceField.setCaretPosition(0);
	
	value = helper.getProperty("KTXT", "");
	shortTextArea.setText(value);
	shortTextArea.setCaretPosition(0);
	
	value = helper.getProperty("TXT", "");
	textArea.setText(value);
	textArea.setCaretPosition(0);
}

} // End of Class
