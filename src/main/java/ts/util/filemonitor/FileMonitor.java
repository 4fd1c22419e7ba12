package ts.util.filemonitor;

/**
 * Names one file in the directory that {@link #getDirectory()} gives, for a subclass that watches it.
 */
public abstract class FileMonitor
{
  private final String fileName;

  /**
   * @param nfileName name of the watched file in {@link #getDirectory()}
   */
  protected FileMonitor(String nfileName)
  {
    fileName = nfileName;
  }

  /**
   * @return the directory of the watched file
   */
  protected abstract String getDirectory();
}
