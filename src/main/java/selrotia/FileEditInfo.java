/*
 * Keeps one marker file per edited file in a project directory, so a user on another account or
 * host opening the same file can be warned. init must run first. It enables the feature only when
 * a project setting asks for it and the marker directory exists or can be created and is writable.
 * lockFile writes the user, host and path, isLockedByMe compares the stored user and host with the
 * local ones, and unlockFile deletes the marker only when it is ours. checkEditable combines these
 * into a prompt-and-lock flow. While disabled, isLockedByMe and checkEditable answer true.
 */
package selrotia;

import java.beans.PropertyVetoException;

import javax.swing.JInternalFrame;

import core.util.File_Util;
import core.util.HostUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import ts.gui.Messages;
import ts.gui.window.MessageBoxes;

public class FileEditInfo {

  public static boolean enabled;
  public static String dirPath;

  /**
   * Compared later with the marker's User value; it becomes ? when the system property is absent.
   */
  private static String userName = System.getProperty("user.name", "?");
  private static String hostName;
  static {
    // A null or empty host name becomes ?, the same value used when a marker has no Host entry.
    hostName = HostUtil.getLocalHostName();
    if (hostName == null || hostName.length() < 1)
      hostName = "?";
  }
  private static boolean hashNames;

  public static void init() {
    enabled = false;
    dirPath = null;

    if (!SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS",
            "FILE_EDITOR_INFO", false)) {
      return;
    }

    // The marker directory is the project dir plus FILE_EDITOR_INFO_DIR, which defaults to
    // .fileinfo.
    dirPath = SelroTiaProps.Instance().getProjectDir()
        + "/" + SelroTiaProps.Instance().getString("PROJECTPROPS",
            "FILE_EDITOR_INFO_DIR", ".fileinfo");

    {
      // If createDir returns null, enabled stays false and no message is printed.
      if (File_Util.Instance().createDir(dirPath, 1) != null) {
        if (File_Util.Instance().checkWritable(dirPath, true)) {
          enabled = true;
        } else {
          System.out.println(
              "SelroTia_FileEditInfo.initInfDir: " + dirPath
              + ", directory_not_writable");

        }
      }
    }

