/*
 * Draws a one-pixel light gray line under a table cell.
 */
package selrotia.diag.catedittable;

import java.awt.Color;

import javax.swing.border.MatteBorder;

/**
 * Trennlinie unter einer Zelle.
 */
class CellBorder extends MatteBorder {

  CellBorder() {
    // Order is top, left, bottom, right, so only the bottom is drawn.
    super(0, 0, 1, 0, Color.LIGHT_GRAY);
  }

}
