package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import ts.gui.ActionHandler;
import core.util.File_Util;
import core.util.StringUtil;

import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.xmlio.GraphParser;
import selrotia.xmlio.ProzessKetteIO;

/**
 * Reader and table of a process chain (PROZESSKETTEN/*.eyt, see ProzessKetteIO). Reading gives one
 * row per element of the chain with TYPE ("P" process, "T" text, "B" picture) and DIAG (the
 * element's absolute .eyt path in the chain's project). After initialize it is also the view of
 * the chain: the elements side by side, one column each. A click selects an element and sends the
 * click action with IDX, TYPE and DIAG, a double click sends the edit action, the right button
 * opens the popup menu.
 */
public class ChainTableReader extends JPanel
{
	private static final int MIN_COLUMN_WIDTH = 24;

	private final List<Map> rows = new ArrayList<Map>();
	/** The tool tip lines of the elements whose properties were shown, by index. */
	private final Map<Integer, String> rowInfos = new HashMap<Integer, String>();
	private int selectedIndex = -1;
	/** The width of the columns of a newly loaded chain. */
	private int columnWidth = 120;

	private JTable table;
	private AbstractTableModel model;
	private JScrollPane scrollPane;
	private ProzessKetteListener popup;
	private ActionHandler actionHandler;
	private ActionHandler editHandler;
	private String editKey;
	private ActionHandler clickHandler;
	private String clickKey;

	public ChainTableReader()
	{
		super(new BorderLayout());
	}

	/**
	 * Whether chains can be read: always, the reader needs no set-up.
	 */
	public boolean isReady()
	{
		return true;
	}

	public boolean isAvailable()
	{
		return isReady();
	}

