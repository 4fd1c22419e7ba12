/*
 * A Swing dialog that shows the debug log of DiagAnalyze2 for the graph in the currently selected
 * frame. initDialog must succeed before createDialog, because the window is built only when the
 * attribute component exists. Otherwise showDialog reports a missing dialog. refreshAnalysis runs
 * a fresh analysis and writes the title plus the log into the TEXTAREA value. The log is empty
 * unless DiagAnalyze2.debug is set.
 */
package selrotia.diag.analyze;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ts.gui.DialogRegistry;
import ts.gui.attribcomp2.AttribComponent;
import ts.gui.window.WindowUtil;
import ts.gui.window.OwnerInfo;
import ts.gui.window.BaseDialog;
import ts.gui.window.MessageBoxes;
import core.util.IOUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.ChooserHost;
import selrotia.diag.GraphPane;
import selrotia.diag.GraphFrame;

public class DiagAnalyzeDebugDialog extends BaseDialog {
	private AnalyzeDialog dialog;
	private AttribComponent attribComponent = null;
    JTextArea ta;
	
	public DiagAnalyzeDebugDialog(){
		setDialogName("selrotia.DiagAnalyzeDebug_Dlg");
	}

	/**
	 * Loads the layout from an ini resource, translates its message texts, and builds the
	 * attribute component. If loading fails, the component is dropped and false is returned.
	 */
	public boolean initDialog() {
		attribComponent = new AnalyzeAttribHelper(this);
		attribComponent.setScrollable(true);
		String iniContent = null; 
		String dlgName = "selrotia.DiagAnalyzeDebug";
		if (iniContent == null){
			String iniPath = "/selrotia/diag/analyze/ini";
			String iniFilename = "selrotia.DiagAnalyzeDebug.ini";
			String iniDefaultContent = null;
			boolean useChoosers = false;
			iniContent = IOUtil.Instance().loadResourceText(iniPath, iniFilename, iniDefaultContent, 1, useChoosers); 
		}
		iniContent = SelroTiaMsg.Instance().translateText(iniContent);
		boolean ok = attribComponent.loadIni(iniContent);
		if (!ok) {
			attribComponent = null;
			return false;
		}
		// setScrollable(true) above makes the scroll-pane branch the one taken after a successful
		// load.
		if(attribComponent.isScrollable()) {
			JComponent comp = attribComponent.getComponent();
			if (comp instanceof JScrollPane) {
			   ((JScrollPane)comp).setPreferredSize(new Dimension(200, 200));
			}
		} else {
			JComponent comp = attribComponent.getComponent();
			comp.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		}
		
		return true;
	}
	
	public JComponent getComponent(){
		return attribComponent != null ? attribComponent.getComponent() : null;
	}

	/**
	 * Returns null when initDialog failed or no values are available.
	 */
	public Map getValues(){
		Map retVal = null;
		if (attribComponent != null) {
	    	Map values = attribComponent.getValues(true, true);
	    	if (values != null){
	    		retVal = values;
	    	}
		}
		return retVal;
	}

	public void setValues(Map values){
		if (attribComponent != null) {
			attribComponent.setValues(values);
			if (ta != null){
				ta.setCaretPosition(0);
			}
		}
	}


	public void refreshAnalysis() {
		final String keyText = "TEXTAREA";
		// The text area is cleared first, so an old log disappears even when no graph frame is
		// selected.
		HashMap map1 = new HashMap();
		map1.put(keyText, "");
		setValues(map1);
		ChooserHost dtm = SelroTiaProps.Instance().getDesktopManager();
		if (dtm == null) {
			return;
		}
		JInternalFrame actFrame = dtm.getSelectedFrame();
		if (!(actFrame instanceof GraphFrame)) {
			return;
		}
		try {
			GraphFrame gf = (GraphFrame)actFrame;
			GraphPane gp = gf.getGraphPane();
			// A fresh analyzer is used for each refresh. buildNodeProperties also rewrites
			// NODE.NUM on the graph's nodes, which is why the pane is repainted afterwards.
			DiagAnalyze2 da = new DiagAnalyze2();
			da.buildNodeProperties(gp.getGraph());
			String log = da.getLog();
			
			String filename = gf.getFilePath();
			int docType = SelroTiaUtil.detectTypeFromPath(filename);
			String filenamePrefix = SelroTiaMsg.Instance().Get("&Prozess");
			String title = SelroTiaUtil.Instance().buildTitle(filename, filenamePrefix);
			// For document type 500, the title uses the process-model prefix instead of the
			// process prefix.
			if (docType == 500){
				filenamePrefix = SelroTiaMsg.Instance().Get("&Prozessmodell");
				title = SelroTiaUtil.Instance().buildTitle(filename, filenamePrefix);
			}
			
			final String newline = "\n";
			String value = title + newline + log;
			HashMap map2 = new HashMap();
			map2.put(keyText, value);
			setValues(map2);
			// Update graph:
			gp.repaint();
		} catch (Throwable err) {
			// Any failure is only printed, and the text area keeps the cleared value.
			System.out.println("ERR_141678960121: " + err);
		}
	}
	
	
	@Override
	public TsProperties getWindowProps(){
		TsProperties props = new TsProperties();
		// Without a created dialog, there are no bounds to save, so empty props are returned.
		if (dialog == null){
			return props;
		}
		props.setString("WinBounds", WindowUtil.getBoundsText(dialog, false));
		return props;
	}
	
	@Override
	public void setWindowProps(TsProperties argProps){
		TsProperties props = argProps;
		super.setWindowProps(props);
	}
    
	
    public void createDialog(Component owner) {
		OwnerInfo helper = new OwnerInfo(owner);
		setOwner(helper.getOwner());
		if(getComponent() != null){
	        if(helper.isFrameOwner()){
        		dialog = new AnalyzeDialog(this, helper.getFrame());
	        } else {
	        	dialog = new AnalyzeDialog(this, helper.getDialog());
	        }
			String localData = SelroTiaMsg.Instance().Get("&diag.analyze.DiagAnalyzeDebug_Dlg.Title");
			dialog.setTitle(localData);
			dialog.getContentPane().add(getComponent(), BorderLayout.CENTER);
			dialog.pack();
			// The fixed size set after pack overrides the packed size.
			dialog.setSize(300, 200);
			
			// The dialog is registered only when a window was actually created.
			DialogRegistry.Instance().register(this);
		}
    }

    public void showDialog(){
    	if(getComponent() != null){
    		showWindow(dialog);
    	} else {
    		MessageBoxes.showDialogMissing(getDialogName());
    	}
    }
    
    public boolean isDialogOk(){
    	// Both status checks report false when no dialog was created.
    	return dialog != null ? dialog.isOk() : false;
    }
    
    public boolean isDialogCancelled(){
    	return dialog != null ? dialog.isCancelled() : false;
    }

}
