/*
 * An internal frame that edits one configuration file through a CfgEditorPanel and keeps its state
 * through PropertiesRegistry. The constructor names the frame after the file and registers it
 * under that title. initContent must run next, because it creates the panel that getProperties and
 * setProperties read. The saved state is the panel's own properties plus the window bounds under
 * the key WinBounds, and the section name given to the ini file is the frame title.
 */
package selrotia.cfgeditor;

import java.awt.Rectangle;
import java.io.File;

import javax.swing.JInternalFrame;

import ts.gui.PropertiesRegistry;
import ts.gui.RectangleFormat;
import core.util.File_Util;
import core.util.PropertiesHolder;
import core.util.TsProperties;

public class CfgEditorFrame extends JInternalFrame implements PropertiesHolder
{
  File file;
  CfgEditorPanel panel;
  /**
   * Records whether the last setProperties call found and applied a parsable WinBounds value; it
   * is false when the key is absent or parse returns null.
   */
  boolean boundsApplied;
  
  public CfgEditorFrame(final File fileP)
  //----------------------------------------------------------------------------------------------------
  {
    super("", 
        true  /*resizable*/, 
        true  /*closeable*/, 
        true  /*maximizable*/, 
        true  /*iconifiable*/);
    
    this.file = fileP;
    setTitle(File_Util.Instance().getBaseName2(this.file.getPath(), true));
    
    // The title serves both as the registry key and as the section name from getSectionName, so
    // two frames whose files have the same base name get the same key.
    String fName = getTitle();
    PropertiesRegistry.instance().register(fName, this);
  } // end of CfgEditorFrame(File)
  
  void initContent()
  //----------------------------------------------------------------------------------------------------
  {
    panel = new CfgEditorPanel(this);
    panel.init();
    this.setContentPane(panel.getMainPanel());
    
    // pack sets a default size from the panel's layout; setProperties replaces it through
    // setBounds whenever a WinBounds value parses.
    pack();
    
    // panel becomes non-null only in initContent, so the registry attach comes after that point;
    // getProperties and setProperties use panel without a null check.
    PropertiesRegistry.instance().attach(this);
    
    panel.getEditor().getView().setPosition(true, -1, 0);
    panel.load(file);
    
    PropertiesRegistry.instance().attach(this);
  }
  
  @Override
  public TsProperties getProperties() {
    TsProperties properties = new TsProperties();
    // The panel entries go in first and WinBounds is set afterwards, so the window bounds take the
    // place of any panel entry with the same key.
    properties.addAll(panel.getProperties());
    properties.setString("WinBounds", RectangleFormat.format(getBounds(), null, null));
    return properties;
  } // end of getProperties()

  @Override
  public void setProperties(TsProperties properties) {
    panel.setProperties(properties);
    // Reset before parsing, so a call without usable bounds leaves the flag false even if an
    // earlier call applied bounds.
    boundsApplied = false;
    
    String winBounds = properties.getProperty("WinBounds", null);
    Rectangle bounds = RectangleFormat.parse(winBounds, null, null);
    if (bounds != null)
    {
      setBounds(bounds);
      boundsApplied = true;
    }
  } // end of setProperties(TsProperties)

  @Override
  public void dumpInfo(String dump_info_plus)
  //----------------------------------------------------------------------------------------------------
  {
  } // end of dumpInfo(String)

  @Override
  public String getSectionName()
  //----------------------------------------------------------------------------------------------------
  {
    String erg = getTitle();
    return erg;
  } // end of getSectionName()

} // end of class CfgEditorFrame
