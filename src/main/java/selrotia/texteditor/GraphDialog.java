package selrotia.texteditor;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import selrotia.CategoryMessages;
import selrotia.SelroTiaMsg;

/**
 * Edits the GRAPH.* properties of a text document: the process owner, the description
 * (GRAPH.TEXT) and each other GRAPH.* value it has; ".ID" entries are kept as they are.
 */
class GraphDialog
    {
    /** Longest description (GRAPH.TEXT) and longest other value that validateInput accepts. */
    static final int MAX_TEXT_LENGTH = 32000;
    static final int MAX_PROPERTY_LENGTH = 4000;

    /** The edit components by property key; "GRAPH.TEXT" is a JScrollPane around a text area. */
    final Map<String, JComponent> graph = new LinkedHashMap<String, JComponent>();

    private Component parent;
    private Properties properties = new Properties();
    private JPanel panel;
    private ValidatingEditDialog dialog;

    // ------------------------------------------------------- //

    void init()
	{
	panel = new JPanel(new GridBagLayout());
	}

    void setParent(Component parent)
	{
	this.parent = parent;
	}

    /** Takes the GRAPH.* entries of props; the form is built anew for them. */
    void setProperties(Properties props)
	{
	properties = new Properties();
	Iterator iter = props != null ? props.keySet().iterator() : null;
	while(iter != null && iter.hasNext())
	    {
	    String key = String.valueOf(iter.next());
	    if(key.startsWith("GRAPH."))
		{
		properties.setProperty(key, props.getProperty(key, ""));
		}
	    }
	buildForm();
	}

    private void buildForm()
	{
	panel.removeAll();
	graph.clear();
	TreeSet<String> keys = new TreeSet<String>();
	for(Object key : properties.keySet())
	    {
	    if(!String.valueOf(key).endsWith(".ID")) keys.add(String.valueOf(key));
	    }
	keys.remove("GRAPH.TEXT");
	keys.remove("GRAPH.PROZESSOWNER");
	addRow("GRAPH.PROZESSOWNER", new JTextField(30));
	for(String key : keys)
	    {
	    addRow(key, new JTextField(30));
	    }
	JTextArea area = new JTextArea(8, 30);
	area.setLineWrap(true);
	area.setWrapStyleWord(true);
	addRow("GRAPH.TEXT", new JScrollPane(area));
	}

    private void addRow(String key, JComponent comp)
	{
	String label = "GRAPH.TEXT".equals(key) ? SelroTiaMsg.Instance().Get("&Text")
		: "GRAPH.PROZESSOWNER".equals(key) ? SelroTiaMsg.Instance().Get("&Prozessowner")
		: CategoryMessages.getInstance().Get(key + ".TXT");
	GridBagConstraints c = new GridBagConstraints();
	c.gridy = graph.size();
	c.insets = new Insets(2, 4, 2, 4);
	c.anchor = GridBagConstraints.NORTHWEST;
	panel.add(new JLabel(label + ":"), c);
	c.gridx = 1;
	c.weightx = 1.0;
	c.fill = GridBagConstraints.BOTH;
	c.weighty = comp instanceof JScrollPane ? 1.0 : 0.0;
	panel.add(comp, c);
	getTextComponent(comp).setText(properties.getProperty(key, ""));
	graph.put(key, comp);
	}

    private static JTextComponent getTextComponent(JComponent comp)
	{
	if(comp instanceof JScrollPane)
	    {
	    return (JTextComponent) ((JScrollPane) comp).getViewport().getView();
	    }
	return (JTextComponent) comp;
	}

    // ------------------------------------------------------- //

    /** Shows the dialog modally; on OK the input has passed validateInput. */
    void showDialog()
	{
	Window owner = parent instanceof Window || parent == null ? (Window) parent : SwingUtilities.getWindowAncestor(parent);
	if(owner instanceof Dialog)
	    {
	    dialog = new ValidatingEditDialog(this, (Dialog) owner);
	    }
	else
	    {
	    dialog = new ValidatingEditDialog(this, (Frame) owner);
	    }
	dialog.setTitle(SelroTiaMsg.Instance().Get("&Eigenschaften"));
	dialog.getContentPane().add(panel);
	dialog.pack();
	dialog.setVisible(true);
	dialog.getContentPane().remove(panel);
	dialog.dispose();
	}

    boolean isCancelled()
	{
	return dialog == null || !dialog.isConfirmed();
	}

    /** The GRAPH.* properties with the edited values; an emptied value is left out. */
    Properties getResultProperties()
	{
	Properties result = new Properties();
	result.putAll(properties);
	for(Map.Entry<String, JComponent> e : graph.entrySet())
	    {
	    String value = getTextComponent(e.getValue()).getText();
	    if(value.length() > 0)
		{
		result.setProperty(e.getKey(), value);
		}
	    else
		{
		result.remove(e.getKey());
		}
	    }
	return result;
	}

    /**
     * 0 when the input may be taken, -1 when the description is too long, -3 when another value
     * is too long.
     */
    int validateInput()
	{
	for(Map.Entry<String, JComponent> e : graph.entrySet())
	    {
	    int length = getTextComponent(e.getValue()).getText().length();
	    if("GRAPH.TEXT".equals(e.getKey()))
		{
		if(length > MAX_TEXT_LENGTH) return -1;
		}
	    else
		if(length > MAX_PROPERTY_LENGTH) return -3;
	    }
	return 0;
	}
    }
