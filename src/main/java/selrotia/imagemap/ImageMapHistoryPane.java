/*
 * Builds the history panel: a "Verlauf" title label, an apply button and a copy button in a header
 * row, with a read-only, auto-scrolling text pane below them. The copy button is wired to a
 * HistoryCopyListener that holds this pane; the apply button only gets the action command "APPLY"
 * here. The pane registers itself with ProjectChangeMgr, and on each project change it clears the
 * history text and the title icon.
 */
package selrotia.imagemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.NonWrapping_JTextPane;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

class ImageMapHistoryPane extends JPanel implements ProjectChangeListener
{
	/** Textfenster für den Ausgabe-Verlauf */
	JTextPane historyPane;
	/** Titel-Label des Verlaufs */
	JLabel titleLabel;
	/** "Ausfuehren"-Button  */
	JButton applyButton;
	
	ImageMapHistoryPane()
	{
		super(null);
		
		TableLayout layout = new TableLayout();
		// Three columns: the title, the centred apply button and the right-aligned copy button;
		// the history scroller spans all three.
		double[] sizeX = {-2.0,-1.0,-2.0};
		double[] sizeY = {};
		layout.setHGap(4);
		layout.setVGap(4);
		layout.setSizes(sizeX, sizeY);
		setLayout(layout);
		
		{
			int row = TableLayout.addRow(this, -2.0);
			{
				String title = "Verlauf";
				JLabel label1 = ComponentUtil.createLabel(title, (String) null);
				label1.setHorizontalTextPosition(JLabel.LEFT);
				label1.setText(title);
				TableLayout.addCell(this, 0, row-1, 1, 1, null, label1);
				titleLabel = label1;
			}
			// "Ausfuehren"-Button
			{
				JButton button = ComponentUtil.createButton(Messages.Instance().Get("&Execute"), null, "/ts/gui/images/Apply.gif");
				button.setActionCommand("APPLY");
				TableLayout.addCell(this, 1, row-1, 1, 1, "C C", button);
				applyButton = button;
			}
			// "Kopieren"-Button
			{
				Messages.Instance().Get("&Copy");
				{
					JButton button = ComponentUtil.createButton("", "Verlauf kopieren (Clipboard)", "/ts/gui/images/Copy.gif");
					button.setMargin(new Insets(0,2,0,2));
					TableLayout.addCell(this, 2, row-1, 1, 1, "R C", button);
					button.addActionListener(new HistoryCopyListener(this));
				}
			}
		}
		// Added after the header row, so the history scroller sits beneath the buttons.
		int row = TableLayout.addRow(this, -1.0);
		{
			{
				NonWrapping_JTextPane pane = new NonWrapping_JTextPane();
				pane.setHeightNonWrapping(true);
				pane.setAutoScroll(true);
				historyPane = pane;
				
				historyPane.setEditable(false);
				historyPane.setFont(ImageMap_Util.defaultFont);

				JScrollPane scroller = new JScrollPane(historyPane);
				// The preferred size is screen-relative, with factors 0.4 and 0.2, so the pane
				// scales with the display instead of using a fixed pixel size.
				Dimension size = WindowUtil.getRelativeScreenSize((Component) null, 0.4, 0.2);
				scroller.setPreferredSize(size);
				TableLayout.addCell(this, 0, row-1, 3, 1, null, scroller);
			}
		}
		
        Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
        TSGuiUtil.setFontRecursive(this,JComponent.class,font,true);
		
		// Registration comes last, after historyPane and titleLabel exist, because projectChanged
		// dereferences both.
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
	
	@Override
	public void projectChanged()
	{
		// Resets the view for the new project by removing any status icon from the title and all
		// accumulated history text.
		titleLabel.setIcon(null);
		historyPane.setText("");
	}
}
