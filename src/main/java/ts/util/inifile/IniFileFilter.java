package ts.util.inifile;

import java.io.File;
import java.io.FileFilter;

import core.util.File_Util;
import core.util.StringUtil;

/**
 * file filter for listing the source directory; every non-null entry is accepted
 */
class IniFileFilter implements FileFilter {
  @Override
  public boolean accept(File pathname) {
    boolean bAccept = false;
    // Null is the only input rejected; any other entry gets true whatever its extension.
    if(pathname == null){
      return bAccept;
    }
  
    //check ini conditions for files
    String fileExt = StringUtil.toString(File_Util.Instance().getFileExtension(pathname.getPath()), true, "");
    fileExt = fileExt.toLowerCase();
    if(fileExt.equals("ini")){
      bAccept = true;
    }
    
    // accepted regardless of the extension
    return true;
  }
}