	/**
	 * Builds the table of the view; always true.
	 */
	public boolean initialize()
	{
		model = new AbstractTableModel()
		{
			public int getRowCount()
			{
				return 1;
			}

			public int getColumnCount()
			{
				return rows.size();
			}

			public String getColumnName(int column)
			{
				String link = (String)rows.get(column).get("LINK");
				return (column + 1) + " " + SelroTiaUtil.Instance().getTypeText(SelroTiaUtil.Instance().getElementType(link), "");
			}

			public Object getValueAt(int row, int column)
			{
				return SelroTiaUtil.Instance().getElementName((String)rows.get(column).get("LINK"));
			}
		};
		table = new JTable(model)
		{
			public String getToolTipText(MouseEvent e)
			{
				int column = columnAtPoint(e.getPoint());
				return column > -1 ? getTooltip(column) : null;
			}
		};
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowSelectionAllowed(false);
		table.setFocusable(false);
		table.setFillsViewportHeight(true);
		table.getTableHeader().setReorderingAllowed(false);
		table.setFont(TurtleFonts.instance().getBaseFont());
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column)
			{
				// the selected element is the chosen one, not the table's selection
				setForeground(null);
				super.getTableCellRendererComponent(t, value, column == selectedIndex, false, row, column);
				setHorizontalAlignment(SwingConstants.CENTER);
				if (column != selectedIndex && !new File((String)rows.get(column).get("DIAG")).isFile())
				{
					setForeground(Color.RED);
				}
				return this;
			}
		});
		MouseAdapter mouse = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showPopup(e);
			}

			public void mouseClicked(MouseEvent e)
			{
				int column = columnAt(e);
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && column > -1)
				{
					selectRow(column);
				}
				else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
				{
					fire(editHandler, editKey, new HashMap());
				}
			}
		};
		table.addMouseListener(mouse);
		scrollPane = new JScrollPane(table);
		scrollPane.getViewport().addMouseListener(mouse);
		scrollPane.getViewport().addComponentListener(new ComponentAdapter()
		{
			public void componentResized(ComponentEvent e)
			{
				// one row that fills the height
				table.setRowHeight(Math.max(16, scrollPane.getViewport().getHeight()));
			}
		});
		add(scrollPane, BorderLayout.CENTER);
		return true;
	}

	private int columnAt(MouseEvent e)
	{
		return e.getComponent() == table ? table.columnAtPoint(e.getPoint()) : -1;
	}

	private void showPopup(MouseEvent e)
	{
		if (e.isPopupTrigger() && popup != null)
		{
			int column = columnAt(e);
			popup.showFor(e.getComponent(), e.getX(), e.getY(), column > -1 ? getRow(column) : null);
		}
	}

	/**
	 * Sends the command to the handler, else to the action handler.
	 */
	private void fire(ActionHandler handler, String key, Map params)
	{
		ActionHandler target = handler != null ? handler : actionHandler;
		if (target != null && key != null)
		{
			target.handleAction(key, params);
		}
	}

	private String getTooltip(int column)
	{
		String info = rowInfos.get(column);
		String link = (String)rows.get(column).get("LINK");
		return "<html>" + link + (info != null ? "<br>" + info : "") + "</html>";
	}

	public void setActionHandler(ActionHandler handler)
	{
		actionHandler = handler;
	}

	public void setListener(ProzessKetteListener listener)
	{
		popup = listener;
	}

	/**
	 * The command that a double click sends.
	 */
	public void registerEditAction(ActionHandler handler, String key)
	{
		editHandler = handler;
		editKey = key;
	}

	/**
	 * The command that selecting an element sends, with IDX, TYPE and DIAG.
	 */
	public void registerClickAction(ActionHandler handler, String key)
	{
		clickHandler = handler;
		clickKey = key;
	}

	public void setViewBorder(Border border)
	{
		if (scrollPane != null)
		{
			scrollPane.setBorder(border);
		}
	}

	/**
	 * Adds the process owner and the first line of the description from the properties (lists of
	 * values, see ParseGraphXML) to the tool tip of the element.
	 */
	public void showGraphProperties(int index, Map properties)
	{
		String owner = GraphParser.getGraphName(properties, null);
		String comment = GraphParser.getGraphComment(properties, null);
		String info = owner != null ? owner : "";
		info = comment != null ? (info.length() > 0 ? info + "<br>" : "") + comment : info;
		rowInfos.put(index, info.length() > 0 ? info : null);
		if (table != null)
		{
			table.repaint();
		}
	}

	// ------------------------------------------------------------------ rows

	/**
	 * Reads the chain file; false when it cannot be read. buffer, when given, receives the chain
	 * read (null then).
	 */
	public boolean loadProzessKette(String path, ProzessKetteIO[] buffer)
	{
		clear();
		ProzessKetteIO chain = path != null ? new ProzessKetteIO().importObj(path, table != null, 0) : null;
		if (buffer != null && buffer.length > 0)
		{
			buffer[0] = chain;
		}
		if (chain == null)
		{
			return false;
		}
		String projectDir = projectDirOf(path);
		for (String element : chain.getElementList())
		{
			if (element == null || element.trim().length() < 1)
			{
				continue;
			}
			String link = StringUtil.stripTrailingString(element.trim(), ".eyt", true);
			Map row = new HashMap();
			row.put("TYPE", SelroTiaUtil.convertTypeToTypeStr(SelroTiaUtil.Instance().getElementType(link), ""));
			row.put("DIAG", projectDir + "/" + link + ".eyt");
			row.put("LINK", link);
			rows.add(row);
		}
		refresh();
		return true;
	}

	public boolean load(String path, ProzessKetteIO[] buffer)
	{
		return loadProzessKette(path, buffer);
	}

	public boolean open(String path, ProzessKetteIO[] buffer)
	{
		return loadProzessKette(path, buffer);
	}

	/**
	 * The project folder of a chain file: the folder above its PROZESSKETTEN folder, else the
	 * current project.
	 */
	static String projectDirOf(String chainPath)
	{
		return SelroTiaUtil.Instance().resolveProjectDir(chainPath, SelroTiaProps.Instance().getProjectDir());
	}

	public void clear()
	{
		rows.clear();
		rowInfos.clear();
		selectedIndex = -1;
		refresh();
	}

	private void refresh()
	{
		if (model != null)
		{
			model.fireTableStructureChanged();
			for (int i = 0; i < table.getColumnCount(); i++)
			{
				setWidth(table.getColumnModel().getColumn(i), columnWidth);
			}
			table.revalidate();
			table.repaint();
		}
	}

	private static void setWidth(TableColumn column, int width)
	{
		column.setPreferredWidth(width);
		column.setWidth(width);
	}

	/**
	 * Multiplies the width of every column, and of the columns of later chains, by the factor.
	 */
	public void scaleColumnWidths(double factor)
	{
		columnWidth = Math.max(MIN_COLUMN_WIDTH, (int)Math.round(columnWidth * factor));
		if (table != null)
		{
			for (int i = 0; i < table.getColumnCount(); i++)
			{
				TableColumn column = table.getColumnModel().getColumn(i);
				setWidth(column, Math.max(MIN_COLUMN_WIDTH, (int)Math.round(column.getWidth() * factor)));
			}
			table.revalidate();
			table.repaint();
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getCount()
	{
		return getRowCount();
	}

	/**
	 * The row of the element: TYPE, DIAG and LINK (the element as the chain names it); null for
	 * another index.
	 */
	public Map getRow(int index)
	{
		return index > -1 && index < rows.size() ? new HashMap(rows.get(index)) : null;
	}

	/**
	 * The index of the selected element, -1 for none.
	 */
	public int getSelectedRow()
	{
		return selectedIndex;
	}

	public int getSelectedIndex()
	{
		return getSelectedRow();
	}

	/**
	 * Selects the element and sends the click action; false for an index outside the chain.
	 */
	public boolean selectRow(int index)
	{
		if (index < 0 || index >= rows.size())
		{
			return false;
		}
		selectedIndex = index;
		if (table != null)
		{
			table.repaint();
			table.scrollRectToVisible(table.getCellRect(0, index, true));
		}
		Map params = getRow(index);
		params.put("IDX", index);
		fire(clickHandler, clickKey, params);
		return true;
	}

	/**
	 * Selects the first element that the link names: the element as the chain names it, its
	 * path or its name, with or without ".eyt"; false for none.
	 */
	public boolean selectLink(String link)
	{
		String wanted = normalize(link);
		for (int i = 0; wanted != null && i < rows.size(); i++)
		{
			String element = (String)rows.get(i).get("LINK");
			if (wanted.equalsIgnoreCase(normalize(element)) || wanted.equalsIgnoreCase(normalize((String)rows.get(i).get("DIAG")))
				|| wanted.equalsIgnoreCase(SelroTiaUtil.Instance().getElementName(element)))
			{
				return selectRow(i);
			}
		}
		return false;
	}

	private static String normalize(String path)
	{
		return path != null ? StringUtil.stripTrailingString(File_Util.Instance().convertFileSeparator(path, false), ".eyt", true) : null;
	}
}
