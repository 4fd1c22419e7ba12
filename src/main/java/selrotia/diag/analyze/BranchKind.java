package selrotia.diag.analyze;

/**
 * Which way an edge leaves a decision: the "yes" branch, the "no" branch, or neither. The flow is
 * followed in this order.
 */
public enum BranchKind
{
	JA, NEIN, NONE
}
