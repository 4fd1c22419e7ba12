/*
 * Maps a file name and a key to a text; the key, display, reference and pass-through resolvers
 * implement it.
 */
package selrotia;

interface TextResolver {
	String resolve(String stripExt, String key);
}
