package selrotia.cwl;

/**
 * The key that AesCrypto.decrypt is given; this build has none.
 */
public final class ListUtil2
{
	public static final String NUM = "";

	private ListUtil2()
	{
	}
}
