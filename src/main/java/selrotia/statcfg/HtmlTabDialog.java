/*
 * Modal, ownerless dialog that shows each {title, html} pair as a read-only HTML tab inside a
 * scroll pane.
 */
package selrotia.statcfg;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import ts.gui.window.WindowUtil;
import core.util.StringUtil;

public class HtmlTabDialog extends JDialog {
private JTabbedPane tabs = new JTabbedPane();;

public HtmlTabDialog() {
	super( (JFrame) null, true);
    getContentPane().add(tabs, BorderLayout.CENTER);
}

/**
 * Tabs are added to the same pane on every call and never removed, so a second call shows the old
 * tabs as well. Because the dialog is modal, the call blocks until the dialog closes.
 */
public void showTabs( String[][] tabnames_txt, String title) {
	
	int ntabs = tabnames_txt != null ? tabnames_txt.length : 0;
	
	int c = 0;
	for ( int i = 0; i < ntabs; i++) {
		String tab_title = tabnames_txt[i][0];
		String tab_html = StringUtil.toString( tabnames_txt[i][1], true, "");
		
		JEditorPane tpnl = new JEditorPane();

		tpnl.setEditable(false);
		tpnl.setContentType( "text/html");
		tpnl.setText( tab_html);
		
		JScrollPane scrpn = new JScrollPane( tpnl);

		tabs.addTab( tab_title, scrpn);	
		c++;
	}

	setTitle( title);
    pack();
	// pack() lays out the content first, then the size is replaced by 0.4 by 0.6 of the size that
	// WindowUtil reports for this window.
	Dimension dlg_size = WindowUtil.getRelativeSize( (Component) this, 0.4, 0.6);
	setSize( dlg_size.width, dlg_size.height);
	
	setVisible(true);	
}
}
