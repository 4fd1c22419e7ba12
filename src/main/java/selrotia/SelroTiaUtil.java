package selrotia;

/**
 * Program-wide helpers (singleton). Holds whether this is a licensed version: false, the demo,
 * until a licence check sets it.
 */
public final class SelroTiaUtil
{
	private static SelroTiaUtil instance;

	private boolean licensedVersion = false;

	public static SelroTiaUtil Instance()
	{
		if (instance == null)
		{
			instance = new SelroTiaUtil();
		}
		return instance;
	}

	private SelroTiaUtil()
	{
	}

	public boolean isLicensedVersion()
	{
		return licensedVersion;
	}

	public void setLicensedVersion(boolean licensed)
	{
		this.licensedVersion = licensed;
	}

	public void setLicensed(boolean licensed)
	{
		setLicensedVersion(licensed);
	}
}
