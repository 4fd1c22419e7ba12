package ts.gui.tablelayout2;

import java.awt.Container;
import java.awt.Component;

/**
 * Another name of the program's table layout (see TableLayout).
 */
public class GridTableLayout extends TableLayout
{
  public GridTableLayout()
  { super();
  }

  public static void addSpanned(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }
}
