/*
 * The window of the settings dialog, owned by a frame or a dialog and linked back to its
 * ConfigureDialog. It caps its preferred height and focuses the editor's focus component after
 * being shown. On a close request it stores its state and hides, or, when
 * ConfigureDialog.dumpConfigOnClose is set, only prints the configuration text.
 */
package selrotia.configure;

import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;

import ts.gui.window.BaseDialog;

/** dialog window of the settings dialog.
 */
class ConfigureWindow extends BaseDialog
{ 
  // ----------------------------------
  ConfigureWindow(final ConfigureDialog dlgRefP, final JFrame indicator) 
  {
		super(indicator);
    
    this.owner = dlgRefP;
    
		initialize();
	}

  ConfigureWindow(ConfigureDialog dlgRef, final JDialog indicator) 
  {
		super (indicator);
   
    this.owner = dlgRef;
    
		initialize();
	} 


	private void initialize() 
  {
    // ------------------------------------
  } // end of initialize()


	@Override
	public Dimension getPreferredSize() 
  //-----------------------------------------------------------------------------------
  // Hoehe auf 460 begrenzen
  //-----------------------------------------------------------------------------------
	{
	  // Only the height is capped: 520 becomes 460, 300 stays 300, and the width is left as it is.
	  Dimension pref_size = super.getPreferredSize();
	  if (pref_size != null)
	  {
	    int hoehe = pref_size.height;
	    if (hoehe > 460)
        pref_size.height = 460;
	  }
		return pref_size;		
	} // end of Dimension getPreferredSize()


	@Override
	protected void afterShow() 
  //-----------------------------------------------------------------------------------
	{
		// When the owner has no editor yet, focusing is skipped.
		if (owner.configEditor == null)
	    return;
    
		if (owner.configEditor.getFocusComponent() != null)
      owner.configEditor.getFocusComponent().requestFocusInWindow();
	} // end of afterShow();


  @Override
  public void onCloseRequested() 
  //-----------------------------------------------------------------------------------
  {
    if (ConfigureDialog.dumpConfigOnClose == false)
    {
      // The state is stored before the window is hidden; setVisible(false) hides it without
      // disposing it.
      storeWindowState();
      setVisible(false);
    } 
    else
    {
      // In dump mode the window stays visible, and the close request only prints the text.
      String configTxt = owner.configEditor.getConfigText();
      System.out.println ("----configuration=\n" + configTxt);
    } // dump configuration
  } // end of onCloseRequested()
  

	private final ConfigureDialog owner;
  
} // end of class ConfigureWindow
