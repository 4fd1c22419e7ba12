package ts.gui.tablelayout2;

import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

import info.clearthought.layout.TableLayoutConstraints;

/**
 * The program's table layout, built on the clearthought TableLayout: column and row sizes are
 * pixels (>= 1), parts of the free space (0..1), FILL (-1.0), PREFERRED (-2.0) or MINIMUM (-3.0).
 * The static helpers add a component to a container with this layout at column col, row row,
 * spanning w columns and h rows; the alignment string is "H V" with H in L C F R and V in T C F B
 * (null: the layout's default, FULL FULL unless set).
 * The other names of this layout (TableLayout2, GridTableLayout, RowTableLayout, CellLayout,
 * TableLayoutUtil, ts.gui.tablelayout.TableLayout) extend this class.
 */
public class TableLayout extends info.clearthought.layout.TableLayout
{
  private int defaultHAlign = FULL;
  private int defaultVAlign = FULL;

  public TableLayout()
  { super();
  }

  //----------------------------------------------------------------------------
  // Sizes, gaps, alignment
  //----------------------------------------------------------------------------

  /**
   * Sets the column and row sizes; null stands for none.
   */
  public void setSizes(double[] columns, double[] rows)
  { setColumn(columns != null ? columns : new double[0]);
    setRow(rows != null ? rows : new double[0]);
  }

  public void setColumnsAndRows(double[] columns, double[] rows)
  { setSizes(columns, rows);
  }

  public void setDefinition(double[] columns, double[] rows)
  { setSizes(columns, rows);
  }

  /**
   * Sets the horizontal and the vertical gap.
   */
  public void setGap(int gap)
  { setHGap(gap);
    setVGap(gap);
  }

  public void setHorizontalGap(int gap)
  { setHGap(gap);
  }

  public void setColumnGap(int gap)
  { setHGap(gap);
  }

  public void setVerticalGap(int gap)
  { setVGap(gap);
  }

  public void setRowGap(int gap)
  { setVGap(gap);
  }

  /**
   * Horizontal alignment (LEFT 0, CENTER 1, FULL 2, RIGHT 3) of cells added without one.
   */
  public void setDefaultHAlign(int align)
  { defaultHAlign = align;
  }

  /**
   * Vertical alignment (TOP 0, CENTER 1, FULL 2, BOTTOM 3) of cells added without one.
   */
  public void setDefaultVAlign(int align)
  { defaultVAlign = align;
  }

  public int getColumnCount()
  { return getNumColumn();
  }

  //----------------------------------------------------------------------------
  // Static helpers on a container with a table layout
  //----------------------------------------------------------------------------

  /**
   * The container's table layout, or null when it has another layout.
   */
  public static info.clearthought.layout.TableLayout getTableLayout(Container parent)
  { LayoutManager layout = (parent != null ? parent.getLayout() : null);
    return (layout instanceof info.clearthought.layout.TableLayout) ? (info.clearthought.layout.TableLayout) layout : null;
  }

  /**
   * Adds comp at column col, row row, spanning w columns and h rows.
   */
  public static void add(Container parent, int col, int row, int w, int h, String align, Component comp)
  { info.clearthought.layout.TableLayout layout = getTableLayout(parent);
    TableLayoutConstraints c;
    if (align != null) c = new TableLayoutConstraints(col + " " + row + " " + (col + w - 1) + " " + (row + h - 1) + " " + align);
    else if (layout instanceof TableLayout)
    { TableLayout l = (TableLayout) layout;
      c = new TableLayoutConstraints(col, row, col + w - 1, row + h - 1, l.defaultHAlign, l.defaultVAlign);
    }
    else c = new TableLayoutConstraints(col, row, col + w - 1, row + h - 1, FULL, FULL);
    parent.add(comp, c);
  }

  public static void addComponent(Container parent, int col, int row, String align, Component comp)
  { add(parent, col, row, 1, 1, align, comp);
  }

  public static void addComponent(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }

  public static void addCell(Container parent, int col, int row, String align, Component comp)
  { add(parent, col, row, 1, 1, align, comp);
  }

  public static void addCell(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }

  public static void addAt(Container parent, int col, int row, String align, Component comp)
  { add(parent, col, row, 1, 1, align, comp);
  }

  public static void addCellSpan(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }

  public static void addComponentSpan(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }

  public static void addSpanningCell(Container parent, int col, int row, int w, int h, String align, Component comp)
  { add(parent, col, row, w, h, align, comp);
  }

  /**
   * Appends a row of the given size; returns the number of rows, so the new row is that less one.
   */
  public static int addRow(Container parent, double size)
  { info.clearthought.layout.TableLayout layout = getTableLayout(parent);
    layout.insertRow(layout.getNumRow(), size);
    return layout.getNumRow();
  }

  public static int appendRow(Container parent, double size)
  { return addRow(parent, size);
  }

  /**
   * Appends a column of the given size; returns the number of columns.
   */
  public static int addColumn(Container parent, double size)
  { info.clearthought.layout.TableLayout layout = getTableLayout(parent);
    layout.insertColumn(layout.getNumColumn(), size);
    return layout.getNumColumn();
  }

  public static int appendColumn(Container parent, double size)
  { return addColumn(parent, size);
  }

  /**
   * Appends a column of the given width and puts comp into it at row row; missing rows up to row
   * are added as PREFERRED.
   */
  public static void addColumn(Container parent, int row, double width, String align, Component comp)
  { info.clearthought.layout.TableLayout layout = getTableLayout(parent);
    while (layout.getNumRow() <= row) layout.insertRow(layout.getNumRow(), PREFERRED);
    add(parent, addColumn(parent, width) - 1, row, 1, 1, align, comp);
  }

  public static void addToRow(Container parent, int row, double width, String align, Component comp)
  { addColumn(parent, row, width, align, comp);
  }

  public static void addComponentWithSize(Container parent, int row, double width, String align, Component comp)
  { addColumn(parent, row, width, align, comp);
  }

  public static void appendComponent(Container parent, int row, double width, String align, Component comp)
  { addColumn(parent, row, width, align, comp);
  }

  public static int getRowCount(Container parent)
  { return getTableLayout(parent).getNumRow();
  }

  public static int getColumnCount(Container parent)
  { return getTableLayout(parent).getNumColumn();
  }

  public static int getHGap(Container parent)
  { return getTableLayout(parent).getHGap();
  }

  /**
   * Drops the container's columns (the rows stay), so that columns can be added anew.
   */
  public static void clearLayout(Container parent)
  { getTableLayout(parent).setColumn(new double[0]);
  }

  /**
   * A panel with a new table layout of these sizes and gaps; a null gap leaves the default.
   */
  public static JPanel createPanel(double[] columns, double[] rows, Integer hGap, int vGap)
  { TableLayout layout = new TableLayout();
    layout.setSizes(columns, rows);
    if (hGap != null) layout.setHGap(hGap);
    layout.setVGap(vGap);
    return new JPanel(layout);
  }

}
