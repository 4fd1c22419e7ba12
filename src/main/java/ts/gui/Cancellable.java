package ts.gui;

/**
 * Something running that can be cancelled; the GUI name of core.util.Cancellable.
 */
public interface Cancellable extends core.util.Cancellable
{
}
