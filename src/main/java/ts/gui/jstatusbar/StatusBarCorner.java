package ts.gui.jstatusbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * The corner of a status bar: a grip of three diagonal lines in the given size.
 */
public class StatusBarCorner extends JComponent
{
  public StatusBarCorner(Dimension size)
  { setPreferredSize(size);
    setMinimumSize(size);
  }

  @Override
  protected void paintComponent(Graphics g)
  { int w = getWidth();
    int h = getHeight();
    g.setColor(Color.GRAY);
    for (int i = 1; i <= 3; i++)
    { int d = Math.min(w, h) * i / 4;
      g.drawLine(w - d, h - 1, w - 1, h - d);
    }
  }
}
