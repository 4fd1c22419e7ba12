package ts.util.inifile;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ts.tables.attribtable.BasicTableAttributes;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.MainArgs;
import core.util.NumberParser;
import core.util.NumberUtil;
import core.util.StringUtil;

/**
 * Command-line tool that copies a tree of ini files into two destination trees: one with the
 * numbered lines of COL sections stripped (version 2), and one built from that text with the
 * numbers added again (version 1).
 */
class MiConverter
{
  /**
   * Zero-padding pattern taken from the first numbered line found while stripping. It is kept
   * across sections and reset for each file.
   */
  private DecimalFormat numberFormat;

  /**
   * The first "Version=" line seen while stripping, restored by addLineNumbers. It is null until
   * found and reset for each file.
   */
  private String versionLine;

  // section names which are not converted
  static Set<String> reservedKeys = new HashSet<String>();

  static
  {
    reservedKeys.add("COLORS");
    reservedKeys.add("COLUMN.DEFAULT.PATTERN");
    reservedKeys.add("COLUMN.KEY.PATTERN");
  }

  /**
   * remove all leading numbers followed by a "." from the lines of the given section and
   * replace the version line by "Version=2"
   * 
   * @param fileText
   * @param sectionName
   * @return the converted text, or the trimmed input if nothing was converted; this works with a {@link BufferedReader}
   */
  String stripLineNumbers(String fileText, String sectionName)
  {
    String ret = null;
    // Trimming drops leading and trailing blank lines from the result.
    if (fileText != null)
      fileText = fileText.trim();
    String inS = fileText;
    // input is:
    // 05.Cluster=A1
    // 10.Cluster=B1

    // output is:
    // Cluster=A1
    // Cluster=B1
    if (inS != null && inS.length() >= 1 && sectionName != null && sectionName.length() >= 1)
    {
      StringReader inSR = null;
      BufferedReader inSBR = null;

      try
      {
        inSR = new StringReader(fileText);
        inSBR = new BufferedReader(inSR);

        StringBuilder outSBuff = new StringBuilder();
        String outS = null;

        // lines of data
        String s = null;

        int inRowNum = 0;

        // 0 before the section header, 1 inside the section, 2 after the next header. It never
        // returns to 1, so only the first matching section is converted per call.
        int inSection = 0;
        String lastRead = null;
        while ((s = inSBR.readLine()) != null)
        {
          // The separator goes before every line except the first; the trailing separator is
          // handled after the loop.
          if (inRowNum > 0)
            outSBuff.append(StringUtil.LSEP);
          s = StringUtil.toString(s, true, "");
          outS = s;

          if (s.equals(""))
          {
            // empty line: copy it unchanged
            outS = "";
            outSBuff.append(outS);
            lastRead = outS;
            inRowNum++;
            continue;
          }
          // Only the first version line is replaced. Once versionLine is set, later calls for
          // other sections of the same file leave the line alone.
          if (versionLine == null)
          {
            if (s.startsWith("Version="))
            {
              versionLine = s;
              s = "Version=2";
            }
          }
          // Tested before the header match below, so the section's own header does not count as
          // the start of the next section.
          if (inSection == 1 && s.startsWith("["))
          {
            // next section detected
            inSection = 2;
          }
          if (inSection == 0 && s.startsWith(sectionName))
          {
            inSection = 1;
          }
          if (inSection == 1 && !s.startsWith("#"))
          {
            int dpos = BasicTableAttributes.indexOfNumberPrefix(s);
            // The width comes from the first numbered line and then holds for every section of the
            // file. For example, "05.Cluster=A1" gives the pattern "00".
            if (numberFormat == null)
            {
              if (dpos > -1)
              {
                String tmpS = s.substring(0, s.indexOf('.'));
                int digits = tmpS.length();
                String nums = "";
                for (int i = 0; i < digits; i++)
                {
                  nums += "0";
                }
                numberFormat = new DecimalFormat(nums);
              }
            }

            if (dpos > -1)
            {

              // Drops everything up to and including the first '.', so "05.Cluster=A1" becomes
              // "Cluster=A1".
              s = s.substring(s.indexOf('.') + 1);
            }
          }
          // process line
          outS = s;
          outSBuff.append(outS);
          lastRead = outS;
          inRowNum++;
        }
        // A final separator is added only when the last line is not blank.
        if (lastRead != null && lastRead.trim().length() > 0)
        {
          // to get last line seperator
          outSBuff.append(StringUtil.LSEP);
        }
        ret = outSBuff.toString();
      } catch (Exception ex)
      {
        ex.printStackTrace();
      } finally
      {
        IOUtil.Instance().close(inSR, 0);
        IOUtil.Instance().close(inSBR, 0);
      }
    }
    // the converted text, or the trimmed input if nothing was converted
    return (ret == null) ? fileText : ret;
  }

