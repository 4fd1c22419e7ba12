package ts.gui.tablelayout2;

/**
 * Another name of the program's table layout (see TableLayout).
 */
public class RowTableLayout extends TableLayout
{
  public RowTableLayout()
  { super();
  }
}
