/*
 * Builds a Swing settings panel for an FTP upload target with name, server, port, login and
 * password fields. It can show the password in clear text and test a connection with the entered
 * values. Settings move in and out as TsProperties, and the password is stored encrypted with
 * jasypt's BasicTextEncryptor. buildLayout must run before any other method, because it creates
 * every field the other methods read. It also registers the panel in PropertyRegistry under
 * getId(), so the registry can reach getProperties and setProperties.
 */
package selrotia.imagemap;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.jasypt.util.text.BasicTextEncryptor;

import ts.gui.ComponentUtil;
import ts.gui.PropertyRegistry;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import ts.gui.window.MessageBoxes;
import core.util.NumberUtil;
import core.util.PropertyHolder;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;

class FtpUploadPanel extends JPanel implements ActionListener, PropertyHolder
{
	private JTextField nameField;
	private JTextField serverField;
	private JTextField portField;
	private JTextField loginField;
	private JPasswordField passField;
	/**
	 * Holds the password field's original mask character, captured in buildLayout, so masking can
	 * be restored after the show-password box is cleared.
	 */
	private char echoChar;
	private JCheckBox showPassCheck;
	/**
	 * One key serves both encryption in getProperties and decryption in decryptPassword. If it
	 * changes, stored passwords no longer decrypt, and decryptPassword returns null for them.
	 */
	private static final String ENCRYPTION_PASSWORD = "<ENCRYPTION_PASSWORD>";
	
	private JButton testButton;

	public void buildLayout()
	{
		TableLayout layout = new TableLayout();

		int col = 0;

		double fil = -1.0;
		double pre = -2.0;

		// columns
		double[] cols = { pre, pre, fil, pre };

		// rows, added one by one below
		double[] rows = {};

		layout.setHGap(4);
		layout.setVGap(8);

		layout.setSizes(cols, rows);
		setLayout(layout);

		int tfl = 25;

		// name
		int row = TableLayout.addRow(this, pre);

		col = 0;
		int col1 = col + 1;
		JComponent pane = null;
		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Name") + ":", null);
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, pane);

		col = col + 1;
		nameField = ComponentUtil.createTextField(true, tfl);
		// The field spans columns 1 and 2, so column 3 stays free for the show-password check box
		// on the password row.
		TableLayout.addComponent(this, col, row - 1, 2, 1, null, nameField);

		// server
		row = TableLayout.addRow(this, pre);

