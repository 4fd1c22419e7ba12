package selrotia.diag.catedittable;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class CatalogPanelTest {

  private static Properties props(String... keysAndValues) {
    Properties p = new Properties();
    for (int i = 0; i < keysAndValues.length; i += 2) p.setProperty(keysAndValues[i], keysAndValues[i + 1]);
    return p;
  }

  @Test
  public void copyPasteCutAndSwitchOffBetweenTabs() {
    CatalogPanel panel = new CatalogPanel("NODE.", Arrays.asList("NODE.INPUT", "NODE.OUTPUT"));
    panel.importData(props("NODE.INPUT", "Anfrage|N1", "NODE.INPUT.ID", "01", "NODE.OUTPUT", "Ware"));
    ActionEvent e = new ActionEvent(panel, 0, "");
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
    assertEquals("001", out.getProperty("NODE.OUTPUT.ID"));
    panel.importData(out);
    assertTrue(panel.isEnabledAt(0));
    assertFalse(panel.isEnabledAt(1));
  }

  @Test
  public void auditUpdateWithoutDatabaseKeepsTheQuestionsThatAreNoIds() {
    CatalogPanel panel = new CatalogPanel("GRAPH.", Arrays.asList("GRAPH.NORM", "GRAPH.AUDIT"));
    panel.importData(props("GRAPH.NORM", "ISO 9001|N1", "GRAPH.NORM.ID", "01",
                           "GRAPH.AUDIT", "Frage A|A7|Frage B", "GRAPH.AUDIT.ID", "010"));
    java.util.Map param = new java.util.HashMap();
    param.put("ID", "GRAPH.AUDIT");
    new UpdateAuditAction(panel, panel).runAuditQuery(param);
    Properties out = panel.exportData();
    assertEquals("Frage A|Frage B", out.getProperty("GRAPH.AUDIT"));
    assertEquals("00", out.getProperty("GRAPH.AUDIT.ID"));
  }

}
