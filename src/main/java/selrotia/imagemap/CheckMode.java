package selrotia.imagemap;

/**
 * How the web export decides which files it takes: DEFAULT asks the selection tree of the export
 * context, SINGLEELEMENTALLREFERENCES takes every existing file that the start page refers to.
 */
enum CheckMode
{
	DEFAULT,
	SINGLEELEMENTALLREFERENCES
}