		col = 0;
		col1 = col + 1;
		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Server") + ":", null);
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, pane);

		col = col + 1;
		serverField = ComponentUtil.createTextField(true, tfl);
		TableLayout.addComponent(this, col, row - 1, 2, 1, null, serverField);

		// port
		row = TableLayout.addRow(this, pre);

		col = 0;
		col1 = col + 1;
		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Port") + ":", null);
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, pane);

		col = col + 1;
		portField = ComponentUtil.createTextField(true, 6);
		// Port 21 is the standard FTP control port; setProperties falls back to the same value.
		portField.setText("21");
		// Unlike the other fields, the port field spans a single column, so it stays narrow.
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, portField);

		// login
		row = TableLayout.addRow(this, pre);

		col = 0;
		col1 = col + 1;
		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Login") + ":", null);
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, pane);

		col = col + 1;
		loginField = ComponentUtil.createTextField(true, tfl);
		TableLayout.addComponent(this, col, row - 1, 2, 1, null, loginField);

		// pass
		row = TableLayout.addRow(this, pre);

		col = 0;
		col1 = col + 1;
		pane = ComponentUtil.createLabel(SelroTiaMsg.Instance().Get("&Pass") + ":", null);
		TableLayout.addComponent(this, col, row - 1, col1, 1, null, pane);

		col = col + 1;
		passField = new JPasswordField(tfl);
		echoChar = passField.getEchoChar();
		TableLayout.addComponent(this, col, row - 1, 2, 1, null, passField);

		showPassCheck = ComponentUtil.createCheckBox("", SelroTiaMsg.Instance().Get("&Passwort_anzeigen"), null);
		showPassCheck.addActionListener(this);
		showPassCheck.setActionCommand("PASSDISPLAY");
		TableLayout.addComponent(this, 3, row - 1, 1, 1, null, showPassCheck);

		// Test Connection
		row = TableLayout.addRow(this, pre);

		this.testButton = ComponentUtil.createButton("   " + SelroTiaMsg.Instance().Get("&Test_Connection") + "...   ", null, null);
		testButton.setActionCommand("CHECKCONNECT");
		testButton.addActionListener(this);
		// The button spans columns 1 to 3 and is centred in that span.
		TableLayout.addComponent(this, 1, row - 1, 3, 1, "C C", testButton);

		// font
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontRecursive(this, JComponent.class, font, true);

		TitledBorder titledBorder = BorderFactory.createTitledBorder(SelroTiaMsg.Instance().Get("&Einstellungen_Ftp_Upload"));
		setBorder(titledBorder);
		TSGuiUtil.setTitleFont(titledBorder, font);

		// add property to the global-window mapping
		String id = getId();
		PropertyRegistry.Instance().register(id, this);
	}
	
	/**
	 * Re-masks the password and clears the box, putting the panel back in its hidden-password
	 * state.
	 */
	void resetPassEcho()
	{
		showPassCheck.setSelected(false);
		passField.setEchoChar(echoChar);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();

		if ("PASSDISPLAY".equals(command))
		{
			// An echo character of 0 makes JPasswordField show the typed text as is.
			if (showPassCheck.isSelected())
				passField.setEchoChar((char) 0);
			else
				passField.setEchoChar(echoChar);
			return;
		}

		if ("CHECKCONNECT".equals(command))
		{
			FTPClient client = new FTPClient();
			try
			{
            // Connect and logon to the server.
        		int port = NumberUtil.convertTo_int(StringUtil.toString(portField.getText(), true, ""), -1);
				String[] weclome = client.connect(StringUtil.toString(serverField.getText(), true, ""), port);
				client.login(StringUtil.toString(loginField.getText(), true, ""), new String(passField.getPassword()));
            // Reading the current directory and listing it checks that the session works past
            // login; the results are only printed.
            String cd = client.currentDirectory();
            FTPFile[] list = client.list();
            int listLen = (list != null ? list.length : 0);
            System.out.println("currend_dir: " + cd + " len: " + listLen);

            // The welcome lines returned by connect are what the success dialog shows.
            MessageBoxes.showInfo(this, weclome);
			}
			catch (Exception ex)
			{
            // A failure in any of connect, login or list ends up here, and its message is shown as
            // an error.
            String msg = ex.getMessage();
            MessageBoxes.showError(this, msg);
			}
			finally
			{
				try
				{
					// disconnect(true) sends QUIT first. Its exception is ignored, so a connection
					// that never opened does not raise a second error.
					client.disconnect(true);
				}
				catch (Exception e2){}
			}
      }
   }
	
	/**
	 * Returns null for a null or empty input and for any text that fails to decrypt, so
	 * setProperties can pass the result straight to the password field.
	 */
	static String decryptPassword(String encryptedPassword)
	{
		String ret = null;

		if (encryptedPassword != null && encryptedPassword.length() > 0)
		{
			try 
			{
				BasicTextEncryptor enc = new BasicTextEncryptor();
				enc.setPassword(ENCRYPTION_PASSWORD);
				ret = enc.decrypt(encryptedPassword);
        } 
			catch (Exception ex) 
			{
				ret = null;
        }	
		}

		return ret;
	}

	@Override
	public TsProperties getProperties()
	{
		TsProperties tsprops = new TsProperties();

		tsprops.setString("name", StringUtil.toString(nameField.getText(), true, null));
		tsprops.setString("server", StringUtil.toString(serverField.getText(), true, null));
		tsprops.setString("port", StringUtil.toString(portField.getText(), true, null));
		tsprops.setString("user", StringUtil.toString(loginField.getText(), true, null));

		BasicTextEncryptor enc = new BasicTextEncryptor();
		enc.setPassword(ENCRYPTION_PASSWORD);
		// BasicTextEncryptor salts each encryption at random, so saving the same password twice
		// gives different stored text; both decrypt with ENCRYPTION_PASSWORD.
		String encPass = enc.encrypt(new String(passField.getPassword()));

		tsprops.setString("pass", StringUtil.toString(encPass, true, null));

		return tsprops;
	}

	@Override
	public void setProperties(TsProperties tsprops)
	{
		if (tsprops == null)
			return;

		// Missing keys fall back to empty text, and the port falls back to "21", the same default
		// buildLayout sets.
		nameField.setText(tsprops.getProperty("name", ""));
		serverField.setText(tsprops.getProperty("server", ""));
		portField.setText(tsprops.getProperty("port", "21"));
		loginField.setText(tsprops.getProperty("user", ""));

		String encPass = tsprops.getProperty("pass", "");
		// An empty or undecryptable stored value gives null, and setText(null) leaves the field
		// empty.
		String pass = decryptPassword(encPass);
		passField.setText(pass);
	}

	@Override
	public void setParameter(String par)
	{
		// nichts
	}

	@Override
	public String getId()
	{
		// The registry key used in buildLayout; changing it changes where these settings are
		// found.
		return "FtpUpload";
	}

}
