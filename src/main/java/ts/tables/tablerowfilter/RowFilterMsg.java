package ts.tables.tablerowfilter;

/**
 * Another name of ts.gui.Messages (see there).
 */
public class RowFilterMsg extends ts.gui.Messages
{
  private RowFilterMsg()
  { super();
  }
}
