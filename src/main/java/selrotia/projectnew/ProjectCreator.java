/*
 * Creates a project folder named projectName inside parentDir, then each subfolder listed in
 * SelroTiaUtil.projectSubDirs. It then extracts bundled cfgdata resources into its cfg folder and
 * the bundled Symbole resources into a Symbole folder. createProject stores projectPath before the
 * subfolders are made; createSubDir and getProjectPath read that field, so both depend on
 * createProject having reached that step. copyResource copies one resource from the cfgdata
 * package into a given file path.
 */
package selrotia.projectnew;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

import ts.gui.window.MessageBoxes;
import core.util.ExtractFromJar;
import core.util.File_Util;
import core.util.FilePathUtil;
import core.util.IOUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;

/****************************************************************/
/**  Class  ProjectCreator                                     **/
/****************************************************************/


public class ProjectCreator
  {


  /**
   * Remains null until createProject has created the project folder; it is the base for every
   * subfolder.
   */
  private  String  projectPath;


  /********************************************************************************/
  /** create a new project in 'parentDir'                                        **/
  /********************************************************************************/

  public  boolean  createProject (String             parentDir,      // parent dir of new project
                                  String             projectName,    // name of new project
                                  java.awt.Component parentComp,     // for error-messages
                                  int                LLEV             )
    {


    boolean  result = false;

    String   subDir;

    // Null or empty parent or project names return false without showing any message.
    if (parentDir == null)     return result;
    if (parentDir.length() < 1)  return result;

    if (projectName == null)     return result;
    if (projectName.length() < 1)  return result;


    // Points at the new project folder itself (parentDir/projectName) and is used in the error
    // texts.
    File  parentDirFile = new File(parentDir, projectName);


    System.out.println("start creating project: " + parentDirFile);


    // If the folder cannot be created, an error naming the full path is shown and false is
    // returned.
    if (! File_Util.Instance().createDir(parentDir, projectName, LLEV))
      { MessageBoxes.showError(parentComp,
                                 SelroTiaMsg.Instance().Get("&projectnew.Verzeichnis_kann_nicht_erstellt_werden"),
                                 "'" + parentDirFile + "'");
        return result;
      }


    // Set before the subfolders are made, so it keeps the path even when a later step fails.
    projectPath = parentDirFile.getPath();

    File  newDir2 = new File(projectPath);
    // Also checks the parent of the new folder; a failure reports the same error and returns
    // false.
    File  dir2    = FilePathUtil.PathParent(newDir2);
    if (! File_Util.Instance().checkDir(dir2, true))
      { MessageBoxes.showError(parentComp,
                                 SelroTiaMsg.Instance().Get("&projectnew.Verzeichnis_kann_nicht_erstellt_werden"),
                                 "'" + parentDirFile + "'");
        return false;
      }


    /** create the subdirs (empty) **/

    int  noOfSubDirs = (SelroTiaUtil.projectSubDirs != null) ? SelroTiaUtil.projectSubDirs.length : 0;
    int  i1 = 0;

    // Stops at the first failed subfolder; e.g. with 5 entries and the third failing, i1 ends at 2
    // and createProject returns false, leaving the first two folders in place.
    for  (int i=0; i<noOfSubDirs; i++)
      { subDir = SelroTiaUtil.projectSubDirs[i];
        boolean b4 = createSubDir(subDir, LLEV);
        if (! b4)
          break;
        i1++;
      }

    if (i1 != noOfSubDirs)  return result;

    /** copy cfg-data **/

    String  jarName = null;
    // A null jar name is passed; this resource package is extracted into projectPath/cfg.
    String  pn1     = "selrotia/projectnew/cfgdata";
    String  pn2     = projectPath + "/cfg";
    (new ExtractFromJar()).extractFromJar(jarName, pn1, pn2, LLEV);


    /** copy extradata **/

    createSubDir("Symbole", LLEV);

    // The Symbole resource folder is extracted into the Symbole subfolder created just above.
    jarName = null;
    pn1     = "selrotia/projectnew/extradata/" + "Symbole";
    pn2     = projectPath + "/Symbole";
    (new ExtractFromJar()).extractFromJar(jarName, pn1, pn2, LLEV);

    // The extraction calls do not change the result: true once the folder and every listed
    // subfolder exist.
    result = true;
    return result;
  }



  /********************************************************************************/
  /** copy one file                                                              **/
  /********************************************************************************/

  private  boolean   copyResource (String                pn1,     // name of resource
                                   java.lang.String      pn2,     // name of destination
                                   int                   LLEV 
                                  )
    {
    boolean  result = false;
    
    // The given name is resolved inside the cfgdata resource package.
    pn1 = "/selrotia/projectnew/cfgdata/" + pn1;
      
    Reader           in1 = null;
    InputStream      inp = null;
    FileOutputStream fos = null;
    OutputStream     out = null;
          
    try
      { inp = this.getClass().getResourceAsStream(pn1);
        byte[] bArray = IOUtil.Instance().readBytes(inp, LLEV);
        fos = new FileOutputStream(pn2);
        out = new DataOutputStream(fos);
        out.write(bArray, 0, bArray.length);
        // Set only after the full write succeeded.
        result = true;
      }
    catch(Exception e)
      { String txt = "ERR_82464800167b_catched: " + e;
        // LLEV controls diagnostics: above 0 the message is printed, above 1 the stack trace as
        // well.
        if (LLEV > 0) System.out.println(txt);
        if (LLEV > 1) e.printStackTrace();
      }
    finally
      { IOUtil.Instance().closeReader(in1, LLEV);
        IOUtil.Instance().closeInputStream(inp, LLEV);
        IOUtil.Instance().closeOutputStream(out, LLEV);
        IOUtil.Instance().closeOutputStream(fos, LLEV);
      }
        
    return result;
  }
        
  
  /********************************************************************************/
  /** create a subdir of 'ProjectPath'                                           **/
  /********************************************************************************/

  private  boolean  createSubDir (String subDir,
                                  int    LLEV)
    {
    // Creates the subfolder relative to projectPath, which createProject sets before calling this.
    boolean result = File_Util.Instance().createDir(projectPath, subDir, LLEV);       // create the subdir

    return result;
  }


  
  /********************************************************************************/
  /** getter for 'projectPath'                                                   **/
  /********************************************************************************/

  public  String  getProjectPath()  { return projectPath; }
  
  
    
  } // end of Class ProjectCreator
