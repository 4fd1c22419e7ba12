package selrotia.archive;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import core.util.File_Util;
import core.util.StringUtil;

import ts.gui.filechooser.ExtensionFilter;
import ts.gui.filechooser.FileChooser;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;

/**
 * Lets the user pick the template file and caches the choice in ArchiveManager.
 */
class BrowseListener implements ActionListener {

    final ArchivePanel form;

    BrowseListener(ArchivePanel panel) {
        form = panel;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // start filechooser
        SelroTiaProps props = SelroTiaProps.Instance();
        String projectDir = props.getProjectDir();
        String defaultChooserDir = form.isProcessType
                ? projectDir + "/PROZESSE"
                : projectDir + "/PROZESSMODELLE";

        // The chooser is created once and kept on the panel. The filter and start directory are
        // set only then, and later calls open where the last one left off.
        if (form.fileChooser == null) {
            // create and initialize a filechooser
            form.fileChooser = new FileChooser(true);
            form.fileChooser.setParent(form); // to position the file chooser dialog

            // configure filechooser
            String lsTitle = SelroTiaMsg.Instance().Get("&Prozess_Dateien");
            String[] exts = { "eyt" };
            ExtensionFilter filter = new ExtensionFilter(exts, lsTitle); // .eyt only
            form.fileChooser.addFilter(filter);
            form.fileChooser.setAllFilesOption(false);
            form.fileChooser.setCurrentDirectory(defaultChooserDir);
        }

        // preinit file chooser with selected template path
        File loFile;
        String s = form.templateField.getText();
        String chooserDir = defaultChooserDir;
        // An empty field leaves the previous selection in the chooser.
        if (s == null || s.length()<=0) {
            ; // not preselect file chooser dir and file on empty field
        } else {
            loFile = new File(s);
            if (loFile.isAbsolute()) {
                form.fileChooser.getChooser().setSelectedFile(loFile);
            } else {
                // Relative text is resolved against the process or process model folder.
                // getTemplatePath uses the same base.
                loFile = new File(defaultChooserDir, s);
                form.fileChooser.getChooser().setSelectedFile(loFile);
            }
        }

        // show modal chooser
        form.fileChooser.showDialog();
        if (form.fileChooser.isCancelled())
            return; // cancel: do nothing

        // get selected filepath
        loFile = form.fileChooser.getChooser().getSelectedFile();
        if (loFile == null) return; // bail out silently: file wasn't selected
        s = loFile.getPath();
        // Canonical form resolves ".." and links before the path is made relative.
        s = File_Util.Instance().getCanonicalPath(s, false, 0);

        // A selected directory is ignored and the field keeps its old text.
        if (File_Util.Instance().isDirectory(s)) return; // dir

        // put selected path into the template field
        // relative to the project dir if possible, else absolute; without ".eyt" either way
        int type = form.isProcessType ? 200 : 500;
        s = SelroTiaUtil.toRelativePath(s, type, true, StringUtil.stripTrailingString(s, ".eyt", true));
        form.templateField.setText(s);
        boolean isProcess = (type == 200);
        // Caching here makes the choice reach getSettings and survive the next dialog.
        ArchiveManager.setTemplatePath(isProcess, s); // cache template text
    }

}
