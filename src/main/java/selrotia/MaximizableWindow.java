/*
 * BaseFrame subclass whose maximized-bounds and maximum-size setters pass straight to the
 * superclass, the first one synchronized.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Rectangle;

import ts.gui.window.BaseFrame;

class MaximizableWindow extends BaseFrame {

    @Override
    public synchronized void setMaximizedBounds(Rectangle rectangle) {
        super.setMaximizedBounds(rectangle);
    }

    @Override
    public void setMaximumSize(Dimension dimension) {
        super.setMaximumSize(dimension);
    }

}
