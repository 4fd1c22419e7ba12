package selrotia.statcfg;

/**
 * DEMO is the starting value in SelroTia_StatCfg; checkLicense sets EZP or COMPANY.
 */
public enum LicenseType {
	EZP,
	COMPANY,
	DEMO;
}
