package selrotia.search2;

import java.io.File;

/**
 * A process found by the keyword search: its folder below PROZESSE (verzn, "" for none) and its
 * file name without ".eyt" (encodierName).
 */
class KeywordResultEntry
{
	String verzn;

	String encodierName;

	File file;

	String name;

	String owner;
}