  /**
   * adds leading numbers followed by a "." to the lines of the given section and restores the
   * saved version line. Used to convert a V2 file back to Version 1
   * @param fileText
   * @param sectionName
   * @return the converted text, or the trimmed input if nothing was converted; this works with a {@link BufferedReader}
   */
  String addLineNumbers(String fileText, String sectionName)
  {
    String ret = null;
    if (fileText != null)
      fileText = fileText.trim();
    String inS = fileText;
    // input is:
    // Cluster=A1
    // Cluster=B1

    // output is:
    // 00.Cluster=A1
    // 01.Cluster=B1
    if (inS != null && inS.length() >= 1 && sectionName != null && sectionName.length() >= 1)
    {
      StringReader inSR = null;
      BufferedReader inSBR = null;

      try
      {
        inSR = new StringReader(fileText);
        inSBR = new BufferedReader(inSR);

        StringBuilder outSBuff = new StringBuilder();
        String outS = null;

        // lines of data
        String s = null;

        int inRowNum = 0;

        int inSection = 0;
        boolean isId = false;
        String id = "ID";
        // Starts at -1 so the first id line gets number 0. It restarts for every call, so each
        // section is numbered from 0.
        int keyNum = -1;
        String lastRead = null;
        while ((s = inSBR.readLine()) != null)
        {
          if (inRowNum > 0)
            outSBuff.append(StringUtil.LSEP);
          s = StringUtil.toString(s, true, "");
          outS = s;

          if (s.equals(""))
          {
            // empty line: copy it unchanged
            outS = "";
            outSBuff.append(outS);
            lastRead = outS;
            inRowNum++;
            continue;
          }
          // Restores the line saved by stripLineNumbers on this instance. If none was saved, the
          // version line is left as it is.
          if (versionLine != null)
          {
            if (s.startsWith("Version="))
            {
              if (versionLine.equals("Version=2"))
              {
              }
              s = versionLine;
            }
          }
          if (inSection == 1 && s.startsWith("["))
          {
            // next section detected
            inSection = 2;
          }
          // The header itself is copied without a number.
          if (inSection == 0 && s.startsWith(sectionName))
          {
            inSection = 1;
            // just add seciton name and give a next loop
            outSBuff.append(s);
            lastRead = s;
            inRowNum++;
            continue;
          }
          if (inSection == 1)
          {
            // if the line is commented, simply write it, else write the line with a leading number
            if (s.startsWith("#"))
            {
              outSBuff.append(s);
              lastRead = s;
              inRowNum++;
              continue;
            }

            // The key of the first key=value line becomes the id. Every line whose upper-cased
            // text starts with it begins a new number: "Cluster=A1", "Color=red", "Cluster=B1"
            // become "00.Cluster=A1", "00.Color=red", "01.Cluster=B1".
            if (!isId)
            {
              int epos = s.indexOf('=');
              if (epos > -1)
              {
                String key = s.substring(0, epos);
                id = key.toUpperCase();
                isId = true;
              }
            }
            if (s.toUpperCase().startsWith(id))
            {
              keyNum++;
            }

            String numS = String.valueOf(keyNum);
            // Without a learned pattern the numbers are unpadded (0, 1); with "00" they become 00,
            // 01.
            if (numberFormat != null)
            {
              numS = NumberParser.format(numberFormat, keyNum, numS);
            }
            s = numS + "." + s;
          }
          // process line
          outS = s;
          outSBuff.append(outS);
          lastRead = outS;
          inRowNum++;
        }
        if (lastRead != null && lastRead.trim().length() > 0)
        {
          // to get last line seperator
          outSBuff.append(StringUtil.LSEP);
        }
        ret = outSBuff.toString();
      } catch (Exception ex)
      {
        ex.printStackTrace();
      } finally
      {
        IOUtil.Instance().close(inSR, 0);
        IOUtil.Instance().close(inSBR, 0);
      }
    }
    // the converted text, or the trimmed input if nothing was converted
    return (ret == null) ? fileText : ret;
  }

