package ts.util.inifile;

import java.io.File;
import java.io.FileFilter;

import core.util.File_Util;
import core.util.StringUtil;

/**
 * file filter for listing the source directory; only files with the extension ini are accepted
 */
class IniFileFilter implements FileFilter {
  @Override
  public boolean accept(File pathname) {
    boolean bAccept = false;
    if(pathname == null){
      return bAccept;
    }
  
    //check ini conditions for files
    String fileExt = StringUtil.toString(File_Util.Instance().getFileExtension(pathname.getPath()), true, "");
    fileExt = fileExt.toLowerCase();
    if(fileExt.equals("ini")){
      bAccept = true;
    }
    
    return bAccept;
  }
}
