package selrotia.export_prozessbild;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import core.util.PropertiesHolder;
import core.util.TsProperties;
import ts.gui.filechooser.DirectoryFileField;
import ts.gui.window.MessageBoxes;

import selrotia.SelroTiaMsg;

/**
 * The options of a picture export: directory and file name, format (pdf or a picture format),
 * whether a header is drawn and, for a process model, whether the processes and texts it refers
 * to are exported too. Its choices are kept through the window registry.
 */
public class ExportOptionsDialog extends JPanel implements PropertiesHolder
{
	/**
	 * Directory (dirField, also pathField) and file name (fileNameField).
	 */
	public static class PathPanel extends DirectoryFileField
	{
		public final JTextField dirField = directoryField;
		public final JTextField pathField = directoryField;
		public final JLabel label = (JLabel) getComponent(0);

		PathPanel()
		{
			super(SelroTiaMsg.Instance().Get("&Verzeichnis"), null, null, null, true, false);
		}

		public String getPath()
		{
			return getDirectory();
		}
	}

	public final PathPanel pathPanel = new PathPanel();
	public final PathPanel directoryChooser = pathPanel;
	public final JLabel formatLabel = new JLabel(SelroTiaMsg.Instance().Get("&Format") + ":");
	public final JComboBox formatBox = new JComboBox(new String[] { "pdf", "png", "jpg", "gif" });
	public final JComboBox formatCombo = formatBox;
	public final JCheckBox headersCheckBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Kopfzeile"), true);
	public final JCheckBox refPathsCheckBox = new JCheckBox(SelroTiaMsg.Instance().Get("&Referenzen"));
	private ExportKind kind;

	public ExportOptionsDialog(ExportScope scope)
	{
		super(new BorderLayout(0, 6));
		JPanel format = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		format.add(formatLabel);
		format.add(formatBox);
		JPanel options = new JPanel(new GridLayout(0, 1));
		options.add(format);
		options.add(headersCheckBox);
		options.add(refPathsCheckBox);
		add(pathPanel, BorderLayout.NORTH);
		add(options, BorderLayout.CENTER);
	}

	/**
	 * A chain's elements get their own names, so the file name is for one element only; referenced
	 * files are offered for a process model.
	 */
	public void setExportKind(ExportKind kind)
	{
		this.kind = kind;
		refresh();
	}

	public void refresh()
	{
		pathPanel.fileNameField.setEnabled(kind != ExportKind.PK);
		refPathsCheckBox.setEnabled(kind == ExportKind.PM);
		if (kind != ExportKind.PM)
			refPathsCheckBox.setSelected(false);
	}

	/**
	 * @return true when closed with OK, a valid directory and, where one is used, a file name (a
	 *         chain, or a process model with its references, names each file itself)
	 */
	public boolean showDialog(Component parent)
	{
		int choice = JOptionPane.showConfirmDialog(parent, this,
				SelroTiaMsg.Instance().Get("&Datei.Prozessbild_exportieren"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE);
		if (choice != JOptionPane.OK_OPTION || !pathPanel.verify())
			return false;
		if (pathPanel.fileNameField.isEnabled() && !refPathsCheckBox.isSelected() && pathPanel.getFileName().length() < 1)
		{
			MessageBoxes.showError(parent, new String[] { "" });
			return false;
		}
		return true;
	}

	@Override
	public String getSectionName()
	{
		return "Export_ProzessBild_Dlg";
	}

	@Override
	public TsProperties saveProperties()
	{
		TsProperties props = new TsProperties();
		props.putString("CDir", pathPanel.getDirectory());
		props.putInt("FORMAT", formatBox.getSelectedIndex());
		props.putBoolean("HEADERS", headersCheckBox.isSelected());
		return props;
	}

	@Override
	public void loadProperties(TsProperties props)
	{
		pathPanel.dirField.setText(props.getProperty("CDir", ""));
		formatBox.setSelectedIndex(Math.min(props.getProperty("FORMAT", 0), formatBox.getItemCount() - 1));
		headersCheckBox.setSelected(props.getProperty("HEADERS", true));
	}
}
