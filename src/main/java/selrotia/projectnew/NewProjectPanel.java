/*
 * Builds the "new project" form: a title label above a ProjectPathChooser for the parent directory
 * and project name, shown through a JOptionPane whose single option is a custom Apply/Cancel
 * button panel. showDialog blocks until the modal dialog closes and reports success only when the
 * option pane's value converts to 0. validateAndConfirm runs its checks in a fixed order: chooser
 * input, the reserved log/ini directory, a warning for an existing non-empty folder, then a final
 * create confirmation. The chooser, button panel, south panel and option pane are built lazily and
 * cached in fields, so repeated dialogs reuse the same components.
 */
package selrotia.projectnew;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;

import ts.gui.TSGuiUtil;
import ts.gui.OptionPaneLabels;
import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.filechooser.PathFileChooserPanel;
import ts.gui.graphic.Geom_Util;
import ts.gui.window.WindowUtil;
import ts.gui.window.MessageBoxes;
import core.util.File_Util;
import core.util.NumberUtil;
import core.util.StringUtil;

import selrotia.ET_Dir;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.ImageUrls;

/************************************************************/
/**  Class  NewProjectPanel                                **/
/************************************************************/


public class  NewProjectPanel  extends  JPanel
  {

  /**
   * Set to this panel in the constructor; used as parent for the error and confirmation dialogs
   * and as the option pane's message component.
   */
  JComponent        dialogParent;

  /**
   * Created once by createPathPanel; validateAndConfirm reads the directory and project name from
   * it.
   */
  public
  PathFileChooserPanel         pathChooser;


  /**
   * Built on the first showDialog call and reused; its value after the dialog closes decides what
   * showDialog returns.
   */
  JOptionPane       optionPane;


  private   JPanel  buttonPanel;
  private   JPanel  southPanel;

  /**
   * Packed size of the first dialog, kept so every later dialog uses it in computing the minimum
   * size.
   */
  private  Dimension  preferredSize;




/******************************************************************************/
/***  constructor                                                            **/
/******************************************************************************/

public NewProjectPanel ()
  {
  // BorderLayout places the title at NORTH and the path fields at CENTER.
  super (new BorderLayout());

  JLabel label1 = ComponentUtil.createLabel
                               (SelroTiaMsg.Instance().Get("&Neues EasyTurtle Projekt anlegen"),              // captionText
                                null,                                         // toolTipText
                                ImageUrls.newProjectIcon          // imageIcon
                               );

  ComponentUtil.formatTitleLabel(label1);

  this.add(label1, BorderLayout.NORTH);


  JPanel panel1 = createPathPanel();
  // The 8 pixel top inset separates the path fields from the title label.
  panel1.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));

  this.add(panel1, BorderLayout.CENTER);

  Font f1 = UIManager.getFont("TextField.font");
  // Applies the look-and-feel text field font recursively to the JComponents under this panel so
  // labels and fields share one font.
  TSGuiUtil.setFontRecursive(this, JComponent.class, f1, true);

  this.dialogParent = this;
  }



/**************************************************************/
/**  build the private components                            **/
/**************************************************************/

private  JPanel  createPathPanel ()
  {
  // Returns the cached chooser on later calls; PathFileChooserPanel is returned as a JPanel, so it
  // is a panel subclass.
  if (pathChooser != null)  return pathChooser;

  String  l1 = SelroTiaMsg.Instance().Get("&Verzeichnis");
  String  l2 = SelroTiaMsg.Instance().Get("&Verzeichnis (uebergeordnet)");
  // The same message key is used for the third and fourth label texts.
  String  l3 = SelroTiaMsg.Instance().Get("&Projektname");
  String  l4 = SelroTiaMsg.Instance().Get("&Projektname");

  // The two booleans go to the superclass as editActive1 = true and editActive2 = false.
  pathChooser = new ProjectPathChooser(this, l1, l2, l3, l4, true, false);

  return pathChooser;
  }


/**************************************************************/

