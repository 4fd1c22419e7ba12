package selrotia;

public enum ElementType {

   PROZESSMODELLE 
  ,PROZESSKETTEN 
  ,PROZESSE 
  ,TEXTE 
  ,BILDER;
  
  /**
   * Liefert den Code zum Namen eines Typs.
   * 
   * @param typeStr Name des Typs.
   * @return Code des Typs oder -1, wenn der Name unbekannt ist.
   */
  public static int codeFor( final String typeStr ) {
    // The codes do not follow declaration order: PROZESSMODELLE is declared first but maps to 500.
    // Unknown or null names give -1.
    int code = -1;
    if( PROZESSE.name().equals(typeStr) ) {
      return 200;
    }
    if( PROZESSKETTEN.name().equals(typeStr) ) {
      return 100;
    }
    if( PROZESSMODELLE.name().equals(typeStr) ) {
      return 500;
    }
    if( TEXTE.name().equals(typeStr) ) {
      return 300;
    }
    if( BILDER.name().equals(typeStr) ) {
      return 400;
    }    
    return code;
  }
  
}
