package core.util;

/**
 * Result of checking a referenced path: exists, missing, an URL, on a host declared unreachable,
 * ignored or not checked.
 */
public enum PathStatus
{
	UNDEFINED, EXIST, EXISTNOT, ISURL, DECLARED_UNREACHABLE, IGNORE, NOT_ACTIVE
}
