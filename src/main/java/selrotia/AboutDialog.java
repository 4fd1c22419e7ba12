/*
 * Builds the tabbed About window. It has an info tab laid out from a translated ini resource and a
 * system-properties tab, plus a license tab when neither isReadOnly nor isPko holds. initialize
 * must run first: it creates the tab pane that showDialog places into a KeyCloseWindow owned by
 * the caller's dialog or frame, and bringToFront then centers and shows that window. The info
 * panel gets this controller and writes customerId back into it while the layout is built, and
 * applyMessages later pushes values into the same panel.
 */
package selrotia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import core.util.IOUtil;

import ts.gui.ImageMgr;
import ts.gui.window.MessageBoxes;
import ts.gui.window.OwnerInfo;
import ts.gui.window.WindowUtil;

public class AboutDialog extends ts.gui.window.WindowController {
    /**
     * Created by showDialog, so isDialogOpen and centerOn treat null as a window not yet built.
     */
    KeyCloseWindow dialog;
    /**
     *
     * @uml.property name="tabs"
     */
    private JTabbedPane tabs;
    /**
     * 
     * @uml.property name="infoPanel"
     * @uml.associationEnd multiplicity="(0 1)"  
     */
    private ts.gui.attribcomp2.AttribPanel infoPanel;
    /**
     * 
     * @uml.property name="systemPanel"
     * @uml.associationEnd multiplicity="(0 1)"  
     */
    private ts.gui.systempropspane.SystemPropsPane systemPanel;

    /**
     * 
     * @uml.property name="licensePanel"
     * @uml.associationEnd multiplicity="(0 1)"  
     */
    private LicenseInfoPanel licensePanel;

    /**
     *
     * @uml.property name="customerId"
     *
     */
    String customerId;

    public boolean initialize() {
        this.tabs = new JTabbedPane();
        this.tabs.setTabLayoutPolicy(JTabbedPane.WRAP_TAB_LAYOUT);

        // These one-element arrays hold the larger width and the larger height of the two icons
        // and are handed to AboutPanel. A 350x170 image and a 120x200 logo leave 350 and 200. A
        // missing icon adds nothing, so both stay 0 when neither icon loads.
        int[] widths = new int[1];
        int[] heights = new int[1];

        Icon turtleIcon = ImageMgr.Instance().getImageIcon("selrotia/images/easyturtle_350x170.png"); // get the image ImageIcon

        if (turtleIcon != null) {
            widths[0] = turtleIcon.getIconWidth();
            heights[0] = turtleIcon.getIconHeight();
        }

        Icon logoIcon = ImageMgr.Instance().getImageIcon("selrotia/images/logo1_transparent.gif"); // get the image ImageIcon

        if (logoIcon != null) {
            int w = logoIcon.getIconWidth();
            widths[0] = (w > widths[0]) ? w : widths[0];

            int h = logoIcon.getIconHeight();
            heights[0] = (h > heights[0]) ? h : heights[0];
        }

        this.infoPanel = new AboutPanel(this, widths, heights, turtleIcon,
                logoIcon);

        this.infoPanel.setEditable(false);

        // msgs starts as null, so the resource below is always read.
        String msgs = null;

        String splashId = "selrotia.HelpAbout";

        if (msgs == null) {
            // The layout text is read from selrotia/ini and translated before the panel parses it.
            msgs = IOUtil.Instance().readResource("selrotia/ini", "selrotia.HelpAbout.ini", null, 1, false);
        }

        String localizedMsgs = SelroTiaMsg.Instance().translate(msgs);

        // If the translated text cannot be laid out, the panel is dropped and false is returned.
        // The tab pane already exists at this point but stays without tabs.
        if (!this.infoPanel.loadLayout(localizedMsgs)) {
            this.infoPanel = null;
            return false;
        }

        Component com = this.infoPanel.getComponent();
        // The cast requires the panel's component to be a JComponent.
        JComponent jcom = (JComponent) com;

        jcom.setBackground(Color.WHITE);
        // Empty border of 8 pixels on top, left and right and 20 below, around the white
        // background.
        jcom.setBorder(BorderFactory.createEmptyBorder(8, 8, 20, 8));
        this.tabs.addTab("Info", this.infoPanel.getComponent());

        this.systemPanel = new SelroTiaSystemProps(this);
        this.systemPanel.init();
        this.tabs.addTab("System", this.systemPanel);

        boolean is_PKO = SelroTia_Version_Mgr.Instance().isPko();
        boolean is_ReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

        // This reduces to isReadOnly or isPko, since the third term also needs isReadOnly. After
        // the negation below, the license tab is added only when both are false.
        boolean _draw = is_ReadOnly
                || is_PKO
                || ((is_ReadOnly) && (SelroTiaArgs.Instance().hasArg(new
                String(new byte[]{45, 114, 111, 110, 111, 108, 105}))));

        _draw = !_draw;
        if (_draw) {

            this.licensePanel = new LicenseInfoPanel();
            this.licensePanel.buildUi();

            this.tabs.addTab(SelroTiaMsg.Instance().Get("&Lizenz"),
                    this.licensePanel);
        }

        return true;
    }

    /**
     * Get the value of tabs.
     *
     * @return value of tabs.
     */
    public JComponent getTabs() {
        return this.tabs;
    }

    /**
     * Sets the parent from the owner, then builds and packs the window without showing it. Nothing
     * is built when initialize has not run.
     */
    public void showDialog(Component owner) {
        OwnerInfo adInfo = new OwnerInfo(owner);

        this.setParent(adInfo.getParent());

        if (getTabs() != null) {
            if (adInfo.isDialog()) {
                this.dialog = new KeyCloseWindow(this, adInfo
                        .getDialog());
            } else {
                this.dialog = new KeyCloseWindow(this, adInfo
                        .getFrame());
            }

            this.dialog.setTitle(SelroTiaMsg.Instance().Get(
                    "&HelpAbout_Dlg.Title"));

            this.dialog.getContentPane().add(getTabs(),
                    BorderLayout.CENTER);

            this.dialog.pack();
        }
    }

    /**
     * Each call starts the license panel's background check again, if that tab exists, before
     * centering on the parent and showing the window. It relies on showDialog having made the
     * window. Without tabs an error box is shown instead.
     */
    public void bringToFront() {
        if (getTabs() != null) {

            if (this.licensePanel != null) {
                this.licensePanel.startBackgroundCheck();
            }

            WindowUtil.centerWindow(getParent(), this.dialog);

            showWindow(this.dialog);
        }
        else
            MessageBoxes.showError(getParent());
    }

    /**
     * False until showDialog has created the window.
     */
    public boolean isDialogOpen() {
        if (this.dialog != null)
            return this.dialog.isOpen();
        return false;
    }

    /**
     * Needs a successful initialize, since a failed layout sets infoPanel to null.
     */
    public void applyMessages(Map m) {
        this.infoPanel.applyValues(m);
    }

    /**
     * Center the dialog on the aboutComp.
     */
    public void centerOn(JComponent aboutComp) {
        // Before showDialog there is no window, and this does nothing.
        if (this.dialog != null) {
            this.dialog.setLocationRelativeTo(aboutComp);
        }
    }
}
