package ts.gui;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * A small button showing a title-bar icon of the look and feel, like the close button of an
 * internal frame.
 */
public class FrameIconButton extends JButton
{
  public FrameIconButton(FrameIcon icon)
  { super(UIManager.getIcon(icon.getKey()));
    setMargin(new Insets(0, 0, 0, 0));
    setFocusable(false);
  }
}
