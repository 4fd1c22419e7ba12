/*
 * Builds the FTP export form. It has a server field filled from the upload settings and a button
 * that edits those settings in a dialog. It also has a subdirectory field, a button that opens the
 * selection options, and a history area. The upload settings are kept in uploadSettings and edited
 * through one FtpUploadPanel that is reused. getSettings writes them to ftpupload.properties in
 * the log/ini directory and setSettings reads them back, while the returned settings carry only
 * the subdirectory. Cancelling the options dialog restores the earlier library flag and file
 * selection.
 */
package selrotia.imagemap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import ts.gui.ComponentUtil;
import ts.gui.DialogSupport;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import core.util.TsProperties;

import selrotia.ET_Dir;
import selrotia.SelroTiaProps;

//------------------------------------------------------------------------------
class FtpExportPane extends ExportPane implements ActionListener {
  /**
   * Shows the "name" entry of uploadSettings; it is refreshed after the upload dialog is confirmed
   * and in setSettings.
   */
  JTextComponent pathField;
  JButton browseButton;
  JTextField subDirField;
  /**
   * Null until the browse button is first used.
   */
  FtpUploadPanel uploadPane;
  /**
   * Working copy of the FTP upload settings. It is replaced as a whole when the upload dialog is
   * confirmed and is saved only when it is not empty.
   */
  TsProperties uploadSettings = new TsProperties();

  //----------------------------------------------------------------------------
  FtpExportPane()
  //----------------------------------------------------------------------------
  {
    super();

    int bd = 2;
    setBorder(BorderFactory.createEmptyBorder(bd,bd,bd,bd));

    TableLayout tl = new TableLayout();
    // Three columns for label, field and button; only the middle one uses -1.0, the same value the
    // history row gets below.
    double[] cols = { -2.0, -1.0, -2.0 };
    double[] rows = {};
    tl.setVGap(4);
    tl.setHGap(4);
    tl.setSizes(cols,rows);
    setLayout(tl);

    // Cells are placed at row-1, so the value from addRow is treated as one past the index of the
    // new row.
    int row = TableLayout.addRow(this,-2.0);
    TableLayout.add(this,0,row-1,1,1,null,
      ComponentUtil.createLabel("FTP Server:",(String) null));
    int fldSize = 10;
    JTextField textField = ComponentUtil.createTextField(false,fldSize,null);
    TableLayout.add(this,1,row-1,1,1,null,textField);
    pathField = textField;

    // actionPerformed recognises this button by identity as browseButton, not by its action
    // command.
    JButton button = ComponentUtil.createButton("...",Messages.Instance().Get("&Auswahl"),null);
    button.addActionListener(this);
    button.setPreferredSize(new Dimension(24,20));
    TableLayout.add(this,2,row-1,1,1,null,button);
    browseButton = button;

    //--------------------------------------------------------------------------

    row = TableLayout.addRow(this,-2.0);
    TableLayout.add(this,0,row-1,1,1,null,
      ComponentUtil.createLabel("Unterverzeichnis:",(String) null));
    subDirField = ComponentUtil.createInputField(true,20,
      "ggf. abweichendes Unterverzeichnis eintragen");
    TableLayout.add(this,1,row-1,1,1,null,subDirField);

    row = TableLayout.addRow(this,-2.0);
    TableLayout.add(this,0,row-1,1,1,null,
      ComponentUtil.createImageLabel(Messages.Instance().Get("&Auswahl")+":",null,null));
    button = ComponentUtil.createButton("  ...  ",Messages.Instance().Get("&Auswahl"),null);
    // This button is routed by the OPTIONS command in actionPerformed.
    button.setActionCommand("OPTIONS");
    button.addActionListener(this);
    TableLayout.add(this,1,row-1,1,1,"L C",button);

    //--------------------------------------------------------------------------
    optionsPane = new ImageMapOptionsPane();

    // The history row alone gets -1.0 and spans all three columns.
    row = TableLayout.addRow(this,-1.0);
    historyPane = new ImageMapHistoryPane();
    TableLayout.add(this,0,row-1,3,1,null,historyPane);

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
    // Events that are null, or that have a null source, are ignored.
    if (ae == null) return;

    String cmd = ae.getActionCommand();
    Object source = ae.getSource();
    if (source == null) return;
    // OPTIONS is tested first, so the browse branch runs only for events without that command.
    if ("OPTIONS".equals(cmd)) {
      System.out.println("ImageMap_ExportFtp_Pane.actionPerformed() OPTIONS");
      // The library flag and the selection are captured before the dialog opens so that Cancel can
      // put them back.
      boolean library = optionsPane.libraryBox.isSelected();
      String selection = optionsPane.getFileSelection(null);
      // "{}" is taken as an empty selection. The file pane is reloaded once and the selection read
      // again, so Cancel restores the reloaded value.
      if (selection.equals("{}")) {
        optionsPane.filePane.reload();
        selection = optionsPane.getFileSelection(null);
      }
      String title = Messages.Instance().Get("&Auswahl");
      // The listener returned by attach is removed again once the modal dialog has returned and
      // DialogSupport has been reset.
      HierarchyListener hl = DialogSupport.attach(optionsPane);
      int reply = JOptionPane.showConfirmDialog( this
        ,optionsPane
        ,title
        ,JOptionPane.OK_CANCEL_OPTION
        ,JOptionPane.QUESTION_MESSAGE
        ,null
      );
      DialogSupport.reset();
      optionsPane.removeHierarchyListener(hl);
      System.out.println("reply="+reply);
      // Any reply other than OK, such as closing the window, restores the captured state.
      if (reply != JOptionPane.OK_OPTION) {
        // restore the previous selection
        optionsPane.libraryBox.setSelected(library);
        optionsPane.setFileSelection(selection,null);
      }
    }

    else if (source == browseButton) {
      String dstDir = ET_Dir.Instance().getLogIniDir();
      TsProperties props = new TsProperties();
      String propsPath = dstDir + "/" + "ftpupload.properties";

      // The panel is built once and reused. uploadSettings is pushed into it on every opening,
      // so it always shows the current stored settings.
      if (uploadPane == null) {
        uploadPane = new FtpUploadPanel();
        uploadPane.buildLayout();
      }
      uploadPane.setProperties(uploadSettings);
      uploadPane.resetPassEcho();

      String title = "Ftp Upload Einstellungen";
      // DialogSupport is reset before this modal dialog and restored after it.
      DialogSupport.reset();
      int reply = JOptionPane.showConfirmDialog( this
        ,uploadPane
        ,title
        ,JOptionPane.OK_CANCEL_OPTION
        ,JOptionPane.QUESTION_MESSAGE
        ,null
      );
      DialogSupport.restore();
      // On cancel, uploadSettings and the server field stay unchanged.
      if (reply != JOptionPane.OK_OPTION) return; 

      // Clearing first drops keys the panel no longer returns, so the settings hold exactly what
      // the panel gave back.
      uploadSettings.clear();
      uploadSettings.addAll(uploadPane.getProperties());

      // A missing "name" shows as an empty field.
      String name = uploadSettings.getProperty("name","");
      pathField.setText(name);
    }
  }

