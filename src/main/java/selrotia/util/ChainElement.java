/*
 * Pairs a path string with an integer index, as plain package-level data.
 */
package selrotia.util;

class ChainElement {

  String path;
  int index;
}
