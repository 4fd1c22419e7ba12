package ts.gui.tablelayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import info.clearthought.layout.TableLayoutConstraints;

/**
 * Table layout whose cells are given as strings "col row flags", e.g. add("1 0 wWhH", comp); it
 * lays out through the program's table layout (ts.gui.tablelayout2.TableLayout).
 * Flags: w (h) keeps the cell's column (row) at its preferred size; W (H) keeps the component at
 * its preferred width (height) inside the cell, aligned by l or r (t or b), else centred. The
 * other columns (rows) share the free space while fill width (height) is on, as it is by default.
 */
public class TableLayout extends ts.gui.tablelayout2.TableLayout
{
  /** Column, row and flags of each component. */
  private final Map<Component, Object[]> cells = new HashMap<Component, Object[]>();
  private boolean fillWidth = true;
  private boolean fillHeight = true;
  /** Components that get one common width: the widest one's. */
  private List<?> sameWidth;
  private int column = 0;

  public TableLayout()
  { super();
  }

  /**
   * Returns 0 on the first call and one more on each further call.
   */
  public int nextColumn()
  { return column++;
  }

  /**
   * The given components get the width of the widest of them (in columns kept at their preferred
   * size; columns that share the free space get equal widths anyway).
   */
  public void setComponents(Vector<?> components)
  { sameWidth = components;
  }

  public void setFill(boolean fill)
  { fillWidth = fill;
    fillHeight = fill;
  }

  public void setFillWidth(boolean fill)
  { fillWidth = fill;
  }

  public void setFillHeight(boolean fill)
  { fillHeight = fill;
  }

  public void setStretchHorizontal(boolean stretch)
  { fillWidth = stretch;
  }

  public void setStretchVertical(boolean stretch)
  { fillHeight = stretch;
  }

  public void setHgap(int gap)
  { setHGap(gap);
  }

  public void setVgap(int gap)
  { setVGap(gap);
  }

  @Override
  public void addLayoutComponent(Component comp, Object constraint)
  { String[] parts = String.valueOf(constraint).trim().split("\\s+");
    int col = Integer.parseInt(parts[0]);
    int row = Integer.parseInt(parts[1]);
    String flags = (parts.length > 2 ? parts[2] : "");
    int h = flags.indexOf('W') < 0 ? FULL : flags.indexOf('l') >= 0 ? LEFT : flags.indexOf('r') >= 0 ? RIGHT : CENTER;
    int v = flags.indexOf('H') < 0 ? FULL : flags.indexOf('t') >= 0 ? TOP : flags.indexOf('b') >= 0 ? BOTTOM : CENTER;
    cells.put(comp, new Object[]{col, row, flags});
    super.addLayoutComponent(comp, new TableLayoutConstraints(col, row, col, row, h, v));
  }

  @Override
  public void removeLayoutComponent(Component comp)
  { cells.remove(comp);
    super.removeLayoutComponent(comp);
  }

  /**
   * Sizes the columns and rows from the cells' flags and the fill settings.
   */
  private void updateSizes()
  { int cols = 0;
    int rows = 0;
    for (Object[] cell : cells.values())
    { cols = Math.max(cols, (Integer) cell[0] + 1);
      rows = Math.max(rows, (Integer) cell[1] + 1);
    }
    double[] colSizes = new double[cols];
    double[] rowSizes = new double[rows];
    java.util.Arrays.fill(colSizes, fillWidth ? FILL : PREFERRED);
    java.util.Arrays.fill(rowSizes, fillHeight ? FILL : PREFERRED);
    for (Object[] cell : cells.values())
    { if (((String) cell[2]).indexOf('w') >= 0) colSizes[(Integer) cell[0]] = PREFERRED;
      if (((String) cell[2]).indexOf('h') >= 0) rowSizes[(Integer) cell[1]] = PREFERRED;
    }
    if (sameWidth != null)
    { int width = 0;
      for (Object o : sameWidth) width = Math.max(width, ((Component) o).getPreferredSize().width);
      for (Object o : sameWidth)
      { Object[] cell = cells.get(o);
        if (cell != null && colSizes[(Integer) cell[0]] == PREFERRED) colSizes[(Integer) cell[0]] = width;
      }
    }
    setColumn(colSizes);
    setRow(rowSizes);
  }

  @Override
  public Dimension preferredLayoutSize(Container parent)
  { updateSizes();
    return super.preferredLayoutSize(parent);
  }

  @Override
  public Dimension minimumLayoutSize(Container parent)
  { updateSizes();
    return super.minimumLayoutSize(parent);
  }

  @Override
  public void layoutContainer(Container parent)
  { updateSizes();
    super.layoutContainer(parent);
  }

}
