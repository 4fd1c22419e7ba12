package ts.gui;

/**
 * Takes commands such as MARKIERTE_ELEMENTE_OEFFNEN; the GUI name of core.util.CommandHandler.
 */
public interface CommandHandler extends core.util.CommandHandler
{
}
