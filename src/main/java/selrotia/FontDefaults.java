/*
 * Replaces each Font-valued UIManager default whose key ends in .font, in any case, with one
 * FontUIResource built from the TEXTFIELD.FONT setting. Swing components created afterwards then
 * share that font's name, style and size. Nothing changes when there are no defaults or no
 * configured font.
 */
package selrotia;

import java.awt.Font;
import java.util.Enumeration;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import core.util.StringUtil;

public final class FontDefaults {
  public static void applyFontDefaults() {

    UIDefaults uiDefs = UIManager.getDefaults();

    if (uiDefs == null) {
      return;
    }

    Font srcFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);

    if (srcFont == null) {
      return;
    }
    Font newFont;
    // Wrapping the font as FontUIResource marks it as a look-and-feel default rather than a font
    // set on a component.
    newFont =
        new FontUIResource(
            srcFont.getFontName(),
            srcFont.getStyle(),
            srcFont.getSize());

    Enumeration keys = uiDefs.keys();

    while (keys.hasMoreElements()) {
      String currKey = StringUtil.toString(
          keys.nextElement(),
          true, null);

      if (currKey == null || currKey.length() < 1) {
        continue;
      }

      Object currValue = uiDefs.get(currKey);

      if (currKey.toLowerCase().endsWith(".font")) {

        Font matchingFont = null;
        if (currValue instanceof Font) {
          Font origFont = (Font) currValue;

          matchingFont = newFont;

          UIManager.put(currKey, matchingFont);

        }
      }
    }
  }
}
