/*
 * Handles the home button. It reads the PATH client property of the toolbar's home button and
 * resolves it against the current project directory. It then switches the main frame to that
 * project, optionally after a confirmation.
 */
package selrotia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import ts.gui.window.DialogUtil;
import core.util.File_Util;

class HomeProjectListener implements ActionListener {
    final EditorToolBar toolBar;

    HomeProjectListener(final EditorToolBar toolBar) {
        this.toolBar = toolBar;
    }

    public void actionPerformed(final ActionEvent actionEvent) {
        final Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
        if (mainFrame == null) {
            return;
        }
        String path = (String)toolBar.homeButton.getClientProperty("PATH");
        if (path == null || path.length() < 1) {
            return;
        }
        final String projectDir = SelroTiaProps.Instance().getProjectDir();
        if (!File_Util.Instance().isAbsolutePath(path)) {
            // A relative PATH is joined to the project directory before canonicalisation; for
            // example, /work/a with ../b gives /work/a/../b.
            final String fullPath = projectDir + "/" + path;
            path = File_Util.Instance().getCanonicalPath(fullPath, true, 0);
        }
        // The case-insensitive match means no switch happens when that project is already open.
        if (path.equalsIgnoreCase(projectDir)) {
            return;
        }
        if (SelroTiaProps.Instance().getString("PROJECTPROPS", "GOTO_HOME_PROJECT_BUTTON.QUERY", "F").equalsIgnoreCase("T")) {
            final String[] messages = { SelroTiaMsg.Instance().Get("&etprj.Goto_Easyturtle_Projekt"), path };
            // Asked only when the GOTO_HOME_PROJECT_BUTTON.QUERY property is T; any answer other
            // than 0 stops the switch.
            if (DialogUtil.showQuestion(mainFrame.getFrame(), null, null, 3, messages) != 0) {
                return;
            }
        }
        mainFrame.gotoProject(path);
    }
}
