/*
 * Runs the converter over a source folder holding one .ini and one .txt file and checks both
 * output folders. The v2 copy drops the numeric prefixes of the COLUMNS keys and sets Version=2,
 * the v1 copy renumbers them from 00 and keeps Version=1, and the .txt file reaches neither.
 */
package ts.util.inifile;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MiConverterTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String lines(String... l)
  {
    // Ends every line, the last one too, with the platform separator, because the converted files
    // are compared as whole strings.
    return String.join(System.lineSeparator(), l) + System.lineSeparator();
  }

  @Test
  public void convertsIniFilesAndSkipsOthers() throws Exception
  {
    File src = tmp.newFolder("src");
    Files.writeString(new File(src, "table.ini").toPath(), lines("[META_INI]", "Version=1", "[COLUMNS]", "05.Cluster=A1", "10.Cluster=B1"));
    Files.writeString(new File(src, "notes.txt").toPath(), lines("[COLUMNS]", "05.Cluster=A1"));
    File v1 = new File(tmp.getRoot(), "v1");
    File v2 = new File(tmp.getRoot(), "v2");
    MiConverter.main(new String[] { "-src", src.getPath(), "-dstv2", v2.getPath(), "-dstv1", v1.getPath() });
    assertEquals(lines("[META_INI]", "Version=2", "[COLUMNS]", "Cluster=A1", "Cluster=B1"), Files.readString(new File(v2, "table.ini").toPath()));
    assertEquals(lines("[META_INI]", "Version=1", "[COLUMNS]", "00.Cluster=A1", "01.Cluster=B1"), Files.readString(new File(v1, "table.ini").toPath()));
    assertFalse(new File(v2, "notes.txt").exists());
    assertFalse(new File(v1, "notes.txt").exists());
  }
}
