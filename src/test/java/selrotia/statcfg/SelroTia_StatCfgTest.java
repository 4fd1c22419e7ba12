/*
 * Checks that, with no licence data present, the configuration falls back to an unlicensed demo
 * with a negative expiry.
 */
package selrotia.statcfg;

import static org.junit.Assert.*;

import org.junit.Test;

import selrotia.SelroTiaUtil;

public class SelroTia_StatCfgTest
{
	@Test
	public void withoutLicenceDataTheProgramIsAnUnlicensedDemo()
	{
		// The result is discarded; the call runs so the configuration is read before its static
		// fields are checked.
		SelroTia_StatCfg.Instance().getString("KEY", null);
		assertEquals(LicenseType.DEMO, SelroTia_StatCfg.licenseType);
		assertFalse(SelroTia_StatCfg.licensed);
		assertFalse(SelroTiaUtil.Instance().isLicensedVersion());
		// no end date: StartupCheckTask takes a negative expiry as expired
		assertTrue(SelroTia_StatCfg.expiry < 0);
	}
}
