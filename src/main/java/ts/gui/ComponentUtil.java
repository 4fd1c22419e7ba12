package ts.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import ts.gui.border.ThicknessBorder;
import ts.gui.filechooser.FileChooser;
import ts.gui.window.WindowUtil;
import core.util.BooleanUtil;
import core.util.File_Util;
import core.util.OS_Util;
import core.util.PathUtil;
import core.util.StringUtil;
import core.util.UrlEncodeUtil;

/**
 * Commonly used components go here.
 * 
 */
public class ComponentUtil {
	private static Border fieldBorder = new ThicknessBorder(1);

	/**
	 * Null until chooseDocument creates its first chooser.
	 */
	private static String defaultDirectory;
	/**
	 * File choosers, one per window they are used with. Key: window the chooser
	 * is used with Item: chooser itself
	 */
	private static Map<Window, FileChooser> fileChoosers = new HashMap<>();
	/**
	 * Reset to false at the start of each chooseDocument call, and set to true if the chooser
	 * reports a change.
	 */
	public static boolean chooserChanged;

	/**
	 * Undo and redo come first, then cut, copy and paste, then a separator. DefaultEditorKit
	 * actions locate their text component themselves, so they hold no reference to the field.
	 */
	private static JPopupMenu createEditPopupMenu() {
		JPopupMenu comp = null;
		comp = new JPopupMenu();

		comp.add((new UndoMenuItem()));
		comp.add((new RedoMenuItem()));

		Action action = new DefaultEditorKit.CutAction();
		action.putValue(Action.NAME, Messages.getInstance().Get("&Cut"));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control X"));
		comp.add(action);

		action = new DefaultEditorKit.CopyAction();
		action.putValue(Action.NAME, Messages.getInstance().Get("&Copy"));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control C"));
		comp.add(action);

		action = new DefaultEditorKit.PasteAction();
		action.putValue(Action.NAME, Messages.getInstance().Get("&Paste"));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control V"));
		comp.add(action);

		comp.add((new MenuSeparator()));

		// Runs after the items are added, so they exist when the text field font is applied.
		TSGuiUtil.applyFont(comp, null, UIManager.getFont("TextField.font"), true);

		return comp;
	}

	/**
	 * Read-only fields get only Copy, since cut and paste would change the text.
	 */
	private static JPopupMenu createReadOnlyPopupMenu() {
		JPopupMenu comp = null;
		comp = new JPopupMenu();

		Action action = new DefaultEditorKit.CopyAction();
		action.putValue(Action.NAME, Messages.getInstance().Get("&Copy"));
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("control C"));
		comp.add(action);

		comp.add((new MenuSeparator()));

		TSGuiUtil.applyFont(comp, null, UIManager.getFont("TextField.font"), true);

