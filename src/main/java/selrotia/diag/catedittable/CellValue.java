package selrotia.diag.catedittable;

import core.util.BooleanUtil;

/**
 * Wert einer Tabellenzelle.
 * <br>For editable values there are two values:
 * One is simple input of text without any interpretation, another depends
 * on other values.
 */
public class CellValue {

  /**
   * Zwei Anzeigetexte.
   * <br><b>Index 0</b>: ist immer der eingegebene Text
   * <br><b>Index 1</b>: ist i.Allg. der text, der von der Id ueber eine Cat-Liste gemappt wird.
   * <br>                {isId} zeigt an, welcher der werte relevant ist.
   */
  public String[] values = new String[2];

  /**
   * Zeigt an, welcher Anzeigetext des Textes relevant ist.
   * <br><b>false</b>: <b>Index 0</b> soll angezeigt werden, oder es ist keine ID verwendet
   * <br><b>true</b>: <b>Index 1</b> soll angezeigt werden, d.h. es ist eine ID verwendet
   */
  public boolean isId = false;



  /**
   * Erzeugung einer Kopie.
   *
   * @return CellValue
   */
  public CellValue copy() {
    // A new values array is created, so later changes to the copy's slots leave this instance
    // unchanged.
    CellValue copy = new CellValue();
    copy.values[0] = this.values[0];
    copy.values[1] = this.values[1];
    copy.isId = this.isId;
    return copy;
  }  /* copy() */



  /**
   * Darstellung als String.
   * <br>Zur Anzeige immer der 1.(inhaltliche) Wert in Klammern und dann der 2. (IDProperty).
   *
   * @return String  meist zur Diagnoseausgabe
   */
  @Override
  public String toString() {
    String isidStr = BooleanUtil.toString(isId);
    // Example: values {"abc", null} give "(abc/null)" followed by the isId text.
    return ("("+values[0]+"/"+values[1]+")"+isidStr);
  }

}
