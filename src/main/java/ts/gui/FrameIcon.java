package ts.gui;

/**
 * Icons of an internal frame's title bar, by their look-and-feel key.
 */
public enum FrameIcon
{
  CLOSE("InternalFrame.closeIcon");

  private final String key;

  FrameIcon(String key)
  { this.key = key;
  }

  public String getKey()
  { return key;
  }
}
