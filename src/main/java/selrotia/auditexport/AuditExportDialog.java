/*
 * Runs the audit export dialog. initDialog builds an AttribComponent from an ini resource,
 * showInWindow wraps its component in an AuditExportWindow owned by the parent, and showWindow
 * opens that window. exportProcess chains these steps and pre-fills the process name. After the
 * window is accepted with EXPORT.IMAGE checked, it passes the audit number, process name, image
 * format and directory to ProzessBildExporter. The EXPORT.IMAGE check box also enables or disables
 * the image format and directory controls of imagePanel, and the chosen directory is saved and
 * restored in the dialog settings under the key CDir. Several methods skip their work while
 * attribPanel or imagePanel is null.
 */
package selrotia.auditexport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import ts.gui.DialogRegistry;
import ts.gui.attribcomp2.AttribComponent;
import ts.gui.window.WindowOwner;
import ts.gui.window.BaseDialog;
import ts.gui.window.MessageBoxes;
import core.util.File_Util;
import core.util.IOUtil;
import core.util.ImageUtil;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.diag.graph.Graph;
import selrotia.export_prozessbild.ExportOptionsDialog;
import selrotia.export_prozessbild.ProzessBildExporter;

/**
 * Dialog for the audit export.
 *
 */
public class AuditExportDialog extends BaseDialog implements ActionListener
{
  /**
   * Window created by showInWindow; while it is null, isCancelled returns false and isAccepted
   * returns true.
   */
  private AuditExportWindow exportWindow;
  AttribComponent attribPanel;
  /**
   * Holds the image format combo and the directory chooser that EXPORT.IMAGE enables and whose
   * values getParameters reads.
   */
  ExportOptionsDialog imagePanel;
  
  public AuditExportDialog()
  {
    super();
    setDialogName("AuditExport_Dlg");
  }
  
  public boolean initDialog()
  {
    attribPanel = new AuditAttribComponent(this);
    // Edit mode is switched off before build. If build fails, the panel is dropped and the method
    // returns false, which exportProcess reports as not available.
    attribPanel.setEditMode(false);
    
    String ressource = null;
    
    if (ressource == null)
    {
      String dir = "/selrotia/auditexport/ini";
      String file = "selrotia.AuditExport_Dlg.ini";
      int type = 1;
      final boolean exceptionMode = false;
      // The form layout comes from an ini resource on the classpath, and its text goes through
      // SelroTiaMsg.translate before build.
      ressource = IOUtil.Instance().readResource(dir, file, null, type, exceptionMode);
    }
    
    String iniPath = SelroTiaMsg.Instance().translate(ressource);
    boolean ok = attribPanel.build(iniPath);
    if (!ok)
    {
      attribPanel = null;
      return false;
    }
    attribPanel.getComponent().setBorder(BorderFactory.createEmptyBorder(4, 4, 8, 4)); 
    {
      String name = "EXPORT.IMAGE";
      AttribComponent comp = attribPanel;
      AbstractButton button = comp.getButton(name);
      if (button != null)
      {
        // The check box starts unselected and sends the action command EXPORT.IMAGE to
        // actionPerformed, so the image options start disabled and then follow each toggle.
        button.setSelected(false);
        button.setActionCommand(name);
        button.addActionListener(this);
      }
    }
    {
      Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
      AttribComponent comp = attribPanel;
      comp.setComponentFont(JComponent.class, font, true);
    }
    
    this.updateImageOptions();
    
    return true;
  }
  
  public void setAuditNrEditable(boolean editable)
  {
    if (this.attribPanel != null)
    {
      String keyname = "AUDITNR";
      JTextComponent field = attribPanel.getTextComponent(keyname);
      if (field != null)
      {
        field.setEditable(editable);
      }
    }
  }
  
  @Override
  public void actionPerformed(ActionEvent ev)
  {
    String name = ev != null? ev.getActionCommand():null;
    // Only the EXPORT.IMAGE command is handled; a null event yields a null name and is ignored.
    if (StringUtil.equals(name, "EXPORT.IMAGE", true))
    {
      this.updateImageOptions();
    }
  }
  
