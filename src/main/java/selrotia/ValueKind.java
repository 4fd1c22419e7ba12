/*
 * Four constants whose ordinals follow declaration order, ID 0 to KTXT 3.
 */
package selrotia;

public enum ValueKind {
  ID,
  REF,
  TXT,
  KTXT
}
