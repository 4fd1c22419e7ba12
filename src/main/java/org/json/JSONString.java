/*
 * Lets a type supply its own JSON text through toText.
 */
package org.json;

public interface JSONString {
    String toText();
}
