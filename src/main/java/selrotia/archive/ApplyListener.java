/*
 * Handles the archive dialog's Apply button. It checks, in order, that the template ".eyt" file
 * exists, that the archive name is valid and that the free text is not empty, and on the first
 * failure it shows a message and leaves the dialog open. It then hands the panel's graph path,
 * archive name, user, the current time formatted by ArchiveManager and the text to createArchive.
 * It closes the option pane only when that call succeeds.
 */
package selrotia.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JOptionPane;

import core.util.File_Util;
import core.util.StringUtil;

import ts.gui.Messages;
import ts.gui.window.MessageBoxes;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.graph.GraphPath;

class ApplyListener implements ActionListener {

    final ArchiveDialog dialog;

    ApplyListener(ArchiveDialog param) {
        dialog = param;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        System.out.println("CreateProzessArchive_Dlg apply pressed");

        // The cached template path is kept without an extension, so ".eyt" is appended before the
        // existence check; an empty cache becomes just ".eyt", which fails the check.
        String lsTemplatePath = ArchiveManager.getInstance().getTemplatePath(dialog.form.isProcessType, true);
        lsTemplatePath = lsTemplatePath + ".eyt";
        boolean exists = File_Util.Instance().isFile(lsTemplatePath);

        if (!exists) {
            // 200 selects the process folder and 500 the process model folder when the missing
            // template path is turned into the project-relative form shown in the message.
            int type = dialog.form.isProcessType ? 200 : 500;
            String lsTitle = dialog.form.isProcessType
                    ? SelroTiaMsg.Instance().Get("&Datei.Prozess_Archivierung")
                    : SelroTiaMsg.Instance().Get("&Datei.Prozessmodell_Archivierung");
            String fixedPath = SelroTiaUtil.toRelativePath(lsTemplatePath, type, true, lsTemplatePath);
            String[] texts = new String[]{
                    lsTitle,
                    Messages.Instance().Get("&Vorlage"),
                    Messages.Instance().Get("&File_not_found"),
                    fixedPath
                    };
            MessageBoxes.showMessage(dialog.form, texts);
            return;
        }

        int cnt;

        String lsArchiveName = StringUtil.toString(dialog.form.archiveNameField.getText(), true, "");
        if (!ArchiveManager.isValidArchiveName(lsArchiveName)) {
            String[] invalidArchiveName = new String[]{
                    SelroTiaMsg.Instance().Get("&Archivname_ungueltig"),
                    lsArchiveName,
            };
            MessageBoxes.showMessage(dialog.form, invalidArchiveName);
            return;
        }

        String lsDialogText = StringUtil.toString(dialog.form.textArea.getText(), true, "");
        // Text made only of whitespace was trimmed to "" above, so it counts as no text here.
        cnt = StringUtil.lengthOf(lsDialogText, 0);
        if (cnt<1) {
            String noText = SelroTiaMsg.Instance().Get("&Kein_Text_eingetragen");
            MessageBoxes.showMessage(dialog.form, noText);
            return;
        }

        // performing the archive with the supplied parameters
        Date date = new Date();

        GraphPath pathFromFrame;
        pathFromFrame = dialog.form.graphPath;

        dialog.form.processField.getText();
        String lsUserName = dialog.form.userField.getText();
        dialog.form.dateField.getText();
        String lsDate = ArchiveManager.getInstance().formatArchiveDate(date);
        // The text is read again untrimmed; the trimmed copy only served the emptiness check.
        lsDialogText = dialog.form.textArea.getText();

        // On failure a warning is shown and the dialog stays open, so the user can change the
        // inputs and press Apply again; on success the pane value 0 closes it.
        boolean status = ArchiveManager.getInstance().createArchive(pathFromFrame, lsArchiveName, lsUserName, lsDate, lsDialogText);
        if (!status) {
            String title = Messages.Instance().Get("&Warning");
            String text = SelroTiaMsg.Instance().Get("&Archivierung_fehlgeschlagen");

            JOptionPane.showMessageDialog(dialog.form, text,
                title,
                JOptionPane.WARNING_MESSAGE, null);

            return;
        }

        // close the dialog
        dialog.optionPane.setValue(0);
    }

}