    hashNames = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS",
            "FILE_EDITOR_INFO_HASH", false);

    hashNames = true;

  }

  /**
   * Maps a file to its marker path. The name from convertFullPathToName gets a prefix chosen by
   * the type code it returns. It is then reduced to its hashCode or has its slashes replaced by
   * underscores, and .inf is added. For example, type 200 and name a/b give P_ plus the hash, or
   * P_a_b without hashing. Any type other than 100, 200, 300 or 500 yields null, which every
   * caller treats as a file it does not track.
   */
  private static String infoFilePath(String filePath) {
    String res = null;

    int[] opt_type_;
    opt_type_ = new int[1];

    String fileName = SelroTiaUtil.Instance()
        .convertFullPathToName(filePath, opt_type_);

    int type_ = opt_type_[0];

    String prefix = null;
    switch (type_) {
    case 100:
      prefix = "PK_";

      break;
    case 200:
      prefix = "P_";

      break;

    case 300:
      prefix = "T_";

      break;
    case 500:
      prefix = "PM_";

      break;
    default:
      break;
    }

    if (prefix != null) {
      String infoFileName;
      if (hashNames) {
        // hashCode can be negative, so names such as P_-123.inf are possible.
        infoFileName = prefix + fileName.hashCode();
        res = dirPath + "/" + infoFileName + ".inf";
      } else {
        infoFileName = prefix + StringUtil.replaceChar(fileName, '/', '_');
        res = dirPath + "/" + infoFileName + ".inf";
      }
    }

    return res;
  }

  /**
   * Writes the marker without looking at an existing one; checkEditable does that check first. It
   * returns false when disabled, for a null path or for an untracked type, and otherwise returns
   * what save reports.
   */
  public static boolean lockFile(String filePath) {
    boolean res = false;

    if (!enabled) {
      return res;
    }
    if (filePath == null) {
      return res;
    }

    String infoFilePath = infoFilePath(filePath);

    if (infoFilePath == null) {
      return res;
    }

    {
      TsProperties info = TsProperties.of(
          "User", userName,
          "Host", hostName,
          "File", filePath);

      res = info.save(infoFilePath);
    }

    return res;
  }

  public static boolean unlockFile(String filePath) {
    boolean res = false;

    if (!enabled) {
      return res;
    }
    if (filePath == null) {
      return res;
    }

    // Deleting only our own marker leaves another user's claim in place.
    if (isLockedByMe(filePath)) {

      String infoFilePath = infoFilePath(filePath);

      if (infoFilePath != null) {
        File_Util f_util = File_Util.Instance();
        res = f_util.delete(infoFilePath, 0);
      }
    }

    return res;
  }

  public static boolean isLockedByMe(String filePath) {
    if (!enabled) {
      return true;
    }
    if (filePath == null) {
      return true;
    }

    String infoFilePath = infoFilePath(filePath);

    if (infoFilePath == null) {
      return true;
    }

    TsProperties info = TsProperties.load2(infoFilePath);

    String infoUser = info.getProperty("User", "?");
    String infoHost = info.getProperty("Host", "?");

    // User and host are joined with * and compared as one string, e.g. u1*h1 against u1*h2 fails.
    String infoUserHostStatus = infoUser + "*" + infoHost;
    String userHostStatus = userName + "*" + hostName;

    if (infoUserHostStatus.equals(userHostStatus)) {
      return true;
    }

    return false;
  }

  public static boolean checkEditable(ConfigEntry configEntry, String filePath,
      boolean close, boolean lock) {
    if (!enabled) {
      return true;
    }
    // Only an editor run takes part in locking; every other mode is always allowed.
    if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
      return true;
    }

    if (filePath == null && configEntry != null) {
      filePath = configEntry.getFilePath();
    }

    if (filePath == null) {
      return true;
    }

    String infoFilePath = infoFilePath(filePath);

    if (infoFilePath == null) {
      return true;
    }

    boolean active = File_Util.Instance().isFile(infoFilePath);

    System.out.println("checkFileEditInfo filePath: " + filePath
        + " active: " + active);

    // With no marker yet, the file is claimed and editing is allowed whatever lockFile returns.
    if (!active) {
      lockFile(filePath);
      return true;
    }

    if (isLockedByMe(filePath)) {
      return true;
    }

    TsProperties info = TsProperties.load2(infoFilePath);

    String infoUser = info.getProperty("User", "?");
    String infoHost = info.getProperty("Host", "?");

    final String shortFileId =
        SelroTiaUtil.Instance().getShortFileId(filePath, null);

    String[] msg = new String[5];

    msg[0] = shortFileId;
    msg[1] = SelroTiaMsg.Instance().Get("&Aktuelle_Bearbeiter_Information:");
    msg[2] = "\u2022  " + infoHost + "@" + infoUser;
    msg[3] = SelroTiaMsg.Instance().Get("&Weiter_?");
    msg[4] = "  ";

    // Answer 0, the first option, means go on despite the other user; the marker is rewritten to
    // us only when lock is true.
    if (MessageBoxes.showQuestion(
            SelroTiaProps.Instance().getMainWindow(),
            Messages.getInstance().Get("&Hinweis"),
            null,
            2,
            msg) == 0) {
      if (lock) {
        lockFile(filePath);
      }
      return true;
    }

    // On refusal, the entry's internal frame is closed if close is set; a veto is printed and
    // false is still returned.
    if (close && configEntry != null) {

      try {

        JInternalFrame intFrame = configEntry.getInternalFrame();
        if (intFrame != null)
          intFrame.setClosed(true);

      } catch (PropertyVetoException e) {
        e.printStackTrace();
      }
    }

    return false;
  }
}
