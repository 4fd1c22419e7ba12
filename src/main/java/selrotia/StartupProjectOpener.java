/*
 * Opens the file named by the version manager, preferring a non-empty open path over the pko path,
 * after resolving it. If the window manager rejects the path, the URL-decoded form is tried; an
 * accepted path is opened and the file tree walker is reset. For a rejected path, the code looks
 * for a project directory derived from it. If one is found, the user is told, the project
 * directory is switched, and views and title are refreshed. Otherwise a file-not-found message
 * names the derived directory, if there is one.
 */
package selrotia;

import javax.swing.JFrame;

import ts.gui.Messages;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;
import core.util.File_Util;
import core.util.UrlEncodeUtil;
import selrotia.filetreewalk.FileTreeWalker;

class StartupProjectOpener implements Runnable {

	final ChooserHost windowManager;
	final JFrame frame;
	final Main_Frame mainFrame;

	StartupProjectOpener(ChooserHost windowManager, JFrame frame,
			Main_Frame mainFrame) {

		super();
		this.windowManager = windowManager;
		this.frame = frame;
		this.mainFrame = mainFrame;
	}


	public void run() {

		String eyt_path0 = SelroTia_Version_Mgr.Instance().getPkoPath();
		String eyt_path0a = SelroTia_Version_Mgr.Instance().getOpenPath();
		// A non-empty open path replaces the pko path; when it is null or empty, the pko path is
		// used.
		if ((eyt_path0a != null) && (eyt_path0a.length() > 0)) {
			eyt_path0 = eyt_path0a;
		}

		System.out.println("eyt_path0a: " + eyt_path0);

		eyt_path0 = SelroTia_Version_Mgr.resolvePath(eyt_path0);
		System.out.println("eyt_path0b: " + eyt_path0);

		if ((eyt_path0 != null) && (eyt_path0.length() > 0) && (windowManager!=null)) {

			boolean accept = false;
			accept = windowManager.accepts(eyt_path0);
			System.out.println("eyt_path1: " + eyt_path0 + ": " + accept);

			if (!accept) {
				// retry with the URL-decoded path
				String eyt_path2 = UrlEncodeUtil.decodeOrDefault(eyt_path0, eyt_path0);
				// decodeOrDefault is given the undecoded path as its fallback, so a failed decode
				// just tests the same string again.
				boolean dialogh = windowManager.accepts(eyt_path2);
				System.out.println("eyt_path2 (urldecode): " + eyt_path2 + ": " + dialogh);
				if (dialogh) {
					eyt_path0 = eyt_path2;
					accept = true;
				}
			}

			if (accept) {
				final int ret = windowManager.openFile(eyt_path0);
				System.out.println("openFileInVIEWER: ret=" + ret);
				boolean b = false;
				if (FileTreeWalker.getInstance() != null) {
					FileTreeWalker.getInstance().reset(null);
				}
			}

			// Runs in both outcomes, so the frame is in front before any message box below
			// appears.
			WindowUtil.activate(frame);

			if (accept == false) {
				// the file was not opened: look for a project directory containing it
				if ((eyt_path0 != null) && (eyt_path0.length() > 0) && (windowManager!=null)) {
					String s_pator = SelroTiaUtil.Instance().resolveProjectDir(
							eyt_path0,
							null
							);

					// The derived directory is used only after it passes isValidProjectDir.
					if (SelroTiaUtil.Instance().isValidProjectDir(
									s_pator,
									null,
									null,
									null)
							) {

						String[] eyt_messages = null;
						String s_pator_display = File_Util.Instance().convertFileSeparator(s_pator,true);
						eyt_messages = new String[] {
								"+ "+SelroTiaMsg.Instance().Get("&Projektpfad_gefunden"),
								s_pator_display,
								"- "+Messages.Instance().Get("&File_not_found"),
								eyt_path0,
						};

						MessageBoxes.showMessages(
								frame,
								eyt_messages
								);

						String s_pator0 = SelroTiaProps.Instance().getProjectDir();

						System.out.println("change_project_to.2="+s_pator);
						// Order matters: set the directory, re-init properties, then notify
						// listeners. Listeners such as TooltipTypeConfig read SelroTiaProps when
						// notified.
						SelroTiaProps.Instance().setProjectDir(s_pator);

						SelroTiaProps.Instance().init();

						ProjectChangeMgr.Instance().notifyProjectChanged();

						// Views and title are refreshed last, after listeners have reloaded their
						// project data.
						mainFrame.refreshProjectViews();

						mainFrame.refreshTitle();

					} else {
						// no valid project directory found: show the derived path, if any

						s_pator = File_Util.Instance().convertFileSeparator(
								s_pator,true);

						// With a non-empty derived directory the message names it; otherwise only
						// the missing file is reported.
						if ((s_pator != null) && (s_pator.length() > 0)) {
							String[] messages = new String[] {
									SelroTiaMsg.Instance().Get("&Projektpfad_nicht_gefunden"),
									s_pator,
									Messages.Instance().Get("&File_not_found"),
									eyt_path0,
							};
							MessageBoxes.showMessages(
									frame,
									messages);
						} else {
							String[] messages = new String[] {
									Messages.Instance().Get("&File_not_found"),
									eyt_path0,
							};

							MessageBoxes.showMessages(
									frame,
									messages
									);
						}
					}

				}
			}
		}
	}

}
