package ts.util.inifile;

/**
 * Holds a single index, which starts at -1.
 */
class LineCursor {

  /**
   * the held index, -1 if not set
   */
    int index=-1;
  
}
