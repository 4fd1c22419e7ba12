package ts.gui.window;

/**
 * Base of the program's main frames.
 */
public class BaseFrame extends MainWindow
{
}
