/*
 * Builds the local web export form and moves its values to and from a JSON settings object that
 * has one entry per project. A directory chooser holds the target directory, the subdirectory and
 * an extra start page row. Below it sit the selection options button, the automatic, clean-up and
 * new-tab check boxes, and a history area. Those three boxes are always shown, but they are kept
 * in fields, and so loaded and saved, only when SelroTiaSettings.isFeatureE() is true; otherwise
 * the fields stay null. loadSettings fills the controls and lets project properties override and
 * lock the directories, while saveSettings writes the values back and records the last directory
 * under "*".
 */
package selrotia.imagemap;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import org.json.JSONObject;
import org.json.JSON_Util;

import ts.gui.ComponentUtil;
import ts.gui.DialogSupport;
import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.filechooser.DirChooserPane;
import ts.gui.tablelayout2.TableLayout;
import core.util.File_Util;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.diag.graphedit.ExportFileChooser;

//------------------------------------------------------------------------------
class LocalExportPane extends ExportPane implements ActionListener {
  /**
   * Holds dirField, subDirField and dirButton, which loadSettings and saveSettings use directly;
   * the start page row is placed inside it.
   */
  DirChooserPane fileChooser;

  // Start page
  JCheckBox startPageBox;
  /**
   * Enabled only while startPageBox is selected, as set by updateStartPageFields.
   */
  private JButton startPageButton;
  /**
   * Shows the chosen start page; it is created read-only and is editable only while startPageBox
   * is selected.
   */
  JTextField startPageField;

  ExportFileChooser treePane;

  /**
   * cleanUpBox, singleElementBox and openNewTabBox stay null unless isFeatureE() was true during
   * construction, and every use of them checks for null.
   */
  JCheckBox cleanUpBox;
  JCheckBox singleElementBox;
  JCheckBox openNewTabBox;

  /**
   * Opens the selection options dialog; updateOptionsEnabled decides whether it is enabled.
   */
  JButton optionsButton;

