package selrotia.rtf.rtfeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;
import javax.swing.undo.UndoManager;

import core.util.EventSupport;
import ts.gui.ColorMgr;

/**
 * Editing pane of an RTF text: a JTextPane on Swing's RTFEditorKit in a scroll pane, with a menu
 * bar and a tool bar above it when built so (see RtfEditorFactory). Its definition (RTFEDEF, a font
 * specification, see RtfFontSpec) is the default font of the text: text without a font of its own,
 * such as plain text, shows in it. Every edit, undo and redo fires the property event "undo_redo"
 * whose value is an EventSupport event map.
 */
public class RtfEditorPane extends JPanel implements PropertyChangeListener
{
	private static final Font MENU_FONT = new Font("Dialog", Font.PLAIN, 12);
	private static final String[] FONT_SIZES = { "8", "9", "10", "11", "12", "14", "16", "18", "20", "24", "28", "36" };
	private static final String[] COLOR_KEYS = { "&Black", "&Blue", "&Red", "&Green", "&Yellow", "&Orange", "&Gray", "&White" };
	private static final Color[] COLORS = { Color.black, Color.blue, Color.red, new Color(0, 128, 0), Color.yellow, Color.orange,
			Color.gray, Color.white };
	private static final int EXPORT_WIDTH = 600;

	private final JTextPane textPane = new JTextPane();
	private final UndoManager undoManager = new UndoManager();
	private Dimension editorSize;
	/** Set by RtfEditorFactory: initEditor adds the menu bar and the tool bar. */
	boolean withBars;
	private JMenuBar menuBar;
	private JToolBar toolBar;
	private Action undoAction;
	private Action redoAction;
	private String definition = RtfFontSpec.DEFAULT_SPEC;
	private boolean rtfMode = true;

	public RtfEditorPane()
	{
		super(new BorderLayout());
		textPane.setEditorKit(new RTFEditorKit());
		textPane.getDocument().addUndoableEditListener(e ->
		{
			undoManager.addEdit(e.getEdit());
			fireUndoRedo();
		});
		applyDefinition();
	}

	// ------------------------------------------------------- //

