package ts.gui;

import core.util.MessageBundle;

/**
 * Texts of the ts.* classes (bundle "ts.gui.messages"; see MessageBundle). GuiMsg,
 * ts.tables.Messages, TableMessages, TableMsg, ts.tables.tablerowfilter.Messages, RowFilterMsg and
 * LanguageManager are other names of it.
 */
public class Messages extends MessageBundle
{
  private static Messages instance;

  protected Messages()
  { super("ts.gui.messages");
  }

  public static Messages getInstance()
  { if (instance == null)
    { instance = new Messages();
    }
    return instance;
  }

  public static Messages Instance()
  { return getInstance();
  }

  public static Messages instance()
  { return getInstance();
  }

  public static Messages getDefault()
  { return getInstance();
  }
}
