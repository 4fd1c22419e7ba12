package ts.tables;

/**
 * Another name of ts.gui.Messages (see there).
 */
public class TableMsg extends ts.gui.Messages
{
  private TableMsg()
  { super();
  }
}