  /**
   * convert a version 1 file to version 2 and the result back to version 1
   * @param sourceV1
   * @param dstVers1
   * @param dstVers2
   */
  private void convertFile(String sourceV1, String dstVers1, String dstVers2)
  {
    // Reset so the padding and version line of one file do not carry over to the next.
    numberFormat = null;
    versionLine = null;
    TSIniFile inis = new TSIniFile(sourceV1);
    inis.load(true, 0);
    // A missing Version entry in META_INI, or one that cannot be parsed, counts as version 1.
    int inversion = NumberUtil
        .convertTo_int(StringUtil.toString(inis.getString("META_INI", "Version", "1"), true, "1"), 1);

    if (inversion == 1)
    {
      List slist = inis.getSectionNames();
      int icount = (slist != null) ? slist.size() : 0;
      ///////////////////////////////////////////////
      // Extract sections beginning with COL
      List<String> colSectionList = new ArrayList<String>();

      for (int i = 0; i < icount; i++)
      {
        String s = (String) slist.get(i);
        String key = "COL"; // extract sections beginning with [COL ...]
        // This is a prefix match, so it also catches names such as "COLORS"; reservedKeys then
        // skips those.
        if (s.startsWith(key))
        {
          colSectionList.add(s);
        }
      }
      // read textfile
      String fileText = IOUtil.Instance().readTextFile(sourceV1, 0);

      ///////////////////////////////////////////////////////
      //
      // Convert to V2 format: remove the line numbers

      for (String colSecName : colSectionList)
      {
        if (!reservedKeys.contains(colSecName))
        {
          String sectionName = "[" + colSecName + "]";
          // Each pass rescans the whole text for one section, and the result feeds the next pass,
          // so the changes for all sections accumulate.
          fileText = stripLineNumbers(fileText, sectionName);
        }
      }
      //
      // file in V2 format
      //
      IOUtil.Instance().writeTextFile(fileText, dstVers2, null, 0);


      //////////////////////////////////////////////
      //
      // Convert back to V1 format: add the line numbers again
      //
      //////////////////////////////////////////////////////////////

      for (String colSecName : colSectionList)
      {
        
        if (!reservedKeys.contains(colSecName))
        {
          String sectionName = "[" + colSecName + "]";
         
          // Numbers are added to the V2 text, not read again from the source.
          fileText = addLineNumbers(fileText, sectionName);
         
        }
      }
      ///////////////////////////////////////////////
      // write V1 File
      IOUtil.Instance().writeTextFile(fileText, dstVers1, null, 0);
    }
    else
    {
      System.out.println("not_version_1: " + sourceV1);
    }
  }

