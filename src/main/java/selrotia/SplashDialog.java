package selrotia;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.GuiMsg;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.TsSplashScreen;

/**
 * SplashDialog is a modal dialog that displays a startup splash screen.
 *
 */
public final class SplashDialog extends JDialog {

    /**
     * Der OK-Button; anfangs deaktiviert.
     */
    public JButton okButton;

    /**
     * Creates a new instance of SplashDialog.
     * @param icon Bild, das links neben dem Titel angezeigt werden
     * soll.
     * @param messages String mit einem oder mehreren Titel-Texten.
     * @param font mit welchem die Title-texte angezeigt werden sollen
     * @param gap Abstand zwischen zwei Titels
     */
    private SplashDialog(final Icon icon, final String[] messages, final Font font, final Integer gap) {

        // Modal with no owner, so setVisible(true) blocks the caller until the dialog is closed.
        super((Frame) null, true);

        final JPanel splashPanel = TsSplashScreen.createContent(icon, messages, font, gap).panel;

        getContentPane().add(splashPanel, BorderLayout.CENTER);

        // Two rows are added below the content. A 2 px strut goes first, then the OK button, each
        // at the index returned by addRow minus one.
        int nextRow = TableLayoutUtil.addRow(splashPanel, -2.0) - 1;

        TableLayoutUtil.add(splashPanel,
                0, nextRow,
                1, 1,
                null,
                Box.createVerticalStrut(2));

        nextRow = TableLayoutUtil.addRow(splashPanel, -2.0);

        okButton = ComponentUtil.createButton(
                GuiMsg.get("ok", "OK"),
                null,
                null);

        ComponentUtil.setMargins(okButton, 5, 40, 5, 40);
        okButton.setContentAreaFilled(true);
        // Starts disabled. Until something enables it, the button cannot dismiss the dialog.
        okButton.setEnabled(false);

        TableLayoutUtil.add(splashPanel,
                0, nextRow - 1,
                1, 1,
                "C F",
                okButton);

        okButton.addActionListener(
                new SplashOkListener(this));

        // Must come before pack. Once pack has made the dialog displayable, setUndecorated throws.
        setUndecorated(true);

        pack();

        final Dimension preferredSize = getPreferredSize();
        // Sized to its preferred size, then centred on the screen because the location is relative
        // to null.
        setSize(preferredSize.width, preferredSize.height);
        setLocationRelativeTo(null);
    }

}
