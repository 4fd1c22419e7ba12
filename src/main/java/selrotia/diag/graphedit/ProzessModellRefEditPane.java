/*
 * Edits the reference settings of a diagram node or edge in a Swing panel. A combo box selects the
 * reference kind by code: PM, PK, P, T, EXT, an optional ETPRJ, or NONE. An overlay then shows the
 * single sub-panel that belongs to that choice. build() must run first, because it creates every
 * widget and map that the other methods use. importData() parses the single NODE.PKOPEN property
 * string into the combo box, text fields and radio groups; exportData() serialises all of them
 * back into one string of the same format, and getDisplayText() derives a node's visible text from
 * such a string. Chooser buttons route through actionPerformed() to lazily created dialogs, whose
 * results are written back into read-only text fields.
 */
package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import ts.gui.ComponentUtil;
import ts.gui.IndexedButtonGroup;
import ts.gui.Messages;
import ts.gui.OverlayPanel;
import ts.gui.TSGuiUtil;
import ts.gui.filechooser.FileChooser;
import ts.gui.tablelayout2.TableLayout;
import core.util.File_Util;
import core.util.MapUtil;
import core.util.StringUtil;
import core.util.TsProperties;

import selrotia.ImageUrls;
import selrotia.ProjectChangeListener;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaSettings;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_Version_Mgr;
import selrotia.util.ProzessModell_Util;

/**
 * Works as the DataEditor through importData/exportData. As the ActionListener of its own combo
 * box, buttons, checkbox and radios, it tells events apart only by action command. As a
 * ProjectChangeListener, it moves an already created open-file chooser to the new project
 * directory.
 */
