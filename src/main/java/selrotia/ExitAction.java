/*
 * Asks for confirmation and then closes the application through Main_Frame.exitApplication. Unless
 * the version is read-only, it first scans configuration entries with the suffixes PM, P and T. If
 * any of them is modified, a warning about unsaved changes replaces the plain exit question, and
 * only a yes answer exits. finish does nothing.
 */
package selrotia;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ExitAction extends ts.gui.ActionTask {
  final Main_Frame mainFrame;
  final JFrame owner;
  
  ExitAction( Main_Frame mainFrame, JFrame owner ) {
    super();
    this.mainFrame = mainFrame;
    this.owner = owner;
  }
    @Override
    public Object perform() {

      if( !SelroTia_Version_Mgr.Instance().isReadOnly() ) {
        boolean bAnyChangedForAnyType = false;

        Set includeSfxs = new HashSet();
        includeSfxs.add( "PM" );
        includeSfxs.add( "P" );
        includeSfxs.add( "T" );
        ConfigEntry[] entriesDb = mainFrame.entryStore.getEntries( includeSfxs );
        ConfigEntry centry;
        // Stops at the first modified entry, since one is enough to trigger the warning.
        for( int i=0; i < entriesDb.length; i++ ) {
          centry = entriesDb[i];
          if( centry.isModified() ) {
            bAnyChangedForAnyType = true;
            break;
          }
        }

        if( bAnyChangedForAnyType ) {
          String[] msg = new String[] { SelroTia_Version.Instance().getAppName(),
            SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert"),
            SelroTiaMsg.Instance().Get("&Programm_trotzdem_beenden?")
          };

          javax.swing.ImageIcon icon = ts.gui.ImageMgr.Instance().getImageIcon("selrotia/images/easyturtle_160x120.png");

          int iBtn = ts.gui.window.MessageBoxes.showDialog( owner,
            null, icon, JOptionPane.WARNING_MESSAGE, msg );

          if( iBtn == JOptionPane.YES_OPTION ) {
            mainFrame.exitApplication();
          }
          // Returning here, whatever the answer, keeps the plain exit question from following the
          // warning.
          return this;
        }
      }

      String msg = SelroTia_Version.Instance().getAppName();

      String sMsg = SelroTiaMsg.Instance().Get("&Klient_beenden_?");

      javax.swing.ImageIcon icon = ts.gui.ImageMgr.Instance().getImageIcon("selrotia/images/easyturtle_160x120.png");

      int iBtn = ts.gui.window.MessageBoxes.showDialog( owner,
        null, icon, JOptionPane.QUESTION_MESSAGE, new String[]{ msg, sMsg } );

      if( iBtn == JOptionPane.YES_OPTION ) {
        mainFrame.exitApplication();
      }
      return this;
    }

    @Override
    public void finish() {
    }
  }
