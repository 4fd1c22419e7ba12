package ts.gui.tablelayout2;

/**
 * The static helpers of the program's table layout under another name (see TableLayout).
 */
public class TableLayoutUtil extends TableLayout
{
  private TableLayoutUtil()
  { super();
  }
}
