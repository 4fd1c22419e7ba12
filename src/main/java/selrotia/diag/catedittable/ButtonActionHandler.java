package selrotia.diag.catedittable;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import core.util.File_Util;
import core.util.StringUtil;

import ts.gui.filechooser.FileChooser;

import selrotia.CategoryMessages;
import selrotia.DirMappingMessages;
import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.diag.graphedit.ExportFileChooser;
import selrotia.diag.idproperty_auswahl.IdPropertySelection;

/**
 * Behandlung der Button-Aktionen und Dialoge, die aus Katalog-Tabellen-Zellen heraus
 * aufgerufen werden.
 */
class ButtonActionHandler implements ProjectChangeListener {

  /** Prefix fuer die Ids der Dialoge. */
  private String idPrefix;

  /** Komponente, die als Parent fuer das Dialogfenster verwendet wird. */
  private JComponent parent;

  /**
   * Component to be used for the choosing of virtual processes
   */
  private ExportFileChooser vProzessChooser;

  /** FileChooser. */
  private FileChooser fileChooser;

  /**
   * Dialog fuer die Auswahl nach ID und Property.
   * <br><b>Key</b> ist der Katalog-Id-Bezeichner.
   * <br><b>Value</b> ist die Instanz des Dialogs (muss nicht immer vorhanden sein).
   */
  private Map selectionDialogs = new HashMap();

  /**
   * Prefix for virtual process.
   */
  private String vProzessPrefix;

  /**
   * Erste Benutzung.
   * <br>Bei der ersten Benutzung nach einem Wechsel des Projektverzeichnisses muss
   * das Projekt in allen Dialogfenstern als zu verwendendes Verzeichnis eingestellt sein.
   */
  private boolean firstUse = true;



  /**
   * Konstruktor.
   *
   * @param parent JComponent
   * @param vProzessPrefix Prefix fuer den virtuellen Prozess
   * @param idPrefix Prefix fuer die Ids der Dialoge
   */
  public ButtonActionHandler (JComponent parent, String vProzessPrefix, String idPrefix) {
    // Registering here ties the handler to every later project change, which resets the first-use
    // flag and the cached selection dialogs.
    this.parent = parent;
    this.vProzessPrefix = vProzessPrefix;
    this.idPrefix = idPrefix;
    ProjectChangeMgr.Instance().registerProjectChangeListener(this);
  }



  /**
   * Aktion beim Betaetigen des Zellen-Buttons.
   *
   * @param element GraphElement
   * @param row int
   * @param column int
   * @param rd CellValue
   * @return boolean
   */
  public boolean buttonSelected(GraphElement element, int row, int column, CellValue rd) {
    // Returns true only when one of the dialogs has written a new value into rd.
    if (element==null) return false;
    if (rd==null) return false;
    boolean changed = false;
    String id = element.getName();
    boolean isid = rd.isId;
    System.out.println("selrotia.diag.catedittable.ButtonAction.buttonSelected(): "+
                       id + ", rd="+rd+", isid="+isid
    );
    // Dispatch order: ID cells always get the ID/property dialog; otherwise only the element named
    // vProzessPrefix + "VPROZESS" gets the process chooser, and every other element gets the file
    // chooser.
    if (isid) {
      changed = openIdPropertyChooser(element,rd);
    }
    else {
      if ((vProzessPrefix+"VPROZESS").equals(id)) {
        changed = openVProzessChooser(element,rd);
      }
      else {
        changed = openFileChooser(element,rd);
      }
    }
    return changed;
  }



