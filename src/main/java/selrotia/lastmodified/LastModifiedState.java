/*
 * Checker decision: not yet resolved, off, file date, or database query.
 */
package selrotia.lastmodified;

enum LastModifiedState {
	Unitialized, Off, EnabledFile, EnabledDb
}