public class ProzessModellRefEditPane extends JPanel implements DataEditor,
		ActionListener, ProjectChangeListener {
	/**
	 * Action commands set on the panel's own widgets; actionPerformed dispatches on these strings,
	 * so a widget without one of them is ignored there.
	 */
	private static final String OPEN_PM_CHOOSE_DIALOG = "OPEN_PM_CHOOSE_DIALOG";
	private static final String OPEN_PK_CHOOSE_DIALOG = "OPEN_PK_CHOOSE_DIALOG";
	private static final String OPEN_P_CHOOSE_DIALOG = "OPEN_P_CHOOSE_DIALOG";
	private static final String OPEN_T_CHOOSE_DIALOG = "OPEN_T_CHOOSE_DIALOG";
	private static final String CHOOSE_VERWEIS_AUF_CBB = "CHOOSE_VERWEIS_AUF_CBB";
	private static final String TOGGLE_DISPLAYTEXT = "TOGGLE_DISPLAYTEXT";
	private static final String PK_TOGGLE_ELE = "PK_TOGGLE_ELE";
	private static final String OPEN_ELE_CHOOSE_DIALOG = "OPEN_ELE_CHOOSE_DIALOG";

	/**
	 * Holds every sub-panel at the same time; showPanel() decides which of them, if any, is
	 * visible.
	 */
	private OverlayPanel overlay;

	private JPanel pmPanel;
	private JPanel pkPanel;
	private JPanel pPanel;
	private JPanel textPanel;
	private ResourcePanel resourcePanel;
	/**
	 * Created only when the ETPRJ option was added in build(), otherwise stays null, so every
	 * access is guarded by refIndexes.containsKey("ETPRJ").
	 */
	private EtprjPanel etprjPanel;

	private JTextField pmField;
	private JTextField pkField;
	private JTextField pField;
	private JTextField textField;
	/**
	 * Element-to-open widgets of the PK section. The checkbox enables the other three, and the
	 * icon shown on eleIconLabel is also the only record of the element's type, which iconToType
	 * reads back on export.
	 */
	private AbstractButton eleCheckBox;
	private JLabel eleIconLabel;
	private JTextField eleField;
	private JButton eleButton;
	private JButton pmButton;
	private JButton pkButton;
	private JButton pButton;
	private JButton textButton;
	/**
	 * Node or edge whose display text is rewritten when a display-mode radio is chosen or an
	 * element is picked; while it is null those updates are skipped. It is not assigned anywhere
	 * in this class.
	 */
	DisplayTarget target;

	/**
	 * One radio group per section, where the selected index is the stored display mode. Index 0
	 * keeps the text independent, 1 uses the referenced name, and in the PK group 2 uses the
	 * element. The order in which the radios are added fixes these numbers.
	 */
	private IndexedButtonGroup pmDisplayGroup = new IndexedButtonGroup();
	private AbstractButton pmIndependentRadio;
	private AbstractButton pmProcessModelRadio;

	private IndexedButtonGroup pkGroup = new IndexedButtonGroup();
	private AbstractButton pkIndependentRadio;
	private AbstractButton pkChainRadio;
	private AbstractButton pkElementRadio;

	private IndexedButtonGroup pGroup = new IndexedButtonGroup();
	private AbstractButton pIndependentRadio;
	private AbstractButton pProcessRadio;

	private IndexedButtonGroup textGroup = new IndexedButtonGroup();
	private AbstractButton textIndependentRadio;
	private AbstractButton textTextRadio;

	private JComboBox refCombo;
	/**
	 * Maps each option code to its combo index in insertion order: PM 0, PK 1, P 2, T 3, EXT 4,
	 * then ETPRJ 5 and NONE 6, or NONE 5 when ETPRJ is absent. The presence of the ETPRJ key
	 * doubles as the test for whether etprjPanel exists.
	 */
	private Map<String, Integer> refIndexes = new LinkedHashMap<String, Integer>();

	/**
	 * Both dialogs are created on first use and then reused, so settings made on them persist
	 * between openings.
	 */
	private ExportFileChooser exportChooser;
	private EleDialog eleDialog;

	/**
	 * fileChooser serves openExternFile and is repositioned by projectChanged; openChooser serves
	 * chooseProjectFile.
	 */
	FileChooser fileChooser;
	JFileChooser openChooser;
	/**
	 * Preferred size of openChooser when it was created; later openings never size the dialog
	 * below it.
	 */
	private Dimension chooserSize;

	ProzessModellRefEditPane() {
		// Starts without a layout manager; build() installs BorderLayout and creates all children,
		// so no other method may be called before build().
		super(null);
	}

	/**
	 * Initializes the GUI components
	 * 
	 */
	public boolean build() {
		setLayout(new BorderLayout());
		overlay = new OverlayPanel();
		add(overlay, BorderLayout.CENTER);

		// The selector row sits in NORTH above the overlay, with 16 pixels of empty space below
		// it.
		JPanel panel_Y = new FormPanel();
		panel_Y.setBorder(BorderFactory.createEmptyBorder(0, 0, 16, 0));
		this.add(panel_Y, BorderLayout.NORTH);
		int dr = 0;
		int dc = 0;

		// TableLayout.addRow/addColumn return the new count, so count minus one is the index of
		// the row or column just added. Throughout this class dc holds a row count and dr a column
		// count, and addComponent takes the column index first.
		dc = TableLayout.addRow(panel_Y, -2);
		TableLayout
				.addComponent(panel_Y, TableLayout.addColumn(panel_Y, -2) - 1, dc - 1, 1, 1, "L C",
						ComponentUtil.createLabel(SelroTiaMsg.Instance().Get(
								"&Verweis_auf")
								+ ":   ", null));

		dr = TableLayout.addColumn(panel_Y, -1);
		refCombo = ComponentUtil.createComboBoxFromModel(
				SelroTiaMsg.Instance().Get("&Auswahl"), null);
		refCombo.addActionListener(this);
		refCombo.setActionCommand(CHOOSE_VERWEIS_AUF_CBB);
		TableLayout.addComponent(panel_Y, dr - 1, dc - 1, 1, 1, "F C", refCombo);

		// Options are appended in a fixed order and each code is recorded with its index, so
		// importData can select an option by code even though the position of NONE varies.
		Vector options = new Vector();
		ReferenceOption opt_0 = new ReferenceOption();
		opt_0.label = SelroTiaMsg.Instance().Get("&Prozessmodell");

		opt_0.refValue = "REFISPM";
		opt_0.code = "PM";
		options.add(opt_0);
		refIndexes.put("PM", options.size() - 1);

		ReferenceOption opt = new ReferenceOption();
		opt.label = SelroTiaMsg.Instance().Get("&Prozesskette");
		opt.refValue = "REFISPK";
		opt.code = "PK";
		options.add(opt);
		refIndexes.put("PK", options.size() - 1);

		opt = new ReferenceOption();
		opt.label = SelroTiaMsg.Instance().Get("&Prozess");
		opt.refValue = "REFISP";
		opt.code = "P";
		options.add(opt);
		refIndexes.put("P", options.size() - 1);

		opt = new ReferenceOption();
		opt.label = SelroTiaMsg.Instance().Get("&Text");
		opt.refValue = "REFIST";
		opt.code = "T";
		options.add(opt);
		refIndexes.put("T", options.size() - 1);

		opt = new ReferenceOption();
		opt.label = Messages.Instance().Get("&Ressource");
		opt.refValue = "REFISEXT";
		opt.code = "EXT";
		options.add(opt);
		refIndexes.put("EXT", options.size() - 1);

		// The ETPRJ option and its panel exist only when the override settings carry a MAX value
		// above zero. When MAX is missing or zero, both are left out and NONE moves up one index.
		TsProperties props = TsProperties
				.parse(SelroTiaSettings.getOverrideValue(), Boolean.TRUE);
		if (props.getProperty("MAX", 0) > 0) {
			opt = new ReferenceOption();
			opt.label = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
			opt.refValue = "REFISETPRJ";
			opt.code = "ETPRJ";
			options.add(opt);
			refIndexes.put("ETPRJ", options.size() - 1);
		}

		opt = new ReferenceOption();
		opt.label = SelroTiaMsg.Instance().Get("&kein");
		opt.refValue = "REFISNONE";
		opt.code = "NONE";
		options.add(opt);
		refIndexes.put("NONE", options.size() - 1);

		ComboBoxModel model = new DefaultComboBoxModel(options);
		refCombo.setModel(model);


		// Every sub-panel is built and added to the overlay before any showPanel call, which
		// expects all panels except etprjPanel to be non-null.
		pmPanel = createPmPanel();
		overlay.add(pmPanel);

		pkPanel = createPkPanel();
		overlay.add(pkPanel);

		pPanel = createPPanel();
		overlay.add(pPanel);

		textPanel = createTextPanel();
		overlay.add(textPanel);

		resourcePanel = createResourcePanel();
		overlay.add(resourcePanel);

		if (refIndexes.containsKey("ETPRJ")) {
			etprjPanel = createEtprjPanel();
			overlay.add(etprjPanel);
		}

		// Starts with only the PK panel visible, matching the index 1 selection made below.
		pmPanel.setVisible(false);
		pkPanel.setVisible(true);
		pPanel.setVisible(false);
		textPanel.setVisible(false);
		resourcePanel.setVisible(false);

		// Applied after all sub-panels are added, so the font reaches their nested fields and
		// labels too.
		Font f = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		TSGuiUtil.setFontRecursive(this, JComponent.class, f, true);

		// Selects PK and runs the combo handler directly, so the visible panel follows the
		// selection exactly as it would after a user choice.
		refCombo.setSelectedIndex(1);
		actionPerformed(new ActionEvent(refCombo, ActionEvent.ACTION_PERFORMED,
				CHOOSE_VERWEIS_AUF_CBB));

		return true;
	}

	/**
	 * Builds one row of icon label, editable path field, browse button and open button. The two
	 * buttons act on this panel's pathField through the action objects given the pane and the
	 * panel.
	 */
	private ResourcePanel createResourcePanel() {
		ResourcePanel panel = new ResourcePanel();
		int dc = TableLayout.addRow(panel, -2);
		String helpText = "<html>" + "Beispiele:<br>"
				+ "http://www.acme.example<br>"
				+ "\\\\servername\\share\\file.ext (!)<br>"
				+ "dokumente/calc.xls";

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = ComponentUtil
				.createLabelWithIcon(Messages.Instance().Get("&Ressource") + ": ",
						helpText, ImageUrls.resourceIcon);
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -1);
		JTextField tf = ComponentUtil.createBorderedTextField(true, 24, helpText);
		panel.pathField = tf;
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, tf);

		dr = TableLayout.addColumn(panel, -2);
		JButton bt = ComponentUtil.createButton("...", Messages.Instance().Get(
				"&Auswahl"), null);
		bt.setPreferredSize(new Dimension(24, 5));
		bt.addActionListener(new ResourceBrowseAction(this, panel));
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, bt);

		dr = TableLayout.addColumn(panel, -2);
		bt = ComponentUtil.createButton("", Messages.Instance().Get("&Oeffnen"),
				"/selrotia/images/run_exec2.gif");
		bt.addActionListener(new ResourceOpenAction(this, panel));
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, bt);

		return panel;
	}

	/**
	 * Builds two rows. The first holds the label, path field and browse button, and its path is
	 * exported as ETPRJ. The second holds a URL label and field, exported as ETPRJURL.
	 */
	private EtprjPanel createEtprjPanel() {
		EtprjPanel panel = new EtprjPanel();
		int dc = TableLayout.addRow(panel, -2);
		String helpText = "<html>" + "Pfad zu Acme-Projekt<br>"
				+ "Beispiel:<br>" + "\\\\servername\\et_projekte\\projekt123";

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = ComponentUtil.createLabelWithIcon(SelroTiaMsg.Instance()
				.Get("&Pfad")
				+ ": ", helpText, ImageUrls.etprjIcon);
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -1);
		JTextField tf = ComponentUtil.createBorderedTextField(true, 24, helpText);
		panel.pathField = tf;
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, tf);

		dr = TableLayout.addColumn(panel, -2);
		JButton bt = ComponentUtil.createButton("...", Messages.Instance()
				.Get("Auswahl"), null);
		bt.setPreferredSize(new Dimension(24, 5));
		bt.addActionListener(new UrlEncoder(this, panel));
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, bt);

		// zweite Hälfte das Panels
		dc = TableLayout.addRow(panel, -2);
		// Starting at -1 lets the two pre-increments place the URL label in column 0 and its field
		// in column 1.
		dr = -1;
		helpText = "<html>" + "URL für Web-Export<br>" + "Beispiel:<br>"
				+ "http://serv01.acme.example/etprojekte/projekt05";
		TableLayout.addComponent(panel, ++dr, dc - 1, 1, 1, null, ComponentUtil
				.createLabel("URL" + ": ", helpText));

		JTextField tf2 = ComponentUtil
				.createBorderedTextField(true, 24, helpText);
		panel.urlField = tf2;
		TableLayout.addComponent(panel, ++dr, dc - 1, 1, 1, null, tf2);
		return panel;
	}



	/**
	 * Creates GUI Panel for ngd.Prozesskette
	 * 
	 */
	public JPanel createPkPanel() {
		JPanel panel = new FormPanel();

		int dc;
		dc = TableLayout.addRow(panel, -2);

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = new JLabel();
		String text = SelroTiaMsg.Instance().Get("&Prozesskette") + ": ";
		// Pads the label to the width of the PM label plus seven, so that the PM, PK and P panels
		// start their next column at the same place. For example, if the PM label with ": " is 15
		// characters, each padded label becomes 22 characters.
		text = StringUtil.padRight(text, (SelroTiaMsg.Instance().Get("&Prozessmodell")
				+ ": ").length() + 7);
		label.setText(text);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -2);
		label = new JLabel();
		label.setIcon(ImageUrls.pkIcon);
		TableLayout.addComponent(panel, dr - 1, dc - 1, "C C", label);

		dr = TableLayout.addColumn(panel, -1);
		pkField = new JTextField();
		pkField.setEditable(false);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pkField);

		dr = TableLayout.addColumn(panel, -2);
		pkButton = new JButton();
		pkButton.setIcon(null);
		pkButton.setText("...");
		text = SelroTiaMsg.Instance().Get("&Auswahl");
		pkButton.setToolTipText(text);
		pkButton.setPreferredSize(new Dimension(24, 5));
		pkButton.setActionCommand(OPEN_PK_CHOOSE_DIALOG);
		pkButton.addActionListener(this);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pkButton);

		// Element, das beim Laden geöffnet wird
		dc = TableLayout.addRow(panel, -2);

		// The element row uses the fixed column indices 0 to 3 and so reuses the four columns
		// created by the first row instead of adding new ones.
		dr = 0;
		eleCheckBox = new JCheckBox();
		eleCheckBox.setSelected(false);
		text = SelroTiaMsg.Instance().Get("&Element") + ": ";
		eleCheckBox.setText(text);
		text = SelroTiaMsg.Instance().Get(
				"&Element_das_beim_Oeffnen_der_Prozesskette_ausgewaehlt_wird");
		eleCheckBox.setToolTipText(text);
		eleCheckBox.setActionCommand(PK_TOGGLE_ELE);
		eleCheckBox.addActionListener(this);
		// Unchecked by default. When checked, it enables the element widgets and lets display mode
		// 2 use ELE (see getDisplayText).
		TableLayout.addComponent(panel, dr, dc - 1, null, eleCheckBox);

		dr = 1;
		eleIconLabel = new JLabel();
		eleIconLabel.setIcon(null);
		TableLayout.addComponent(panel, dr, dc - 1, "C C", eleIconLabel);

		dr = 2;
		eleField = new JTextField();
		eleField.setEditable(false);
		TableLayout.addComponent(panel, dr, dc - 1, null, eleField);

		dr = 3;
		eleButton = new JButton();
		eleButton.setIcon(null);
		eleButton.setText("...");
		text = SelroTiaMsg.Instance().Get("&Auswahl");
		eleButton.setToolTipText(text);
		eleButton.setPreferredSize(new Dimension(24, 5));
		eleButton.setActionCommand(OPEN_ELE_CHOOSE_DIALOG);
		eleButton.addActionListener(this);
		TableLayout.addComponent(panel, dr, dc - 1, null, eleButton);

		dc = TableLayout.addRow(panel, -2);

		dr = 0;
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Anzeigetext") + ":");
		text = SelroTiaMsg
				.Instance()
				.Get(
						"&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		label.setToolTipText(text);
		label.setIcon(null);
		TableLayout.addComponent(panel, dr, dc - 1, null, label);

		// The radio panel goes into column 2 and spans two columns, under the field and the
		// button.
		dr = 2;
		JPanel radioPanel = new JPanel();
		TableLayout.addComponent(panel, dr, dc - 1, 2, 1, "L C", radioPanel);

		// Added in this order, so pkGroup indexes are 0 independent, 1 chain and 2 element;
		// DISPTXT stores that index.
		pkIndependentRadio = new JRadioButton();
		pkGroup.add(pkIndependentRadio);
		pkIndependentRadio.setSelected(true);
		text = SelroTiaMsg.Instance().Get("&unabhaengig");
		pkIndependentRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pkIndependentRadio.setToolTipText(text);
		pkIndependentRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pkIndependentRadio.addActionListener(this);
		radioPanel.add(pkIndependentRadio);

		pkChainRadio = new JRadioButton();
		pkGroup.add(pkChainRadio);
		text = "= " + SelroTiaMsg.Instance().Get("&Prozesskette");
		pkChainRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozesskette");
		pkChainRadio.setToolTipText(text);
		pkChainRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pkChainRadio.addActionListener(this);
		radioPanel.add(pkChainRadio);

		pkElementRadio = new JRadioButton();
		pkGroup.add(pkElementRadio);
		text = "= " + SelroTiaMsg.Instance().Get("&Element");
		pkElementRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Element");
		pkElementRadio.setToolTipText(text);
		pkElementRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pkElementRadio.addActionListener(this);
		radioPanel.add(pkElementRadio);
		// Disables the element widgets right away, because the checkbox starts unchecked and
		// setSelected fires no action event.
		updateEleEnabled();

		return panel;
	}

	/**
	 * Creates GUI Panel for ngd.Prozess
	 * 
	 */
	public JPanel createPPanel() {
		// Same layout as the PK panel but without the element row; pGroup indexes are 0
		// independent and 1 process, stored under PDISPTXT.
		JPanel panel = new FormPanel();

		int dc;
		dc = TableLayout.addRow(panel, -2);

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = new JLabel();
		String text = SelroTiaMsg.Instance().Get("&Prozess") + ": ";
		text = StringUtil.padRight(text, (SelroTiaMsg.Instance().Get("&Prozessmodell")
				+ ": ").length() + 7);
		label.setText(text);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -2);
		label = new JLabel();
		label.setIcon(ImageUrls.pIcon);
		TableLayout.addComponent(panel, dr - 1, dc - 1, "C C", label);

		dr = TableLayout.addColumn(panel, -1);
		pField = new JTextField();
		pField.setEditable(false);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pField);

		dr = TableLayout.addColumn(panel, -2);
		pButton = new JButton();
		pButton.setIcon(null);
		pButton.setText("...");
		text = SelroTiaMsg.Instance().Get("&Auswahl");
		pButton.setToolTipText(text);
		pButton.setPreferredSize(new Dimension(24, 5));
		pButton.setActionCommand(OPEN_P_CHOOSE_DIALOG);
		pButton.addActionListener(this);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pButton);

		dc = TableLayout.addRow(panel, -2);

		dr = 0;
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Anzeigetext") + ":");
		text = SelroTiaMsg
				.Instance()
				.Get(
						"&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		label.setToolTipText(text);
		label.setIcon(null);
		TableLayout.addComponent(panel, dr, dc - 1, null, label);

		dr = 2;
		JPanel radioPanel = new JPanel();
		TableLayout.addComponent(panel, dr, dc - 1, 2, 1, "L C", radioPanel);

		pIndependentRadio = new JRadioButton();
		pGroup.add(pIndependentRadio);
		pIndependentRadio.setSelected(true);
		text = SelroTiaMsg.Instance().Get("&unabhaengig");
		pIndependentRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pIndependentRadio.setToolTipText(text);
		pIndependentRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pIndependentRadio.addActionListener(this);
		radioPanel.add(pIndependentRadio);

		pProcessRadio = new JRadioButton();
		pGroup.add(pProcessRadio);
		text = "= " + SelroTiaMsg.Instance().Get("&Prozess");
		pProcessRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozess");
		pProcessRadio.setToolTipText(text);
		pProcessRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pProcessRadio.addActionListener(this);
		radioPanel.add(pProcessRadio);

		return panel;
	}

	/**
	 * Creates GUI Panel for ngd.Text
	 * 
	 */
	public JPanel createTextPanel() {
		// Same layout for the T section, except that its label is not padded. textGroup's index is
		// stored under PDISTTXT, a key that importData, exportData and getDisplayText must all
		// spell identically.
		JPanel panel = new FormPanel();

		int dc;
		dc = TableLayout.addRow(panel, -2);

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = new JLabel();
		String text = SelroTiaMsg.Instance().Get("&Text") + ": ";
		ts.gui.ComponentUtil.createLabel(text, null);
		label.setText(text);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -2);
		label = new JLabel();
		label.setIcon(ImageUrls.textIcon);
		TableLayout.addComponent(panel, dr - 1, dc - 1, "C C", label);

		dr = TableLayout.addColumn(panel, -1);
		textField = new JTextField();
		textField.setEditable(false);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, textField);

		dr = TableLayout.addColumn(panel, -2);
		textButton = new JButton();
		textButton.setIcon(null);
		textButton.setText("...");
		text = SelroTiaMsg.Instance().Get("&Auswahl");
		textButton.setToolTipText(text);
		textButton.setPreferredSize(new Dimension(24, 5));
		textButton.setActionCommand(OPEN_T_CHOOSE_DIALOG);
		textButton.addActionListener(this);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, textButton);

		dc = TableLayout.addRow(panel, -2);

		dr = 0;
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Anzeigetext") + ":");
		text = SelroTiaMsg
				.Instance()
				.Get(
						"&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		label.setToolTipText(text);
		label.setIcon(null);
		TableLayout.addComponent(panel, dr, dc - 1, null, label);

		dr = 2;
		JPanel radioPanel = new JPanel();
		TableLayout.addComponent(panel, dr, dc - 1, 2, 1, "L C", radioPanel);

		textIndependentRadio = new JRadioButton();
		textGroup.add(textIndependentRadio);
		textIndependentRadio.setSelected(true);
		text = SelroTiaMsg.Instance().Get("&unabhaengig");
		textIndependentRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		textIndependentRadio.setToolTipText(text);
		textIndependentRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		textIndependentRadio.addActionListener(this);
		radioPanel.add(textIndependentRadio);

		textTextRadio = new JRadioButton();
		textGroup.add(textTextRadio);
		text = "= " + SelroTiaMsg.Instance().Get("&Text");
		textTextRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Text");
		textTextRadio.setToolTipText(text);
		textTextRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		textTextRadio.addActionListener(this);
		radioPanel.add(textTextRadio);

		return panel;
	}

	/**
	 * Creates GUI Panel for ngd.Prozessmodell
	 * 
	 */
	public JPanel createPmPanel() {
		// PM section laid out like the others; pmDisplayGroup indexes are 0 independent and 1
		// process model, stored under PMDISPTXT.
		JPanel panel = new FormPanel();

		int dc;
		dc = TableLayout.addRow(panel, -2);

		int dr = TableLayout.addColumn(panel, -2);
		JLabel label = new JLabel();
		String text = SelroTiaMsg.Instance().Get("&Prozessmodell") + ": ";
		text = StringUtil.padRight(text, (SelroTiaMsg.Instance().Get("&Prozessmodell")
				+ ": ").length() + 7);
		label.setText(text);
		TableLayout.addComponent(panel, dr - 1, dc - 1, 1, 1, null, label);

		dr = TableLayout.addColumn(panel, -2);
		label = new JLabel();
		label.setIcon(ImageUrls.pmIcon);
		TableLayout.addComponent(panel, dr - 1, dc - 1, "C C", label);

		dr = TableLayout.addColumn(panel, -1);
		pmField = new JTextField();
		pmField.setEditable(false);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pmField);

		dr = TableLayout.addColumn(panel, -2);
		pmButton = new JButton();
		pmButton.setIcon(null);
		pmButton.setText("...");
		text = SelroTiaMsg.Instance().Get("&Auswahl");
		pmButton.setToolTipText(text);
		pmButton.setPreferredSize(new Dimension(24, 5));
		pmButton.setActionCommand(OPEN_PM_CHOOSE_DIALOG);
		pmButton.addActionListener(this);
		TableLayout.addComponent(panel, dr - 1, dc - 1, null, pmButton);

		dc = TableLayout.addRow(panel, -2);

		dr = 0;
		label = new JLabel();
		label.setText(SelroTiaMsg.Instance().Get("&Anzeigetext") + ":");
		text = SelroTiaMsg
				.Instance()
				.Get(
						"&Text_der_als_sichtbarer_Text_angezeigt_wird_(Eigenschaften_1)");
		label.setToolTipText(text);
		label.setIcon(null);
		TableLayout.addComponent(panel, dr, dc - 1, null, label);

		dr = 2;
		JPanel radioPanel = new JPanel();
		TableLayout.addComponent(panel, dr, dc - 1, 2, 1, "L C", radioPanel);

		pmIndependentRadio = new JRadioButton();
		pmDisplayGroup.add(pmIndependentRadio);
		pmIndependentRadio.setSelected(true);
		text = SelroTiaMsg.Instance().Get("&unabhaengig");
		pmIndependentRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_unabhaengig");
		pmIndependentRadio.setToolTipText(text);
		pmIndependentRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pmIndependentRadio.addActionListener(this);
		radioPanel.add(pmIndependentRadio);

		pmProcessModelRadio = new JRadioButton();
		pmDisplayGroup.add(pmProcessModelRadio);
		text = "= " + SelroTiaMsg.Instance().Get("&Prozessmodell");
		pmProcessModelRadio.setText(text);
		text = SelroTiaMsg.Instance().Get("&Anzeigetext_ist_Prozessmodell");
		pmProcessModelRadio.setToolTipText(text);
		pmProcessModelRadio.setActionCommand(TOGGLE_DISPLAYTEXT);
		pmProcessModelRadio.addActionListener(this);
		radioPanel.add(pmProcessModelRadio);

		return panel;
	}

	/**
	 * Single dispatcher for the events of all widgets and for the direct call from build(); a null
	 * event is ignored.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e == null) {
			return;
		}
		String ac = e.getActionCommand();
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.actionPerformed() ac="+ac);

		if (StringUtil.equals(ac, CHOOSE_VERWEIS_AUF_CBB, true)) {

			// Switches the visible panel by the option's refValue only. Data typed into hidden
			// panels stays in their fields and is still exported.
			String verweisOption = ((ReferenceOption) refCombo
					.getSelectedItem()).refValue;

			if ("REFISPM".equals(verweisOption)) {
				showPanel(pmPanel);
			}
			else if ("REFISPK".equals(verweisOption)) {
				showPanel(pkPanel);
			}
			else if ("REFISP".equals(verweisOption)) {
				showPanel(pPanel);
			}
			else if ("REFIST".equals(verweisOption)) {
				showPanel(textPanel);
			}
			else if ("REFISEXT".equals(verweisOption)) {
				showPanel(resourcePanel);
			}
			else if ("REFISETPRJ".equals(verweisOption)) {
				showPanel(etprjPanel);
			}
			else if ("REFISNONE".equals(verweisOption)) {
				showPanel(null);
			}
		}
		else if (StringUtil.equals(ac, OPEN_PM_CHOOSE_DIALOG, true)) {
			openChooseDialog(RefTarget.PM);
		}
		else if (StringUtil.equals(ac, OPEN_PK_CHOOSE_DIALOG, true)) {
			openChooseDialog(RefTarget.PK);
		}
		else if (StringUtil.equals(ac, OPEN_P_CHOOSE_DIALOG, true)) {
			openChooseDialog(RefTarget.P);
		}
		else if (StringUtil.equals(ac, OPEN_T_CHOOSE_DIALOG, true)) {
			openChooseDialog(RefTarget.T);
		}
		else if (StringUtil.equals(ac, OPEN_ELE_CHOOSE_DIALOG, true)) {
			// In read-only mode the element chooser does not open, and toggling the checkbox
			// leaves the enabled state of the element widgets unchanged.
			if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
				return;
			}

			open_Ele_Choose_Dialog();
		}
		else if (StringUtil.equals(ac, PK_TOGGLE_ELE, true)) {
			if (SelroTia_Version_Mgr.Instance().isReadOnly()) {
				return;
			}

			updateEleEnabled();
		}
		else if (TOGGLE_DISPLAYTEXT.equals(ac)) {

			// Without a target node or edge there is nothing to relabel.
			if (target == null) {
				return;
			}
			Object obj = e.getSource();

			// Only the radio that became selected triggers the update. The text is computed from
			// the full exported state, so it reflects both the new mode and the current field
			// contents.
			if (obj instanceof AbstractButton
					&& ((AbstractButton) obj).isSelected() == true) {
				String displayText = ProzessModell_Util.toDisplayText(exportData(), "");

				GraphEdge ndge = null;
				GraphNode node = null;
				GraphEditor nge = null;
				// For nodes, editor refresh is suspended while the text changes and then resumed
				// with one refresh call. Edges are redrawn directly with refreshDisplay.
				if (target instanceof GraphEdge) {
					ndge = (GraphEdge) target;
				}
				else if (target instanceof GraphNode) {
					node = (GraphNode) target;
					nge = node.editor;
					if (nge != null) {
						nge.refreshSuspended = true;
					}
				}

				target.setDisplayText(displayText);

				if (target instanceof GraphEdge) {
					ndge.refreshDisplay();
				}
				else if (target instanceof GraphNode) {
					nge = node.editor;
					if (nge != null) {
						nge.refreshSuspended = false;
						nge.refresh();
					}
				}
			}
		}
	}

	/**
	 * Hides every panel except the requested one and then shows that one; passing null, as for
	 * NONE, leaves all of them hidden. The ETPRJ check avoids touching etprjPanel when it was
	 * never created.
	 */
	private void showPanel(JPanel showPanel) {
		if (showPanel != pmPanel) {
			pmPanel.setVisible(false);
		}
		if (showPanel != pkPanel) {
			pkPanel.setVisible(false);
		}
		if (showPanel != pPanel) {
			pPanel.setVisible(false);
		}
		if (showPanel != textPanel) {
			textPanel.setVisible(false);
		}
		if (showPanel != resourcePanel) {
			resourcePanel.setVisible(false);
		}
		if (refIndexes.containsKey("ETPRJ") && showPanel != etprjPanel) {
			etprjPanel.setVisible(false);
		}
		if (showPanel != null) {
			showPanel.setVisible(true);
		}
	}

	/**
	 * Copies the checkbox state onto the icon, field and button. It must follow any programmatic
	 * setSelected on the checkbox, because that does not fire the PK_TOGGLE_ELE action.
	 */
	private void updateEleEnabled() {
		boolean enabled = eleCheckBox.isSelected();
		eleIconLabel.setEnabled(enabled);
		eleField.setEnabled(enabled);
		eleButton.setEnabled(enabled);
	}

	@Override
	public void projectChanged() {
		if (fileChooser != null) {
			String projectDir = SelroTiaProps.Instance().getProjectDir();
			fileChooser.setCurrentDirectory(projectDir);
		}
	}

	/**
	 * Loads GUI for current object from an external properties source. The
	 * panel reads the properties from the given properties object for the panel
	 * sections that are of interest.
	 * 
	 * @param props node properties, may be null
	 * 
	 */

	@Override
	public void importData(Map props) {
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.importData()");

		// A null map is treated as an empty one, which leads straight to the fallback string
		// below.
		if (props == null) {
			props = new HashMap();
		}
		String pkOpen = StringUtil.toString(MapUtil.evalTo_String(props,
				"NODE.PKOPEN", ""), true, "");
		// Data without NODE.PKOPEN is converted into an equivalent string with PK active,
		// independent display text and the PK link read from the map. For example, a link X gives
		// "ACTIVE=PK;DISPTXT=0;PK=X".
		if (pkOpen == null || pkOpen.length() < 1) {
			// kein NODE.PKOPEN vorhanden:
			// verwende Property "PK" Wert
			pkOpen = "ACTIVE=PK;DISPTXT=0;PK="
					+ StringUtil.toString(ProzessModell_Util
							.getProzessketteLink(props), true, "");
		}
		TsProperties p = new TsProperties(pkOpen);
		// A missing ACTIVE defaults to PK, and any unrecognised code selects NONE. If the code has
		// no combo index (ETPRJ while that option is disabled), the combo box and panels stay as
		// they were.
		String active = p.getProperty("ACTIVE", "PK");
		Integer index = 0;

		if (active.equals("PM")) {
			index = refIndexes.get("PM");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				// showPanel is called directly so the visible panel matches the imported code,
				// whatever events the combo box fires.
				showPanel(pmPanel);
			}
		}
		else if (active.equals("PK")) {
			index = refIndexes.get("PK");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(pkPanel);
			}
		}
		else if (active.equals("P")) {
			index = refIndexes.get("P");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(pPanel);
			}
		}
		else if (active.equals("T")) {
			index = refIndexes.get("T");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(textPanel);
			}
		}
		else if (active.equals("EXT")) {
			index = refIndexes.get("EXT");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(resourcePanel);
			}
		}
		else if (active.equals("ETPRJ")) {
			index = refIndexes.get("ETPRJ");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(etprjPanel);
			}
		}
		else {
			index = refIndexes.get("NONE");
			if (index != null) {
				refCombo.setSelectedIndex(index);
				showPanel(null);
			}
		}

		// PM
		String str = p.getProperty("PM", "");
		pmField.setText(str);

		// Each display mode defaults to 1, the referenced name, when its key is absent.
		int iii = p.getProperty("PMDISPTXT", 1);
		pmDisplayGroup.setSelectedIndex(iii);

		// PK
		str = p.getProperty("PK", "");
		pkField.setText(str);

		str = p.getProperty("ELE", "");
		eleField.setText(str);

		str = p.getProperty("ELE_TYPE", "");
		// ELE_TYPE is held only as the element icon; a type other than P, B or T leaves the label
		// without an icon.
		Icon ico = typeToIcon(str);
		eleIconLabel.setIcon(ico);

		boolean o1 = p.getProperty("ELE_ENABLED", false);
		eleCheckBox.setSelected(o1);

		pkGroup.setSelectedIndex(0);
		iii = p.getProperty("DISPTXT", 1);
		pkGroup.setSelectedIndex(iii);

		// Needed because setSelected above changed the checkbox without firing its action.
		updateEleEnabled();

		// P
		str = p.getProperty("P", "");
		pField.setText(str);

		iii = p.getProperty("PDISPTXT", 1);
		pGroup.setSelectedIndex(iii);

		// T
		str = p.getProperty("T", "");
		textField.setText(str);

		iii = p.getProperty("PDISTTXT", 1);
		textGroup.setSelectedIndex(iii);

		// EXT
		str = p.getProperty("EXT", "");
		resourcePanel.pathField.setText(str);

		// ETPRJ values are read only when the panel exists; otherwise they are ignored and are not
		// written back on export.
		if (refIndexes.containsKey("ETPRJ")) {
			str = p.getProperty("ETPRJ", "");
			etprjPanel.pathField.setText(str);

			str = p.getProperty("ETPRJURL", "");
			etprjPanel.urlField.setText(str);
		}
	}

	/**
	 * Saves data from GUI panel
	 * 
	 * @return stored properties
	 * 
	 */
	@Override
	public Properties exportData() {
		// Collects every section into one TsProperties, whatever option is active, so switching
		// options loses no input. Its serialised form becomes the single entry NODE.PKOPEN, the
		// format importData and getDisplayText read back.
		Properties props = new Properties();
		TsProperties p = new TsProperties();

		// Verweis Prozessmodell
		p.setString("PM", StringUtil.trim(pmField.getText()));
		p.setInt("PMDISPTXT", pmDisplayGroup.getSelectedIndex());

		// PK
		p.setString("PK", StringUtil.trim(pkField.getText()));
		p.setString("ELE", StringUtil.trim(eleField.getText()));
		// The element type is recovered from the identity of the icon; an element without a
		// recognised icon exports an empty ELE_TYPE.
		p.setString("ELE_TYPE", iconToType(eleIconLabel.getIcon()));
		p.setBoolean("ELE_ENABLED", eleCheckBox.isSelected());
		p.setInt("DISPTXT", pkGroup.getSelectedIndex());

		// P
		p.setString("P", StringUtil.trim(pField.getText()));
		p.setInt("PDISPTXT", pGroup.getSelectedIndex());

		// T
		p.setString("T", StringUtil.trim(textField.getText()));
		p.setInt("PDISTTXT", textGroup.getSelectedIndex());

		// EXT
		p.setString("EXT", StringUtil.trim(resourcePanel.pathField.getText()));

		// ETPRJ
		if (refIndexes.containsKey("ETPRJ")) {
			p.setString("ETPRJ", StringUtil.trim(etprjPanel.pathField.getText()));
			p.setString("ETPRJURL", StringUtil.trim(etprjPanel.urlField.getText()));
		}

		// ACTIVE defaults to PK and is then replaced by the code of the selected option, so PK
		// remains when nothing is selected.
		p.setString("ACTIVE", "PK");
		ReferenceOption item = (ReferenceOption) refCombo.getSelectedItem();
		if (item != null) {
			String code = item.code;
			if (code.equals("PM")) {
				p.setString("ACTIVE", "PM");
			}
			if (code.equals("PK")) {
				p.setString("ACTIVE", "PK");
			}
			if (code.equals("P")) {
				p.setString("ACTIVE", "P");
			}
			if (code.equals("T")) {
				p.setString("ACTIVE", "T");
			}
			if (code.equals("EXT")) {
				p.setString("ACTIVE", "EXT");
			}
			if (code.equals("ETPRJ")) {
				p.setString("ACTIVE", "ETPRJ");
			}
			if (code.equals("NONE")) {
				p.setString("ACTIVE", "NONE");
			}
		}

		props.setProperty("NODE.PKOPEN", p.toPropertyString());

		return props;
	}

	/**
	 * The item and key methods of DataEditor hold no state here: setItems ignores its list and
	 * both getters return null.
	 */
	@Override
	public void setItems(List cl) {
	}

	@Override
	public String[] getPropertyKeys() {
		return null;
	}

	@Override
	public List getItems() {
		return null;
	}

	/**
	 * Opens the shared export chooser restricted to one reference type. It is seeded with the
	 * section's current text as PATH and the type code as TYPE, and the chosen file goes back into
	 * that section's field.
	 */
	public void openChooseDialog(RefTarget target) {
		System.out
				.println("-----doOpenAuswahlDialogAction");
		
		if (exportChooser == null) {
			// Created once and reused. The visibility flags and the enable flags below are
			// positional, and the four enable flags follow the order PM, PK, P, T.
			exportChooser = new ExportFileChooser(
					"ProzessModell_Node_Edit_Ref_Pane2");
			exportChooser.setTypesVisible(
					true, true, true, true, false);
		}

		String type = "", relPath = "";
		Object info = null;
		String baseDir = SelroTiaProps.Instance().getProjectDir();
		String dir = baseDir;

		// The parameter target shadows the field of the same name; here it only selects which
		// section is being edited.
		if (target == RefTarget.PM) {
			exportChooser.setTypesEnabled(true, false, false, false);
			relPath = pmField.getText();
			type = "PM";
		}
		else if (target == RefTarget.PK) {
			exportChooser.setTypesEnabled(false, true, false, false);
			relPath = pkField.getText();
			type = "PK";
		}
		else if(target == RefTarget.P) {
			exportChooser.setTypesEnabled(false, false, true, false);
			relPath = pField.getText();
			type = "P";
		}
		else if(target == RefTarget.T) {
			exportChooser.setTypesEnabled(false, false, false, true);
			relPath = textField.getText();
			type = "T";
		}
		else {
			return;
		}
		System.out.println("open_PM_PK_P_Choose_Dialog: relPath: " + type+" : "+relPath);
		Map map = new HashMap();
		map.put("PATH", relPath);
		map.put("TYPE", type);
		exportChooser.setData(map);

		int result = exportChooser.showDialog(this, null);


		// Any result other than 0 is treated as a cancel and leaves the field unchanged.
		if (result != 0) {
			return;
		}

		File f = exportChooser.selectedFile;
		if (f == null) {
			return;
		}
		String filePath = f.getPath();

		// The absolute path becomes a project-relative one, using the file type detected from the
		// path itself, before it is written to the field of the section that opened the dialog.
		int fileType = SelroTiaUtil.detectTypeFromPath(filePath);

		// Dateipfad relative machen
		String s = SelroTiaUtil.toRelativePath(filePath,
				fileType, true, "");

		if (target == RefTarget.PM) {
			pmField.setText(s);
		}
		else if (target == RefTarget.PK) {
			pkField.setText(s);
		}
		else if(target == RefTarget.P) {
			pField.setText(s);
		}
		else if(target == RefTarget.T) {
			textField.setText(s);
		}
	}

	/**
	 * Lets the user pick an element inside the process chain named in the PK field, then stores
	 * its path in eleField and its type as the icon.
	 */
	public void open_Ele_Choose_Dialog() {
		System.out
				.println("ProzessModell_Node_Edit_Ref_Pane2.open_Ele_Choose_Dialog()");

		// The element dialog is created, initialised and parented to this pane once, then reused.
		if (eleDialog == null) {
			eleDialog = new EleDialog();
			eleDialog.init();
			eleDialog.setParentComponent(this);
		}

		String ele = eleField.getText();
		String pkStr = pkField.getText();
		String type = "";
		String href = "";

		// The chain file is located under the project directory. For example, PK "A" with project
		// directory D gives "D/PROZESSKETTEN/A.eyt". With a blank PK field, setData is not called
		// before the dialog opens.
		if (pkStr != null && pkStr.trim().length() > 0) {
			String projectDir = SelroTiaProps.Instance().getProjectDir();
			String iniPath = projectDir + "/PROZESSKETTEN/" + pkStr + ".eyt";

			Map props = new HashMap();
			props.put("INI.PATH", iniPath);
			props.put("HEADER.TEXT", pkStr);
			eleDialog.setData(props);
		}
		eleDialog.showDialog();

		// A cancel or a null result leaves the element fields unchanged.
		boolean cancelled = eleDialog.isCancelled();
		if (cancelled == true) {
			return;
		}

		Map props = eleDialog.getResult();
		if (props == null) {
			return;
		}
		// TYPE is kept only as the icon, and a null PATH becomes an empty field.
		type = (String) props.get("TYPE");
		href = (String) props.get("PATH");
		if (href == null) {
			href = "";
		}

		Icon icon = typeToIcon(type);
		eleIconLabel.setIcon(icon);
		eleField.setText(href);

		// update display text
		if (target != null && pkElementRadio.isSelected() == true) {
			String displayText = ProzessModell_Util.toDisplayText(exportData(), "");
			target.setDisplayText(displayText);
		}
	}

	/**
	 * Inverse of typeToIcon, comparing by reference against the shared ImageUrls icons; any other
	 * icon, or null, maps to an empty string.
	 */
	private String iconToType(Icon icon) {
		String type = "";
		if (icon == ImageUrls.pIcon) {
			type = "P";
		}
		else if (icon == ImageUrls.typeBIcon) {
			type = "B";
		}
		else if (icon == ImageUrls.textIcon) {
			type = "T";
		}
		return type;
	}

	/**
	 * Maps P, B and T to their shared icons; any other value, including null and the empty string,
	 * gives null, so the label shows no icon.
	 */
	private Icon typeToIcon(String type) {
		ImageIcon icon = null;
		if ("P".equals(type)) {
			icon = ImageUrls.pIcon;
		}
		else if ("B".equals(type)) {
			icon = ImageUrls.typeBIcon;
		}
		else if ("T".equals(type)) {
			icon = ImageUrls.textIcon;
		}
		return icon;
	}

	/**
	 * Gets displayText from property string.
	 */
	public String getDisplayText(String nodeText) {
		String displayText = null;

		// Reads the same ACTIVE and display-mode keys that exportData writes; a missing display
		// mode counts as 1.
		TsProperties p = ProzessModell_Util.parseRefProperties(nodeText);

		String active = p.getProperty("ACTIVE", "PK");
		Integer index = 0;
		int iii;
		String idx;
		String str;

		// Only mode 1 yields the referenced name, except for PK, where mode 2 yields ELE when
		// ELE_ENABLED is true. For example, ACTIVE=PK;DISPTXT=2;ELE_ENABLED=true;ELE=x returns x,
		// while ELE_ENABLED=false returns null.
		if (active.equals("PM")) {
			iii = p.getProperty("PMDISPTXT", 1);
			if (iii == 1) {
				idx = "PM";
				str = p.getProperty(idx, "");

				// Text anzeigen?
				if (str != null && str.length() > 0) {
					displayText = str;
				}
			}
		}
		else if (active.equals("PK")) {
			iii = p.getProperty("DISPTXT", 1);
			if (iii == 1) {
				idx = "PK";
				str = p.getProperty(idx, "");

				// Text anzeigen?
				if (str != null && str.length() > 0) {
					displayText = str;
				}
			}
			else if (iii == 2) {
				boolean o1 = p.getProperty("ELE_ENABLED", false);
				if (o1 == true) {
					idx = "ELE";
					str = p.getProperty(idx, "");

					// Text anzeigen?
					if (str != null && str.length() > 0) {
						displayText = str;
					}
				}
			}
		}
		else if (active.equals("P")) {
			iii = p.getProperty("PDISPTXT", 1);
			if (iii == 1) {
				idx = "P";
				str = p.getProperty(idx, "");

				// Text anzeigen?
				if (str != null && str.length() > 0) {
					displayText = str;
				}
			}
		}
		else if (active.equals("T")) {
			iii = p.getProperty("PDISTTXT", 1);
			if (iii == 1) {
				idx = "T";
				str = p.getProperty(idx, "");

				// Text anzeigen?
				if (str != null && str.length() > 0) {
					displayText = str;
				}
			}
		}

		// Null means the text stays independent or the referenced value was empty; for EXT, ETPRJ,
		// NONE or any other code the result is always null.
		return displayText;
	}

	/**
	 * Shows a file chooser for an external file and checks that the chosen
	 * file exists.
	 */
	public boolean openExternFile() {
		// Returns true only when the project directory is valid, the user confirms, and the
		// selected path is non-empty and exists on disk.
		System.out.println("ProzessModell_Node_Edit_Ref_Pane2.openExternFile()");

		String projectDir = SelroTiaProps.Instance().getProjectDir();

		if (SelroTiaProps.Instance().isProjectDirValid() == false) {
			return false;
		}

		// Oeffnen
		if (fileChooser == null) {
			// The chooser is configured once here. Later calls reuse it with its last directory,
			// which projectChanged may have moved.
			fileChooser = new FileChooser(true);
			// File chooser
			String title = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			fileChooser.setTitle(title);
			fileChooser.setParentComponent(this);
			String btnTxt = SelroTiaMsg.Instance().Get("&Datei.Oeffnen");
			fileChooser.setApproveButtonText(btnTxt);
			fileChooser.setMultiSelectionEnabled(true);
			fileChooser.setDialogType(0);

			// Separators are converted before the prefix test, so the chooser's directory and
			// projectDir are compared in the same form. A starting directory outside the project
			// is replaced by the project directory.
			String cdir = fileChooser.getCurrentDirectory(); // Current directory in chooser
											// dialog

			cdir = File_Util.Instance().convertFileSeparator(cdir, false);
			// Sicherstellen, dass Prompt im Projektverzeichnis angezeigt wird
			if (StringUtil
					.startsWith(cdir, projectDir, true) != true) {
				fileChooser.setCurrentDirectory(projectDir);
			}
		}

		fileChooser.showDialog();

		if (fileChooser.isCancelled()) {
			return false;
		}

		// Dateipfad einsetzen
		String path = fileChooser.getSelectedPath();

		System.out.println("---openExternFile open.path="+path);
		
		if (path == null || path.length() < 1) {
			return false;
		}

		// Pruefen, ob Datei existiert
		boolean exists = new java.io.File(path).exists();
		if (exists != true) {
			return false;
		}

		return true;
	}

	/**
	 * Shows a directory select dialog for projects, starting at the path
	 * given in the text field.
	 */
	public boolean chooseProjectFile(JTextField projectField) {
		boolean ok = false;

		// Oeffnen
		if (openChooser == null) {
			// FileChooser.readOnly is a UIManager default read when a chooser is created. It is
			// set to TRUE only around this construction and then restored, so other choosers keep
			// the previous setting.
			boolean orgReadOnly = UIManager.getBoolean("FileChooser.readOnly");
			UIManager.put("FileChooser.readOnly", Boolean.TRUE); // Temp.
			openChooser = new ProjectDirChooser(this);
			UIManager.put("FileChooser.readOnly", orgReadOnly);

			String dTit = SelroTiaMsg.Instance().Get("&etprj.Easyturtle_Projekt");
			openChooser.setDialogTitle(dTit);
			openChooser.setDialogType(JFileChooser.OPEN_DIALOG);
			openChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			openChooser.setAcceptAllFileFilterUsed(false);

			dTit = Messages.Instance().Get("&Auswahl");
			openChooser.setApproveButtonText(dTit);

			// The size at creation becomes the chooser's minimum and the lower bound applied on
			// every later opening.
			chooserSize = openChooser.getPreferredSize();
			openChooser.setMinimumSize(chooserSize);
		}

		// Before each opening, the preferred size is derived by TSGuiUtil.maxDimension from the
		// last actual size and the initial size, so the dialog reopens at the size it was left at
		// unless that falls below the initial size.
		Dimension szM = openChooser.getSize();
		Dimension szD = TSGuiUtil.maxDimension(szM, chooserSize);
		openChooser.setPreferredSize(szD);

		// Starts in the directory typed in the field when there is one; an empty field keeps the
		// chooser's previous directory.
		String path = projectField.getText();
		if (path != null && path.length() > 0) {
			File file = new File(path);
			openChooser.setCurrentDirectory(file);
		}

		int result = openChooser.showOpenDialog(this);

		// Records the size the user left the dialog at, whatever button closed it.
		openChooser.setPreferredSize(openChooser.getSize());

		// Returns false unless the user approves a selection that exists on disk.
		if (result != JFileChooser.APPROVE_OPTION) {
			return ok;
		}

		File file = openChooser.getSelectedFile();
		if (file == null || file.exists() != true) {
			return ok;
		}
		path = file.getAbsolutePath();

		System.out.println("filePath="+path);
		path = File_Util.normalizePath(path);

		System.out.println("filePath="+path);

		return true;
	}
}
