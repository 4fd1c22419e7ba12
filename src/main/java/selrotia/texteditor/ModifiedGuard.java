package selrotia.texteditor;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;

import ts.gui.window.MessageBoxes;

import selrotia.SelroTiaMsg;
import selrotia.SelroTia_Version_Mgr;

/**
 * Asks about unsaved changes while a text window closes: Yes saves the text, No drops the changes,
 * Cancel (or closing the box) keeps the window open, as does a failed save.
 */
class ModifiedGuard implements VetoableChangeListener
    {
    final TextEditorFrame frame;

    ModifiedGuard(TextEditorFrame frame)
	{
	this.frame = frame;
	}

    @Override
    public void vetoableChange(PropertyChangeEvent pce) throws PropertyVetoException
	{
	if(!"closed".equals(pce.getPropertyName()) || !Boolean.TRUE.equals(pce.getNewValue())) return;
	if(SelroTia_Version_Mgr.Instance().isReadOnly() || !frame.isModified()) return;

	String[] messages = new String[]
	    {
	    SelroTiaMsg.Instance().Get("&Text_schliessen"),
	    frame.getTitle(),
	    SelroTiaMsg.Instance().Get("&Aenderungen_wurden_nicht_gespeichert"),
	    SelroTiaMsg.Instance().Get("&Text_jetzt_speichern?")
	    };
	int result = MessageBoxes.showConfirmDialog(frame, null, null, JOptionPane.WARNING_MESSAGE, messages);
	if(result == JOptionPane.NO_OPTION) return; // close without saving
	if(result != JOptionPane.YES_OPTION)
	    {
	    throw new PropertyVetoException("user_canceled_close", pce);
	    }
	Map map = new HashMap();
	map.put("INI.PATH", frame.getFilePath());
	if(!frame.loadFromIni(map))
	    {
	    throw new PropertyVetoException("closed", pce);
	    }
	}
    }
