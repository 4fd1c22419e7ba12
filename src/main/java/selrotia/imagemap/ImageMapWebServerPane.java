/*
 * Configures and controls a local web server. The pane holds a base URL field, a document-root
 * chooser with a sync toggle, the server control and output-header panes, and a read-only output
 * text pane. As a DocumentListener it copies the full text of the document it listens to into the
 * root field while sync is on, and keeps that text in lastText so turning sync back on can restore
 * it. As a PropertyChangeListener it switches the status icon on "WSRUN" and "WSQUIT". The base
 * URL is always read back from TsProperties or JSON, while the root is read back only when sync is
 * off.
 */
package selrotia.imagemap;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.json.JSONObject;

import ts.gui.ComponentUtil;
import ts.gui.ImageMgr;
import ts.gui.NonWrapping_JTextPane;
import ts.gui.SwingInvoker;
import ts.gui.TSGuiUtil;
import ts.gui.filechooser.PathChooserPane;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.WindowUtil;
import core.util.File_Util;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaProps;

/**
 *   Einstellungen und Steuerung des Web-Servers
 */
class ImageMapWebServerPane extends JPanel implements ActionListener,PropertyChangeListener,DocumentListener
{
	/** Text-Eingabefeld für die Basis-URL der Web-App */
	JTextField urlField;

	/** Aktions-Button */
	JButton actionButton;

	/** Document-root Dateiauswahlfeld */
	PathChooserPane docRootChooser;

	/** Ausgabebereich */
	JTextPane outputPane;

	/** Auswahl-Liste */
	JComboBox comboBox;

	/** Details */
	ImageMapDetailsPane detailsPane;

	/** Server-Status */
	JLabel statusLabel; 

	/**
	 * These icons use the same images as the start and stop buttons; ImageMapServerControlPane
	 * sets stopIcon first, and propertyChange swaps between the two.
	 */
	Icon stopIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/Terminate.gif");
	Icon runIcon = ImageMgr.Instance().getImageIcon("/ts/gui/images/run_exec.gif");

	/** Browser-Pane */
	ImageMapBrowserPane browserPane;

	/* Schalter: Document Root synchron halten */
	AbstractButton syncToggle;

	/* Zuletzt gelesener Dokument-Text */
	private String lastText;

	/** Erzeugt */
	ImageMapWebServerPane()
	{
		super(null);
		{
			int pad = 2;
			setBorder(BorderFactory.createEmptyBorder(pad,pad,pad,pad));
		}

		TableLayout layout = new TableLayout();
		double[] sizeX = {-2.0,-1.0};
		double[] sizeY = {};
		layout.setHGap(4);
		layout.setVGap(4);
		layout.setSizes(sizeX, sizeY);
		setLayout(layout);

		{
			int row = TableLayout.addRow(this, -2.0);
			{
				TableLayout.addCell(this, 0, row-1, 1, 1, null, ComponentUtil.createIconLabel("Base URL:", null, null));
			}
			{
				JTextField textField = ComponentUtil.createTextField(true, 30);
				// Default URL; loadProperties and loadJson fall back to the same string when the
				// key is absent.
				textField.setText("http://localhost:8080");
				TableLayout.addCell(this, 1, row-1, 1, 1, null, textField);
				urlField = textField;
			}
		}

		{
			int row = TableLayout.addRow(this, -2.0);
			JPanel panel2 = TableLayout.createPanel(null, null, null, 4);
			TableLayout.addCell(this, 0, row-1, 2, 1, null, panel2);
			{
				JToggleButton button = ComponentUtil.createToggleButton("", "synchron mit Zielverzeichnis lokal", "/selrotia/images/synced.gif");
				Dimension preferred = button.getPreferredSize();
				// Widened by 8 and lowered by 2 pixels, so for example a 24x22 button becomes
				// 32x20.
				button.setPreferredSize(new Dimension(preferred.width + 8,preferred.height - 2));
				syncToggle = button;
				TableLayout.addToRow(panel2, 0, -2.0, "C C", button);
			}
			{
				PathChooserPane chooser = new DocumentRootChooser(this, "Document Root", "synchron mit Zielverzeichnis lokal",
						null, null, false, false);
				TableLayout.addToRow(panel2, 0, -1.0, null, chooser);
				docRootChooser = chooser;
			}
		}
		{
			ImageMapServerControlPane controlPane = new ImageMapServerControlPane(this);
			// The control pane sets statusLabel on this object while it is constructed, so the
			// label exists from here on for propertyChange.
			TableLayout.addCell(this, 0, TableLayout.addRow(this, -2.0) - 1, 2, 1, null, controlPane);
		}
		{
			ImageMapOutputPane outputPlusLabel = new ImageMapOutputPane(this);
			TableLayout.addCell(this, 0, TableLayout.addRow(this, -2.0) - 1, 2, 1, null, outputPlusLabel);
		}
		int row = TableLayout.addRow(this, -1.0);
		{
			{
				NonWrapping_JTextPane pane = new NonWrapping_JTextPane();
				pane.setHeightNonWrapping(true);
				pane.setAutoScroll(true);
				outputPane = pane;
				outputPane.setEditable(false);
				outputPane.setFont(ImageMap_Util.defaultFont);

				JScrollPane scroller = new JScrollPane(outputPane);
				Dimension size = WindowUtil.getRelativeScreenSize((Component) null, 0.4, 0.2);
					scroller.setPreferredSize(size);
				TableLayout.addCell(this, 0, row-1, 2, 1, null, scroller);
			}
		}

		// Sync starts on, so the root path cannot be edited by hand; adding the listener after
		// setSelected keeps this initial state from reaching actionPerformed.
		syncToggle.setSelected(true);
		syncToggle.addActionListener(this);
		docRootChooser.setPathEditable(false);
		// Font setzen
        {
            Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT",null);
            TSGuiUtil.setFontRecursive(this,JComponent.class,font,true);
        }
	}

