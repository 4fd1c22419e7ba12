package selrotia.diag.graphedit;

/**
 * The kinds of file a node of a process model can refer to: process model, process chain,
 * process, text.
 */
public enum RefTarget {
	PM, PK, P, T
}
