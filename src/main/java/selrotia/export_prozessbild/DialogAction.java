package selrotia.export_prozessbild;

/**
 * The buttons of an ExportDialog: Close, or Continue and Cancel.
 */
public enum DialogAction
{
	CLOSE, CONTINUE_CANCEL
}
