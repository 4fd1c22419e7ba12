package ts.util.filemonitor;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMonitorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void reportsChangeOfWatchedFile() throws Exception
  {
    FileMonitor monitor = new FileMonitor("cfgeditor_xchg.dat")
    {
      @Override
      protected String getDirectory()
      {
        return tmp.getRoot().getPath();
      }
    };
    assertFalse(monitor.hasChanged());
    File f = new File(tmp.getRoot(), "cfgeditor_xchg.dat");
    Files.writeString(f.toPath(), "a");
    assertTrue(monitor.hasChanged());
    assertFalse(monitor.hasChanged());
    Files.writeString(f.toPath(), "ab");
    assertTrue(monitor.hasChanged());
  }
}
