package selrotia.inputvprozessbalancing;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ts.gui.BusyIndicator;
import ts.gui.SwingInvoker;
import ts.gui.window.WindowUtil;

import selrotia.SelroTiaMsg;
import selrotia.ValueKind;

/**
 * The input balancing of VProzess links, for a process file or for all processes of a folder:
 * the outputs of each process (GRAPH.OUTPUT, NODE.OUTPUT) are merged into the GRAPH.INPUT of each
 * VProzess it references, after the inputs are emptied if chosen. A simulation saves nothing and
 * only logs. The run goes on its own thread (workerThread) and can be stopped.
 */
public class BalancingPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = 1L;

	final File file;
	final File directory;
	final JCheckBox clearBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Eingaben_leeren"));
	final JCheckBox balanceBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Eingaben_abgleichen"), true);
	final JCheckBox simulationBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Simulation"), true);
	final InputOptions inputOptions = new InputOptions();
	final BusyIndicator busyState = new BusyIndicator();
	final JTextArea outputArea = new JTextArea(16, 60);
	final JButton startButton = new JButton(SelroTiaMsg.Instance().Get("&Start"));
	final JButton stopButton = new JButton(SelroTiaMsg.Instance().Get("&Stop"));
	final boolean[] stopRequested = new boolean[1];
	final VProzessBalancer balancer = new VProzessBalancer(this);
	Thread workerThread;

	/**
	 * @param selected the process file, or the folder whose processes are balanced (null: all)
	 */
	public BalancingPanel(File selected)
	{
		super(new BorderLayout(0, 6));
		file = selected != null && selected.isFile() ? selected : null;
		directory = file == null ? selected : null;
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JPanel options = new JPanel(new GridLayout(0, 1, 0, 2));
		JTextField pathField = new JTextField(selected != null ? selected.getPath() : "");
		pathField.setEditable(false);
		options.add(pathField);
		options.add(clearBox);
		options.add(balanceBox);
		JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		inputPanel.add(new JLabel(SelroTiaMsg.Instance().Get("&Text_fuer_unbekannte_IDs") + ":"));
		inputPanel.add(inputOptions.getComponent());
		options.add(inputPanel);
		options.add(simulationBox);
		JPanel runPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
		startButton.addActionListener(this);
		stopButton.addActionListener(this);
		stopButton.setEnabled(false);
		runPanel.add(startButton);
		runPanel.add(stopButton);
		busyState.setText(SelroTiaMsg.Instance().Get("&Abgleich_laeuft") + " ...");
		runPanel.add(busyState);
		options.add(runPanel);
		add(options, BorderLayout.NORTH);
		outputArea.setEditable(false);
		add(new JScrollPane(outputArea), BorderLayout.CENTER);
	}

	/**
	 * Shows the panel in a modal dialog over the parent; closing it stops a run.
	 */
	public void showDialog(Component parent)
	{
		JDialog dialog = new JDialog(WindowUtil.getWindow(parent), SelroTiaMsg.Instance().Get("&InputVProzessBalancing.Title"), JDialog.DEFAULT_MODALITY_TYPE);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosed(WindowEvent e)
			{
				stopRequested[0] = true;
			}
		});
		dialog.getContentPane().add(this);
		dialog.pack();
		WindowUtil.centerOn((Window)dialog, parent);
		dialog.setVisible(true);
	}

	/**
	 * Start: runs clearing and/or balancing, unless a run is going on; Stop: asks the run to end.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == stopButton)
		{
			stopRequested[0] = true;
			return;
		}
		if (workerThread != null && workerThread.isAlive())
			return;
		stopRequested[0] = false;
		boolean simulation = simulationBox.isSelected();
		balancer.exportEnabled = !simulation;
		startButton.setEnabled(false);
		stopButton.setEnabled(true);
		workerThread = new Thread(new BalanceRunner(this, simulation, clearBox.isSelected(), new File[] { file }, new File[] { directory }, balanceBox.isSelected()), "input_balancing");
		workerThread.setDaemon(true);
		workerThread.start();
	}

	void appendLine(String text)
	{
		SwingInvoker.invokeLater(() -> outputArea.append(text + "\n"));
	}

	void onRunFinished()
	{
		if (stopRequested[0])
			appendLine("Stopped.");
		SwingInvoker.invokeLater(() -> {
			startButton.setEnabled(true);
			stopButton.setEnabled(false);
		});
	}

	/**
	 * The text written into an input for an output ID that the VProzess cannot keep (ID, REF, TXT
	 * or KTXT of the ID), held in the client property "WHAT_TO_USE_AT_INPUT" of its component.
	 */
	static class InputOptions
	{
		private final JComboBox<ValueKind> combo = new JComboBox<ValueKind>(ValueKind.values());

		InputOptions()
		{
			combo.addActionListener(e -> combo.putClientProperty("WHAT_TO_USE_AT_INPUT", combo.getSelectedItem()));
			combo.setSelectedItem(ValueKind.KTXT);
		}

		JComponent getComponent()
		{
			return combo;
		}
	}
}
