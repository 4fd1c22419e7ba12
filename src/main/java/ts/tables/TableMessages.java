package ts.tables;

/**
 * Another name of ts.gui.Messages (see there).
 */
public class TableMessages extends ts.gui.Messages
{
  private TableMessages()
  { super();
  }
}
