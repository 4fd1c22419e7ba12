package ts.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

/**
 * Static helpers for Swing components: fonts, sizes, texts and properties.
 */
public class TSGuiUtil
{
  /** Set while a picture or PDF is printed. */
  public static boolean PRINTMODE1 = false;

  private TSGuiUtil()
  {
  }

  //----------------------------------------------------------------------------
  // Fonts
  //----------------------------------------------------------------------------

  /**
   * Sets font on comp and, if recursive, on all components inside it (and in its menus) that are
   * of type (null: of any type). A null font leaves the fonts unchanged.
   */
  public static void setFontRecursive(Component comp, Class<?> type, Font font, boolean recursive)
  { if (comp == null || font == null) return;
    if (type == null || type.isInstance(comp)) comp.setFont(font);
    if (!recursive) return;
    Component[] children = (comp instanceof JMenu) ? ((JMenu) comp).getMenuComponents()
        : (comp instanceof Container) ? ((Container) comp).getComponents() : new Component[0];
    for (Component child : children) setFontRecursive(child, type, font, true);
  }

  public static void setFontRecursively(Component comp, Class<?> type, Font font, boolean recursive)
  { setFontRecursive(comp, type, font, recursive);
  }

  public static void applyFont(Component comp, Class<?> type, Font font, boolean recursive)
  { setFontRecursive(comp, type, font, recursive);
  }

  public static void applyFont(Component comp, Font font, boolean recursive)
  { setFontRecursive(comp, null, font, recursive);
  }

  public static void applyFonts(Component comp, Class<?> type, Font font, boolean recursive)
  { setFontRecursive(comp, type, font, recursive);
  }

  public static void applyMenuStyle(Component menu, Class<?> type, Font font, boolean recursive)
  { setFontRecursive(menu, type, font, recursive);
  }

  /**
   * Sets font on the titles of the titled borders of comp and, if recursive, of all components
   * inside it.
   */
  public static void applyDefaultFont(Component comp, Font font, boolean recursive)
  { if (comp instanceof JComponent) setBorderFont(((JComponent) comp).getBorder(), font);
    if (recursive && comp instanceof Container)
    { for (Component child : ((Container) comp).getComponents()) applyDefaultFont(child, font, true);
    }
  }

  /**
   * Sets font on the title of border if it is a titled border.
   */
  public static void setBorderFont(Border border, Font font)
  { if (border instanceof TitledBorder) setTitleFont((TitledBorder) border, font);
  }

  public static void setTitleFont(TitledBorder border, Font font)
  { border.setTitleFont(font);
  }

  //----------------------------------------------------------------------------
  // Sizes
  //----------------------------------------------------------------------------

  /**
   * Width of the component's text in its font (0 without text).
   */
  public static int getTextWidth(Component comp)
  { String text = getComponentText(comp, null);
    if (text == null || comp.getFont() == null) return 0;
    return comp.getFontMetrics(comp.getFont()).stringWidth(text);
  }

  /**
   * Left plus right (horizontal) or top plus bottom insets of the component's border and margin.
   */
  public static int getBorderWidth(Component comp, boolean horizontal)
  { if (!(comp instanceof JComponent)) return 0;
    Insets i = ((JComponent) comp).getInsets();
    return horizontal ? i.left + i.right : i.top + i.bottom;
  }

  public static void setPreferredWidth(Component comp, int width)
  { comp.setPreferredSize(new Dimension(width, comp.getPreferredSize().height));
  }

  /**
   * Fixes the width: minimum, preferred and maximum width become width.
   */
  public static void setFixedWidth(Component comp, int width)
  { comp.setMinimumSize(new Dimension(width, comp.getMinimumSize().height));
    comp.setPreferredSize(new Dimension(width, comp.getPreferredSize().height));
    comp.setMaximumSize(new Dimension(width, comp.getMaximumSize().height));
  }

  /**
   * Fixes the height: minimum, preferred and maximum height become height.
   */
  public static void setFixedHeight(Component comp, int height)
  { comp.setMinimumSize(new Dimension(comp.getMinimumSize().width, height));
    comp.setPreferredSize(new Dimension(comp.getPreferredSize().width, height));
    comp.setMaximumSize(new Dimension(comp.getMaximumSize().width, height));
  }

  public static Dimension maxDimension(Dimension a, Dimension b)
  { return new Dimension(Math.max(a.width, b.width), Math.max(a.height, b.height));
  }

  /**
   * Gives the buttons the preferred width of the widest one plus extra (and, if sameHeight, the
   * height of the highest one).
   */
  public static void equalizeSizes(boolean sameHeight, int extra, List<? extends Component> buttons)
  { Dimension max = new Dimension(0, 0);
    for (Component b : buttons) max = maxDimension(max, b.getPreferredSize());
    for (Component b : buttons)
    { b.setPreferredSize(new Dimension(max.width + extra, sameHeight ? max.height : b.getPreferredSize().height));
    }
  }

  public static void alignButtons(boolean sameHeight, int extra, List<? extends Component> buttons)
  { equalizeSizes(sameHeight, extra, buttons);
  }

  public static void adjustButtons(boolean sameHeight, int extra, List<? extends Component> buttons)
  { equalizeSizes(sameHeight, extra, buttons);
  }

  /**
   * Gives dialog the size it had before (if any), at most percent of the screen in each direction.
   */
  public static void fitDialogSize(JDialog dialog, JComponent body, Dimension lastSize, int percent)
  { Dimension size = (lastSize != null ? lastSize : dialog.getSize());
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    dialog.setSize(Math.min(size.width, screen.width * percent / 100), Math.min(size.height, screen.height * percent / 100));
  }

  public static void setScrollPaneBackground(JScrollPane pane, Color color)
  { pane.setBackground(color);
    pane.getViewport().setBackground(color);
  }

  //----------------------------------------------------------------------------
  // Texts and properties
  //----------------------------------------------------------------------------

  /**
   * Text of a label, button or text component, else defaultText.
   */
  public static String getComponentText(Component comp, String defaultText)
  { if (comp instanceof JLabel) return ((JLabel) comp).getText();
    if (comp instanceof AbstractButton) return ((AbstractButton) comp).getText();
    if (comp instanceof JTextComponent) return ((JTextComponent) comp).getText();
    return defaultText;
  }

  /**
   * Sets the text of a label, button or text component.
   */
  public static void setComponentText(Component comp, String text)
  { if (comp instanceof JLabel) ((JLabel) comp).setText(text);
    else if (comp instanceof AbstractButton) ((AbstractButton) comp).setText(text);
    else if (comp instanceof JTextComponent) ((JTextComponent) comp).setText(text);
  }

  /**
   * The client property key of comp as text, else defaultValue.
   */
  public static String getProperty(JComponent comp, String key, String defaultValue)
  { Object value = comp.getClientProperty(key);
    return (value != null ? value.toString() : defaultValue);
  }

  public static String getClientPropertyString(JComponent comp, String key, String defaultValue)
  { return getProperty(comp, key, defaultValue);
  }

  /**
   * True for the platform's popup trigger and for the right button, so that a menu opens on
   * release on every platform.
   */
  public static boolean isPopupTrigger(MouseEvent e)
  { return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
  }
}
