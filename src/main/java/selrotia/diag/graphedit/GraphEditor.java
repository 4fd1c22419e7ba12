package selrotia.diag.graphedit;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.diag.FontPanel;
import selrotia.diag.GraphFrame;
import selrotia.diag.GraphPane;
import selrotia.diag.catedittable.CatalogPanel;
import selrotia.diag.graph.Diagram_Graph;
import selrotia.diag.graph.Graph;
import selrotia.diag.graphedit.table_node1.TableNodeEditor;
import selrotia.diag.node.Abstract_Node;
import selrotia.diag.node.Basic_Node;
import selrotia.diag.node.Node;
import selrotia.diag.node.Table_Node;
import selrotia.rtf.rtfeditor.RtfEditorFactory;
import selrotia.rtf.rtfeditor.RtfEditorPane;

/**
 * The edit dialog of a node of a GraphPane or, without a node, of its graph. Its pages: the text
 * (NODE.TEXT or GRAPH.TEXT) with the font panel, the categories (NODE.*, GRAPH.*) and, for a node
 * of a process model, its reference (NODE.PKOPEN). A table node opens the table-node editor, which
 * shows its categories beside its table. The pages edit a copy; OK writes it back.
 */
public class GraphEditor extends JPanel {

	/** While set, refresh does nothing: the reference page sets it while it changes the text. */
	public boolean refreshSuspended;

	/** The properties edited: those of the node's copy, or a copy of the graph's. */
	final Properties props;

	private final String textKey;
	private RtfEditorPane textEditor;
	private final CatalogPanel catalog;
	private ProzessModellRefEditPane refPane;

	/**
	 * @param node the copy of the node that is edited; null for the graph
	 * @param props the properties edited (the node's)
	 * @param withText with the text page
	 * @param withReference with the reference page
	 */
	public GraphEditor(Node node, Properties props, boolean withText, boolean withReference) {
		super(new BorderLayout());
		this.props = props;
		textKey = node != null ? "NODE.TEXT" : "GRAPH.TEXT";
		JTabbedPane pages = new JTabbedPane();
		if (withText) {
			textEditor = RtfEditorFactory.createEditor(new Dimension(440, 220), true, true, false, false, false);
			JButton font = new JButton(SelroTiaMsg.Instance().Get("&Schrift") + "...");
			font.addActionListener(e -> editFont());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(font);
			JPanel textPage = new JPanel(new BorderLayout());
			textPage.add(textEditor, BorderLayout.CENTER);
			textPage.add(buttons, BorderLayout.SOUTH);
			pages.addTab(SelroTiaMsg.Instance().Get("&Text"), textPage);
		}
		catalog = node != null ? new CatalogPanel("NODE.", Abstract_Node.NODE_PROP_INI_NAMES)
				: new CatalogPanel("GRAPH.", Diagram_Graph.GRAPH_PROP_INI_NAMES);
		catalog.setPreferredSize(new Dimension(440, 260));
		pages.addTab(SelroTiaMsg.Instance().Get("&Kategorien"), catalog);
		if (withReference) {
			refPane = new ProzessModellRefEditPane();
			refPane.build();
			refPane.target = new GraphNode(node, this);
			pages.addTab(SelroTiaMsg.Instance().Get("&Verweis"), refPane);
		}
		add(pages, BorderLayout.CENTER);
		importData(props);
	}

	/**
	 * Opens the dialog of the node (null: of the graph) of the pane. True when OK changed it; only
	 * an editable pane is changed.
	 */
	public static boolean edit(GraphPane pane, Node node) {
		Graph graph = pane.getGraph();
		if (graph == null || (node != null && !node.isRealNode())) {
			return false;
		}
		GraphFrame frame = (GraphFrame)SwingUtilities.getAncestorOfClass(GraphFrame.class, pane);
		boolean model = frame != null && SelroTiaUtil.detectTypeFromPath(frame.getFilePath()) == 500;
		if (node instanceof Table_Node) {
			return new TableNodeEditor(pane, (Table_Node)node).edit();
		}
		boolean reference = node != null && (model || node.getNodeProps().containsKey("NODE.PKOPEN"));
		Node copy = node != null ? (Node)node.clone() : null;
		Properties props = copy != null ? copy.getNodeProps() : (Properties)graph.getGraphProps().clone();
		GraphEditor editor = new GraphEditor(copy, props, true, reference);
		int option = JOptionPane.showConfirmDialog(pane, editor, SelroTiaMsg.Instance().Get("&Eigenschaften"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION || !pane.isEditable()) {
			return false;
		}
		if (node == null) {
			editor.applyTo(graph.getGraphProps());
			graph.updateFromGraphProps();
			return true;
		}
		editor.applyTo(props);
		node.setNodeProps(props);
		node.updateFromNodeProps();
		return true;
	}

	/**
	 * Shows the properties on the pages.
	 */
	public void importData(Map values) {
		if (values != props) {
			props.clear();
			props.putAll(values);
		}
		if (textEditor != null) {
			textEditor.loadText(props.getProperty(textKey), true, true);
			textEditor.setRtfDef(props.getProperty("RTFEDEF"));
		}
		catalog.importData(props);
		if (refPane != null) {
			refPane.importData(props);
		}
	}

	/**
	 * Writes the values of the pages into the properties; a category without entries is removed.
	 */
	public void applyTo(Properties target) {
		if (textEditor != null && textEditor.getPlainText().trim().length() < 1) {
			target.remove(textKey);
		}
		else if (textEditor != null) {
			target.setProperty(textKey, textEditor.getRtfText());
			if ("NODE.TEXT".equals(textKey)) {
				target.setProperty("RTFEDEF", textEditor.getRtfDef());
			}
		}
		Properties values = catalog.exportData();
		if (refPane != null) {
			values.putAll(refPane.exportData());
		}
		for (String key : values.stringPropertyNames()) {
			if (values.getProperty(key).length() > 0) {
				target.setProperty(key, values.getProperty(key));
			}
			else {
				target.remove(key);
			}
		}
	}

	/**
	 * Shows the text of the properties anew (after the reference page changed it).
	 */
	public void refresh() {
		if (!refreshSuspended && textEditor != null) {
			textEditor.loadText(props.getProperty(textKey), false, false);
		}
	}

	/**
	 * Puts the text of the text page into the properties.
	 */
	void storeText() {
		if (textEditor != null) {
			props.setProperty(textKey, textEditor.getRtfText());
		}
	}

	/**
	 * The font panel: the chosen font attributes are applied to the whole text.
	 */
	private void editFont() {
		FontPanel fontPanel = new FontPanel();
		fontPanel.buildLayout(true);
		Basic_Node node = new Basic_Node();
		node.getNodeProps().setProperty("NODE.TEXT", textEditor.getRtfText());
		node.getNodeProps().setProperty("RTFEDEF", textEditor.getRtfDef());
		Map param = new HashMap();
		param.put("NODE", node);
		fontPanel.loadNode(param);
		int option = JOptionPane.showConfirmDialog(this, fontPanel, SelroTiaMsg.Instance().Get("&Schrift"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (option != JOptionPane.OK_OPTION) {
			return;
		}
		String rtf = fontPanel.applyToText(textEditor.getRtfText(), fontPanel.collectProperties());
		if (rtf != null) {
			textEditor.loadText(rtf, false, false);
		}
	}
}
