package selrotia.reportitext;

/**
 * The watermark under the name the process model report uses.
 */
class UrlEncoder
{
	static boolean stamp(String in, String out, int verbose)
	{
		return Watermark.apply(in, out, verbose);
	}
}