  //----------------------------------------------------------------------------
  LocalExportPane()
  //----------------------------------------------------------------------------
  {
    super();

    int bd = 2;
    setBorder(BorderFactory.createEmptyBorder(bd,bd,bd,bd));

    TableLayout tl = new TableLayout();
    // Seven columns. The option row below fills columns 0 to 5, and the chooser and the history
    // area span all seven.
    double[] cols = { -2.0, -2.0, -2.0, -2.0, -2.0, -1.0, -2.0 };
    double[] rows = {};
    tl.setVGap(4);
    tl.setHGap(4);
    tl.setSizes(cols,rows);
    setLayout(tl);

    JComponent comp;

    // Read after setSizes, so colSpan is the full width used for the chooser and history spans.
    int colSpan = TableLayout.getColumnCount(this);

    int row1 = TableLayout.addRow(this,-2.0);

    String dstDirLabel = SelroTiaMsg.Instance().Get("&Zielverzeichnis");
    String dstDirToolTip = SelroTiaMsg.Instance().Get("&Zielverzeichnis_uebergeordnet") + ", entspr. Webserver Document Root";
    String subDirLabel = SelroTiaMsg.Instance().Get("&Unterverzeichnis");
    String subDirToolTip = "ggf. abweichendes Unterverzeichnis eintragen (dieser Name ist dann in "+"*.html Dateien enthalten";
    fileChooser = new DirChooserPane(dstDirLabel,dstDirToolTip,subDirLabel,subDirToolTip,true,false);
    // The start page controls are created only when the chooser uses a TableLayout. They are added
    // as an extra row inside the chooser's own table, not in this pane.
    if (TableLayout.getTableLayout(fileChooser) != null) {
      int row2 = TableLayout.addRow(fileChooser,-2.0);
      // rowIndex counts columns here: each ++rowIndex places the next control one column to the
      // right, starting at 0.
      int rowIndex = -1;
      String startPageLabel = SelroTiaMsg.Instance().Get("&Start Seite")+":";
      String startPageToolTip = "Auswahl der ersten Seite des Webservers die der Anwender sieht (Bedingung: Element ist ausgewählt)";
      JCheckBox startPageBox0 = ComponentUtil.createCheckBox(startPageLabel,startPageToolTip,null);

      TableLayout.add(fileChooser,++rowIndex,row2-1,1,1,null,startPageBox0);
      startPageBox = startPageBox0;
      startPageBox.addActionListener(new ImageMapReloadListener(this));
      //----------------------------------------------------------------------------
      int fldSize = 14;
      JTextField startPageField0 = ComponentUtil.createTextField(false,fldSize,null);
      TableLayout.add(fileChooser,++rowIndex,row2-1,1,1,null,startPageField0);
      startPageField = startPageField0;
      // Starts read-only; updateStartPageFields makes it editable together with the start page
      // box.
      startPageField.setEditable(false);
      //----------------------------------------------------------------------------
      JButton startPageButton0 = ComponentUtil.createButton("...",SelroTiaMsg.Instance().Get("&Auswahl"),null);
      ComponentUtil.setMargin(startPageButton0,0,5,0,4);
      TableLayout.add(fileChooser,++rowIndex,row2-1,1,1,null,startPageButton0);
      // Disabled until a start page is selected; see updateStartPageFields.
      startPageButton0.setEnabled(false);
      startPageButton = startPageButton0;
      startPageButton.addActionListener(new ImageMapStartPageListener(this));
    }
    {
      TitledBorder tb = BorderFactory.createTitledBorder("");
      int margin = 2;
      EmptyBorder eb = new EmptyBorder(margin,margin,margin,margin);
      CompoundBorder cb = new CompoundBorder(tb,eb);
      fileChooser.setBorder(cb);
    }
    TableLayout.add(this,0,row1-1,colSpan,1,null,fileChooser);

    //--------------------------------------------------------------------------

    int rowIndex = -1;
    int row = TableLayout.addRow(this,-2.0);

    comp = ComponentUtil.createImageLabel(Messages.Instance().Get("&Auswahl")+":",null,null);
    TableLayout.add(this,++rowIndex,row-1,1,1,null,comp);
    JButton optionsButton0 = ComponentUtil.createButton("...",SelroTiaMsg.Instance().Get("&Auswahl bearbeiten"),"/ts/gui/images/propertiesedit.gif");
    // Routed through the OPTIONS branch of actionPerformed.
    optionsButton0.setActionCommand("OPTIONS");
    optionsButton0.addActionListener(this);
    TableLayout.add(this,++rowIndex,row-1,1,1,"L C",optionsButton0);
    optionsButton = optionsButton0;

    optionsPane = new ImageMapOptionsPane();

    // The flag is read only here, so which feature boxes exist is fixed for the life of the pane.
    boolean featureE = SelroTiaSettings.isFeatureE();

    String name = Messages.Instance().Get("&Automatisch");
    String command = null;
    String toolTip = SelroTiaMsg.Instance().Get("&Automatisch_alle_referenzierten_Elemente_exportieren");
    JCheckBox singleElementBox0 = ComponentUtil.createCheckBox(name,toolTip,command);
    comp = singleElementBox0;

    TableLayout.add(this,++rowIndex,row-1,1,1,null,comp);
    // The box is always laid out. When the feature is off it is disabled and never stored in
    // singleElementBox.
    comp.setEnabled(featureE);
    if (featureE) {
      singleElementBox = singleElementBox0;
      singleElementBox.addActionListener(new ImageMapToggleListener(this));
    }

    // A 4-pixel strut separates the automatic box from the clean-up and new-tab boxes.
    TableLayout.add(this,++rowIndex,row-1,1,1,null,Box.createHorizontalStrut(4));

    // ----------------------------------------------------------------------------
    JCheckBox cleanUpBox0 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Vor_Export_Zielverzeichnis_aufraeumen"),null,null);
    comp = cleanUpBox0; 
    TableLayout.add(this,++rowIndex,row-1,1,1,null,comp);
    comp.setEnabled(featureE);
    if (featureE) {
      cleanUpBox = cleanUpBox0;
    }
    // ----------------------------------------------------------------------------
    JCheckBox openNewTabBox0 = ComponentUtil.createCheckBox(SelroTiaMsg.Instance().Get("&Verweis_oeffnet_neuen_Tab"),null,null);
    comp = openNewTabBox0; 
    TableLayout.add(this,++rowIndex,row-1,1,1,null,comp);
    comp.setEnabled(featureE);
    if (featureE) {
      openNewTabBox = openNewTabBox0;
    }
    // ----------------------------------------------------------------------------
    rowIndex = -1;
    // Only the history row gets -1.0, and it spans all colSpan columns.
    row = TableLayout.addRow(this,-1.0);
    historyPane = new ImageMapHistoryPane();
    TableLayout.add(this,++rowIndex,row-1,colSpan,1,null,historyPane);

    //--------------------------------------------------------------------------

    SelroTiaProps props = SelroTiaProps.Instance();
    Font fnt = props.getFont("TEXTFIELD.FONT",null);
    boolean dbg = true;
    TSGuiUtil.applyFont(this,JComponent.class,fnt,dbg);
  }

