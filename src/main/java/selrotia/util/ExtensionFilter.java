/*
 * File filter that accepts a file when its extension, lowercased, equals the stored extension. A
 * null or empty stored extension accepts every file, null included; otherwise a null file is
 * rejected.
 */
package selrotia.util;

import java.io.File;
import java.io.FileFilter;

import core.util.File_Util;
import core.util.StringUtil;

class ExtensionFilter implements FileFilter {
 
  final String extension;
  
  
  ExtensionFilter(String s) {
    
    extension = s;
  }

  
  @Override public boolean accept(File file) {
    
    if (extension==null || extension.length()<1) {
      return true;
    }
    
    boolean retflag = false;
    
    if (file==null) {
      return retflag;
    }
    
    if (StringUtil.toString(File_Util.Instance().getFileExtension(file.getPath()), true, "").toLowerCase().equals(extension)) {
      retflag = true;
    }
    
    return retflag;
  }
}