  private void updateImageOptions()
  {
    if (this.attribPanel != null && this.imagePanel != null)
    {
      String name = "EXPORT.IMAGE";
      AttribComponent comp = attribPanel;
      AbstractButton button = comp.getButton(name);
      if (button != null)
      {
        // All five image controls share the check box state: unchecking disables the format label
        // and combo as well as the directory label, path field and browse button.
        boolean en = button.isSelected();
        this.imagePanel.formatLabel.setEnabled(en);
        this.imagePanel.formatCombo.setEnabled(en);
        this.imagePanel.directoryChooser.label.setEnabled(en);
        this.imagePanel.directoryChooser.pathField.setEnabled(en);
        this.imagePanel.directoryChooser.browseButton.setEnabled(en);
      }
    }
  }
  
  public JComponent getContentComponent()
  {
    return this.attribPanel != null? this.attribPanel.getComponent():null;
  }
  
  public void showInWindow(Component parent)
  {
    WindowOwner wp = new WindowOwner(parent);
    // The dialog copies the owner's modality, and the window is parented to the owner's frame or
    // dialog, whichever WindowOwner reports.
    boolean d = wp.isModal();
    this.setModal(d);
    if (this.getContentComponent() != null)
    {
      AuditExportWindow wnd = wp.isFrame()? new AuditExportWindow(this, wp.getFrame()):
        new AuditExportWindow(this, wp.getDialog());
      exportWindow = wnd;
      
      String title = SelroTiaMsg.Instance().Get("&Audit_Export");
      exportWindow.setTitle(title);
      
      exportWindow.getContentPane().add(this.getContentComponent(), BorderLayout.CENTER);
      
      exportWindow.pack();
      // The dialog is registered only when there is content to show.
      DialogRegistry.getInstance().register(this);
    }
  }
  
  public void showWindow()
  {
    if (this.getContentComponent() != null && this.exportWindow != null)
    {
      {
        // In read-only mode the window opens non-editable.
        boolean roMode = SelroTia_Version_Mgr.Instance().isReadOnly();
        exportWindow.setEditable(!roMode);
      }
      
      openWindow(this.exportWindow);
    }
    else
    {
      // Without a built panel or a window, a not-available message is shown instead.
      MessageBoxes.showNotAvailable(getDialogName());
    }
  }
  
  public boolean isCancelled()
  {
    return this.exportWindow != null? this.exportWindow.isCancelled():false;
  }
  
  public boolean isAccepted()
  {
    boolean accepted = true;
    if (exportWindow != null)
      accepted = exportWindow.isAccepted();
    return accepted;
  }
  
  public void applyParameters(Map map)
  {
    if (this.attribPanel != null && this.imagePanel != null)
    {
      String KEY = null;
      
      //Audit-Nummer eintragen
      KEY = "AUDITNR";
      // AUDITNR is set only when the map contains it, so an absent key keeps the field's current
      // value; PROZESS.NAME is always set, to an empty string when absent.
      String s = MapUtil.evalTo_String(map, KEY, null);
      if (s != null)
        attribPanel.setValue(KEY, (Object) s);
      
      KEY = "PROZESS.NAME";
      s = MapUtil.evalTo_String(map, KEY, "");
      attribPanel.setValue(KEY, (Object) s);
      
    }
  }
  
  public Map getParameters()
  {
    Map params = attribPanel.getValues(false, true);
    // getValues may return null, and in that case the image entries go into a fresh map.
    params = params != null? params:new HashMap();
    
    
    {
      String key = "IMAGEFORMAT";
      Object itemObj = this.imagePanel.formatCombo.getSelectedItem();
      String def = "";
      final boolean emptyIfNull = true;
      // A null combo selection becomes an empty string.
      String format = StringUtil.toString(itemObj, emptyIfNull, def);
      
      params.put(key, format);
    }
    
    {
      String key = "DIRECTORY";
      String value = this.imagePanel.directoryChooser.getPath();
      
      params.put(key, value);
    }
    
    return params;
  }
  
