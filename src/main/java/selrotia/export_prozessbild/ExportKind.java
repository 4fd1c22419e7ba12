package selrotia.export_prozessbild;

/**
 * What a picture export exports: a process or text (P_T), a process model (PM) or the elements of
 * a process chain (PK).
 */
public enum ExportKind
{
	P_T, PM, PK
}
