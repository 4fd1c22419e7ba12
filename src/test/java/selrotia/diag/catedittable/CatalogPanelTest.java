/*
 * Tests three things: the catalog panel's tab actions, a Kennzahl cell's rendering and goal
 * editor, and the audit update without a database. Panels are filled with importData from
 * pipe-separated values, each with a sibling .ID property holding one flag digit per entry. They
 * are read back with exportData after the actions run against the selected tab.
 */
package selrotia.diag.catedittable;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import core.util.MainArgs;

import selrotia.SelroTiaProps;
import selrotia.kennzahl.KennzahlMgr;
import selrotia.kennzahl.Trend;

public class CatalogPanelTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Builds Properties from alternating keys and values.
   */
  private static Properties props(String... keysAndValues) {
    Properties p = new Properties();
    for (int i = 0; i < keysAndValues.length; i += 2) p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
    return p;
  }

  @Test
  public void copyPasteCutAndSwitchOffBetweenTabs() {
    CatalogPanel panel = new CatalogPanel("NODE.", Arrays.asList("NODE.INPUT", "NODE.OUTPUT"));
    // NODE.INPUT holds two entries with flags 0 and 1; NODE.OUTPUT holds one entry and no .ID
    // property.
    panel.importData(props("NODE.INPUT", "Anfrage|N1", "NODE.INPUT.ID", "01", "NODE.OUTPUT", "Ware"));
    ActionEvent e = new ActionEvent(panel, 0, "");
    // Copy on tab 0 and paste on tab 1 append the entries after Ware; cut on tab 0 then empties
    // it, and the toggle switches tab 1 off.
    new CopyContentAction(panel, panel, false).actionPerformed(e);
    panel.setSelectedIndex(1);
    new PasteContentAction(panel, panel, false).actionPerformed(e);
    panel.setSelectedIndex(0);
    new CutContentAction(panel, panel, false).actionPerformed(e);
    panel.setSelectedIndex(1);
    new ToggleTabEnabledAction(panel, panel).actionPerformed(e);
    Properties out = panel.exportData();
    assertEquals("", out.getProperty("NODE.INPUT"));
    assertEquals("Ware|Anfrage|N1", out.getProperty("NODE.OUTPUT"));
    // The flags follow the entries: Ware has none, so 0, then the copied 01, giving 001.
    assertEquals("001", out.getProperty("NODE.OUTPUT.ID"));
    // Importing the export again keeps tab 1 switched off, so the enabled state survives the round
    // trip.
    panel.importData(out);
    assertTrue(panel.isEnabledAt(0));
    assertFalse(panel.isEnabledAt(1));
  }

  /**
   * Renders column 1 of the row with the table's own renderer, neither selected nor focused.
   */
  private static TextLabel render(JTable table, int row) {
    return (TextLabel)table.getCellRenderer(row, 1).getTableCellRendererComponent(table, table.getValueAt(row, 1), false, false, row, 1);
  }

  @Test
  public void kennzahlCellShowsItsTrendAndItsButtonEditsTheZiel() throws Exception {
    File dir = tmp.getRoot();
    new File(dir, "cfg").mkdirs();
    // A one-line goal catalog: goal Z1 with short text Kurz and Kennzahl K1 with KEZA.SOLL 12.
    Files.write(new File(dir, "cfg/GRAPH.ZIEL.ini").toPath(), Arrays.asList(
      "ZIEL.ID\tZIEL.KTXT\tZIEL.TXT\tKEZA.ID\tKEZA.KTXT\tKEZA.TXT\tKEZA.SOLL", "Z1\tKurz\tLang\tK1\tQuote\t\t12"));
    // The CSV column separator is set to ; to match the ist file written below.
    Files.write(new File(dir, "cfg/project.properties").toPath(), Arrays.asList("keza.update.csv.colsep=;"));
    File ist = new File(dir, "ist.csv");
    // -src points the Kennzahl manager at the ist file while it loads, and is cleared afterwards.
    MainArgs.Instance().setParameterForArg("-src", ist.getPath());
    SelroTiaProps.Instance().setProjectDir(dir.getPath());
    SelroTiaProps.Instance().initProjectProps();
    // Loading 9 and then 10 gives a rising value, which the cell shows with the UP trend icon.
    for (String value : new String[] {"K1;9", "K1;10"}) {
      Files.write(ist.toPath(), Arrays.asList(value));
      KennzahlMgr.getInstance().projectChanged();
    }
    MainArgs.Instance().setParameterForArg("-src", null);

    GraphElement element = new GraphElement("NODE.KENNZAHL", null);
    element.setProperties(props("NODE.KENNZAHL", "ZID=Z1"));
    // Row 0 shows the goal id and its short text; row 1 shows nothing.
    assertEquals("Z1 - Kurz", render(element.table, 0).getText());
    assertSame(Trend.UP.icon, render(element.table, 0).getIcon());
    assertEquals("", render(element.table, 1).getText());

    // "..." opens the goal editor with the cell's text; OK writes its text back
    new Thread(() -> {
      // The watcher thread looks for a showing dialog up to 200 times, 50 ms apart, about 10
      // seconds in all.
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows()) {
          if (w instanceof JDialog && w.isShowing()) {
            // setValue goes to the event thread through invokeLater, and 0 picks the OK option.
            SwingUtilities.invokeLater(() -> ((JOptionPane)((JDialog)w).getContentPane().getComponent(0)).setValue(0));
            return;
          }
        }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
    // invokeAndWait blocks while the modal goal editor is open, which is why the watcher runs on
    // its own thread.
    SwingUtilities.invokeAndWait(() -> {
      element.table.editCellAt(0, 2);
      ((JButton)element.table.getEditorComponent()).doClick();
    });
    // After OK the property keeps ZID=Z1 and gains an empty ZDISPID.
    assertEquals("ZID=Z1;ZDISPID=", element.getProperties().getProperty("NODE.KENNZAHL"));
  }

  @Test
  public void auditUpdateWithoutDatabaseKeepsTheQuestionsThatAreNoIds() {
    CatalogPanel panel = new CatalogPanel("GRAPH.", Arrays.asList("GRAPH.NORM", "GRAPH.AUDIT"));
    panel.importData(props("GRAPH.NORM", "ISO 9001|N1", "GRAPH.NORM.ID", "01",
                           "GRAPH.AUDIT", "Frage A|A7|Frage B", "GRAPH.AUDIT.ID", "010"));
    // A7 carries flag 1 in 010 and is dropped; the two questions with flag 0 stay, giving 00.
    java.util.Map param = new java.util.HashMap();
    param.put("ID", "GRAPH.AUDIT");
    new UpdateAuditAction(panel, panel).runAuditQuery(param);
    Properties out = panel.exportData();
    assertEquals("Frage A|Frage B", out.getProperty("GRAPH.AUDIT"));
    assertEquals("00", out.getProperty("GRAPH.AUDIT.ID"));
  }

}
