package selrotia.barchart_in_table;

/**
 * Thrown when a sub-process leads back to a process whose duration is still being computed.
 */
class CycleException extends Exception
{
	CycleException(String message)
	{
		super(message);
	}
}
