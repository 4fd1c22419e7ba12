/*
 * Answers modal option boxes from a one-shot timer that finds the showing JOptionPane and sets its
 * value, then checks what the box returned. NO_OPTION makes showQuestion return 1 and
 * CANCEL_OPTION makes showConfirmDialog return 2.
 */
package ts.gui.window;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class MessageBoxesTest
{
	/**
	 * Depth first through nested containers; a branch that contains a pane is searched twice, once
	 * to test and once to return.
	 */
	private static JOptionPane findPane(Container c)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JOptionPane)
				return (JOptionPane) child;
			if (child instanceof Container && findPane((Container) child) != null)
				return findPane((Container) child);
		}
		return null;
	}

	/** Answers the showing question box with the given option. */
	private static void answerLater(int option)
	{
		Timer t = new Timer(300, e -> {
			// Every showing window that holds an option pane is given the answer.
			for (Window w : Window.getWindows())
				if (w.isShowing() && findPane(w) != null)
					findPane(w).setValue(Integer.valueOf(option));
		});
		t.setRepeats(false);
		t.start();
	}

	@Test
	public void questionBoxReturnsTheAnswerGiven() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			answerLater(JOptionPane.NO_OPTION);
			assertEquals(1, MessageBoxes.showQuestion(null, null, null, JOptionPane.QUESTION_MESSAGE, new String[] {"Weiter?"}));
			answerLater(JOptionPane.CANCEL_OPTION);
			assertEquals(2, MessageBoxes.showConfirmDialog(null, null, null, JOptionPane.WARNING_MESSAGE, new String[] {"Speichern?"}));
		});
	}
}