  /**
   * Aktion: Aufruf des Dialogs zur Auswahl des virtuellen Prozesses.
   *
   * @param element GraphElement
   * @param rd CellValue
   * @return boolean  true=Auswahl, false=Dialog abgebrochen oder sonstiger Fehler.
   */
  private boolean openVProzessChooser(GraphElement element, CellValue rd) {
    System.out.println("ButtonAction.openVProzessChooser()");
    if (element==null) return false;
    if (rd==null) return false;
    String id = element.getName();
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    // The chooser is built once and reused; the timestamp makes its id differ between handler
    // instances.
    if (vProzessChooser==null) {
      String chooserId = "vprozess-auswahl-"+System.currentTimeMillis();
      System.out.println("ButtonAction.openVProzessChooser() id: "+chooserId);
      vProzessChooser = new ExportFileChooser(chooserId);
      boolean withNone = false;
      boolean parentProject = true;
      boolean fixedExtension=false;
      vProzessChooser.configure(withNone,parentProject,true,false,fixedExtension);
    }
    String vProText = rd.values[0];
    // The stored text carries a type prefix: a detected type of 200 opens the dialog in mode "P",
    // any other type in mode "PK".
    int type = SelroTiaUtil.Instance().detectTypeFromVProzessText(vProText,200);
    String path = SelroTiaUtil.Instance().stripTypeFromVProzessText(vProText);
    String dlgType = (type==200? "P":"PK");
    HashMap param = new HashMap();
    param.put("PATH",path);
    param.put("TYPE",dlgType);
    vProzessChooser.setParameters(param);
    int status = vProzessChooser.showDialog(parent, null);
    // Any status other than 0, or no selected file, leaves rd unchanged.
    if (status!=0) return false;
    File dateiPfad = vProzessChooser.selectedFile;
    if (dateiPfad==null) return false;
    path = dateiPfad.getPath();
    type = SelroTiaUtil.detectTypeFromPath(path);
    path = SelroTiaUtil.formatPath(path,type,true,"");
    // The result is stored as prefix plus path, e.g. "P:" followed by the formatted path; a
    // detected type of 100 gives the prefix "PK".
    String value = (type==100? "PK":"P");
    value += ":"+path;
    rd.values[0] = value;
    return true;
  }  /* openVProzessChooser() */



  /**
   * Aktion: Aufruf des Dateidialogs zur Dateiauswahl.
   *
   * @param element GraphElement
   * @param rd CellValue
   * @return boolean  true=Auswahl, false=Dialog abgebrochen oder sonstiger Fehler.
   */
  private boolean openFileChooser(GraphElement element, CellValue rd) {
    if (element==null) return false;
    if (rd==null) return false;
    String id = element.getName();
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    // Built once; later calls reuse it, so it keeps the directory of the previous selection.
    if (fileChooser==null) {
      fileChooser = new FileChooser(true);
      String helpId = idPrefix+"FileChooser";
      fileChooser.setHelpId(helpId);
      fileChooser.setDialogType(0);
      fileChooser.setParent(parent);
    }
    // The project directory is preset only on the first call after construction or a project
    // change; later calls keep the last directory the user chose.
    if (firstUse) {
      firstUse=false;
      fileChooser.setDirectory(projectDir);
    }
    String msg = SelroTiaMsg.Instance().Get("&Auswahl")+": "+CategoryMessages.getInstance().Get(id+".TXT");
    fileChooser.setTitle(msg);
    fileChooser.setSelectedFile((File)null);
    fileChooser.setPreselectedName("");
    // An empty cell opens the dialog with nothing preselected, because the selection and the name
    // were cleared just above.
    String text = StringUtil.trim(rd.values[0]);
    if (text != null && text.length() > 0) {
      if (File_Util.Instance().isAbsolutePath(text)) {
        if (File_Util.Instance().isFile(text)) {
          fileChooser.setFileName(text);
        } else {
          // An absolute path that is not an existing file still presets its name and directory.
          String fileName = File_Util.Instance().getBaseName2(text);
          fileChooser.setFileName(fileName);
          String dir = File_Util.Instance().getDirName(text);
          fileChooser.setDirectory(dir);
        }
      } else {
        // zuerst im Verzeichnis zur Id suchen, sonst im Dokumentverzeichnis des Projekts
        String dir = projectDir + "/" + DirMappingMessages.getInstance().Get(id);
        String canonicalPath = File_Util.Instance().getCanonicalPath(dir, false, 0);
        String fileName = canonicalPath + "/" + text;
        if (File_Util.Instance().isFile(fileName)) {
          fileChooser.setFileName(fileName);
        } else {
          // Verzeichnis innerhalb des Projekts, z.B. Verzeichnis DOKUMENT
          String docDir = projectDir + "/" + SelroTiaProps.Instance().getString("PROJECTPROPS", "DEFAULT.DOC.DIR", "DOKUMENT");
          // DEFAULT.DOC.DIR falls back to "DOKUMENT". If the file is in neither directory, nothing
          // is preselected.
          canonicalPath = File_Util.Instance().getCanonicalPath(docDir, false, 0);
          fileName = canonicalPath + "/" + text;
          if (File_Util.Instance().isFile(fileName)) {
            fileChooser.setFileName(fileName);
          }
        }
      }
    }
    FileChooser chooser = fileChooser;
    chooser.showDialog();
    if (chooser.isCancelled()) return false;
    // The id's directory is canonicalized so it can be compared as a prefix with the canonical
    // selection below.
    String inputFileDirName = projectDir + "/" + DirMappingMessages.getInstance().Get(id);
    inputFileDirName = File_Util.Instance().getCanonicalPath(inputFileDirName, false, 0);
    String s = chooser.getSelectedPath();
    if (s==null) s="";
    System.out.println("ButtonAction=" + s);
    String textDirName = projectDir+"/"+SelroTiaProps.Instance().getString("PROJECTPROPS","DEFAULT.DOC.DIR","DOKUMENT");
    textDirName = File_Util.Instance().getCanonicalPath(textDirName, false, 0);

    // Dateien unterhalb des Verzeichnisses zur Id oder des Dokumentverzeichnisses
    // werden relativ zu diesem Verzeichnis gespeichert
    String canonicalFile = File_Util.Instance().getCanonicalPath(s, false, 1);
    // The trailing "/" keeps a sibling such as DOKUMENT2 from matching DOKUMENT. Example:
    // <project>/DOKUMENT/a/b.pdf is stored as "a/b.pdf". Paths outside both directories are stored
    // in full.
    if (StringUtil.startsWith(canonicalFile, inputFileDirName + "/", true)) {
      String filenameFromInputfileDir = StringUtil.substringFrom(canonicalFile, inputFileDirName.length());
      filenameFromInputfileDir = StringUtil.stripLeading(filenameFromInputfileDir, '/');
      filenameFromInputfileDir = File_Util.Instance().convertFileSeparator(filenameFromInputfileDir, true);
      s = filenameFromInputfileDir;
    } else if (StringUtil.startsWith(canonicalFile, textDirName + "/", true)) {
      String filenameFromTextdirDir = StringUtil.substringFrom(canonicalFile, textDirName.length());
      filenameFromTextdirDir = StringUtil.stripLeading(filenameFromTextdirDir, '/');
      filenameFromTextdirDir = File_Util.Instance().convertFileSeparator(filenameFromTextdirDir, true);
      s = filenameFromTextdirDir;
    }
    rd.values[0] = s;
    return true;
  }  /* openFileChooser() */



