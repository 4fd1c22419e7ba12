/*
 * TextHolder that keeps one string; getText gives null until setText is called.
 */
package selrotia;

public class ValueHolderImpl implements TextHolder
{
	/**
	 * 
	 * @uml.property name="value"
	 */
	private String value;

	@Override
	public String getText()
	{
		return value;
	}

	@Override
	public void setText(final String STRING)
	{
		this.value = STRING;		
	}
	
}