	public static String[] getFontNames()
	{
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	public static String[] getFontSizes()
	{
		return FONT_SIZES.clone();
	}

	/**
	 * The labels of bold, italic and underline (RtfMessages "&Bold", "&Italic", "&Underline").
	 */
	public static String[] getStyleNames()
	{
		return labels("&Bold", "&Italic", "&Underline");
	}

	/**
	 * The keys of the styles of getStyleNames, as in a font specification.
	 */
	public static String[] getStyleKeys()
	{
		return new String[] { "bold", "italic", "underline" };
	}

	/**
	 * The labels of left, center and right alignment.
	 */
	public static String[] getAlignNames()
	{
		return labels("&Align_Left", "&Align_Center", "&Align_Right");
	}

	/**
	 * The names of the colours of getColors, by the same index.
	 */
	public static String[] getColorNames()
	{
		return labels(COLOR_KEYS);
	}

	public static Color[] getColors()
	{
		return COLORS.clone();
	}

	private static String[] labels(String... keys)
	{
		return Arrays.stream(keys).map(k -> RtfMessages.Instance().Get(k)).toArray(String[]::new);
	}

	/**
	 * Gives a menu item the look of the editor's own menu items.
	 */
	public static void styleMenuItem(JMenuItem item)
	{
		item.setFont(MENU_FONT);
	}

	// ------------------------------------------------------- //

	/**
	 * The size of the text area (null: its preferred size); takes effect in initEditor.
	 */
	public void setEditorSize(Dimension size)
	{
		editorSize = size;
	}

	public void setHidden(boolean hidden)
	{
		setVisible(!hidden);
	}

	/**
	 * Lays the pane out: the text pane in a scroll pane and, when built with them, the menu bar and
	 * the tool bar above it.
	 */
	public void initEditor()
	{
		removeAll();
		JScrollPane scrollPane = new JScrollPane(textPane);
		if (editorSize != null)
		{
			scrollPane.setPreferredSize(editorSize);
		}
		add(scrollPane, BorderLayout.CENTER);
		if (withBars)
		{
			undoAction = action("&Undo", e -> undo());
			redoAction = action("&Redo", e -> redo());
			Action[] edit = { undoAction, redoAction, null, action("&Cut", e -> textPane.cut()), action("&Copy", e -> textPane.copy()),
					action("&Paste", e -> textPane.paste()), null, action("&Select_All", e -> textPane.selectAll()) };
			Action[] format = { action("&Bold", e -> toggle(StyleConstants.Bold)), action("&Italic", e -> toggle(StyleConstants.Italic)),
					action("&Underline", e -> toggle(StyleConstants.Underline)), null,
					action("&Align_Left", e -> align(StyleConstants.ALIGN_LEFT)),
					action("&Align_Center", e -> align(StyleConstants.ALIGN_CENTER)),
					action("&Align_Right", e -> align(StyleConstants.ALIGN_RIGHT)) };
			menuBar = new JMenuBar();
			menuBar.add(menu("&Edit", edit));
			menuBar.add(menu("&Format", format));
			toolBar = createToolBar(format);
			JPanel bars = new JPanel(new BorderLayout());
			bars.add(menuBar, BorderLayout.NORTH);
			bars.add(toolBar, BorderLayout.SOUTH);
			add(bars, BorderLayout.NORTH);
		}
		updateActions();
	}

	public void postInit()
	{
		initEditor();
	}

	private static Action action(String key, ActionListener listener)
	{
		return new AbstractAction(RtfMessages.Instance().Get(key))
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				listener.actionPerformed(e);
			}
		};
	}

	private static JMenu menu(String key, Action[] actions)
	{
		JMenu menu = new JMenu(RtfMessages.Instance().Get(key));
		styleMenuItem(menu);
		for (Action a : actions)
		{
			if (a == null) menu.addSeparator();
			else styleMenuItem(menu.add(a));
		}
		return menu;
	}

	/**
	 * Font and size boxes, then the format actions.
	 */
	private JToolBar createToolBar(Action[] format)
	{
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		JComboBox<String> family = new JComboBox<String>(getFontNames());
		family.setSelectedItem("SansSerif");
		family.addActionListener(e -> setSelectionAttribute(StyleConstants.FontFamily, family.getSelectedItem()));
		JComboBox<String> size = new JComboBox<String>(FONT_SIZES);
		size.setSelectedItem("12");
		size.addActionListener(e -> setSelectionAttribute(StyleConstants.FontSize, Integer.valueOf((String) size.getSelectedItem())));
		for (JComboBox<String> box : Arrays.asList(family, size))
		{
			box.setMaximumSize(box.getPreferredSize());
			bar.add(box);
		}
		for (Action a : format)
		{
			if (a == null) bar.addSeparator();
			else bar.add(a);
		}
		return bar;
	}

	/**
	 * Sets a font attribute on the selection, or for the text typed next when nothing is selected.
	 */
	private void setSelectionAttribute(Object key, Object value)
	{
		SimpleAttributeSet a = new SimpleAttributeSet();
		a.addAttribute(key, value);
		textPane.setCharacterAttributes(a, false);
		textPane.requestFocusInWindow();
	}

	private void toggle(Object key)
	{
		setSelectionAttribute(key, !Boolean.TRUE.equals(textPane.getInputAttributes().getAttribute(key)));
	}

	private void align(int alignment)
	{
		SimpleAttributeSet a = new SimpleAttributeSet();
		StyleConstants.setAlignment(a, alignment);
		textPane.setParagraphAttributes(a, false);
	}

	// ------------------------------------------------------- //

	public JTextPane getTextPane()
	{
		return textPane;
	}

	/**
	 * The component that shows the text, as a picture or PDF export draws it: laid out at the
	 * width of the picture export, so that its paragraphs wrap.
	 */
	public JComponent getComponent()
	{
		textPane.setSize(EXPORT_WIDTH, Short.MAX_VALUE);
		textPane.setPreferredSize(new Dimension(EXPORT_WIDTH, textPane.getPreferredSize().height));
		return textPane;
	}

	/**
	 * The menu bar, null when the pane was built without it.
	 */
	public JMenuBar getMenuBar()
	{
		return menuBar;
	}

	public void setToolbarVisible(boolean visible)
	{
		if (toolBar != null) toolBar.setVisible(visible);
	}

	@Override
	public boolean requestFocusInWindow()
	{
		return textPane.requestFocusInWindow();
	}

	/**
	 * Puts the caret at the end of the text.
	 */
	public void prepareFocus()
	{
		textPane.setCaretPosition(textPane.getDocument().getLength());
	}

	/**
	 * Applies the definition again and repaints.
	 */
	public void refresh()
	{
		applyDefinition();
		revalidate();
		repaint();
	}

	// ------------------------------------------------------- //

	/**
	 * Loads a text: an RTF text with its own format, any other text (null as "") as plain text.
	 * Plain text takes the format of the first character and paragraph of the text it replaces,
	 * unless resetStyle is set, which also sets the definition back to the default. clearUndo
	 * discards the edits so far; else the load itself can be undone. False when the RTF cannot be
	 * read.
	 */
	public boolean loadText(String text, boolean resetStyle, boolean clearUndo)
	{
		StyledDocument doc = textPane.getStyledDocument();
		String s = text != null ? text : "";
		boolean rtf = RTF_Util.Instance().isRTFText(s);
		boolean ok = true;
		MutableAttributeSet chars = new SimpleAttributeSet();
		MutableAttributeSet paragraph = new SimpleAttributeSet();
		if (resetStyle || rtf)
		{
			paragraph.setResolveParent(doc.getStyle(StyleContext.DEFAULT_STYLE));
		}
		else
		{
			chars.addAttributes(doc.getCharacterElement(0).getAttributes().copyAttributes());
			paragraph.addAttributes(doc.getParagraphElement(0).getAttributes().copyAttributes());
		}
		if (resetStyle)
		{
			definition = RtfFontSpec.DEFAULT_SPEC;
		}
		try
		{
			doc.remove(0, doc.getLength());
			// the closing paragraph stays: it starts with the format given here
			doc.setParagraphAttributes(0, 1, paragraph, true);
			doc.setCharacterAttributes(0, 1, chars, true);
			if (rtf) RTF_Util.read(s, doc);
			else doc.insertString(0, s, chars);
		}
		catch (IOException | BadLocationException ex)
		{
			ok = false;
		}
		applyDefinition();
		if (clearUndo)
		{
			undoManager.discardAllEdits();
			updateActions();
		}
		return ok;
	}

	public void setText(String text, boolean resetStyle, boolean clearUndo)
	{
		loadText(text, resetStyle, clearUndo);
	}

	public boolean loadRtf(String text, boolean resetStyle, boolean clearUndo)
	{
		return loadText(text, resetStyle, clearUndo);
	}

	/**
	 * Shows a text (RTF or plain) as a new one.
	 */
	public void setContent(String text)
	{
		loadText(text, true, true);
	}

	public void setEditorText(String text)
	{
		setContent(text);
	}

	/**
	 * Loads an RTF file as a new text; false when it cannot be read or holds no RTF.
	 */
	public boolean loadRtfFile(String path)
	{
		try
		{
			String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1);
			return RTF_Util.Instance().isRTFText(text) && loadText(text, true, true);
		}
		catch (IOException | RuntimeException ex)
		{
			return false;
		}
	}

	/**
	 * Loads a text file as a new text, in the given encoding (null: the platform's).
	 */
	public boolean loadTxtFile(String path, String encoding)
	{
		try
		{
			Charset cs = encoding != null ? Charset.forName(encoding) : Charset.defaultCharset();
			return loadText(new String(Files.readAllBytes(Paths.get(path)), cs), true, true);
		}
		catch (IOException | RuntimeException ex)
		{
			return false;
		}
	}

	/**
	 * The RTF text; null when it cannot be written.
	 */
	public String getRtfText()
	{
		try
		{
			return RTF_Util.write(textPane.getDocument());
		}
		catch (IOException | BadLocationException ex)
		{
			return null;
		}
	}

	public String getPlainText()
	{
		try
		{
			return textPane.getDocument().getText(0, textPane.getDocument().getLength());
		}
		catch (BadLocationException ex)
		{
			return null;
		}
	}

	/**
	 * The text to save: the RTF text, or the plain text when the pane is not in RTF mode.
	 */
	public String getContentText()
	{
		return rtfMode ? getRtfText() : getPlainText();
	}

	public void setRtfMode(boolean rtfMode)
	{
		this.rtfMode = rtfMode;
	}

	/**
	 * The first line of the text that is not empty, trimmed; "" when there is none.
	 */
	public String getDocumentTitle()
	{
		String text = getPlainText();
		for (String line : (text != null ? text : "").split("\n"))
		{
			if (line.trim().length() > 0) return line.trim();
		}
		return "";
	}

	// ------------------------------------------------------- //
	// definition (RTFEDEF) and the font of the text

	/**
	 * Sets the definition (null or empty: the default) and applies it.
	 */
	public void setRtfDef(String spec)
	{
		definition = RtfStyles.resolve(spec);
		applyDefinition();
	}

	public void setRtfEdef(String spec)
	{
		setRtfDef(spec);
	}

	public void setRtfDefinition(String spec)
	{
		setRtfDef(spec);
	}

	public void setStyle(String style)
	{
		setRtfDef(style);
	}

	public void applySpec(String spec)
	{
		setRtfDef(spec);
	}

	/**
	 * The definition is the document's default style, which text without a font of its own
	 * resolves to. The text pane writes its own font there whenever it gets a document or a font,
	 * so it is applied again after that.
	 */
	private void applyDefinition()
	{
		textPane.getStyledDocument().getStyle(StyleContext.DEFAULT_STYLE).addAttributes(RtfFontSpec.toAttributes(definition));
	}

	/**
	 * The font specification of the start of the text: the font of its first character (its own,
	 * else the definition's) and the alignment of its first paragraph.
	 */
	public String getRtfDef()
	{
		return RtfFontSpec.fromAttributes(startAttributes(), textPane.getStyledDocument().getParagraphElement(0).getAttributes());
	}

	public String getRtfEdef()
	{
		return getRtfDef();
	}

	public String getStyle()
	{
		return getRtfDef();
	}

	private AttributeSet startAttributes()
	{
		return textPane.getStyledDocument().getCharacterElement(0).getAttributes();
	}

	public String getFontName()
	{
		return StyleConstants.getFontFamily(startAttributes());
	}

	public int getFontSize()
	{
		return StyleConstants.getFontSize(startAttributes());
	}

	public boolean isBold()
	{
		return StyleConstants.isBold(startAttributes());
	}

	public boolean isItalic()
	{
		return StyleConstants.isItalic(startAttributes());
	}

	public boolean isUnderline()
	{
		return StyleConstants.isUnderline(startAttributes());
	}

	/**
	 * The alignment of the first paragraph: 0 left, 1 center, 2 right, 3 justified.
	 */
	public int getAlignment()
	{
		return StyleConstants.getAlignment(textPane.getStyledDocument().getParagraphElement(0).getAttributes());
	}

	public Color getFontColor()
	{
		return StyleConstants.getForeground(startAttributes());
	}

	/**
	 * Sets one attribute on the whole text: the alignment on its paragraphs, any other on its
	 * characters.
	 */
	private void changeAll(Object key, Object value)
	{
		SimpleAttributeSet a = new SimpleAttributeSet();
		a.addAttribute(key, value);
		StyledDocument doc = textPane.getStyledDocument();
		if (key == StyleConstants.Alignment) doc.setParagraphAttributes(0, doc.getLength(), a, false);
		else doc.setCharacterAttributes(0, doc.getLength(), a, false);
	}

	/**
	 * The whole text in the font family; null or "" changes nothing.
	 */
	public void changeFontType(String family)
	{
		if (family != null && family.length() > 0) changeAll(StyleConstants.FontFamily, family);
	}

	/**
	 * The whole text in the size; a size below 1 changes nothing.
	 */
	public void changeFontSize(int size)
	{
		if (size > 0) changeAll(StyleConstants.FontSize, size);
	}

	public void setFontStyleBold(boolean bold)
	{
		changeAll(StyleConstants.Bold, bold);
	}

	public void setFontStyleItalic(boolean italic)
	{
		changeAll(StyleConstants.Italic, italic);
	}

	public void setFontStyleUnderline(boolean underline)
	{
		changeAll(StyleConstants.Underline, underline);
	}

	/**
	 * All paragraphs aligned "L" left, "C" center or "R" right; anything else changes nothing.
	 */
	public void changeFontAlign(String align)
	{
		int a = Arrays.asList("L", "C", "R").indexOf(align);
		if (a > -1) changeAll(StyleConstants.Alignment, a);
	}

	/**
	 * The whole text in the colour (see ColorMgr.parse); a text that names no colour changes
	 * nothing.
	 */
	public void changeFontColor(String color)
	{
		Color c = ColorMgr.Instance().parse(color, null);
		if (c != null) changeAll(StyleConstants.Foreground, c);
	}

	// ------------------------------------------------------- //
	// undo, redo, copy, export

	public void undo()
	{
		if (undoManager.canUndo())
		{
			undoManager.undo();
			fireUndoRedo();
		}
	}

	public void redo()
	{
		if (undoManager.canRedo())
		{
			undoManager.redo();
			fireUndoRedo();
		}
	}

	private void fireUndoRedo()
	{
		firePropertyChange("undo_redo", null, EventSupport.createEvent(this, "undo_redo"));
	}

	/**
	 * Enables the undo and redo actions as far as there is something to undo or redo.
	 */
	public void updateActions()
	{
		if (undoAction == null) return;
		undoAction.setEnabled(undoManager.canUndo());
		redoAction.setEnabled(undoManager.canRedo());
	}

	public void updateUndoState()
	{
		updateActions();
	}

	/**
	 * Hears the pane's own "undo_redo" events, when added as its listener.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent e)
	{
		if ("undo_redo".equals(e.getPropertyName())) updateActions();
	}

	/**
	 * Copies the selection, or the whole text when nothing is selected, to the clipboard.
	 */
	public void copyText()
	{
		if (textPane.getSelectionStart() == textPane.getSelectionEnd()) textPane.selectAll();
		textPane.copy();
	}

	/**
	 * Writes a picture of the whole text, under the title when it is not empty, as an image file in
	 * the format (an ImageIO format name such as "png"). mask is not used here. False when the
	 * format has no writer or the file cannot be written.
	 */
	public boolean exportTo(String path, String format, String title, int mask)
	{
		JTextPane p = new JTextPane(textPane.getStyledDocument());
		// the new pane has written its font into the document's default style
		applyDefinition();
		p.setSize(EXPORT_WIDTH, Short.MAX_VALUE);
		p.setSize(EXPORT_WIDTH, p.getPreferredSize().height);
		int top = (title != null && title.length() > 0) ? 28 : 0;
		BufferedImage img = new BufferedImage(EXPORT_WIDTH, p.getHeight() + top, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		if (top > 0)
		{
			g.setColor(Color.black);
			g.setFont(new Font("SansSerif", Font.BOLD, 14));
			g.drawString(title, 4, 18);
		}
		g.translate(0, top);
		p.paint(g);
		g.dispose();
		// let go of the document
		p.setDocument(new DefaultStyledDocument());
		try
		{
			return ImageIO.write(img, format, new File(path));
		}
		catch (IOException ex)
		{
			return false;
		}
	}
}
