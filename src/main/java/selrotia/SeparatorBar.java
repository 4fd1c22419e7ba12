/*
 * A separator for ButtonToolBar whose maximum height follows the current height of its owning
 * toolbar.
 */
package selrotia;

import java.awt.Dimension;

import javax.swing.JSeparator;

class SeparatorBar extends JSeparator
{

    final ButtonToolBar owner;

    // Konstruktoren ---------------------------------------------------
    SeparatorBar(ButtonToolBar toolBar)
    {
        super();
        owner=toolBar;
    }

    /**
     * maximale Hoehe = Hoehe der Toolbar
     *
     * @return java.awt.Dimension
     */
    @Override
    public Dimension getMaximumSize()
    {
        // The height is read from the toolbar on every call, so it follows resizing; before the
        // toolbar has a size it is 0. The width comes from the preferred size.
        int height=owner.getHeight();
        // ---
        Dimension dim=super.getPreferredSize();
        // ---
        return new Dimension(dim.width, height);
    }
}