		return comp;
	}

	/**
	 * Install the default popup menu for editable or non-editable text
	 * components.
	 * 
	 * @param comp
	 */
	public static void installPopupMenu(JTextComponent comp) {
		int idx = 0;

		if (comp == null) {
			return;
		}

		boolean editable = false;
		JPopupMenu popMenu = null;

		// The editable state is read once, here. A field made editable later keeps the read-only
		// menu and gets no undo/redo unless this method runs again.
		editable = comp.isEditable();
		if (editable) {
			popMenu = ComponentUtil.createEditPopupMenu();
		}
		else {
			popMenu = ComponentUtil.createReadOnlyPopupMenu();
		}
		if (popMenu == null) {
			return;
		}

		// This replaces any popup menu already set on the component, including one extended by
		// addExplorerMenuItem.
		comp.setComponentPopupMenu(popMenu);
		if (editable) {
			idx++;
			installUndoRedo(comp);
			idx++;
		}
	}

	/**
	 * Add a menu item to the end of a text component's popup menu that will
	 * open up the system explorer.
	 * 
	 * @param comp
	 */
	public static void addExplorerMenuItem(JTextComponent comp) {
		// Appends after the existing entries, so installPopupMenu must run first. With no popup
		// menu, nothing is added.
		if (comp == null) {
			return;
		}
		JPopupMenu popup = comp.getComponentPopupMenu();
		if (popup == null) {
			return;
		}

		int idx = popup.getComponentCount();

		String cap = null;
		// Only the caption depends on the platform; the action is the same on both.
		if (OS_Util.Instance().isWindows()) {
			cap = Messages.getInstance().Get("&Open_Windows_Explorer");
		}
		else {
			cap = Messages.getInstance().Get("&Open_System_Explorer");
		}

		Action action = new OpenExplorerAction(cap, comp);
		popup.add(action);

		// Applied again so the new item matches the font of the existing entries.
		TSGuiUtil.applyFont(popup, null, UIManager.getFont("TextField.font"), true);
	}

	/**
	 * Installs undo/redo support and its key bindings on this text component.
	 * 
	 * @param comp
	 *            the text component to configure
	 * @return true if the component is successfully configured
	 */
	private static boolean installUndoRedo(JTextComponent comp) {
		boolean status = false;

		if (comp == null) {
			return status;
		}

		// This client property marks a component that already has undo/redo. Its UndoManager is
		// the one the undo and redo actions use.
		if (comp.getClientProperty("undo_redo_UndoManager") != null) {
			return status; // already has undo/redo support
		}

		Document doc = comp.getDocument();
		if (doc == null) {
			return status;
		}

		// getInputMap() returns the map used while this component has focus, so Ctrl+Z and Ctrl+Y
		// work only then.
		InputMap inputMap = comp.getInputMap();
		if (inputMap == null) {
			return status;
		}

		// Becomes true only after every precondition has passed. A repeated call on the same
		// component returns false.
		status = true;

		// install undo recorder
		UndoManager undoManager = new UndoManager();
		// Stored on the component so that a second call sees it and returns early, without adding
		// a second recorder.
		comp.putClientProperty("undo_redo_UndoManager", undoManager);
		UndoableEditListener undoRecorder = new UndoRecorder(undoManager);
		// Edits are recorded on the current document. If the component's document is replaced
		// later, undo/redo keeps tracking the old one.
		doc.addUndoableEditListener(undoRecorder);

		// install undo action
		Action undoAction = new UndoAction(Messages.getInstance().Get("&Undo"), undoManager);
		// The localized "&Undo" text is both the ActionMap key and the InputMap value. Both
		// lookups must give the same string, or Ctrl+Z finds no action. The same holds for "&Redo"
		// below.
		comp.getActionMap().put(Messages.getInstance().Get("&Undo"), undoAction);
		KeyStroke undoKeyStroke = KeyStroke.getKeyStroke("control Z");
		inputMap.put(undoKeyStroke, Messages.getInstance().Get("&Undo"));

		// install redo action
		Action redoAction = new RedoAction(Messages.getInstance().Get("&Redo"), undoManager);
		comp.getActionMap().put(Messages.getInstance().Get("&Redo"), redoAction);
		KeyStroke redoKeyStroke = KeyStroke.getKeyStroke("control Y");
		inputMap.put(redoKeyStroke, Messages.getInstance().Get("&Redo"));

		return status;
	}

	/**
	 * Create a left aligned text field suitable for reporting output.
	 * 
	 * @param b
	 *            show a border
	 * @param numChars
	 *            how many characters to allow room for (this is not the same as
	 *            exactly limiting the number of chars in the field)
	 * @return
	 */
	public static JTextField createTextField(boolean b, int numChars) {
		return createTextFieldWithTip(b, numChars, null);
	}

	/**
	 * Create a left aligned text field suitable for reporting output that
	 * displays optional text as a toolTip.
	 * 
	 * @param b
	 *            show a border
	 * @param numChars
	 *            how many characters to allow room for (this is not the same as
	 *            exactly limiting the number of chars in the field)
	 * @param cmdTip
	 *            if non-empty, put this as a toolTip for the field
	 * @return
	 */
	public static JTextField createTextFieldWithTip(boolean b, int numChars, String cmdTip) {
		// Unlike the other text field factories, this returns a ConfigTextField, whose border is
		// set through its own methods.
		ConfigTextField comp = new ConfigTextField(numChars);
		comp.setHorizontalAlignment(JTextField.LEFT);
		if (b) {
			ConfigTextField.installBorder(comp, false, 0);
		}
		else {
			comp.removeBorder(0);
		}

		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		installPopupMenu(comp);

		return comp;
	}

	/**
	 * Create a JTextField with a simple border around it. The number of
	 * characters can be unspecified as well.
	 * 
	 * @param editable
	 * @param numChars
	 *            if less than 0, ignore it.
	 * @param cmdTip
	 * @return
	 */
	public static JTextField createBorderedTextField(boolean editable, int numChars, String cmdTip) {
		JTextField comp = null;

		// A negative numChars gives a field with no column count; 0 and above go to
		// JTextField(int).
		if (numChars < 0) {
			comp = new JTextField();
		}
		else {
			comp = new JTextField(numChars);
		}

		comp.setBorder(fieldBorder);
		comp.setEditable(editable);
		// Read-only fields get a background derived by ColorMgr from the current one, using factor
		// 0.955, which sets them apart from editable ones.
		if (!editable) {
			Color color = comp.getBackground();
			Color newColor = ColorMgr.Instance().scale(color, 0.955d);
			comp.setBackground(newColor);
		}

		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		installPopupMenu(comp);

		return comp;
	}

	/**
	 * Create a JTextField with the given editable state.
	 * 
	 * @param editable
	 * @param numChars
	 * @param cmdTip
	 * @return
	 */
	public static JTextField createEditableTextField(boolean editable, int numChars, String cmdTip) {
		return configureTextField(null, editable, numChars, cmdTip);
	}

	/**
	 * Either create a JTextField, or configure a text field passed in.
	 * 
	 * @param comp
	 * @param editable
	 * @param numChars
	 * @param cmdTip
	 * @return
	 */
	public static JTextField configureTextField(JTextField comp, boolean editable, int numChars, String cmdTip) {
		// With a null comp, numChars must not be negative, since JTextField rejects negative
		// column counts. A field that is passed in keeps its own column count.
		if (comp == null) {
			comp = new JTextField(numChars);
		}
		comp.setEditable(editable);

		// An empty cmdTip is set as given, whereas null leaves the current tip unchanged.
		if (cmdTip != null) {
			comp.setToolTipText(cmdTip);
		}

		// install popup menu customized for this field type
		installPopupMenu(comp);

		return comp;
	}

	/**
	 * rows and cols must not be negative, since JTextArea rejects them. wrapAtWords has an effect
	 * only when wrapLines is true.
	 */
	public static JTextArea createTextArea(int rows, int cols, boolean editable, boolean wrapLines,
			boolean wrapAtWords, String cmdTip) {
		JTextArea comp = new JTextArea(rows, cols);
		comp.setEditable(editable);
		comp.setLineWrap(wrapLines);
		comp.setWrapStyleWord(wrapAtWords);
		if (cmdTip != null) {
			comp.setToolTipText(cmdTip);
		}

		// install popup menu customized for this field type
		installPopupMenu(comp);

		return comp;
	}

	/**
	 * Create a text pane suitable for things like text lists.
	 * 
	 * @param editable
	 * @param toolTipText
	 * @return
	 */
	public static JTextPane createTextPane(boolean editable, String toolTipText) {
		JTextPane comp = new JTextPane();

		comp.setEditable(editable);
		if (toolTipText != null) {
			comp.setToolTipText(toolTipText);
		}

		// install popup menu customized for this field type
		installPopupMenu(comp);

		return comp;
	}

	/**
	 * Create a label with the specified text, and tooltip.
	 * 
	 * @param text
	 * @param cmdTip
	 * @return
	 */
	public static JLabel createLabel(String text, String cmdTip) {
		return createLabelWithIcon(text, cmdTip, null);
	}

	/**
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JLabel createLabelWithIcon(String text, String cmdTip, String imageName) {
		// Unlike the button factories, a null text is passed on to the label as is.
		JLabel comp = new JLabel();
		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}
		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}
		return comp;
	}

	/**
	 * Create a JButton configured with the specified text, tooltip and icon,
	 * with a zero margin.
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JButton createButton(String text, String cmdTip, String imageName) {
		return configureButton(null, text, cmdTip, imageName, true);
	}

	/**
	 * Create a JButton configured with the specified text, tooltip and icon.
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @param setZeroMargin
	 *            if true, set the margin in each direction to 0, otherwise leave
	 *            these values at the default.
	 * @return
	 */
	public static JButton createButtonWithMargin(String text, String cmdTip, String imageName, boolean setZeroMargin) {
		return configureButton(null, text, cmdTip, imageName, setZeroMargin);
	}

	/**
	 * 
	 * @param comp
	 *            if null, create a button, otherwise configure the passed in
	 *            button.
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @param setZeroMargin
	 *            if true, set the margin in each direction to 0, otherwise
	 *            leave these values at the default.
	 * @return
	 */
	public static JButton configureButton(JButton comp, String text, String cmdTip, String imageName,
			boolean setZeroMargin) {

		// A button that is passed in is changed in place. Its existing tooltip and icon stay when
		// cmdTip or imageName is null or empty.
		if (comp == null) {
			comp = new JButton();
		}
		// buttons all get text, even if it is an empty string.

		if (text == null) {
			// This means an existing button's text is always overwritten.
			text = "";
		}
		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}
		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}

		// keep the default margin unless a zero margin is requested.
		Insets defaultMargin = comp.getMargin();
		// Without a zero margin, the button keeps whatever margin it already has.
		if (setZeroMargin) {
			comp.setMargin(new Insets(0, 0, 0, 0));
		}

		return comp;
	}

	/**
	 * 
	 * @param ac
	 * @param setZeroMargin
	 *            if true, set the margin in each direction to 0, otherwise
	 *            leave these values at the default.
	 * @return
	 */
	public static JButton createActionButton(Action ac, boolean setZeroMargin) {
		// The text, icon and tooltip come from the Action.
		JButton comp = new JButton(ac);
		if (setZeroMargin) {
			comp.setMargin(new Insets(0, 0, 0, 0));
		}
		return comp;
	}

	/**
	 * 
	 * @param comp
	 *            the component to configure
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @param ac
	 *            action to associate with it
	 * @return
	 */
	public static AbstractButton configureAbstractButton(AbstractButton comp, String text, String cmdTip,
			String imageName, Action ac) {

		// A null comp gives back null; this method never creates a button.
		if (comp == null) {
			return null;
		}
		if (text != null) {
			comp.setText(text);
		}
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}
		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}
		if (ac != null) {
			// setAction runs last, so it replaces the text, icon and tooltip set above with the
			// Action's values.
			comp.setAction(ac);
		}

		return comp;
	}

	/**
	 * Create a check box with a label next to it.
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JCheckBox createCheckBox(String text, String cmdTip, String imageName) {
		return configureCheckBox((JCheckBox) null, text, cmdTip, imageName);
	}

	/**
	 * Create or configure a check box with a label next to it.
	 * 
	 * @param comp
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JCheckBox configureCheckBox(JCheckBox comp, String text, String cmdTip, String imageName) {
		// Unlike configureButton, the margin is always set to zero here, overriding any margin the
		// passed check box had.
		if (comp == null) {
			comp = new JCheckBox();
		}
		if (text == null) {
			text = "";
		}
		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}

		// zero margin
		comp.setMargin(new Insets(0, 0, 0, 0));

		return comp;
	}

	/**
	 * Create a toggle button with a label next to it.
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JToggleButton createToggleButton(String text, String cmdTip, String imageName) {
		JToggleButton comp = new JToggleButton();

		if (text == null) {
			text = "";
		}

		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}

		// zero margin
		comp.setMargin(new Insets(0, 0, 0, 0));

		return comp;
	}

	/**
	 * Create a radio button with a label next to it.
	 * 
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JRadioButton createRadioButton(String text, String cmdTip, String imageName) {
		return configureRadioButton((JRadioButton) null, text, cmdTip, imageName);
	}

	/**
	 * Create or configure a radio button with a label next to it.
	 * 
	 * @param comp
	 * @param text
	 * @param cmdTip
	 * @param imageName
	 * @return
	 */
	public static JRadioButton configureRadioButton(JRadioButton comp, String text, String cmdTip, String imageName) {
		if (comp == null) {
			comp = new JRadioButton();
		}
		if (text == null) {
			text = "";
		}
		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}

		// zero margin
		comp.setMargin(new Insets(0, 0, 0, 0));

		return comp;
	}

	/**
	 * 
	 * @param comp
	 *            The component to set margins for. If the component is not an
	 *            AbstractButton, ignore it.
	 * @param top
	 *            If negative, do not change the top margin.
	 * @param left
	 *            If negative, do not change the left margin.
	 * @param bottom
	 *            If negative, do not change the bottom margin.
	 * @param right
	 *            If negative, do not change the right margin.
	 */
	public static void setMargins(JComponent comp, int top, int left, int bottom, int right) {
		// Negative sides keep the current margin, or become 0 when the button has none. For
		// example, a margin of (2,5,2,5) with arguments (0,-1,0,-1) gives (0,5,0,5).
		if (comp == null) {
			return;
		}
		// Components that are not buttons are ignored without notice.
		if (comp instanceof AbstractButton == false) {
			return;
		}

		AbstractButton cr = (AbstractButton) comp;
		Insets wasIns = cr.getMargin();
		if (wasIns != null) {
			if (top < 0) {
				top = wasIns.top;
			}
			if (left < 0) {
				left = wasIns.left;
			}
			if (bottom < 0) {
				bottom = wasIns.bottom;
			}
			if (right < 0) {
				right = wasIns.right;
			}
		}

		int t = top;
		int l = left;
		int b = bottom;
		int r = right;

		// Negatives can reach this point only when getMargin returned null.
		if (top < 0) {
			t = 0;
		}
		if (left < 0) {
			l = 0;
		}
		if (bottom < 0) {
			b = 0;
		}
		if (right < 0) {
			r = 0;
		}
		cr.setMargin(new Insets(t, l, b, r));

	}

	/**
	 * Create a horizontal or vertical split pane. Sizes and weights are set
	 * equally, and one touch expand is turned off. Unless a divider size is
	 * given, the divider size is limited to 6.
	 * 
	 * @param orientation
	 *            JSplitPane orientation
	 * @param newDividerSize
	 *            if non-null, use this as divider size
	 * @return
	 */
	public static JSplitPane createSplitPane(int orientation, Integer newDividerSize) {
		JSplitPane comp = new JSplitPane(orientation);

		// The size is read before any change, so the cap of 6 applies to the look-and-feel
		// default. A size that is given is used as is, even above 6.
		int dSize = comp.getDividerSize();
		if (newDividerSize != null) {
			comp.setDividerSize(newDividerSize.intValue());
		}
		else if (dSize > 6) {
			comp.setDividerSize(6);
		}

		comp.setDividerLocation(0.5d);
		// A weight of 0.5 splits extra or lost space evenly. Widening the pane by 100 pixels adds
		// 50 to each side.
		comp.setResizeWeight(0.5d);

		comp.setOneTouchExpandable(false);

		return comp;
	}

	/**
	 * Create a pop-up drop down box out of an array of objects, with a tool
	 * tip.
	 * 
	 * @param cmdTip
	 * @param dropDownItems
	 * @return
	 */
	public static JComboBox createComboBox(String cmdTip, Object[] dropDownItems) {
		JComboBox comp = null;
		int size = 0;

		if (dropDownItems != null) {
			size = dropDownItems.length;
		}

		if (size <= 0) {
			// empty box, the caller sets up what to show in it.
			comp = new JComboBox();
		}
		else {
			comp = new JComboBox(dropDownItems);
		}

		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		return comp;
	}

	/**
	 * Create a pop-up drop down box out of elements in a vector.
	 * 
	 * @param cmdTip
	 * @param dropDown
	 * @return
	 */
	public static JComboBox createComboBoxFromVector(String cmdTip, Vector<?> dropDown) {
		JComboBox comp = null;
		int size = 0;

		if (dropDown != null) {
			size = dropDown.size();
		}
		if (size <= 0) {
			// empty box, the caller sets up what to show in it.
			comp = new JComboBox();
		}
		else {
			comp = new JComboBox(dropDown);
		}

		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		return comp;
	}

	/**
	 * Create a pop-up drop down box out of a combo box model
	 * 
	 * @param cmdTip
	 * @param mdl
	 * @return
	 */
	public static JComboBox createComboBoxFromModel(String cmdTip, ComboBoxModel mdl) {
		JComboBox comp = null;
		int size = 0;

		if (mdl != null) {
			size = mdl.getSize();
		}

		// An empty or null model is not used. The box gets a new model of its own, so items added
		// to mdl later do not appear in it.
		if (size <= 0) {
			// empty box, the caller sets up what to show in it.
			comp = new JComboBox();
		}
		else {
			comp = new JComboBox(mdl);
		}

		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		return comp;
	}

	/**
	 * Open up a file for viewing or editing.
	 * 
	 * @param actPerf
	 * @param cmd
	 * @return
	 */
	public static JButton createOpenButton(ActionListener actPerf, String cmd) {
		// No caption is set; the localized "&Open" text becomes the tooltip.
		JButton btn = createButton(null, Messages.getInstance().Get("&Open"), "/ts/gui/images/run_exec.gif");
		btn.addActionListener(actPerf);
		// cmd is stored as the component name, so the listener can read it from the event source.
		btn.setName(cmd);
		return btn;
	}

	/**
	 * Create a "..." button for browsing for a file
	 * 
	 * @param actPerf
	 * @param cmd
	 * @return
	 */
	public static JButton createBrowseButton(ActionListener actPerf, String cmd) {
		JButton btn = createButton("...", Messages.getInstance().Get("&Auswahl"), null);
		// Top and bottom margins are 0, left and right are 2.
		setMargins(btn, 0, 2, 0, 2);
		btn.addActionListener(actPerf);
		btn.setName(cmd);
		return btn;
	}

	/**
	 * Simplified menu items.
	 * 
	 * @param text
	 *            If this is a mnemonic, put the & in the string.
	 * @param cmdTip
	 * @param imageName
	 *            The full path of the image to use, if one can be used.
	 * @return
	 */
	public static JMenuItem createMenuItem(String text, String cmdTip, String imageName) {
		JMenuItem comp = null;

		comp = new JMenuItem();

		if (text == null) {
			text = "";
		}
		comp.setText(text);
		if (cmdTip != null && cmdTip.length() > 0) {
			comp.setToolTipText(cmdTip);
		}

		if (imageName != null && imageName.length() > 0) {
			comp.setIcon(ImageMgr.Instance().getImageIcon(imageName));
		}

		return comp;
	}

	/**
	 * Given a component and object value, set this value into the component. If
	 * the component is a text component, set the obj value into the text box.
	 * The object could be a string or any other class with a reasonable toString
	 * method. If the component is an abstract button, use
	 * BooleanUtil.booleanValue to determine whether this was set to "true". If
	 * none of the above is valid, write a message to standard output and return
	 * false. If objVal is null, set text of the box to an empty string.
	 * 
	 * @param cpt
	 *            A text field or abstract button to set.
	 * @param objVal
	 *            Set this object value into the edit box or check box.
	 * @return True if set into a usable GUI component, false otherwise.
	 */
	public static boolean setComponentValue(JComponent cpt, Object objVal) {
		boolean status = false;

		if (cpt == null) {
			return status;
		}

		if (cpt instanceof JTextComponent) {
			JTextComponent tCpt = (JTextComponent) cpt;
			// A null objVal clears the text.
			String strVal = StringUtil.valueOf(objVal, "");
			tCpt.setText(strVal);

			// line up at far left.
			tCpt.setCaretPosition(0);
			status = true;
		}
		else if (cpt instanceof AbstractButton) {
			AbstractButton extra = (AbstractButton) cpt;
			boolean bvVal = BooleanUtil.booleanValue(objVal, false);
			extra.setSelected(bvVal);
			status = true;
		}
		else if (cpt != null) {
			// Other component types are only logged and count as a failure.
			System.out.println("DL_Component_Util.setJComponentValue_unknownJComponent: " + cpt.getClass());
		}

		return status;
	}

	/**
	 * Go through a map of components and set their values from the object
	 * values stored under the same keys, using setComponentValue.
	 * 
	 * @param tpl
	 *            Contains name -> JComponent that edits its value.
	 * @param objects
	 *            Contains name -> Object that holds its value. If null, every
	 *            component gets an empty value.
	 * @return How many values were successfully put into GUI components.
	 */
	public static int setComponentValues(Map<String, JComponent> tpl, Map objects) {
		// Only successful sets are counted. Three entries, one null and one JLabel, return 1. A
		// key missing from objects is set as null.
		int status = 0;
		int idx = 0;

		if (tpl == null) {
			return status;
		}
		if (objects == null) {
			objects = new HashMap<>();
		}

		for (String field : tpl.keySet()) {
			idx++;

			JComponent cpt = tpl.get(field);
			if (cpt == null) {
				continue;
			}
			Object objVal = objects.get(field);
			boolean ok = setComponentValue(cpt, objVal);
			if (ok) {
				status++;
			}
		}

		return status;
	}

	/**
	 * Return the values of all non null JComponents. The string for each
	 * returned value is non-null, though it may have 0 characters in it.
	 * 
	 * @param tpl
	 *            A template for values to retrieve
	 * @return Every value in this template, as a simple string in the new map.
	 */
	public static Map<String, String> getComponentValues(Map<String, JComponent> tpl) {
		// Unsupported component types still get an entry, "", because the default is null.
		int idx = 0;

		Map<String, String> vals = new HashMap();
		if (tpl == null) {
			return vals;
		}

		for (String key : tpl.keySet()) {
			idx++;
			JComponent cpt = tpl.get(key);
			if (cpt == null) {
				continue;
			}
			// no default value.
			String defaultVal = null;
			Object val = getComponentValue(cpt, defaultVal);
			String sVal = StringUtil.valueOf(val, "");
			vals.put(key, sVal);
		}

		return vals;
	}

	/**
	 * Get the value of the specified component as a string.
	 * 
	 * @param cpt
	 *            If null, return the default value.
	 * @param defVal
	 *            Returned if the component is null or of an unsupported type.
	 * @return A string format of the component's value if it is a text
	 *         component or an abstract button, otherwise defVal.
	 */
	public static String getComponentValue(JComponent cpt, String defVal) {
		String strVal = defVal;

		if (cpt == null) {
			return strVal;
		}

		if (cpt instanceof JTextComponent) {
			JTextComponent tcp = (JTextComponent) cpt;
			strVal = tcp.getText();
		}
		else if (cpt instanceof AbstractButton) {
			AbstractButton btn = (AbstractButton) cpt;
			boolean boolVal = btn.isSelected();
			strVal = BooleanUtil.toString(boolVal);
		}
		return strVal;
	}

	/**
	 * Get the text of a text field, using a default value right away, if the text
	 * component is null.
	 * 
	 * @param cpt
	 * @param useURLEncoding
	 * @param defVal
	 * @return
	 */
	public static String getTextValue(JTextComponent cpt, boolean useURLEncoding, String defVal) {
		String strVal = defVal;

		if (cpt == null) {
			return strVal;
		}
		strVal = cpt.getText();
		if (useURLEncoding) {
			// An encoding failure yields "". defVal is used only for a null component.
			strVal = UrlEncodeUtil.encodeOrDefault(strVal, "");
		}
		return strVal;
	}

	/**
	 * Set the text of a text field, converting first if necessary.
	 * 
	 * @param cpt
	 * @param useURLEncoding
	 * @param txt
	 */
	public static void setTextValue(JTextComponent cpt, boolean useURLEncoding, String txt) {
		if (cpt == null) {
			return;
		}

		String strVal = txt;
		if (useURLEncoding) {
			// A decoding failure sets empty text.
			strVal = UrlEncodeUtil.decodeOrDefault(txt, "");
		}

		cpt.setText(strVal);
	}

	/**
	 * Change the enabled state for a map of JComponents.
	 * 
	 * @param tpl
	 *            Can be null.
	 * @param b
	 *            Enabled state, turned on or off.
	 * @return Always 0.
	 */
	public static int setComponentsEnabled(Map<String, JComponent> tpl, boolean b) {
		int status = 0;

		if (tpl == null) {
			return status;
		}

		for (String key : tpl.keySet()) {
			JComponent cpt = tpl.get(key);
			if (cpt == null) {
				continue;
			}

			cpt.setEnabled(b);
		}

		return status;
	}

	/**
	 * Ask the user for a document to open up.
	 * 
	 * @param parentComp
	 * @param initialPath
	 *            Start in this directory if it exists and can be read.
	 * @param selectedFileName
	 * @param lastChoice
	 *            If the user cancels, return this value
	 * @return Path of the selected item, lastChoice if the user cancels or the
	 *         chosen file cannot be read.
	 */
	public static String chooseDocument(JComponent parentComp, String initialPath, String selectedFileName,
			String lastChoice) {
		String chosenDoc = lastChoice;
		// chooserChanged is static, so it reflects only the most recent call.
		chooserChanged = false;

		// the window the component sits in
		Window parent = WindowUtil.findWindow(parentComp);

		// Choosers are cached per window, so each window reuses its own chooser across calls.
		FileChooser jfc = fileChoosers.get(parent);

		if (jfc == null) {
			jfc = new FileChooser(true);
			jfc.setFileSelectionMode(0);

			jfc.setParentComponent((Component) parent);

			if (defaultDirectory == null) {
				// Taken from the first chooser created. Later choosers reuse this value whenever
				// initialPath is unusable.
				defaultDirectory = jfc.getDefaultDirectory();
			}
			fileChoosers.put(parent, jfc);
		}
		jfc.setDialogTitle(Messages.getInstance().Get("&Auswahl"));
		// The selection is cleared on every call, so a reused chooser does not start with the
		// previous pick.
		jfc.setSelectedFile((File) null);
		jfc.setSelectedFileName("");

		boolean foundDir = false;
		if (initialPath != null && initialPath.length() > 0) {
			File theFile = new File(initialPath);
			boolean ok = theFile.exists() && theFile.canRead();
			System.out.println("chooseDokument directory=" + initialPath + " : " + ok);
			if (ok) {
				foundDir = true;
				jfc.setCurrentDirectory(initialPath);
				String selName = selectedFileName;
				// selectedFileName is applied only when initialPath exists and is readable.
				jfc.setSelectedFileName(selName);
			}
		}

		if (!foundDir) {
			jfc.setCurrentDirectory(defaultDirectory);
		}

		jfc.showDialog();

		// The change flag is recorded even when the user cancels.
		if (jfc.hasChanged()) {
			chooserChanged = true;
		}
		if (jfc.isApproved()) {
			String chooserFile = jfc.getSelectedPath();
			if (chooserFile != null && chooserFile.length() > 0) {
				File theFile = new File(chooserFile);
				// A chosen path that is missing or unreadable is dropped, and lastChoice is
				// returned.
				boolean ok = theFile.exists() && theFile.canRead();
				if (ok) {
					chosenDoc = chooserFile;
				}
			}
		}

		return chosenDoc;
	}

	/**
	 * Return the trimmed text of the document of a document event.
	 * 
	 * @param de
	 *            The document event as given
	 * @param defaultText
	 *            Put this value out if anything goes wrong.
	 * @return The trimmed document text, or the default text.
	 */
	public static String getDocumentText(DocumentEvent de, String defaultText) {
		String newText = defaultText;
		if (de == null) {
			return newText;
		}
		Document doc = de.getDocument();
		if (doc == null) {
			return newText;
		}

		String lightStr = null;
		try {
			// The range from 0 to getLength() covers the whole text. If reading still fails,
			// defaultText is returned untrimmed.
			lightStr = doc.getText(0, doc.getLength());
		}
		catch (BadLocationException ex) {
			// do nothing
		}

		if (lightStr != null) {
			newText = lightStr.trim();
		}
		return newText;
	}

	/**
	 * For components marked with ADJUSTDIRNAME=T, split the file name in
	 * wbValues into directory and base name. The directory is put into adjTpl
	 * and the base name into the component.
	 * 
	 * @param tpl
	 * @param adjTpl
	 * @param wbValues
	 */
	public static void splitDirNames(Map<String, JComponent> tpl, Map<String, String> adjTpl, Map wbValues) {
		if (tpl == null) {
			return;
		}
		if (adjTpl == null) {
			return;
		}
		if (wbValues == null) {
			return;
		}

		// Run through all parts of the template, looking for things that can be
		// adjusted.
		int idx = 0;
		for (String key : tpl.keySet()) {
			idx++;
			JComponent cpt = tpl.get(key);
			if (cpt == null) {
				continue;
			}

			// Only components whose ADJUSTDIRNAME property is exactly "T" are touched.
			String adj = TSGuiUtil.getProperty(cpt, "ADJUSTDIRNAME", (String) null);
			boolean doAdj = false;
			if (adj != null && adj.equals("T")) {
				doAdj = true;
			}
			if (!doAdj) {
				continue;
			}

			String val = StringUtil.valueOf(wbValues.get(key), "");
			// URLs are left whole and are not split.
			boolean isUrl = PathUtil.isUrl(val, 0);
			if (!isUrl) {
				String dirName = File_Util.Instance().getDirName(val);
				String baseName = File_Util.Instance().getBaseName2(val);
				if (dirName != null && dirName.length() > 0) {
					// A directory part that is empty or "." leaves both the component and adjTpl
					// unchanged.
					if (!".".equals(dirName)) {
						adjTpl.put(key, dirName);
						TSGuiUtil.setComponentText(cpt, baseName);
					}

				}

			}
		}

	}

	/**
	 * Join-up directories and filenames on the basis of adjusted names and
	 * component names.
	 * 
	 * @param tpl
	 * @param adjTpl
	 * @param wbValues
	 */
	public static void joinDirNames(Map<String, JComponent> tpl, Map<String, String> adjTpl, Map wbValues) {
		if (tpl == null) {
			return;
		}
		if (adjTpl == null) {
			return;
		}
		if (wbValues == null) {
			return;
		}

		int idx = 0;
		for (String key : tpl.keySet()) {
			idx++;
			JComponent cpt = tpl.get(key);
			if (cpt == null) {
				continue;
			}

			String adj = TSGuiUtil.getProperty(cpt, "ADJUSTDIRNAME", (String) null);
			boolean doAdj = false;
			if (adj != null && adj.equals("T")) {
				doAdj = true;
			}
			if (!doAdj) {
				continue;
			}

			// The text is trimmed first. An empty component writes "" to wbValues, not the
			// directory alone.
			String bNm = StringUtil.trim(getComponentValue(cpt, ""));
			String val = bNm;
			if (val != null && val.length() > 0) {
				// get adjusted directory name
				String adjDir = adjTpl.get(key);
				if (adjDir != null && adjDir.length() > 0) {
					// With adjDir "/data/in" and component text "a.txt", on a system using "/"
					// this gives "/data/in/a.txt".
					val = adjDir + File.separator + bNm;
				}
			}

			// Every marked key is written back, even when adjTpl holds no directory for it.
			wbValues.put(key, val);

		}
	}

	private static Border noBorder = new EmptyBorder(0, 0, 0, 0);
	private static Border thinPadBorder = new EmptyBorder(1, 1, 1, 1);
	private static Border mediumPadBorder = new EmptyBorder(2, 2, 2, 2);
	private static Border thickPadBorder = new EmptyBorder(3, 3, 3, 3);

	/**
	 * A line border with no distance around the line.
	 */
	public static Border lineBorder = new ThicknessBorder(0);

	/** Line border with no padding. */
	public static Border paddedBorder0 = BorderFactory.createCompoundBorder(lineBorder, noBorder);

	/**
	 * These are shared instances: every component with the same padding level holds the same
	 * Border object.
	 */
	public static Border paddedBorder1 = BorderFactory.createCompoundBorder(lineBorder, thinPadBorder);
	public static Border paddedBorder2 = BorderFactory.createCompoundBorder(lineBorder, mediumPadBorder);
	public static Border paddedBorder3 = BorderFactory.createCompoundBorder(lineBorder, thickPadBorder);

	/**
	 * 
	 * @param cpt
	 *            component to set.
	 * @param padType
	 *            0 for no padding, 1 for a small padding, 3 for the highest
	 *            padding; negative values are treated as 0, values beyond 3
	 *            leave the border unchanged.
	 */
	public static void setPaddingBorder(JComponent cpt, int padType) {
		if (cpt == null) {
			return;
		}
		if (padType < 0) {
			padType = 0;
		}

		// Level n pads n pixels on each side inside lineBorder, so 2 gives 2-pixel padding.
		switch (padType) {
		case 0:
			cpt.setBorder(paddedBorder0);
			break;
		case 1:
			cpt.setBorder(paddedBorder1);
			break;
		case 2:
			cpt.setBorder(paddedBorder2);
			break;
		case 3:
			cpt.setBorder(paddedBorder3);
			break;
		default:
			break;
		}

	}

	/**
	 * Give a label an opaque white background with a padded line border.
	 * 
	 * @param comp
	 */
	public static void styleLabel(JLabel comp) {
		if (comp == null) {
			return;
		}

		// A JLabel is not opaque by default, and without this the white background is not painted.
		comp.setOpaque(true);
		comp.setBackground(Color.WHITE);

		Border pad = BorderFactory.createEmptyBorder(4, 4, 4, 4); // top, left, bottom, right
		Border line = new ThicknessBorder(1);

		// The line is on the outside, with 4 pixels of padding inside it.
		comp.setBorder(BorderFactory.createCompoundBorder(line, pad));

	}

	// Other call forms of the factories above.

	public static JTextField createTextField(boolean editable, int numChars, String cmdTip) {
		return createEditableTextField(editable, numChars, cmdTip);
	}

	public static JTextField createInputField(boolean editable, int numChars) {
		return createEditableTextField(editable, numChars, null);
	}

	public static JTextField createInputField(boolean editable, int numChars, String cmdTip) {
		return createEditableTextField(editable, numChars, cmdTip);
	}

	public static void setMargin(JComponent comp, int top, int left, int bottom, int right) {
		setMargins(comp, top, left, bottom, right);
	}

	public static JLabel createLabel(String text, String cmdTip, String imageName) {
		return createLabelWithIcon(text, cmdTip, imageName);
	}

	public static JLabel createImageLabel(String text, String cmdTip, String imageName) {
		return createLabelWithIcon(text, cmdTip, imageName);
	}

	public static JLabel createIconLabel(String text, String cmdTip, String imageName) {
		return createLabelWithIcon(text, cmdTip, imageName);
	}

	public static JButton createButton(JButton comp, String text, String cmdTip, String imageName, boolean setZeroMargin) {
		return configureButton(comp, text, cmdTip, imageName, setZeroMargin);
	}

	public static JComboBox createListComboBox(String cmdTip, Vector<?> dropDown) {
		return createComboBoxFromVector(cmdTip, dropDown);
	}

	public static void formatTitleLabel(JLabel comp) {
		styleLabel(comp);
	}
}
