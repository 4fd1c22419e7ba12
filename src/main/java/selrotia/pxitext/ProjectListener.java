package selrotia.pxitext;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;
import selrotia.SelroTiaProps;

/**
 * Registers itself on construction. On each project change it sets the text of the footers of
 * merged turtle exports to the current project's name (none while no project is open).
 */
class ProjectListener implements ProjectChangeListener
{
	ProjectListener()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	@Override
	public void projectChanged()
	{
		ProzessPdfExport.stampFile = SelroTiaProps.Instance().getProjectName();
	}
}
