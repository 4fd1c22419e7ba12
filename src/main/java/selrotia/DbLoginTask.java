/*
 * Decides whether the application works against a database and logs in. With an ini path it loads
 * the ini file, chooses between the login dialog and a silent login, initialises a new connection,
 * and switches the version mode and component states on the result. Without one it falls back to
 * non-database mode. Every branch ends with updateDbState and refreshView.
 */
package selrotia;

import java.awt.Component;

import ts.gui.window.DialogUtil;
import core.util.HostUtil;
import core.util.TsProperties;
import ts.util.inifile.TSIniFile;

import selrotia.db.DbLog;
import selrotia.db.SelroTia_DB_Connect;

class DbLoginTask implements Runnable {
    final Component parent;
    final Main_Frame mainFrame;

    DbLoginTask(final Main_Frame mainFrame, final Component parent) {
        this.mainFrame = mainFrame;
        this.parent = parent;
    }

    @Override
    public void run() {
        final String iniPath = this.mainFrame.getDbIniPath();
        if (iniPath != null && iniPath.length() > 0) {
            final TSIniFile tsIniFile = new TSIniFile(iniPath);
            tsIniFile.load(true, 0);
            final boolean hasArg = SelroTiaArgs.Instance().hasArg("-ilock");
            final boolean autoLogin = tsIniFile.getBoolean("CONNECTION", "AUTOLOGIN", false);
            // The dialog is skipped when the -ilock argument is given or the ini sets AUTOLOGIN.
            // Only AUTOLOGIN also reads the credentials from the ini; with the argument alone, the
            // defaults set below are sent.
            boolean skipLoginDialog = hasArg;
            if (autoLogin) {
                skipLoginDialog = true;
            }
            // dbMode stays true even if the login then fails; only the branch without an ini path
            // sets it false.
            this.mainFrame.dbMode = true;
            final TsProperties tsProperties = new TsProperties();
            tsProperties.putString("INIFILE", iniPath);
            String user = "ilock";
            String password = "PASSWORD_PLACEHOLDER";
            if (skipLoginDialog) {
                if (autoLogin) {
                    // USER falls back to Turtle when the CONNECTION section lacks it.
                    user = tsIniFile.getString("CONNECTION", "USER", "Turtle");
                    password = tsIniFile.getString("CONNECTION", "PASSWORD", "PASSWORD_PLACEHOLDER");
                }
                tsProperties.putBoolean("USELOGINDIALOG", false);
                tsProperties.putString("USER", user);
                tsProperties.putString("PASSWORD", password);
            } else {
                tsProperties.putBoolean("USELOGINDIALOG", true);
            }
            tsProperties.putBoolean("EXITWHENCANCELED", false);
            // The new connection is stored on the main frame before init runs; a negative result
            // counts as failure or cancel, and the reference is dropped again.
            final int n = (this.mainFrame.m_dbConnect = new SelroTia_DB_Connect()).init(tsProperties);
            System.out.println("-----Main_Frame.m_dbConnect.init=" + n);
            if (n < 0) {
                this.mainFrame.m_dbConnect = null;
                System.out.println("DB_Login_Dialog_canceled");
                SelroTia_Version_Mgr.Instance().updateMode(true);
                ComponentEnabler.getInstance().applyVersionState();
                // Errors are reported only for a silent login; when the user cancelled the dialog,
                // nothing is logged or shown. The DBTYPE, ConnectionType and DisplayText prefix is
                // added only for AUTOLOGIN.
                if (skipLoginDialog) {
                    final StringBuilder sb = new StringBuilder();
                    if (autoLogin) {
                        sb.append("ERR: DBTYPE=" + tsIniFile.getString("CONNECTION", "DBTYPE", "") + ", ConnectionType=" + tsIniFile.getString("CONNECTION", "ConnectionType", "") + " , DisplayText=" + tsIniFile.getString("CONNECTION", "DisplayText", "") + " : ");
                    }
                    final String property = System.getProperty("user.name");
                    sb.append("host=" + HostUtil.getLocalHostName() + ", user=" + property + " : DB Login failed.");
                    DbLog.getInstance().log(sb.toString());
                    final String msgKey = "&error.Zugriff_auf_ILOCK_DB_wurde_verweigert";
                    DialogUtil.showError(this.parent, SelroTiaMsg.Instance().Get(msgKey));
                }
            } else {
                SelroTia_Version_Mgr.Instance().updateMode(false);
                ComponentEnabler.getInstance().applyVersionState();
                this.mainFrame.loadProjectData();
            }
        } else {
            SelroTia_Version_Mgr.Instance().updateMode(false);
            ComponentEnabler.getInstance().applyVersionState();
            this.mainFrame.dbMode = false;
        }
        this.mainFrame.updateDbState();
        this.mainFrame.refreshView();
    }
}