  //----------------------------------------------------------------------------
  public @Override
  //----------------------------------------------------------------------------
  void actionPerformed(ActionEvent ae)
  {
    if (ae == null) return;

    String cmd = ae.getActionCommand();
    Object source = ae.getSource();
    if (source == null) return;
    // Only OPTIONS is handled; any other command does nothing.
    if ("OPTIONS".equals(cmd)) {
      System.out.println("ImageMap_ExportLocal_Pane.actionPerformed() OPTIONS");
      // The library flag and the selection are captured before the dialog so that any reply but OK
      // can restore them.
      boolean library = optionsPane.libraryBox.isSelected();
      String selection = optionsPane.getFileSelection(null);
      // "{}" is taken as an empty selection; the pane is reloaded once and the selection read
      // again before it is captured.
      if (selection.equals("{}")) {
        optionsPane.filePane.reload();
        selection = optionsPane.getFileSelection(null);
      }
      String title = SelroTiaMsg.Instance().Get("&Auswahl bearbeiten");
      int optionType = JOptionPane.OK_CANCEL_OPTION;
      int messageType = JOptionPane.PLAIN_MESSAGE;
      ImageIcon icon = ImageMgr.Instance().getImageIcon("/ts/gui/images/propertiesedit.gif");
      HierarchyListener hl = DialogSupport.attach(optionsPane);
      DialogSupport.setOptions(4,2);
      int reply = JOptionPane.showConfirmDialog(this,optionsPane,title,optionType,messageType,icon);
      DialogSupport.reset();
      optionsPane.removeHierarchyListener(hl);
      System.out.println("reply="+reply);
      if (reply != JOptionPane.OK_OPTION) {
        optionsPane.libraryBox.setSelected(library); // restore
        optionsPane.setFileSelection(selection,null);
      }
    }
  }
  //----------------------------------------------------------------------------
  public
  //----------------------------------------------------------------------------
  void loadSettings(JSONObject settings)
  {
    // A null object leaves the controls untouched.
    if (settings == null)
      return;
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    // Settings are keyed by the name that getBaseName2 derives from the project directory.
    String projectName = File_Util.Instance().getBaseName2(projectDir);
    JSONObject dst = settings.optJSONObject(projectName);
    // A missing entry is created and put into settings, so this method changes the passed object
    // and every later read here falls back to defaults.
    if (dst == null) {
      dst = JSON_Util.createSortedObject();
      settings.put(projectName,dst);
    }
    // Made editable again before filling, since a project property below may have locked the field
    // on an earlier load.
    fileChooser.dirField.setEditable(true);
    String dstDir = dst.optString("DstDir","");
    // A blank DstDir falls back to the documents directory plus the separator plus "html".
    if (!core.util.StringUtil.isEmpty(dstDir,true)) {
      fileChooser.dirField.setText(dstDir);
    } else {
      String documentsDir = ET_Dir.Instance().getDocumentsDir();
      String dstDir0 = documentsDir+File.separator+"html";
      fileChooser.dirField.setText(dstDir0);
    }
    //------------------------------------------------------------------------------
    if (fileChooser.subDirField != null) {
      fileChooser.subDirField.setEditable(true);
      // The project name is the default subdirectory; a stored SubDir that is not empty replaces
      // it.
      fileChooser.subDirField.setText(projectName);
      String subDir = dst.optString("SubDir","");
      subDir = core.util.StringUtil.toString(subDir,true,"");
      if (subDir.length() > 0) fileChooser.subDirField.setText(subDir);
    }
    //------------------------------------------------------------------------------
    startPageBox.setEnabled(true);
    boolean selected = dst.optBoolean("StartPageSelected",false);
    startPageBox.setSelected(selected);
    String startPage = dst.optString("StartPage","");
    startPageField.setText(startPage);
    // Called after the box and the field are filled, so that the button and the field match the
    // loaded selection.
    updateStartPageFields();
    if (singleElementBox != null) {
      boolean auto = dst.optBoolean("SingleElementAllReferences",false);
      singleElementBox.setSelected(auto);
    }
    // Called after both the start page box and the automatic box are loaded, because the options
    // button depends on both.
    updateOptionsEnabled();
    // Stored values are applied only to boxes that exist and are enabled.
    if (cleanUpBox != null && cleanUpBox.isEnabled()) {

      boolean clean = dst.optBoolean("CleanUpDstDir",false);
      cleanUpBox.setSelected(clean);
    }
    if (openNewTabBox != null && openNewTabBox.isEnabled()) {
      boolean newTab = dst.optBoolean("RefOpenNewTab",false);
      openNewTabBox.setSelected(newTab);
    }

    SelroTiaProps props = SelroTiaProps.Instance();
    // A non-blank WEBEXPORT.DSTPATH project property overrides the stored directory and locks the
    // field. {PROJECT} is replaced by the project name, so "/srv/{PROJECT}" with the project Demo
    // becomes "/srv/Demo".
    String dstPathProp = "WEBEXPORT.DSTPATH";
    String rawDstPath = props.getString("PROJECTPROPS",dstPathProp,"");
    String dstPath = core.util.StringUtil.toString(rawDstPath,true,rawDstPath);
    if (!core.util.StringUtil.isEmpty(dstPath,true)) {
      if (core.util.StringUtil.contains(dstPath,"{PROJECT}",false)) {
        dstPath = core.util.StringUtil.replace(dstPath,"{PROJECT}",projectName);
      }
      fileChooser.dirField.setText(dstPath);
      fileChooser.dirField.setEditable(false);
    }
    // The same override and lock apply to the subdirectory through WEBEXPORT.DSTSUBDIR.
    String dstSubDirProp = "WEBEXPORT.DSTSUBDIR";
    rawDstPath = props.getString("PROJECTPROPS",dstSubDirProp,"");
    dstPath = core.util.StringUtil.toString(rawDstPath,true,rawDstPath);
    if (!core.util.StringUtil.isEmpty(dstPath,true)) {
      if (core.util.StringUtil.contains(dstPath,"{PROJECT}",false)) {
        dstPath = core.util.StringUtil.replace(dstPath,"{PROJECT}",projectName);
      }
      fileChooser.subDirField.setText(dstPath);
      fileChooser.subDirField.setEditable(false);
    }
    // The directory button follows the editability of the directory field
    if (fileChooser.dirButton != null) {
      boolean editable = fileChooser.dirField.isEditable();
      fileChooser.dirButton.setEnabled(editable);
    }
  }