private  JPanel  createButtonPanel ()
  {
  // Cached: the buttons and their listeners are created only once per panel.
  if (buttonPanel != null)  return buttonPanel;


  buttonPanel = new JPanel();

  // buttonList fixes the order in which buttons are added to the panel, tsButtonList is what gets
  // adjusted, and componentList stays empty, so the second adjustButtons call gets an empty list.
  List                   buttonList   = new ArrayList(),
                     componentList = new ArrayList(),
                     tsButtonList  = new ArrayList();
  JButton                button;

  // The Apply listener receives this panel.
  button      = ComponentUtil.createButton(Messages.getInstance().Get("&Apply"), null, null);
  buttonList.add(button);   tsButtonList.add(button);
  button.addActionListener
    (
     new  ApplyButtonListener(this)
    );


  // The Cancel caption is looked up under the "cancel" key of OptionPaneLabels, with "CANCEL"
  // passed as the second argument.
  button      = ComponentUtil.createButton(OptionPaneLabels.getLabel("cancel", "CANCEL"), null, null);
  buttonList.add(button);   tsButtonList.add(button);
  button.addActionListener
    (
     new  CancelButtonListener(this)
    );

  // Adjusts the two buttons before they are added to the panel.
  TSGuiUtil.adjustButtons(false, 0, tsButtonList);
  TSGuiUtil.adjustButtons(false, 0, componentList);

  // JPanel's default FlowLayout shows them in list order: Apply, then Cancel.
  for  (int i=0; i<buttonList.size(); i++)
    {
    buttonPanel.add((Component) buttonList.get(i));
    }

  return buttonPanel;
  }




  /********************************************************************************/
  /** test the requested values, ask if input is OK                              **/
  /********************************************************************************/

  final  boolean  validateAndConfirm ()
    {


  // Each check returns false at the first failure; true comes back only when every check passes
  // and the user confirms with OK.
  if (! pathChooser.checkInput())   return false;

  // selectedFilename is the path tested as the project folder; dirName and filename are joined for
  // the confirmation text.
  String  dirName          = pathChooser.getDirName();
  String  filename         = pathChooser.getFilename();
  String  selectedFilename = pathChooser.getSelectedFilename();


  // The canonical form lets the comparison with the log/ini directory match even when dirName is
  // written differently, such as a relative path.
  String  dirName2 = File_Util.Instance().getCanonicalPath(dirName, true, 0);
  // A project placed directly in this directory is refused with the reserved-directory error.
  String  dn1      = ET_Dir.Instance().getLogIniDir(true);
  if (StringUtil.equals(dirName2, dn1, true))
    { MessageBoxes.showReservedDirError(this.dialogParent, dn1);
      return false;
    }


 /**  test if selected project exists with nonempty contents   **/

  if (File_Util.Instance().isDir(selectedFilename))
    { File[] fa    = (new File(selectedFilename)).listFiles();
      // listFiles returns null on an I/O error, which counts as 0 entries; an empty folder
      // likewise gives 0 and skips the warning.
      int    noOfs = (fa != null) ? fa.length : 0;

      if (noOfs > 0)
        {
        String  caption = Messages.getInstance().Get("&Warning");

        // JOptionPane shows each element of an Object[] message on its own line; the "  " entries
        // act as blank spacer lines.
        String[] txts = {selectedFilename,                                                         //  0
                         "Ordner existiert bereits und enthält Dateien und/oder Verzeichnisse !",  //  1
                         "Wegen der Übersichtlichkeit wird empfohlen ein neues Easyturtle-Projekt", //  2
                         "nicht innnerhalb einer bereits vorhandenen Verzeichnisstruktur anzulegen.", //  3
                         "  ",                                                                       //  4
                         "Trotz Warnung fortfahren ?",                                               //  5
                         "  "};

        // The yes/no button captions are replaced with Continue and Previous for this dialog only
        // and reset right after it.
        String lab1 = "yes";
        String lab2 = "no";


        int    yesNoCancel     = JOptionPane.YES_NO_OPTION;
        int    messageType     = JOptionPane.WARNING_MESSAGE;
        Icon   icon            = null;
        OptionPaneLabels.setLabel(lab1, Messages.getInstance().Get("&Continue"));
        OptionPaneLabels.setLabel(lab2, Messages.getInstance().Get("&Wizard.Previous"));

        int    reply   = JOptionPane.showConfirmDialog(this, txts, caption, yesNoCancel, messageType, icon);
        OptionPaneLabels.resetLabels();
        System.out.println("reply=" + reply);
        // Anything but YES, including closing the window (CLOSED_OPTION), returns to the form.
        if  (reply != JOptionPane.YES_OPTION)  return false;
      }
    }


  /**  create the new project ?   **/

    OptionPaneLabels.resetLabels();
    OptionPaneLabels.setLabel("ok", Messages.getInstance().Get("&Create"));
    OptionPaneLabels.setLabel("cancel", Messages.getInstance().Get("&Wizard.Previous"));

    String txt1 = SelroTiaMsg.Instance().Get("&Datei.ProjektNeu");
    // The confirmation text is built from the joined path parent + separator + name.
    String[] txts = SelroTiaUtil.buildCreateProjectText(dirName + File.separator + filename, 1);
    int reply = JOptionPane.showConfirmDialog(this.dialogParent,
                                                   txts,
                                                   txt1,
                                                   JOptionPane.OK_CANCEL_OPTION,
                                                   JOptionPane.INFORMATION_MESSAGE,
                                                   null                          // icon
                                                  );


    OptionPaneLabels.resetLabels();
    // Only OK proceeds; Previous or closing the dialog returns false.
    if (reply != JOptionPane.OK_OPTION)  return false;


    return true;
    }    // Ende _validateAndConfirm




