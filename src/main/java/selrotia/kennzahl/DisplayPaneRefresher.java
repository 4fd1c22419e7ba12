/*
 * Registers itself for project changes when constructed, and reloads Keza_ZieleDisplayPane after
 * each change.
 */
package selrotia.kennzahl;

import selrotia.ProjectChangeListener;
import selrotia.ProjectChangeMgr;

class DisplayPaneRefresher implements ProjectChangeListener
{
	DisplayPaneRefresher()
	{
		ProjectChangeMgr.Instance().registerProjectChangeListener(this);
	}

	@ Override
	public void projectChanged()
	{
		Keza_ZieleDisplayPane.reload();
	}
}