  //----------------------------------------------------------------------------
  public
  //----------------------------------------------------------------------------
  void saveSettings(JSONObject settings)
  {
    if (settings == null)
      return;
    String projectDir = SelroTiaProps.Instance().getProjectDir();
    String projectName = File_Util.Instance().getBaseName2(projectDir);
    // This method only puts keys, so any key it skips keeps the value the entry already had.
    JSONObject dst = JSON_Util.optOrCreateObject(settings,projectName,true/*reuse*/,org.json.MapType.TreeMap);

    // A separate "*" entry records the last directory regardless of project.
    JSONObject lastDstDirMap = JSON_Util.optOrCreateObject(settings,"*",true/*reuse*/,org.json.MapType.TreeMap);

    String dstDir = core.util.StringUtil.toString(fileChooser.getDir(),true,"");
    // The normalised directory is written both to the project entry and to "*".
    String dstDir0 = File_Util.Instance().normalizePath(dstDir,true,dstDir);
    dst.put("DstDir",dstDir0);
    lastDstDirMap.put("LastDstDir",dstDir0);
    String subDir = "";
    // A chooser without a subdirectory field saves an empty SubDir.
    if (fileChooser.subDirField != null) subDir = fileChooser.subDirField.getText();
    dst.put("SubDir",core.util.StringUtil.toString(subDir,true,""));
    dst.put("StartPageSelected",startPageBox.isSelected());
    String startPage = core.util.StringUtil.toString(startPageField.getText(),true,"");
    startPage = core.util.StringUtil.toString(startPage,true,"");
    dst.put("StartPage",startPage);
    // Feature values are saved only for boxes that exist and are enabled. singleElementBox is
    // disabled while no start page is selected, so its value is not saved then.
    if (singleElementBox != null && singleElementBox.isEnabled())
      dst.put("SingleElementAllReferences",singleElementBox.isSelected());
    if (cleanUpBox != null && cleanUpBox.isEnabled())
      dst.put("CleanUpDstDir",cleanUpBox.isSelected());
    if (openNewTabBox != null && openNewTabBox.isEnabled())
      dst.put("RefOpenNewTab",openNewTabBox.isSelected());
  }

  //------------------------------------------------------------------------------
  final void updateOptionsEnabled()
  {
    // Options button: no start page makes it enabled; a start page with automatic makes it
    // disabled; a start page without automatic leaves it as it was.
    boolean selectStartPage = startPageBox.isSelected();
    if (!selectStartPage) {
      optionsButton.setEnabled(true);
    }
    if (singleElementBox != null) {
      // The automatic box can be used only while a start page is selected.
      singleElementBox.setEnabled(selectStartPage);
      boolean automatic = singleElementBox.isSelected();
      if (selectStartPage && automatic) optionsButton.setEnabled(false);
      else if (!selectStartPage && !automatic) optionsButton.setEnabled(true);
    }
  }

  //------------------------------------------------------------------------------
  final void updateStartPageFields()
  {
    // The button and the field follow the box; nothing is cleared when the box is turned off.
    boolean selectStartPage = startPageBox.isSelected();
    startPageButton.setEnabled(selectStartPage);
    startPageField.setEditable(selectStartPage);
  }
}
//------------------------------------------------------------------------------
