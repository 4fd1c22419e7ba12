/*
 * Desktop manager that ties the component groups held by ComponentEnabler to the active internal
 * frame. Every activation or deactivation first disables all components and reapplies the version
 * state. Activation then enables one group chosen by the frame type of a ConfigEntry. For a PK
 * TurtleFrame, it also copies the chain table's count and selection into the shared NaviPane.
 */
package selrotia;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

import selrotia.pknavipane.NaviPane;
import selrotia.turtle.ChainTableReader;
import selrotia.turtle.TurtleFrame;
import selrotia.turtle.TurtleViewPane;

class DesktopFrameManager extends DefaultDesktopManager {
    final ChooserHost host;

    DesktopFrameManager(final ChooserHost host) {
        super();
        this.host = host;
    }

    /**
     * Activates the frame and enables the component group that belongs to
     * the type of the frame.
     *
     * @param frame the {@code JInternalFrame} to activate
     */
    @Override
    public void activateFrame(final JInternalFrame frame) {
        super.activateFrame(frame);
        final boolean isSelected = frame == this.host.desktopPane.getSelectedFrame();
        // Each activation starts from the same baseline of disabled components plus the version
        // state, and the type group is switched on last.
        ComponentEnabler.getInstance().disableComponents();
        ComponentEnabler.getInstance().applyVersionState();
        if (frame instanceof ConfigEntry) {
            final ConfigEntry configEntry = (ConfigEntry) frame;
            String type = configEntry.getFrameType();
            // Type codes map to groups: PM 500, PK 100, P 200, T 300, B 400. Any other type, or a
            // frame that is not a ConfigEntry, leaves only the baseline.
            if ("PM".equals(type)) {
                ComponentEnabler.getInstance().setGroupEnabled(500, true);
            } else if ("PK".equals(type)) {
                ComponentEnabler.getInstance().setGroupEnabled(100, true);

                if (configEntry instanceof TurtleFrame) {
                    final TurtleFrame turtleFrame = (TurtleFrame) configEntry;
                    final NaviPane naviPane = NaviPane.getInstance();
                    // Reset to count 0 and no selection first, so the NaviPane is cleared when the
                    // frame has no view pane or no chain view.
                    naviPane.setCount(0);
                    naviPane.setSelectedIndex(-1);
                    final TurtleViewPane viewPane = turtleFrame.getViewPane();
                    final ChainTableReader ketteView = (viewPane != null ? viewPane.getKetteView() : null);
                    if (ketteView != null) {
                        int value = ketteView.getCount();
                        naviPane.setCount(value);
                        value = ketteView.getSelectedIndex();
                        naviPane.setSelectedIndex(value);
                    }
                }

            } else if ("P".equals(type)) {
                ComponentEnabler.getInstance().setGroupEnabled(200, true);
            } else if ("T".equals(type)) {
                ComponentEnabler.getInstance().setGroupEnabled(300, true);
            } else if ("B".equals(type)) {
                ComponentEnabler.getInstance().setGroupEnabled(400, true);
            }

        }
    }

    public void deactivateFrame(final JInternalFrame frame) {
        super.deactivateFrame(frame);
        // Deactivation only restores the baseline; no group is enabled until a frame is activated
        // again.
        final boolean isSelected = frame == this.host.desktopPane.getSelectedFrame();
        ComponentEnabler.getInstance().disableComponents();
        ComponentEnabler.getInstance().applyVersionState();
    }

}