  //----------------------------------------------------------------------------
  public
  //----------------------------------------------------------------------------
  TsProperties getSettings()
  {
    TsProperties settings = new TsProperties();

    // Empty upload settings are not saved, so an unused FTP form does not write
    // ftpupload.properties.
    if (uploadSettings.size() > 0) {
      String propsPath = ET_Dir.Instance().getLogIniDir() + "/" + "ftpupload.properties";
      uploadSettings.save(propsPath);
    }

    // Of this form, only the subdirectory goes into the returned settings.
    settings.set("SubDir",subDirField.getText());

    return settings;
  }
  //----------------------------------------------------------------------------
  public
  //----------------------------------------------------------------------------
  void setSettings(TsProperties settings)
  {
    // A null argument skips everything, including reloading the FTP file.
    if (settings == null) return;

    if (uploadSettings != null) {
      String propsPath = ET_Dir.Instance().getLogIniDir() + "/" + "ftpupload.properties";
      // Reads the same file that getSettings writes, then shows its "name" entry.
      uploadSettings.load(propsPath);
      String name = uploadSettings.getProperty("name","");
      pathField.setText(name);
    }

    String value = settings.getProperty("SubDir",null);
    // An empty or missing SubDir keeps the field's current text.
    if (value != null && value.length() > 0) {
      subDirField.setText(value);
    }
  }
}
//------------------------------------------------------------------------------