  public boolean validateExport()
  {
    System.out.println("AuditExport_Dlg.export auditfragen");
    
    JComponent comp = getContentComponent();
    
    if (this.attribPanel != null && this.imagePanel != null)
    if (attribPanel.getBoolean("EXPORT.IMAGE", true))
    {
      Map map = this.getParameters();
      
      String s = MapUtil.evalTo_String(map, "IMAGEFORMAT", null);
      // The format passes if ImageUtil accepts it or if it is exactly "pdf"; any other value shows
      // an error that quotes it.
      boolean ok = ImageUtil.isSupportedFormat(s, true); //is s a valid (image) format?
      if (!ok)
        ok = "pdf".equals(s); //pdf is accepted as well
      if (!ok)
      {
        MessageBoxes.showError(comp, SelroTiaMsg.Instance().Get("&error.Bildformat_ungueltig"),
        "'" + s + "'");
        return false;
      }
      
      String dir = MapUtil.evalTo_String(map, "DIRECTORY", null);
      // The directory must pass File_Util.checkPath, lie outside the project and exist as a
      // directory, checked in that order; each failure shows its own message and returns false.
      String path = File_Util.Instance().checkPath(dir, null, true, 0);
      if (path == null)
      {
        MessageBoxes.showDirectoryError(comp, dir);
        return false;
      }
      
      if (SelroTiaUtil.Instance().isOutsideProject(path) == false)
      {
        String text1 = SelroTiaMsg.Instance().Get("&Export_in_die_Projektstruktur_ist_nicht_erlaubt.");
        String text2 = SelroTiaMsg.Instance().Get("&Bitte_separates_Verzeichnis_benutzen.");
        MessageBoxes.showDirectoryErrorDetails(comp, dir, text1, text2);
        return false;
      }
      
      File filedir = new File(dir);
      if (!(filedir.exists() && filedir.isDirectory()))
      {
        MessageBoxes.showDirectoryError(comp, dir);
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Asks for the audit values of the process at path. With EXPORT.IMAGE, the picture export writes
   * the process picture in the chosen format into the chosen folder as "AUDITNR_PROZESS.NAME".
   */
  public void exportProcess(Component parent, String path, Graph graph)
  {
    // The panel is rebuilt on every call; if building fails, nothing is shown or exported.
    if (!initDialog())
    {
      MessageBoxes.showNotAvailable(getDialogName());
      return;
    }
    showInWindow(parent);
    Map map = new HashMap();
    map.put("PROZESS.NAME", SelroTiaUtil.Instance().getShortName(path, ""));
    applyParameters(map);
    showWindow();
    // Nothing is exported when the window was not accepted or when EXPORT.IMAGE is off.
    if (!isAccepted() || !attribPanel.getBoolean("EXPORT.IMAGE", false))
      return;
    Map params = getParameters();
    // Example: AUDITNR "A12" and PROZESS.NAME "Order" give the name "A12_Order"; a missing value
    // becomes empty, as in "_Order".
    String name = MapUtil.evalTo_String(params, "AUDITNR", "") + "_" + MapUtil.evalTo_String(params, "PROZESS.NAME", "");
    ProzessBildExporter.getInstance().exportImage(path, MapUtil.evalTo_String(params, "DIRECTORY", null), name, graph,
      MapUtil.evalTo_String(params, "IMAGEFORMAT", null), true, true, 1);
  }
  
  @Override
  public TsProperties getSettings()
  {
    TsProperties props= super.getSettings();
    
    if (this.imagePanel != null)
    {
      // CDir stores the chosen export directory with the other dialog settings.
      String key = "CDir";
      String value = this.imagePanel.directoryChooser.getPath();
      props.putString(key, value);
    }
    
    return props;
  }
  
  @Override
  public void applySettings(TsProperties props)
  {
    if (props != null)
    if (this.imagePanel != null)
    {
      String key = "CDir";
      String def = null;
      String path = props.getProperty(key, def);
      // Without a stored CDir, the path field gets SelroTiaUtil's default directory; with null
      // props or no imagePanel, nothing is changed.
      if (path != null)
      {
        this.imagePanel.directoryChooser.pathField.setText(path);
      }
      else
      {
        path = SelroTiaUtil.Instance().getDefaultDirectory();
        this.imagePanel.directoryChooser.pathField.setText(path);
      }
    }
  }
  
}
