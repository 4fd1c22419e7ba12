package selrotia;

import java.io.FileFilter;

/**
 * Die abstrakte Grundklasse für Dateifilter mit einem Flag, ob nach dem
 * Projektpfad gefiltert wird.
 * 
 */
abstract class AbstractFileFilter implements FileFilter
{
	/**
	 * Subclasses read this to decide whether project-based exclusion applies.
	 */
	protected boolean filterByProject;


	public AbstractFileFilter(boolean filterByProject)
	{
		this.filterByProject = filterByProject;		
	}	
	
}
