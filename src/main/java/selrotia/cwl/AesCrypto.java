package selrotia.cwl;

/**
 * Decryption of the licence data that SelroTia_StatCfg reads. This build holds no key and decodes
 * nothing: every text gives "", so no licence data is read and the program runs as DEMO.
 */
public final class AesCrypto
{
	private AesCrypto()
	{
	}

	public static String decrypt(String content, String key)
	{
		return "";
	}
}
