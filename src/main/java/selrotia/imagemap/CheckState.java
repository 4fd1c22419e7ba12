/*
 * Three-state check value for entries of the export tree, with a one-character text code and its
 * reverse lookup. It also decides the state of a path. In one mode that state comes from whether
 * the file exists; otherwise it is asked of the current export context.
 */
package selrotia.imagemap;

import core.util.File_Util;

//------------------------------------------------------------------------------
public enum CheckState {
  UNCHECKED,
  CHECKED,
  UNKNOWN;

  //----------------------------------------------------------------------------
  private final static CheckState[] STATES = new CheckState[] { UNCHECKED, CHECKED, UNKNOWN };
  //----------------------------------------------------------------------------
  public String toCode()
  //----------------------------------------------------------------------------
  {
    if (this == UNCHECKED) return "0";
    if (this == CHECKED) return "1";
    // UNKNOWN becomes "?", which fromCode does not match, so it reads back as UNKNOWN through the
    // default.
    return "?";
  }
  //----------------------------------------------------------------------------
  public static
  //----------------------------------------------------------------------------
  CheckState fromCode(String code)
  {
    // Any code other than exactly "0" or "1", for example "?", "" or "1 ", yields UNKNOWN.
    CheckState checkState = UNKNOWN; // conservative default
    if (code == null) return checkState;
    if (code.equals("0")) checkState = UNCHECKED;
    else if (code.equals("1")) checkState = CHECKED;
    return checkState;
  }
  //----------------------------------------------------------------------------
  public static
  //----------------------------------------------------------------------------
  CheckState queryState(String path, CheckMode checkMode)
  {
    // In this mode a path counts as checked only when File_Util reports that it exists; the
    // context is not consulted.
    if (checkMode == CheckMode.SINGLEELEMENTALLREFERENCES) {
      boolean checked = File_Util.Instance().exists(path);
      return checked?CheckState.CHECKED:CheckState.UNCHECKED;
    }

    // The other modes need a current context; without one the result is UNKNOWN rather than an
    // exception.
    if (ExportContext.current == null) {
      System.out.println("CheckState.queryCheckState treepane == nULL");
      return CheckState.UNKNOWN;
    }
    return ExportContext.current.getCheckState(path);
  }
}
//------------------------------------------------------------------------------
