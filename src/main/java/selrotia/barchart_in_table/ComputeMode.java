package selrotia.barchart_in_table;

/**
 * What a throughput computation adds up: Dlz2 all node durations, Dlz3 the critical path; POnly
 * takes only a node's own duration, PVP1Level goes one sub-process level deep.
 */
enum ComputeMode
{
	Dlz2, Dlz3, POnly, PVP1Level
}
