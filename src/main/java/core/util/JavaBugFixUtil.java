package core.util;

/**
 * Work-arounds for JRE bugs, applied once at start before the first window is built.
 */
public final class JavaBugFixUtil
{

	private JavaBugFixUtil()
	{
	}

	/**
	 * Swing's focus traversal sorts with comparators that are not transitive, which the TimSort of
	 * Java 7 and later rejects with "Comparison method violates its general contract"; the legacy
	 * merge sort accepts them.
	 */
	public static void doIt()
	{
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
	}
}
