/*
 * Builds a form with a target folder, a start page field, four copy check boxes, an export button
 * with a busy indicator, and a read-only log, and show places it in a modal dialog. Pressing
 * export (actionPerformed) checks the project directory and the target, then starts an ExportTask
 * that holds this pane on a daemon thread. Log lines from the task and from property-change events
 * go through appendLog, which hands them to the Swing thread. The fields are package-visible, and
 * both the task and the "..." button's listener receive this pane.
 */
package selrotia.project_export;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ts.gui.BusyIndicator;
import ts.gui.SwingInvoker;
import ts.gui.filechooser.PathChooserPane;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.diag.graphedit.ExportFileChooser;

/**
 * The project export: a copy of the open project in a target folder, to be run elsewhere, with
 * its external references, the Java runtime and the program as chosen, and the element opened at
 * start. The export runs on its own thread (worker) and writes its log below.
 */
public class ProjectExportPane extends JPanel implements ActionListener, PropertyChangeListener
{
	/**
	 * Its directory is the export target that actionPerformed reads.
	 */
	final PathChooserPane targetChooser = new PathChooserPane(SelroTiaMsg.Instance().Get("&Zielverzeichnis"), null, null, null, true, false);
	final JTextField pathField = new JTextField(30);
	ExportFileChooser fileChooser;
	final JCheckBox copyProjectBox = new JCheckBox("Projekt kopieren", true);
	final JCheckBox copyRefsBox = new JCheckBox("Externe Referenzen kopieren/anpassen", true);
	final JCheckBox copyJavaBox = new JCheckBox("Java Runtime kopieren");
	final JCheckBox copyProgramBox = new JCheckBox("Programm kopieren");
	final BusyIndicator progress = new BusyIndicator();
	final JTextArea outputArea = new JTextArea(14, 60);
	/**
	 * Reset to false before every run.
	 */
	boolean failed;
	/**
	 * The running export, if any; while it is alive, further clicks on export are ignored.
	 */
	Thread worker;

	public ProjectExportPane()
	{
		super(new BorderLayout(0, 6));
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		// A one-column grid stacks every option row at the same height in the NORTH area, above
		// the log.
		JPanel options = new JPanel(new GridLayout(0, 1, 0, 2));
		options.add(targetChooser);
		JPanel startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		startPanel.add(new JLabel(SelroTiaMsg.Instance().Get("&Start Seite") + ":"));
		startPanel.add(pathField);
		JButton chooseButton = new JButton("...");
		// The "..." button gets its own listener holding this pane; the export button uses this
		// pane's actionPerformed.
		chooseButton.addActionListener(new ProjectExportButtonListener(this));
		startPanel.add(chooseButton);
		options.add(startPanel);
		options.add(copyProjectBox);
		options.add(copyRefsBox);
		options.add(copyJavaBox);
		options.add(copyProgramBox);
		JPanel runPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
		JButton exportButton = new JButton(SelroTiaMsg.Instance().Get("&Exportieren"));
		exportButton.addActionListener(this);
		runPanel.add(exportButton);
		progress.setText(SelroTiaMsg.Instance().Get("&Export_laeuft") + " ...");
		runPanel.add(progress);
		options.add(runPanel);
		add(options, BorderLayout.NORTH);
		outputArea.setEditable(false);
		add(new JScrollPane(outputArea), BorderLayout.CENTER);
	}

	/**
	 * Shows the pane in a modal dialog over the frame.
	 */
	public void show(Component parent)
	{
		// The dialog is modal, so setVisible blocks the caller until it closes, while an export
		// thread keeps running on its own.
		JDialog dialog = new JDialog(WindowUtil.getWindow(parent), SelroTiaMsg.Instance().Get("&Projekt_exportieren"), JDialog.DEFAULT_MODALITY_TYPE);
		dialog.getContentPane().add(this);
		dialog.pack();
		WindowUtil.centerOn((Window)dialog, parent);
		dialog.setVisible(true);
	}

	/**
	 * Starts the export of the open project into the target folder, unless one runs.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String projectDir = SelroTiaProps.Instance().getProjectDir();
		String target = targetChooser.getDirectory();
		// A running export makes the click return before any error message or reset.
		if (worker != null && worker.isAlive())
			return;
		// A null project directory or an empty target shows the directory error, and no thread
		// starts.
		if (projectDir == null || target.length() < 1)
		{
			MessageBoxes.showDirectoryError(this, target);
			return;
		}
		failed = false;
		worker = new Thread(new ExportTask(this, new File(projectDir), new File(target)), "project_export");
		// Daemon, so an unfinished export does not keep the JVM alive at exit.
		worker.setDaemon(true);
		worker.start();
	}

	void appendLog(String text)
	{
		// The append is deferred to the event thread, so any thread, including the worker, may
		// call this; each text gets its own line.
		SwingInvoker.invokeLater(() -> outputArea.append(text + "\n"));
	}

	/**
	 * The progress messages of the copies.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event)
	{
		// String.valueOf turns a null new value into the text "null" instead of failing.
		appendLog(String.valueOf(event.getNewValue()));
	}
}