  /**
   * Aktion: Behandlung der ID/Property-Auswahldialoge.
   * @param element <b>Element</b> dessen Category die ID enthaelt, nach der selektiert werden soll.
   * @param rd Zellwert, der den ausgewaehlten Wert erhaelt
   * @return boolean
   */
  private boolean openIdPropertyChooser(GraphElement element, CellValue rd) {
    if (element==null) return false;
    if (rd==null) return false;
    String id = element.getName();
    if (id==null || id.length()<1) return false;
    // One dialog is cached per element id and reused for every later click on that id.
    IdPropertySelection dialog = (IdPropertySelection)selectionDialogs.get(id);
    if (dialog==null) {
      dialog = new IdPropertySelection();
      dialog.setId(id);
      dialog.setPrefix(idPrefix+id);
      dialog.init();
      dialog.setParent(parent);
      dialog.setTitle(SelroTiaMsg.Instance().Get("&Auswahl")+": "
                      +CategoryMessages.getInstance().Get(id+".TXT")
      );
      selectionDialogs.put(id,dialog);
    }
    // refresh runs before every show, so a reused dialog shows current data.
    dialog.refresh();
    dialog.show();
    if (dialog.isCancelled()) return false;
    String value = dialog.getSelectedValue();
    // The selection goes to index 1, the ID slot; index 0 keeps the entered text.
    rd.values[1] = value;
    return true;
  }  /* openIdPropertyChooser() */



  /**
   * <b>ProjectChangeListener</b>:
   * <br>Aktion beim Wechsel des Projekts.
   */
  @Override
  public void projectChanged() {
    // The next file dialog starts again in the new project directory, and every cached ID dialog
    // is told about the change.
    firstUse = true;
    if (selectionDialogs!=null) {
      Set keys = selectionDialogs.keySet();
      for (Iterator it=keys.iterator(); it.hasNext(); ) {
        String key = (String)it.next();
        IdPropertySelection dialog = (IdPropertySelection)selectionDialogs.get(key);
        dialog.projectChanged();
      }
    }
  }


}   /* class ButtonActionHandler */
