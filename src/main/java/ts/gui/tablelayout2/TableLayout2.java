package ts.gui.tablelayout2;

/**
 * Another name of the program's table layout (see TableLayout).
 */
public class TableLayout2 extends TableLayout
{
  public TableLayout2()
  { super();
  }
}
