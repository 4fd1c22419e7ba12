package selrotia.cfg_search_and_replace;

/**
 * What a replace rewrites: the id lists cfg/*.ini or the free texts of the .eyt files.
 */
enum ReplaceMode
{
	CFG, FREITEXT
}
