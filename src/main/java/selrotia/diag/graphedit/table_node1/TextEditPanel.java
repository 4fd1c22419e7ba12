/*
 * Panel holding a scrollable text area (4 rows by 28 columns, preferred scroll size 300x260) in
 * the look-and-feel's text field font. An RTF editor pane is created and initialized here, but
 * only the text area's scroll pane is placed in the panel.
 */
package selrotia.diag.graphedit.table_node1;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import ts.gui.ComponentUtil;
import ts.gui.TSGuiUtil;

import selrotia.rtf.rtfeditor.RtfEditorPane;

class TextEditPanel extends JPanel {
	
	JTextArea textArea;
	RtfEditorPane rtfEditor;
	
	public TextEditPanel(){
		super(new BorderLayout());
		
		textArea = ComponentUtil.createTextArea(4,28, true, false, false, null);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(300,260));
		this.add(scrollPane,BorderLayout.CENTER);
		
		// This look-and-feel default is applied to every JComponent inside the panel.
		Font font = UIManager.getFont("TextField.font");
		TSGuiUtil.setFontRecursively(this,JComponent.class,font,true);
		
		rtfEditor = new RtfEditorPane();
		rtfEditor.setEditorSize((java.awt.Dimension)null);
		rtfEditor.initEditor();
		
	}

}
