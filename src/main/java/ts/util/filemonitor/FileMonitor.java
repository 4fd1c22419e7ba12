package ts.util.filemonitor;

import java.io.File;

/**
 * Watches one file in the directory that {@link #getDirectory()} names and tells whether it has
 * been created, changed or deleted since the last look.
 */
public abstract class FileMonitor
{
  private final String fileName;

  /** last modified time and length at the last look; null before the first one */
  private long[] lastState;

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

  public File getFile()
  {
    return new File(getDirectory(), fileName);
  }

  /**
   * @return true, if the file's time or length differs from the last look; the first look only
   *         takes the state and gives false
   */
  public boolean hasChanged()
  {
    File file = getFile();
    long[] state = { file.lastModified(), file.length() };
    boolean changed = lastState != null && (state[0] != lastState[0] || state[1] != lastState[1]);
    lastState = state;
    return changed;
  }
}
