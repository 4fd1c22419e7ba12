package selrotia.diag.graphedit;

/**
 * An entry of the reference combo of the ProzessModellRefEditPane.
 */
class ReferenceOption {

	/** Shown text. */
	String label;

	/** Chooses the panel. */
	String refValue;

	/** The ACTIVE value of NODE.PKOPEN. */
	String code;

	@Override
	public String toString() {
		return label;
	}
}
