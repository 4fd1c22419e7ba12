/*
 * Checks two table layouts. In the tablelayout2 one, size -2.0 gives a column or row its preferred
 * size and -1.0 fills what is left. Its static helpers add rows and place components by cell, span
 * and an alignment string. The older tablelayout one reads column, row and flags from the string
 * given to Container.add. The last test appends columns per row and then clears them.
 */
package ts.gui.tablelayout2;

import static org.junit.Assert.*;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Test;

public class TableLayoutTest
{
  @Test
  public void placesComponentsInTheCellsOfTheConstraintStrings()
  { JPanel panel = new JPanel(null);
    TableLayout layout = new TableLayout();
    // No rows yet; addRow appends one and returns the new row count, hence row - 1 as the index.
    layout.setSizes(new double[]{-2.0, -1.0}, new double[]{});
    layout.setHGap(4);
    panel.setLayout(layout);
    JLabel label = new JLabel("Name:");
    JTextField field = new JTextField(10);
    JButton button = new JButton("Go");
    int row = TableLayout.addRow(panel, -2.0);
    TableLayout.addComponent(panel, 0, row - 1, "L C", label);
    TableLayout.addCell(panel, 1, row - 1, 1, 1, null, field);
    row = TableLayout.addRow(panel, -2.0);
    TableLayout.add(panel, 0, row - 1, 2, 1, "C C", button);
    assertEquals(2, TableLayout.getRowCount(panel));
    panel.setSize(300, 100);
    panel.doLayout();

    int labelWidth = label.getPreferredSize().width;
    assertEquals(0, label.getX());
    assertEquals(labelWidth, label.getWidth());
    // With a label of preferred width w, the field starts at w + 4 for the gap and runs to the
    // panel's right edge at 300.
    assertEquals(labelWidth + 4, field.getX());
    assertEquals(300, field.getX() + field.getWidth());
    // The button spans both columns and is centred there.
    int buttonWidth = button.getPreferredSize().width;
    // One pixel of tolerance because halving an odd remaining width rounds.
    assertEquals((300 - buttonWidth) / 2, button.getX(), 1);
    assertTrue(button.getY() >= field.getHeight());
  }

  @Test
  public void flagStringsKeepFixedCellsAndLetTheOthersFill()
  { JPanel panel = new JPanel(null);
    ts.gui.tablelayout.TableLayout layout = new ts.gui.tablelayout.TableLayout();
    panel.setLayout(layout);
    layout.setFillWidth(true);
    layout.setFillHeight(false);
    layout.setHorizontalGap(8);
    JButton button = new JButton("Apply");
    JTextField field = new JTextField(5);
    // Per the assertions below, "hHwW" holds the button at its preferred width and height, while
    // "hH" lets the field take the rest of the row's width.
    panel.add("0 0 hHwW", button);
    panel.add("1 0 hH", field);
    panel.setSize(400, 100);
    panel.doLayout();

    assertEquals(button.getPreferredSize().width, button.getWidth());
    // 8 is the horizontal gap set above.
    assertEquals(button.getWidth() + 8, field.getX());
    assertEquals(400, field.getX() + field.getWidth());
    // H keeps the field at its preferred height, centred in the row.
    assertEquals(field.getPreferredSize().height, field.getHeight());
    // The shorter field is centred vertically against the row height, which the button sets.
    assertEquals((button.getHeight() - field.getHeight()) / 2, field.getY());
  }

  @Test
  public void addToRowAppendsColumnsAndMissingRows()
  { JPanel panel = TableLayout.createPanel(null, null, null, 4);
    // Adding to row 0 of an empty panel creates the row, and each call appends a column of the
    // given size.
    TableLayout.addToRow(panel, 0, -2.0, null, new JButton("A"));
    TableLayout.addToRow(panel, 0, -1.0, null, new JTextField());
    assertEquals(2, TableLayout.getColumnCount(panel));
    assertEquals(1, TableLayout.getRowCount(panel));
    TableLayout.clearLayout(panel);
    assertEquals(0, TableLayout.getColumnCount(panel));
    // clearLayout drops every column but leaves the single row.
    assertEquals(1, TableLayout.getRowCount(panel));
  }
}