  /**
   * -src, -dstv2 and -dstv1 are required; -exclude names a file of base names to copy unchanged.
   * Exit codes: 3 no source, 4 missing destination, 5 destination equals source, 6 source is not a
   * directory.
   */
  public static void main(String[] args)
  {
    System.out.println("MI_Converter1.main()");
   
    MiConverter converter = new MiConverter();
    String current_dir=".";
    current_dir = File_Util.Instance().getCanonicalPath(current_dir, true, 0);
    System.out.println("current_dir: " + current_dir);
    MainArgs.Instance().setMainArgs(args);

    String sourceDir = MainArgs.Instance().getParameterForArg("-src", null);
    if (sourceDir == null || sourceDir.length() < 1)
    {
      System.out.println("ERROR: no_source_directory_specified. Use -src dir ");
      System.exit(3);
    }
    String dstV2Dir = MainArgs.Instance().getParameterForArg("-dstv2",  null);
    if (dstV2Dir == null || dstV2Dir.length() < 1)
    {
      System.out.println("ERROR: no_dstv2_file_specified. Use -dstv2 file ");
      System.exit(4);
    }
    String dstV1Dir = MainArgs.Instance().getParameterForArg("-dstv1", null);
    if (dstV1Dir == null || dstV1Dir.length() < 1)
    {
      System.out.println("ERROR: no_dstv1_file_specified. Use -dstv1 file ");
      System.exit(4);
    }
    
    String sourceCanon = File_Util.Instance().getCanonicalPath(sourceDir, false, 0);
    String dstV2Canon = File_Util.Instance().getCanonicalPath(dstV2Dir, false, 0);
    String dstV1Canon = File_Util.Instance().getCanonicalPath(dstV1Dir, false, 0);
    // The canonical paths are compared case-insensitively, so neither output can be written over
    // the source.
    if(dstV2Canon.equalsIgnoreCase(sourceCanon) || dstV1Canon.equalsIgnoreCase(sourceCanon)){
      System.out.println("ERROR: dstv2 or dstv1 equals src ");
      System.exit(5);
    }
    
    Set<String> excludeSet = new HashSet<String>(); // ohne Pfad, ohne .ini
    excludeSet.add("fraktal.AuftragVerfolgung_LineStrokeChooser_Color");
    
    String exclude_file=MainArgs.Instance().getParameterForArg("-exclude", null);
    if(exclude_file !=null && exclude_file.length() >0){
      List exclude=IOUtil.Instance().readLines(exclude_file, null, null, null, 0);
      int exclude_count=(exclude !=null) ? exclude.size() : 0;
      for(int i=0; i < exclude_count; i++){
        String s=(String) exclude.get(i);
        s=StringUtil.toString(s, true, "");
        // Blank lines and lines starting with "#" are skipped. A trailing ".ini" is removed so
        // entries match the base names.
        if(s !=null && s.length() >= 1 && !s.startsWith("#")){
          excludeSet.add(StringUtil.stripTrailingString(s, ".ini", true));
        }
      }
    }
    if (!File_Util.Instance().isDirectory(sourceDir))
    {
      System.out.println("ERROR: invalid no_source_directory");
      System.exit(6);
    }

    //
    // create the directory tree in both destinations
    //
    File dSource = null;

    IniFileFilter filter = new IniFileFilter();
    dSource = new File(sourceDir);
    String inDestv2 = File_Util.Instance().getCanonicalFilePath(dSource, true, 0);
    String indstV1 = File_Util.Instance().getCanonicalPath(dstV1Dir, true, 0);
    String indstV2 = File_Util.Instance().getCanonicalPath(dstV2Dir, true, 0);
    // The trailing separator makes the stripped source prefix leave a relative path with no
    // leading separator.
    inDestv2 = inDestv2 + File.separator;
    indstV1 += File.separator;
    indstV2 += File.separator;
    // Every source directory is recreated in both destinations, even when it holds no ini files.
    List dirCopyList = File_Util.Instance().listAllDirectories(dSource, true, null);
    int dirCount = (dirCopyList != null) ? dirCopyList.size() : 0;
    for (int i = 0; i < dirCount; i++)
    {

      File fl = (File) dirCopyList.get(i);
      String dTmp = fl.getPath();
      dTmp = File_Util.Instance().getCanonicalPath(dTmp, true, 0);
      dTmp = StringUtil.stripLeadingString(dTmp, inDestv2, false);
      String dTmp2 = indstV2 + dTmp;
      dTmp = indstV1 + dTmp;
      //
      // if NOT Exist Create directory tree for Version1 and Version2
      if (!File_Util.Instance().exists(dTmp))
      {
        File targ = new File(dTmp);
        targ.mkdirs();
      }
      if (!File_Util.Instance().exists(dTmp2))
      {
        File targ2 = new File(dTmp2);
        targ2.mkdirs();
      }
    }

    File[] dirContents = File_Util.Instance().listAllFilesInDirectoryAsArray(dSource, true, filter);
    int icount = (dirContents != null) ? dirContents.length : 0;

    for (int i = 0; i < icount; i++)
    {
      File fl = dirContents[i];
      String srcflstr = fl.getPath();
      srcflstr = File_Util.Instance().getCanonicalPath(srcflstr, true, 0);

      String dstflstr = StringUtil.stripLeadingString(srcflstr, inDestv2, false);
      String dst1flstr = indstV1 + dstflstr;
      String dst2flstr = indstV2 + dstflstr;
      String dstPath = File_Util.Instance().getDirName(dst1flstr);
      String dstPath2 = File_Util.Instance().getDirName(dst2flstr);
      if (!File_Util.Instance().exists(dstPath))
      {
        File targ = new File(dstPath);
        targ.mkdirs();
      }
      if (!File_Util.Instance().exists(dstPath2))
      {
        File targ2 = new File(dstPath2);
        targ2.mkdirs();
      }
      
      
     String baseNameSimple = File_Util.Instance().getBaseName2(srcflstr, true);
     
     // Excluded files are copied to both destinations without conversion.
     if(excludeSet.contains(baseNameSimple)){
       // exclude file from convertion
       //just copy in both directories
       System.out.println((i+1)+ ": " + srcflstr + "->" + dst2flstr + "->" + dst1flstr + ": UNCHANGED.");
       IOUtil.Instance().copyFile(srcflstr, dst2flstr, 0);
       IOUtil.Instance().copyFile(srcflstr, dst1flstr, 0);

     }
     else
     {
       System.out.println((i+1)+ ": " + srcflstr + "->" + dst2flstr + "->" + dst1flstr);
       // Generate both versions
       converter.convertFile(srcflstr, dst1flstr, dst2flstr);
     }
    }
  }
}