	@Override
	public void propertyChange(PropertyChangeEvent changeEvent)
	{
		String propertyname = changeEvent.getPropertyName();
		System.out.println("ImageMap_WebServer_Pane.propertyChange(): "+propertyname);
		// Any other property name is only printed; the status icon changes only for these two
		// names.
		if("WSQUIT".equals(propertyname))
		{
			statusLabel.setIcon(stopIcon);
			return;
		}
		if("WSRUN".equals(propertyname))
		{
			statusLabel.setIcon(runIcon);
			return;
		}
	}

	// Document Root synchronisieren
	@Override
	public void insertUpdate(DocumentEvent documentEvent)
	{
		syncText(documentEvent);
	}
	@Override
	public void removeUpdate(DocumentEvent documentEvent)
	{
		syncText(documentEvent);
	}
	/**
	 * Attribute-only changes leave the text as it is, so nothing is synced.
	 */
	@Override
	public void changedUpdate(DocumentEvent documentEvent)
	{}

	private void syncText(DocumentEvent documentEvent)
	{
		{
			// Reset first, so a failed read leaves lastText null and the method stops before it
			// touches the root field.
			lastText = null;
			try
			{
				// Reading from offset 0 for the document's full length copies the whole text, not
				// just the changed span.
				String fullText = documentEvent.getDocument().getText(0,documentEvent.getDocument().getLength());
				lastText = fullText;
			}
			catch(BadLocationException ble)
			{
				ble.printStackTrace();
			}
		}
		if(lastText == null)
			return;
		{
			// With sync off, the text is still recorded in lastText for later, but the root field
			// is left alone.
			boolean selected = syncToggle.isSelected();
			if(!selected)
				return;
		}
		docRootChooser.textField.setText(lastText);
	}


	@Override
	public void actionPerformed(ActionEvent e)
	{
		if(e == null)
			return;
		
		String cmd = e.getActionCommand();
		Object object = e.getSource();
		if(object == null)
			return;
		// Only the sync toggle is handled. Turning it on makes the root read-only and applies the
		// last synced text at once; turning it off makes the root editable and keeps its current
		// value.
		if(object == syncToggle)
		{
			boolean selected = syncToggle.isSelected();
			docRootChooser.setPathEditable(!selected);
			if(selected && lastText != null)
			{
				docRootChooser.textField.setText(lastText);
			}
			return;
		}
	}

	/**
	 * Captures the URL and root field as typed; saveJson instead passes both through helper
	 * methods first.
	 */
	public TsProperties getProperties()
	{
		TsProperties properties = new TsProperties();
		{
			String baseUrl = urlField.getText();
			properties.setString("BaseURL", baseUrl);
		}
		{
			String documentRoot = docRootChooser.textField.getText();
			properties.setString("DocumentRoot", documentRoot);
		}
		return properties;
	}

	public void loadProperties(TsProperties properties)
	{
		if(properties == null)
			return;
		{
			String baseUrl = properties.getProperty("BaseURL","http://localhost:8080");
			urlField.setText(baseUrl);
			// While sync is on, the stored root is skipped, since the synced text supplies the
			// root field.
			if(!syncToggle.isSelected())
			{
				String path = properties.getProperty("DocumentRoot","");
				docRootChooser.textField.setText(path);
			}
		}
	}

	public void loadJson(JSONObject ref_json)
	{
		if(ref_json == null)
			return;
		{
			String baseUrl = ref_json.optString("BaseURL","http://localhost:8080");
			urlField.setText(baseUrl);
			// Same rule as loadProperties: the stored root is applied only while the sync toggle
			// is off.
			if(!syncToggle.isSelected())
			{
				String path = ref_json.optString("DocumentRoot","");
				docRootChooser.textField.setText(path);
			}
		}
	}

	public void saveJson(JSONObject ref_json)
	{
		if(ref_json == null)
			return;
		{
			{
				String value = urlField.getText();
				value = StringUtil.toString(value, true,"");
				ref_json.put("BaseURL", value);
			}
			{
				String documentRootString = docRootChooser.textField.getText();
				// The root path goes through File_Util.normalizePath, with the raw text passed
				// both as the input and as the third argument.
				documentRootString = File_Util.Instance().normalizePath(documentRootString, true, documentRootString);
				ref_json.put("DocumentRoot", documentRootString);
			}
		}
	}

	/** Aufgabe mit dem Text im Swing-Thread ausführen */
	private void runAsync(String text)
	{
		// Wraps the text in an AsyncTextTask bound to this pane and queues it through
		// SwingInvoker.invokeLater instead of running it on the caller's thread.
		SwingInvoker.invokeLater(
			new AsyncTextTask(this,text)
            );
	}
}
