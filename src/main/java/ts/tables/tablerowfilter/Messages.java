package ts.tables.tablerowfilter;

/**
 * Another name of ts.gui.Messages (see there).
 */
public class Messages extends ts.gui.Messages
{
  private Messages()
  { super();
  }
}
