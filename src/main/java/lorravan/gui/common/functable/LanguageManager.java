package lorravan.gui.common.functable;

/**
 * Another name of ts.gui.Messages (see there).
 */
public class LanguageManager extends ts.gui.Messages
{
  private LanguageManager()
  { super();
  }
}
