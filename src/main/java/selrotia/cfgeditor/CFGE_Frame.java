package selrotia.cfgeditor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import core.util.SystemOutLogger;

import selrotia.SelroTiaArgs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTia_UserProperties;

/**
 * Main window of the config-file editor, a program of its own: the tree of the project's cfg ini
 * files (CfgOverviewFrame) and an editor window for each file opened from it. The project is the
 * one of the main program (argument -d, else the last project); the windows' state is kept in
 * cfgeditor.ini (CfgEditorIni).
 */
public class CFGE_Frame extends JFrame
{
  /** True in the process of the config-file editor (its log file gets its own name). */
  public static boolean runningAsCfgEditor = false;
  
  private final JDesktopPane desktop = new JDesktopPane();
  
  public static void main(final String[] args)
  //----------------------------------------------------------------------------------------------------
  // Start wie selrotia.Main: im Event-Dispatch-Thread ueber den JarClassLoader
  //----------------------------------------------------------------------------------------------------
  {
    SwingUtilities.invokeLater(new CfgEditorLauncher(args));
  } // end of main(String[])
  
  public static void main(final String[] args, final Object o)
  //----------------------------------------------------------------------------------------------------
  {
    runningAsCfgEditor = true;
    SelroTiaArgs.Instance().setMainArgs(args);
    SelroTia_UserProperties.Instance();
    SystemOutLogger.startLogging(args);
    SelroTiaProps.Instance().init();
    
    CFGE_Frame frame = new CFGE_Frame();
    frame.setDefaultCloseOperation(EXIT_ON_CLOSE);
    frame.setVisible(true);
  } // end of main(String[], Object)
  
  public CFGE_Frame()
  //----------------------------------------------------------------------------------------------------
  {
    super(SelroTiaMsg.Instance().Get("&Konfiguration") + ": " + SelroTiaProps.Instance().getProjectDir());
    
    CfgEditorIni.getInstance();
    
    setContentPane(this.desktop);
    setSize(1000, 700);
    setLocationRelativeTo(null);
    
    CfgOverviewFrame overview = new CfgOverviewFrame(this);
    overview.buildTree();
    this.desktop.add(overview);
    overview.setVisible(true);
    
    addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        CfgEditorIni.getInstance().saveSettings();
      }
    });
  } // end of CFGE_Frame()
  
  /**
   * Shows the editor window of the file, opening one if the file has none yet.
   */
  public void openConfigFile(File file)
  //----------------------------------------------------------------------------------------------------
  {
    CfgEditorFrame editorFrame = null;
    JInternalFrame[] frames = this.desktop.getAllFrames();
    for (int i = 0; i < frames.length; ++i)
    {
      if (frames[i] instanceof CfgEditorFrame && ((CfgEditorFrame) frames[i]).file.equals(file))
        editorFrame = (CfgEditorFrame) frames[i];
    }
    
    if (editorFrame == null)
    {
      editorFrame = new CfgEditorFrame(file);
      editorFrame.initContent();
      // without stored bounds the window goes right of the overview
      if (!editorFrame.boundsApplied)
        editorFrame.setLocation(260 + 24 * frames.length, 24 * frames.length);
      this.desktop.add(editorFrame);
      editorFrame.setVisible(true);
    }
    
    try
    {
      editorFrame.setIcon(false);
      editorFrame.setSelected(true);
    }
    catch (PropertyVetoException e)
    {
      // stays as it is
    }
  } // end of openConfigFile(File)
  
} // end of class CFGE_Frame
