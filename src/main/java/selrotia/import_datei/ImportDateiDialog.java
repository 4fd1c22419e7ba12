/*
 * Runs a file-import dialog. initComponent builds an attribute form from a bundled ini resource
 * and translates its text. openDialogFor puts that form into an ImportDateiWindow whose parent is
 * the owner's dialog or frame, and closeDialog passes that window to runDialog. Form values go
 * through valueSource, so every value method returns empty or does nothing until valueSource is
 * set. validateFile accepts the form only when its FILENAME value names an existing, readable
 * regular file.
 */
package selrotia.import_datei;

import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

import ts.gui.WindowRegistry;
import ts.gui.attribcomp2.AttribComponent;
import ts.gui.window.DialogController;
import ts.gui.window.MessageBoxes;
import ts.gui.window.OwnerResolver;
import core.util.IOUtil;
import core.util.MapUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

public class ImportDateiDialog extends DialogController {
  private ImportDateiWindow dialog;
  private AttribComponent attribComponent;
  /**
   * This field is package-visible and never assigned in this class, so every use checks it for
   * null.
   */
  ImportDateiValueSource valueSource;

  public boolean initComponent() {
    attribComponent = new ImportDateiAttribComp(this);
    attribComponent.setAutoLayout(false);
    String iniTitle = null;
    String dialogKey = "selrotia.ImportDatei_Dlg";
    if (iniTitle == null) {
      String iniFilePath = "/selrotia/import_datei/ini";
      String iniFileName = "selrotia.ImportDatei_Dlg.ini";
      String iniOption = null;
      // The text read from this resource is translated and then handed to attribComponent.load to
      // build the form.
      iniTitle = IOUtil.Instance().readResource(iniFilePath, iniFileName, iniOption, 1, false);
    }
    String dialogTitle = SelroTiaMsg.Instance().translate(iniTitle);
    // If loading fails, attribComponent is cleared, so getComponent returns null and both
    // openDialogFor and closeDialog take their empty-content paths.
    if (!attribComponent.load(dialogTitle)) {
      attribComponent = null;
      return false;
    }
    if (valueSource != null) {
      // Clears any message left in the value source from an earlier use.
      valueSource.setMessage("");
    }
    Border emptyBorder = BorderFactory.createEmptyBorder(4, 4, 8, 4);
    attribComponent.getComponent().setBorder(emptyBorder);
    Font textFieldFont = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
    attribComponent.setFontFor(JComponent.class, textFieldFont, true);
    return true;
  }

  public JComponent getComponent() {
    return attribComponent != null ? attribComponent.getComponent() : null;
  }

  public Map getValues() {
    // A new map is built on each call, so a caller can change it without touching the value
    // source; it stays empty when no valueSource is set.
    HashMap valueMap = new HashMap();
    if (valueSource != null) {
      Map componentValues = valueSource.getValues(true, false);
      if (componentValues != null) {
        valueMap.putAll(componentValues);
      }
    }
    return valueMap;
  }

  public void setValues(Map values) {
    if (valueSource != null) {
      valueSource.setValues(values);
    }
  }

  public boolean validateFile() {
    HashMap dialogContext = new HashMap();
    JComponent dialogComponent = getComponent();
    dialogContext.put("JCOMP", dialogComponent);
    Map currentValues = valueSource != null ? valueSource.getValues(true, false) : null;
    // A missing or null FILENAME gives a null path and so the error path; a path to a directory
    // passes exists() but fails isFile().
    String filePath = MapUtil.evalTo_String(currentValues, "FILENAME", null);
    File selectedFile = filePath != null ? new File(filePath) : null;
    if (selectedFile != null && selectedFile.exists() && selectedFile.isFile() && selectedFile.canRead()) {
      return true;
    }
    String errorMessage = "&Keine_gueltige_Datei";
    String errorText = SelroTiaMsg.Instance().Get(errorMessage);
    String[] errors = new String[] {errorText};
    // Shows the translated error over the dialog content and then returns false to the caller.
    MessageBoxes.showErrors(getComponent(), errors);
    return false;
  }

  @Override
  public TsProperties getProperties() {
    return super.getProperties();
  }

  @Override
  public void setProperties(TsProperties properties) {}

  public void openDialogFor(Component ownerComponent) {
    OwnerResolver ownerDialog = new OwnerResolver(ownerComponent);
    // The owner window is set even when there is no content and no window gets built.
    setOwnerWindow(ownerDialog.getOwnerWindow());
    JComponent dialogContent = getComponent();
    if (dialogContent == null) {
      return;
    }
    // Uses the dialog constructor when the owner resolves to a dialog, and the frame constructor
    // otherwise.
    if (ownerDialog.hasDialogOwner()) {
      dialog = new ImportDateiWindow(this, ownerDialog.getOwnerDialog());
    } else {
      dialog = new ImportDateiWindow(this, ownerDialog.getOwnerFrame());
    }
    String title = SelroTiaMsg.Instance().Get("&Datei.Datei_importieren");
    dialog.setTitle(title);
    dialog.getContentPane().add(dialogContent, "Center");
    dialog.pack();
    // The controller is registered only after the window has been packed with its content.
    WindowRegistry.instance().register(this);
  }

  public void closeDialog() {
    JComponent dialogContent = getComponent();
    if (dialogContent == null) {
      MessageBoxes.notifyMissingContent(getParentComponent());
    } else {
      // runDialog receives the window built by openDialogFor; if that method was never called,
      // dialog is still null here.
      runDialog(dialog);
    }
  }

  public void setDialogTitle(String title) {
    if (dialog != null) {
      dialog.setTitle(title);
    }
  }

  /**
   * Both status queries return false until a window exists.
   */
  public boolean isCancelled() {
    if (dialog != null) {
      return dialog.isCancelled();
    }
    return false;
  }

  public boolean isDone() {
    if (dialog != null) {
      return dialog.isDone();
    }
    return false;
  }
}
