/*
 * Path chooser for new projects that overrides setDefaultValues: the directory field gets the
 * parent of the configured project directory, or the "MyDocuments" special folder when none is
 * set, and the name field gets "ProjektNeu".
 */
package selrotia.projectnew;

import java.io.File;

import ts.gui.filechooser.PathFileChooserPanel;
import core.util.StringUtil;
import core.util.Win_SpecialFolders;

import selrotia.SelroTiaProps;

/**************************************************************/
/**  Class  ProjectPathChooser                               **/
/**************************************************************/


class  ProjectPathChooser extends PathFileChooserPanel
  {


  /**
   * The NewProjectPanel that created this chooser.
   */
  final NewProjectPanel  owner;


  ProjectPathChooser (NewProjectPanel           parentPanel,
                      String                    labelText1,
                      String                    labelText2,
                      String                    labelText3,
                      String                    labelText4,
                      boolean                   editActive1,
                      boolean                   editActive2
                     )
    {
    super(labelText1, labelText2, labelText3, labelText4, editActive1, editActive2 );


    this.owner      = parentPanel;
    }


  @Override
  public   void   setDefaultValues ()
    {
    String  projectPath = SelroTiaProps.Instance().getProjectDir();

    String  docDir      = null;
    // Example: a configured project directory D:/work/P1 puts D:/work into the directory field.
    if (projectPath != null && projectPath.length() > 0)
      { docDir = new File(projectPath).getParent(); }
    else
      { docDir = Win_SpecialFolders.getPath("MyDocuments", "."); }

    // Normalised with "" as the fallback value before it goes into the field.
    docDir = StringUtil.toString(docDir, true, "");

    this.dirField.setText(docDir);

    this.filenameField.setText("ProjektNeu");

    }


} // end of Class ProjectPathChooser