/**
 * Wraps the button panel at SOUTH of a BorderLayout panel; cached like the other parts.
 */
private  JPanel  createSouthPanel ()
  {
  if (southPanel != null)  return southPanel;


  southPanel = new JPanel(new BorderLayout());
  southPanel.add(createButtonPanel(), BorderLayout.SOUTH);

  return southPanel;
  }


  /********************************************************************************/
  /** create the dialog                                                          **/
  /********************************************************************************/

public boolean showDialog (Component parentComponent)
  {

  // Because the options array is non-null, JOptionPane shows its single entry, the south panel,
  // instead of its own OK/Cancel buttons.
  if (optionPane == null)
    {
    int type    = JOptionPane.PLAIN_MESSAGE;
    int buttons = JOptionPane.OK_CANCEL_OPTION;

    Object[] objs = new Object[1];
    objs[0] = this.createSouthPanel();

    this.optionPane = new JOptionPane (this.dialogParent,
                                            //  message
                                            type,
                                            buttons,
                                            null,  // icon,
                                            objs,
                                            null   // initialValue
                                            );
    }

  String  title1 = SelroTiaMsg.Instance().Get("&Datei.ProjektNeu");
  // Each call creates a new modal dialog around the reused option pane.
  JDialog dia1 = optionPane.createDialog(parentComponent, title1);
  Font f1 = UIManager.getFont("TextField.font");
  TSGuiUtil.setFontRecursive(dia1, JComponent.class, f1, true);
  dia1.setResizable(true);
  // Packing first gives the size that is read as the preferred size.
  dia1.pack();

  // Captured only from the first dialog; later calls keep that size.
  if (this.preferredSize == null)
    { this.preferredSize = dia1.getPreferredSize(); }

  // The minimum size comes from Geom_Util.maxSize of the first packed size and a size relative to
  // the parent (factors 0.3 and 0.0).
  Dimension minSize = Geom_Util.maxSize
                                      (preferredSize,
                                       WindowUtil.relativeSize(parentComponent, 0.3, 0.0)
                                      );

  dia1.setMinimumSize(minSize);
  // Blocks here until the modal dialog is closed.
  dia1.setVisible(true);

  Object reply = optionPane.getValue();
  System.out.println("reply=" + reply);
  // Stores the panel's current size as its preferred size, so a resized dialog reopens at that
  // size next time.
  this.dialogParent.setPreferredSize(this.dialogParent.getSize());
  // Only the dialog is disposed; the panel and option pane stay for reuse.
  dia1.dispose();

  // 2 is the fallback passed to convertTo_int; only a value converting to 0 gives true.
  return (NumberUtil.convertTo_int(reply, 2) == 0);
  }




  }  // end of Class NewProjectPanel
