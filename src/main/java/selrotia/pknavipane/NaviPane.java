/*
 * Keeps one shared navigator panel, created on the first getInstance call, whose four buttons and
 * position label mirror the active chain window. The chain pushes its state in through setCount,
 * setSelectedIndex or selectIndex, and each of these calls update to redraw the label and enable
 * the buttons. A button press only works out a target index and asks the active chain's view to
 * select that row; the navigator's own index changes only through the setters. initialize must run
 * before any buttons exist, and until then update only sets the label.
 */
package selrotia.pknavipane;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ts.gui.ToolBarButton;

import selrotia.ButtonToolBar;
import selrotia.ChooserHost;
import selrotia.ConfigEntry;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.turtle.TurtleFrame;
import selrotia.turtle.TurtleViewPane;

/**
 * The navigator of the main tool bar for the active process chain: first, previous, next and
 * last element, and "position/count". The buttons select the element in the active chain window
 * (TurtleFrame); the chain tells the navigator which element it shows.
 */
public class NaviPane extends JPanel implements ActionListener
{
	private static NaviPane instance;

	private ButtonToolBar toolBar;
	private JButton firstButton;
	private JButton previousButton;
	private JButton nextButton;
	private JButton lastButton;
	private final JLabel positionLabel = new JLabel();
	private int count;
	/**
	 * -1 means no element is selected, which the label shows as "-".
	 */
	private int selectedIndex = -1;

	public static NaviPane getInstance()
	{
		if (instance == null)
		{
			instance = new NaviPane();
		}
		return instance;
	}

	private NaviPane()
	{
		super(new FlowLayout(FlowLayout.RIGHT, 2, 0));
		setOpaque(false);
	}

	/**
	 * The tool bar that holds the navigator.
	 */
	public void setToolBar(ButtonToolBar toolBar)
	{
		this.toolBar = toolBar;
	}

	/**
	 * Builds the buttons, once.
	 */
	public void initialize()
	{
		// Repeated calls do nothing; without this guard each call would add a second row of
		// buttons to the panel.
		if (firstButton != null)
		{
			return;
		}
		firstButton = createButton("|<", "&Erstes_Element", "FIRST");
		previousButton = createButton("<", "&Voriges_Element", "PREVIOUS");
		// Added between the previous and next buttons, so the FlowLayout shows |< < n/m > >|.
		add(positionLabel);
		nextButton = createButton(">", "&Naechstes_Element", "NEXT");
		lastButton = createButton(">|", "&Letztes_Element", "LAST");
		update();
	}

	private JButton createButton(String text, String tipKey, String command)
	{
		JButton button = new ToolBarButton();
		button.setText(text);
		button.setToolTipText(SelroTiaMsg.Instance().Get(tipKey));
		button.setActionCommand(command);
		button.addActionListener(this);
		add(button);
		return button;
	}

	public JComponent getToolBarComponent()
	{
		return this;
	}

	public void setCount(int count)
	{
		// A negative count is clamped to 0, which blanks the label and disables every button.
		this.count = Math.max(0, count);
		update();
	}

	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
		update();
	}

	/**
	 * The active chain selected the element: shows it and the chain's current count.
	 */
	public void selectIndex(int index)
	{
		TurtleFrame frame = getActiveChain();
		if (frame != null)
		{
			// The count is read straight from the chain's view, so update runs only once, in
			// setSelectedIndex; with no active chain the old count stays.
			count = frame.getViewPane().getKetteView().getCount();
		}
		setSelectedIndex(index);
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		// The buttons are separate components, so update has to disable each of them when the
		// panel is disabled.
		super.setEnabled(enabled);
		update();
	}

	private void update()
	{
		// Example: count 5 and selectedIndex 2 give "3/5"; selectedIndex -1 gives "-/5"; count 0
		// gives an empty label.
		positionLabel.setText(count > 0 ? (selectedIndex > -1 ? Integer.toString(selectedIndex + 1) : "-") + "/" + count : "");
		if (firstButton != null)
		{
			// back is also true for selectedIndex -1, so First still works with nothing selected,
			// while Previous also needs index > 0. Example with count 5: index 0 disables both;
			// index -1 enables First, Next and Last; index 4 disables Next and Last.
			boolean back = isEnabled() && count > 0 && selectedIndex != 0;
			boolean forward = isEnabled() && count > 0 && selectedIndex < count - 1;
			firstButton.setEnabled(back);
			previousButton.setEnabled(back && selectedIndex > 0);
			nextButton.setEnabled(forward);
			lastButton.setEnabled(forward);
		}
	}

	private static TurtleFrame getActiveChain()
	{
		// Only a TurtleFrame as the host's current entry counts as the active chain; no host or
		// any other entry gives null.
		ChooserHost host = SelroTiaProps.Instance().getChooserHost();
		ConfigEntry entry = host != null ? host.getActualEntry() : null;
		return entry instanceof TurtleFrame ? (TurtleFrame)entry : null;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Any other command, that is LAST, maps to count - 1. Example: selectedIndex 2 and NEXT
		// give 3; with count 5, LAST gives 4.
		int index = "FIRST".equals(command) ? 0
			: "PREVIOUS".equals(command) ? selectedIndex - 1
			: "NEXT".equals(command) ? selectedIndex + 1
			: count - 1;
		TurtleFrame frame = getActiveChain();
		TurtleViewPane view = frame != null ? frame.getViewPane() : null;
		if (view != null)
		{
			view.selectRow(index);
		}
	}
}
