/*
 * Uses a bundle name with no resource behind it, so every lookup falls back to the key itself with
 * its leading ampersand removed, both here and in the GUI Messages instance.
 */
package core.util;

import static org.junit.Assert.*;

import java.util.Properties;

import org.junit.Test;

public class MessageBundleTest
{
  private final MessageBundle messages = new MessageBundle("no.such.bundle");

  @Test
  public void keyWithoutTextGivesTheKeyWithoutItsAmpersand()
  { assertEquals("Cancel", messages.Get("&Cancel"));
    // A key without an ampersand comes back unchanged.
    assertEquals("GRAPH.DOKUMENT.TXT", messages.Get("GRAPH.DOKUMENT.TXT"));
    assertEquals("Cancel", ts.gui.Messages.getInstance().Get("&Cancel"));
  }

  @Test
  public void translateReplacesTheKeysInAText()
  { assertEquals("Title=Datei.Oeffnen (x)\nName=Neue_Zeile", messages.translate("Title=&Datei.Oeffnen (x)\nName=&Neue_Zeile"));
  }

  @Test
  public void replaceVariablesUsesTheValuesElseTheDefault()
  { Properties p = new Properties();
    p.setProperty("GRAPH.A.KTXT", "Alpha");
    // The missing key gets the given default "", so "6.Name=" stays empty; "~{" and "}" are the
    // markers that this call passes in.
    assertEquals("5.Name=Alpha 6.Name=", messages.replaceVariables("5.Name=~{GRAPH.A.KTXT} 6.Name=~{GRAPH.B.KTXT}", p, "", "~{", "}"));
  }
}
