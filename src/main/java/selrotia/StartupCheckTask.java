/*
 * Runs once after a short random pause, trying its branches in order, and each branch returns
 * early. Only when none applies does it clear the flag and refresh the main frame's actions and
 * view. The config branch and the reflective branch share the same expiry handling: an unset
 * expiry counts as 31 days, 21 or less shows a warning dialog, and a negative value leaves the
 * flag false.
 */
package selrotia;

import java.awt.Component;
import java.awt.Window;
import java.text.MessageFormat;

import javax.swing.JOptionPane;

import ts.gui.window.WindowUtil;
import core.util.ReflectUtil;
import core.util.StringUtil;
import core.util.ThreadUtil;

import selrotia.statcfg.SelroTia_StatCfg;

/**
 * Sets SelroTiaUtil's licensed flag from the first source that applies: a non-empty config value, a
 * read-only launch with a given argument, or a reflective check. Otherwise the flag is cleared.
 */
class StartupCheckTask implements Runnable {

  final ChooserHost __outerThis;

  StartupCheckTask(final ChooserHost __outerThis) {
    this.__outerThis = __outerThis;
  }

  @Override
  public void run() {

    // short random delay before the check
    ThreadUtil.sleepQuietly(ThreadUtil.randomInt(125, 350));

    boolean showMessageBox;
    showMessageBox = false;

    // This is the warning threshold in days, and also the base of the 31-day value used when no
    // expiry is set.
    int daysEarlier = 21;

    String configValue;

    {
      // The key is built from code points and read from SelroTia_StatCfg; an empty result moves on
      // to the read-only branch.
      final String configKey =
          StringUtil.createString(new int[] {67, 85, 83, 84, 73, 68});

      final String defaultVal = "";
      final boolean allowEmbed = true;
      String embedSuffix = "";

      final Object rawConfigValue = SelroTia_StatCfg.Instance()
          .getString(configKey, defaultVal);

      configValue = StringUtil.toString(rawConfigValue, allowEmbed, embedSuffix);
    }

    if ((configValue != null) && configValue.length() > 0) {

      int usedExpiry = SelroTia_StatCfg.expiry;
      // Integer.MIN_VALUE marks an unset expiry. It becomes 21 + 10 = 31, which is above the
      // threshold, so no dialog appears.
      if (usedExpiry == Integer.MIN_VALUE) {
        usedExpiry = daysEarlier + 10;
      }

      // An expiry of 5 shows the dialog with 5 passed to MessageFormat; an expiry of -3 shows it
      // with a second text instead.
      if (usedExpiry <= daysEarlier) {

        String title;
        String text;

        title = StringUtil.createString(
            new int[] {73, 110, 102, 111, 114, 109, 97, 116, 105, 111, 110});

        text = StringUtil.createString(
            new int[] {76, 105, 99, 101, 110, 115, 101, 32, 101, 110,
                100, 115, 32, 105, 110, 32, 123, 48, 125, 32, 100, 97,
                121, 115, 32, 33});

        if (usedExpiry < 0) {
          text = StringUtil.createString(new int[] {
              76, 105, 99, 101, 110, 115, 101, 32, 101, 120, 112, 105, 114,
              101, 100});
        }

        // A user.language of de selects a second set of title and texts, built the same way.
        if ("de".equalsIgnoreCase(System.getProperty("user.language", ""))) {
          title = StringUtil.createString(new int[] {
              72, 105, 110, 119, 101, 105, 115});

          text = StringUtil.createString(
              new int[] {76, 105, 122, 101, 110, 122, 32, 101, 110, 100, 101,
                  116, 32, 105, 110, 32, 123, 48, 125, 32,
                  84, 97, 103, 101, 110, 32, 33});

          if (usedExpiry < 0) {
            text = StringUtil.createString(
                new int[] {76, 105, 122, 101, 110, 122, 32, 97, 98, 103, 101,
                    108, 97, 117, 102, 101, 110});
          }
        }

        Main_Frame parentFrame = SelroTiaProps.Instance().getMainFrame();
        Window parentWindow = WindowUtil.getWindow(
            parentFrame != null ? (Component) parentFrame.getComponent() : null);

        // The single button label is widened by padLeft to 5 and padRight to 10.
        String buttonText = StringUtil.padRight(
            StringUtil.padLeft(
                StringUtil.createString(new int[] {79, 75}), 5),
            10);

        Object[] optionList = new Object[] {buttonText};

        String formattedText = text;
        // If MessageFormat fails, the failure is ignored and the unformatted text is shown.
        try {
          formattedText = new MessageFormat(text).format(
              new Object[] {String.valueOf(usedExpiry)});
        } catch (Exception e) {}

        JOptionPane.showOptionDialog(
            parentWindow,
            new String[] {formattedText, "  "},
            title,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null, optionList,
            optionList[0]);
      }

      // An expiry of 0 or more copies SelroTia_StatCfg.licensed; a negative expiry clears the flag
      // whatever that field holds.
      if (usedExpiry >= 0) {
        SelroTiaUtil.Instance()
        .setLicensed(SelroTia_StatCfg.licensed);
      } else {
        SelroTiaUtil.Instance()
        .setLicensed(false);
      }
      return;
    }

    boolean isReadonly = SelroTia_Version_Mgr.Instance().isReadOnly();

    {
      // The argument name is built from bytes. Both read-only mode and this argument are needed to
      // set the flag here.
      String launchArg = new String(new byte[] {45, 114, 111, 110,
          111, 108, 105});

      boolean hasLaunchArg = SelroTiaArgs.Instance().hasArg(launchArg);

      if (isReadonly && hasLaunchArg) {
        SelroTiaUtil.Instance()
        .setLicensed(true);
        return;
      }
    }

    String checkClassName = StringUtil.createString(
        new int[] {122, 101, 100, 105, 116, 46, 98, 99});

    String checkMethodName = StringUtil.createString(new int[] {104});

    // Invokes a static no-argument method by reflection; only a Boolean true result takes the next
    // branch.
    Object res = ReflectUtil.invokeStatic(
        checkClassName, checkMethodName,
        new Class[0],
        new Object[0],
        0);

    // Sets the flag true first, then repeats the config branch's expiry warning; a negative expiry
    // then clears the flag again.
    if (res instanceof Boolean && (Boolean) res) {

      SelroTiaUtil.Instance().setLicensed(true);

      int usedExpiry = SelroTia_StatCfg.expiry;
      if (usedExpiry == Integer.MIN_VALUE) {
        usedExpiry = daysEarlier + 10;
      }

      if (usedExpiry <= daysEarlier) {

        String title = StringUtil.createString(
            new int[] {73, 110, 102, 111, 114, 109, 97, 116, 105, 111,
                110});

        String text = StringUtil.createString(new int[] {
            76, 105, 99, 101, 110, 115, 101, 32, 101, 110, 100, 115, 32,
            105, 110, 32, 123, 48, 125, 32, 100, 97, 121, 115, 32, 33});

        if (usedExpiry < 0) {
          text = StringUtil.createString(new int[] {
              76, 105, 99, 101, 110, 115, 101, 32, 101, 120, 112, 105, 114,
              101, 100});
        }

        if ("de".equalsIgnoreCase(System.getProperty("user.language", ""))) {
          title = StringUtil.createString(new int[] {
              72, 105, 110, 119, 101, 105, 115});

          text = StringUtil.createString(new int[] {
              76, 105, 122, 101, 110, 122, 32, 101, 110, 100, 101, 116,
              32, 105, 110, 32, 123, 48, 125, 32,
              84, 97, 103, 101, 110, 32, 33});

          if (usedExpiry < 0) {
            text = StringUtil.createString(new int[] {
                76, 105, 122, 101, 110, 122, 32, 97, 98, 103, 101, 108,
                97, 117, 102, 101, 110});
          }
        }

        Main_Frame parentFrame = SelroTiaProps.Instance().getMainFrame();
        Window parentWindow = WindowUtil.getWindow(
            parentFrame != null ? (Component) parentFrame.getComponent() : null);

        String buttonText = StringUtil.padRight(
            StringUtil.padLeft(
                StringUtil.createString(new int[] {79, 75}), 5),
            10);

        Object[] optionList = new Object[] {buttonText};

        String formattedText = text;
        try {
          formattedText = new MessageFormat(text).format(
              new Object[] {String.valueOf(usedExpiry)});
        } catch (Exception e) {}

        JOptionPane.showOptionDialog(
            parentWindow,
            new String[] {formattedText, "  "},
            title,
            JOptionPane.DEFAULT_OPTION,
            JOptionPane.WARNING_MESSAGE,
            null, optionList,
            optionList[0]);
      }

      if (usedExpiry >= 0) {
        SelroTiaUtil.Instance().setLicensed(true);
      } else {
        SelroTiaUtil.Instance().setLicensed(false);
      }
      return;
    }

    if (!showMessageBox) {
      // Clears the flag and refreshes the main frame's actions and view. getMainFrame must return
      // non-null here, since the result is used without a check.
      SelroTiaUtil.Instance()
      .setLicensed(false);

      Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();

      mainFrame.refreshActions();

      mainFrame.refreshView();

      return;
    }

    Main_Frame mainFrame = SelroTiaProps.Instance().getMainFrame();
    Window parentWindow = WindowUtil.getWindow(
        mainFrame != null ? (Component) mainFrame.getComponent() : null);

    String title = StringUtil.createString(
        new int[] {70, 97, 116, 97, 108, 32, 69, 114, 114, 111, 114});

    String buttonText = StringUtil.padRight(
        StringUtil.padLeft(
            StringUtil.createString(new int[] {69, 120, 105, 116}), 15),
        30);

    Object[] optionList = new Object[] {buttonText};

    JOptionPane.showOptionDialog(
        parentWindow,
        new String[] {StringUtil.createString(new int[] {
            78, 111, 32, 108, 105, 99, 101, 110, 115, 101, 32, 33})},
        title,
        JOptionPane.DEFAULT_OPTION,
        JOptionPane.ERROR_MESSAGE,
        null, optionList,
        optionList[0]);

    String logMessage =
        StringUtil.createString(new int[] {
            78, 79, 95, 76, 73, 67, 69, 78,
            83, 69});

    SelroTiaLog.logger.severe(logMessage);

    System.exit(0);
  }
}
