/*
 * Extends the about dialog's system-properties list with two entries: easyturtle.version, from the
 * jar's version, and easyturtle.runAs, which names the run mode.
 */
package selrotia;

import ts.gui.systempropspane.SystemPropsPane;
import core.util.JarUtil;
import core.util.TsProperties;

class SelroTiaSystemProps extends SystemPropsPane {

  final AboutDialog __outerThis;

  SelroTiaSystemProps(final AboutDialog __outerThis) {
    super();
    this.__outerThis = __outerThis;
  }

  @Override
  public TsProperties getProperties() {
    TsProperties result = super.getProperties();

    {
      String propKey = "easyturtle.version";
      String placeholder = SelroTia_Version.Instance().getVersion();

      // SelroTia_Version's version is passed to JarUtil as the fallback value.
      result.setValue(propKey,
          JarUtil.getJarVersion(__outerThis, placeholder));
    }

    {
      String propKey = "easyturtle.runAs";
      String placeholder = "-";

      String runAs = placeholder;

      boolean isEDITOR = SelroTia_Version_Mgr.Instance().isEDITOR();

      boolean isRO_EDITOR_mode = SelroTia_Version_Mgr.Instance().isReadOnly();

      // The checks are ordered: isPko wins over read-only, which wins over editor. When none
      // applies, the value stays -.
      if (SelroTia_Version_Mgr.Instance().isPko()) {

        runAs = "VIEWER";
      } else if (isRO_EDITOR_mode) {
        runAs = "RO";

      } else if (isEDITOR) {
        runAs = "EDITOR";
      }

      result.setValue(propKey, runAs);
    }

    return result;
  }

};
