/*
 * Checks the ini file class: a changed value and a new key are saved with comments, blank lines
 * and other sections as they were, and missing keys, sections or files fall back to defaults or
 * false.
 */
package ts.util.inifile;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TSIniFileTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static String lines(String... l)
  {
    return String.join(System.lineSeparator(), l) + System.lineSeparator();
  }

  @Test
  public void changedValueIsWrittenBackWithOtherLinesUnchanged() throws Exception
  {
    File f = tmp.newFile("test.ini");
    Files.writeString(f.toPath(), lines("# top comment", "[CONNECTION]", "USER=Turtle", "AUTOLOGIN=true", "", "[HELPPROJECT]", "; path", "PATH=/old"));
    TSIniFile ini = new TSIniFile(f.getPath());
    assertTrue(ini.load(true, 0));
    assertTrue(ini.getBoolean("CONNECTION", "AUTOLOGIN", false));
    // USER is replaced in place, while NEW lands at the end of the CONNECTION section, ahead of
    // the blank line before the next section.
    ini.getSection("CONNECTION").setValue("USER", "Admin", true);
    ini.getSection("CONNECTION").setValue("NEW", "x", true);
    assertTrue(ini.save(false));
    assertEquals(lines("# top comment", "[CONNECTION]", "USER=Admin", "AUTOLOGIN=true", "NEW=x", "", "[HELPPROJECT]", "; path", "PATH=/old"),
        Files.readString(f.toPath()));
  }

  @Test
  public void missingKeySectionOrFileGivesDefault() throws Exception
  {
    File f = tmp.newFile("a.ini");
    Files.writeString(f.toPath(), lines("[META_INI]", "Version=2", "Flag=maybe"));
    // Nothing is loaded explicitly below, so this constructor has already read the file.
    TSIniFile ini = new TSIniFile(f.getPath(), true);
    assertEquals("2", ini.getString("META_INI", "Version", "1"));
    assertEquals("1", ini.getString("META_INI", "Missing", "1"));
    assertEquals("1", ini.getString("NOSECTION", "Version", "1"));
    // Flag=maybe with the default true still yields true.
    assertTrue(ini.getBoolean("META_INI", "Flag", true));
    assertNull(ini.getSection("NOSECTION"));
    // A file that does not exist cannot be read, so read returns false.
    assertFalse(new TSIniFile().read(new File(tmp.getRoot(), "none.ini").getPath(), true, 0));
  }
}
