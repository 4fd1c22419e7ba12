/*
 * Keeps project-wide display and export switches in sync with the current project. The constructor
 * registers the singleton with ProjectChangeMgr, and each projectChanged() call reads the
 * PROJECTPROPS section into static fields here and in node classes. It then refreshes the graph
 * toolbar and audit menu and empties the image and export file caches. Updates arrive only after
 * getInstance() has been called once.
 */
package selrotia;

import selrotia.diag.GraphToolBar;
import selrotia.diag.graph.GraphExportUtil;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Image_Node_Util;
import selrotia.diag.node.Node_Util;
import selrotia.xmlio.AbstractXMLObjIO;

public class GlobalProjectSettings implements ProjectChangeListener {
	
	private static GlobalProjectSettings instance;

	/**
	 * Holds false until projectChanged() reads the PROJECTPROPS key PM_VERWEIS_CLEANUP.
	 */
	public static boolean pmVerweisCleanup = false;
	
	public static int PM_EXTENSION = 0;
	
	/* if false, the node indicators are omitted on web export */
	public static boolean WEBEXPORT_NODE_INDICATOR_ENABLED = false;     
	
	public static GlobalProjectSettings getInstance(){
		
		if (instance == null){
			instance = new GlobalProjectSettings();
		}
		
		return instance;
		
	}

	private GlobalProjectSettings() {

		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}
	
	/**
	 * reloads the project wide settings from the project properties
	 */
	@Override
	public void projectChanged() {
		System.out.println("GlobalProjectSettings.projectChanged()");
		
		boolean isEditor = SelroTia_Version_Mgr.Instance().isEDITOR();
		
		// init_condition for display_in_graph
		Basic_Node.DisplayNodeIndicatorIfLangText = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "NODE.DISPLAY_INDICATOR_IF_LANGTEXT", false);
		
		// FileEditInfo is initialised only when running as editor.
		if (isEditor){
			FileEditInfo.init();
		}
		
		PM_EXTENSION = SelroTiaProps.Instance().getInt("PROJECTPROPS", "PM_EXTENSION", 0);
		
		WEBEXPORT_NODE_INDICATOR_ENABLED = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "WEBEXPORT.NODE_INDICATOR_ENABLED", false);
		
		Image_Node_Util.clearImageCache();
		
		// Defaults to 8 when the project sets no NODE_FOLD_WIDTH.
		Node_Util.NODE_FOLD_WIDTH = SelroTiaProps.Instance().getInt("PROJECTPROPS", "NODE_FOLD_WIDTH", 8); 
		
		GraphToolBar gtb = (GraphToolBar)SelroTiaProps.Instance().getValue("GRAPH.TOOLBAR");
		// The toolbar is looked up by the GRAPH.TOOLBAR key and refreshed only when one is stored
		// there.
		if (gtb != null){
			gtb.refresh();
		}
		
		AuditMenuUtil.updateAuditMenu();				
		
		pmVerweisCleanup = SelroTiaProps.Instance().getSectionBooleanValue("PROJECTPROPS", "PM_VERWEIS_CLEANUP", false);
		
		/*
		 * clear caches used for export 
		 */
		GraphExportUtil.Instance().clearFileCache();
		
		
		AbstractXMLObjIO.clearFileCache();
		
	} // projectChanged	

} // class GlobalProjectSettings
