package selrotia;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * This class controls the enabled state of GUI elements (JComponents, Actions
 * and ts.gui.Enableable objects), individually, in fixed sets and in numbered
 * groups.
 *
 */
public class ComponentEnabler
{
	/**
	 * All components that are disabled by disableComponents().
	 * 
	 * @uml.property name="components"
	 */
	private Set<Object> components = new HashSet<Object>();

	/**
	 * Components that are enabled when not in read-only mode.
	 * 
	 * @uml.property name="standardComponents"
	 */
	private Set<Object> standardComponents = new HashSet<Object>();

	/**
	 * Components that are enabled only in read-only mode.
	 * 
	 * @uml.property name="proComponents"
	 */
	private Set<Object> proComponents = new HashSet<Object>();

	/**
	 * Components that are never enabled in read-only mode.
	 *
	 */
	private Set<Object> restrictedComponents = new HashSet<Object>();

	/**
	 * Members are never changed by setEnabled2 and keep whatever state they have.
	 */
	public Set<Object> disabledComponents = new HashSet<Object>();

	/** Sets of components per group code. */
	private Map<Integer, Set<Object>> groupsById = new HashMap<Integer, Set<Object>>();
	
	/**
	 * 
	 * @uml.property name="instance"
	 * @uml.associationEnd 
	 */
	private static ComponentEnabler instance = null;
	
	/**
	 * addToDefaultGroups adds to each of these five codes; extraGroupCodes is a subset of them.
	 */
	private int[] groupCodes =
		//default groups
		new int[]{ 500, 100, 200, 300, 400 };

	
	/** Groups used by addToExtraGroups. */
	private int[] extraGroupCodes =
		new int[]{ 500, 200 };
	
	private ComponentEnabler() {}

	/**
	 * Lazily created singleton; creation is not synchronized.
	 */
	public static ComponentEnabler getInstance()
	{
		if (instance == null)
		{
			instance = new ComponentEnabler();
		}

		return instance;
	}

	/**
	 * Adds a component to the "undefined" group .
	 */
	public void addComponent( Object o )
	{
		if ( isSupportedComponent( o ) )
		{
			components.add( o );
		}
	}

	/**
	 * Adds a component to the "standardComponents" group .
	 */
	public void addStandardComponent( Object o )
	{
		if ( isSupportedComponent( o ) )
		{
			standardComponents.add( o );
		}
	}

	/**
	 * Adds a component to the "proComponents" group .
	 */
	public void addProComponent( Object o )
	{
		if ( isSupportedComponent( o ) )
		{
			proComponents.add( o );
		}
	}

	/**
	 * Adds a component to the restricted components, that should
	 * not be activated in ReadOnlyMode
	 */
	public void addRestrictedComponent( Object o )
	{
		// Also added to components so disableComponents covers restricted entries.
		if ( isSupportedComponent( o ) )
		{
			this.restrictedComponents.add( o );
			components.add( o );
		}
	}
	

	/**
	 * Adds a component to given group
	 */
	public void addToGroup( Object o, int groupCode )
	{
		if ( isSupportedComponent( o ) )
		{
			getGroup( groupCode ).add( o );
			components.add( o );
		}
	}

	/**
	 * Adds a component to predefined Groups
	 */
	public void addToDefaultGroups( Object o )
	{
		// Unlike addToGroup, this does not add to components, so disableComponents skips these
		// entries.
		int[] groupCode = this.groupCodes;
		
		if ( isSupportedComponent( o ) )
		{
			for (int i = 0; i < groupCode.length; i++)
			{
				getGroup( groupCode[i] ).add( o );
			}
		}
	}

	/**
	 * Adds a component to predefined GroupsExtra
	 */
	public void addToExtraGroups (Object o )
	{
		int[] groupCode = this.extraGroupCodes;
		
		if ( isSupportedComponent( o ) )
		{
			for (int i = 0; i < groupCode.length; i++)
			{
				getGroup( groupCode[i] ).add( o );
			}
		}
	}
	
