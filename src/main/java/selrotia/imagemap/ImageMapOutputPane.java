/*
 * Header row for the web-server output: an "Ausgabe" label on the left and a copy button on the
 * right, with a stretching middle column between them. The owning ImageMapWebServerPane is kept
 * and passed, together with this pane, to the OutputCopyListener that the button triggers.
 */
package selrotia.imagemap;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.tablelayout2.TableLayout;

class ImageMapOutputPane extends JPanel
{
	/** Besitzer-Pane */
	final ImageMapWebServerPane webServerPane;
	
	/** Erzeugt */
	ImageMapOutputPane(ImageMapWebServerPane webServerPane1)
	{
		super(null);
		webServerPane = webServerPane1;
		
		TableLayout layout = new TableLayout();
		double[] sizeX = {-1.0,-2.0,-1.0};
		double[] sizeY = {};
		layout.setHGap(1);
		layout.setVGap(4);
		layout.setSizes(sizeX, sizeY);
		setLayout(layout);
		
		{
			TableLayout.addRow(this, -2.0);
			// The row is read back as the row count after adding, then reduced by one for addCell,
			// the same index that addRow's return minus one gives elsewhere.
			int row2 = TableLayout.getRowCount(this);

			{
				{
					String title = "Ausgabe";
					JLabel label1 = ComponentUtil.createLabel(title, (String) null);
					label1.setHorizontalTextPosition(JLabel.LEFT);
					label1.setText(title);
					TableLayout.addCell(this, 0, row2-1, 1, 1, "L C", label1);
				}
			}
			{
				Messages.Instance().Get("&Copy");
				{
					JButton button = ComponentUtil.createButton("", "Ausgabe kopieren (Clipboard)", "/ts/gui/images/Copy.gif");
					button.setMargin(new Insets(0,2,0,2));
					TableLayout.addCell(this, 2, row2-1, 1, 1, "R C", button);
					button.addActionListener(new OutputCopyListener(this,webServerPane));
				}
			}
		}
	}
}
