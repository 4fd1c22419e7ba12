/*
 * Orders files by comparing their path strings with StringUtil's shared string comparator.
 */
package selrotia.util;

import java.io.File;
import java.util.Comparator;

import core.util.StringUtil;

class PathComparator implements Comparator<File> {

  @Override
  public int compare(File arg0, File arg1) {

    String s1 = arg0.getPath();
    String s2 = arg1.getPath();

    return StringUtil.stringComparator.compare(s1, s2);
  }
}