	/**
	 * Removes a component from given group
	 */
	public void removeFromGroup( Object o, int groupCode )
	{
		// Removes only from this group; the other sets keep the component.
		if ( isSupportedComponent( o ) )
		{
			getGroup( groupCode ).remove( o );
		}
	}

	/**
	 * Is it possible to de/activate o
	 */
	private boolean isSupportedComponent( Object o )
	{
		boolean isSupported = false;
		if ( o != null )
		{
			if ( o instanceof JComponent )
			{
				isSupported = true;
			}
			else if ( o instanceof ts.gui.Enableable )
			{
				isSupported = true;
			}
			else if ( o instanceof Action )
			{
				isSupported = true;
			}
		}

		return isSupported;
	}

	/**
	 * Get list for given group
	 */
	private Set<Object> getGroup( int code )
	{
		// Groups are created on first lookup, so even a remove or toggle of an unknown code leaves
		// an empty group behind.
		Integer iCode = code;
		Set<Object> group = groupsById.get( iCode );
		if ( null == group )
		{
			group = new HashSet<Object>();
			groupsById.put( iCode, group );
		}
		return group;
	}

	/**
	 * Disable all components
	 */
	public void disableComponents()
	{
		for (Iterator<Object> i = components.iterator(); i.hasNext();)
		{
			setEnabled2( i.next(), false );
		}
	}

	/**
	 * Enables or disables each component of the group; in read-only mode
	 * restricted components are not enabled.
	 */
	public void setGroupEnabled( int groupCode, boolean isEnabled )
	{
		Set<Object> group = getGroup( groupCode );
		
		boolean is_ReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
	
		Object o;

		for (Iterator i = group.iterator(); i.hasNext();)
		{
			o = i.next();
			
			// In read-only mode restricted members are skipped when enabling but still disabled.
			if ( is_ReadOnly && (isEnabled) && (this.restrictedComponents.contains(o)) ) 
			{
				continue;
			}
			
			setEnabled2( o, isEnabled );
		}
	}

	
	
	/**
	 * Enables ( or disables) given component in given Group.
	 */	
	public void setEnabledInGroup( Object component, int groupCode, boolean isEnabled )
	{
		Set<Object> group = getGroup( groupCode );

		boolean is_ReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
			
		// A restricted component stays disabled in read-only mode whatever the caller asks.
		if ( is_ReadOnly && (isEnabled) && (this.restrictedComponents.contains(component)) ) 
		{
			isEnabled = false;
		}
		
		setEnabled2( component, isEnabled );
	}


		

	/**
	 * De/Activate Components on Version specific settings
	 */
	public void applyVersionState()
	{
		boolean is_ReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();

		Set<Object> s0, s1;

		// Read-only enables proComponents and disables standardComponents, otherwise the reverse;
		// a component in both ends disabled because s1 is applied last.
		s0 = (is_ReadOnly) ? proComponents : standardComponents;
		s1 = (is_ReadOnly) ? standardComponents : proComponents;

		setAllEnabled( s0, true );
		setAllEnabled( s1, false );
		// a switch to read-only (failed database login) also turns off what is never enabled then
		if ( is_ReadOnly )
			setAllEnabled( restrictedComponents, false );

		Main_Frame mf = SelroTiaProps.Instance().getMainFrame();

		if (mf != null)
			mf.refreshActions();
	}

	/**
	 * Setting state of all components in the Set
	 */
	private void setAllEnabled( Set<Object> set, boolean v )
	{
		for (Iterator<Object> iter = set.iterator(); iter.hasNext();)
		{
			Object o = iter.next();
			setEnabled2( o, v );
		}
	}

	/**
	 * Setting state of given Component
	 */
	private void setEnabled2( Object o, boolean v )
	{
		// Membership in disabledComponents overrides every enabling path.
		if (disabledComponents.contains( o ))
		{
			// Those will keep off.
			return;
		}

		// Unsupported types are ignored silently.
		if ( o instanceof JComponent )
		{
			((JComponent) o).setEnabled( v );
		}
		else if ( o instanceof ts.gui.Enableable )
		{
			( (ts.gui.Enableable) o ).setEnabled( v );
		}
		else if ( o instanceof Action )
		{
			((Action) o).setEnabled( v );
		}
	}
}
