package selrotia.turtle;

/**
 * Settings of the process-chain editor, set from the user's configuration (ConfigureSettings).
 */
public final class ProcessChainSettings
{
	/**
	 * Whether one element may stand more than once in a chain
	 * (configure_Misc.Prozesskette_MultiElementAllowed).
	 */
	public static boolean multiElementAllowed = false;

	private ProcessChainSettings()
	{
	}
}
