/*
 * Builds and shows the modal archive dialog: a JOptionPane whose body is the ArchivePanel and
 * whose only option is a south panel holding the Apply and Cancel buttons. The panel, button panel
 * and south panel are created once and reused on later calls. The last dialog size is remembered
 * so the next showing starts from it. ApplyListener and CancelListener end the dialog by setting a
 * value on the optionPane field, so that field is assigned before the dialog becomes visible.
 */
package selrotia.archive;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.HierarchyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import core.util.NumberUtil;

import ts.gui.ComponentUtil;
import ts.gui.DialogSupport;
import ts.gui.GuiSetup;
import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaSettings;
import selrotia.diag.graph.GraphPath;

// displays a dialog to get some parameters for archiving a Prozess/Prozessmodell
public class ArchiveDialog {

    // panel with the dialog fields
    ArchivePanel form;
    /**
     * Null until the first dialog closes; after that it holds that dialog's size, which
     * fitDialogSize gets on the next showing.
     */
    private Dimension dialogSize; // cached size of dialog
    private JPanel southPanel;
    private JPanel buttonPanel;
    JOptionPane optionPane;

    /**
     * Returns the cached panel on repeat calls, so each button and its listener are created only
     * once per ArchiveDialog.
     */
    private JPanel createButtonPanel() {
        if (buttonPanel != null)
            return buttonPanel;

        this.buttonPanel = new JPanel();
        List<JButton> buttons = new ArrayList<JButton>();
        List<JButton> primaryButtons = new ArrayList<JButton>();
        ArrayList<JButton> secondaryButtons = new ArrayList<JButton>();
        JButton button;

        button = ComponentUtil.createButton(Messages.Instance().Get("&Apply"), null, null);
        ComponentUtil.setMargins(button, 2, 4, 2, 4);
        buttons.add(button);
        primaryButtons.add(button);
        // The listeners keep this dialog rather than a pane, so they reach whichever optionPane
        // the latest showDialog call created.
        button.addActionListener(new ApplyListener(this));

        button = ComponentUtil.createButton(DialogSupport.getText("cancel", "CANCEL"), null, null);
        ComponentUtil.setMargins(button, 2, 4, 2, 4);
        buttons.add(button);
        primaryButtons.add(button);
        button.addActionListener(new CancelListener(this));

        TSGuiUtil.alignButtons(false, 0, primaryButtons);
        TSGuiUtil.alignButtons(false, 0, secondaryButtons);

        for (int i = 0; i<buttons.size(); i++)
            buttonPanel.add(buttons.get(i));
        return buttonPanel;
    }

    private JPanel createSouthPanel() {
        if (southPanel != null)
            return southPanel;
        southPanel = new JPanel(new BorderLayout());
        JPanel addPanel = createButtonPanel();
        southPanel.add(addPanel, BorderLayout.SOUTH);
        return southPanel;
    }

    // shows the archive dialog for the given graph and file path
    public boolean showDialog(Component parent, GraphPath loPath) {
        boolean canceled = false;
        // Nothing is shown when there is no graph path or the feature flag is off.
        if (loPath == null) {
            return canceled;
        }
        if (!SelroTiaSettings.isFeatureG()) {
            return false;
        }

        System.out.println("CreateProzessArchive_Dlg.showDialog()");

        GuiSetup.init();

        // create the panel
        if (form == null) {
            form = new ArchivePanel();
        }

        // initialize the panel contents
        form.populate(loPath, true);

        // the panel will be the JOptionPane body
        JComponent optionBody = form;

        // get title
        String lsTitle = form.isProcessType
                ? SelroTiaMsg.Instance().Get("&Datei.Prozess_Archivierung")
                : SelroTiaMsg.Instance().Get("&Datei.Prozessmodell_Archivierung");

        ImageIcon icon = ImageMgr.Instance().getImageIcon("/selrotia/images/archive.gif");
        int messageType = JOptionPane.PLAIN_MESSAGE;
        int optionType = JOptionPane.OK_CANCEL_OPTION;
        // Passing the south panel as the options array makes JOptionPane show these custom buttons
        // in place of its own OK and Cancel buttons.
        Object[] l_isCancel = new Object[]{createSouthPanel()};

        Object l_isMsg = null;
        DialogSupport.beginModal();
        HierarchyListener cancelListener;
        cancelListener = DialogSupport.createHierarchyListener(optionBody);

        this.optionPane = new JOptionPane(optionBody, messageType,
                optionType, icon, l_isCancel, l_isMsg);

        // create and show the dialog
        JDialog loDialog = optionPane.createDialog(parent, lsTitle);
        loDialog.setTitle(lsTitle);
        loDialog.pack();
        // Focus goes to the free-text area, the field Apply requires to be non-empty.
        form.textArea.requestFocusInWindow();

        // Uses the size remembered from the previous showing, which is null the first time.
        TSGuiUtil.fitDialogSize(loDialog, optionBody, dialogSize, 80);
        loDialog.setLocationRelativeTo(parent);

        // Blocks until Apply or Cancel sets the option pane value, which makes the dialog built by
        // createDialog hide itself.
        loDialog.setVisible(true);
        DialogSupport.endModal();

        // The size is read before dispose so a resize by the user carries over to the next call.
        dialogSize = loDialog.getSize();
        loDialog.dispose();

        // read the dialog's button value
        NumberUtil.convertTo_int(optionPane.getValue(), JOptionPane.CANCEL_OPTION);

        DialogSupport.endModal();
        optionBody.removeHierarchyListener(cancelListener);
        return true; // no error
    }
}
