/*
 * Pairs a Kennzahl with a String key, with no behavior of its own.
 */
package selrotia.kennzahl;

class ZielHolder
{
	Kennzahl ziel;
	String key;
}
