package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import core.util.StringUtil;

import selrotia.IdProperty_Array;
import selrotia.IdProperty_Mgr;

/**
 * A cell of the process-chain view: one line with the title of a category (documents, roles,
 * input ...) and the entries that the selected element holds in it; the tool tip lists them all,
 * a click opens them as a menu. An entry that is an id of the category's id list
 * (cfg/GRAPH.<category>.ini or NODE.<category>.ini) shows its text, and choosing it in the menu
 * shows its reference info. A cell whose category is switched off stays empty and grey.
 */
public abstract class CategoryPanel extends JPanel implements ActionListener
{
	private static ReferenzInfoPanel infoPanel;

	private JLabel label;
	private String title = "";
	private String infoKey;
	private boolean categoryEnabled = true;
	/** The shown text, the tool tip text and the id (null for free text) of each entry. */
	private final List<String[]> entries = new ArrayList<String[]>();

	/**
	 * Lays out the cell around the label that shows its line.
	 */
	protected void build(JLabel lineLabel)
	{
		label = lineLabel;
		setLayout(new BorderLayout());
		label.setFont(TurtleFonts.instance().getBaseFont());
		label.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
		label.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				showEntries(e);
			}
		});
		add(label, BorderLayout.CENTER);
		update();
	}

	public void setTitle(String title)
	{
		this.title = title != null ? title : "";
		update();
	}

	/**
	 * The key of the cell, "<category>.INFO".
	 */
	public void setInfoKey(String infoKey)
	{
		this.infoKey = infoKey;
	}

	public void setCategoryEnabled(boolean enabled)
	{
		categoryEnabled = enabled;
		update();
	}

	public boolean isCategoryEnabled()
	{
		return categoryEnabled;
	}

	/**
	 * Shows the entries: values[0] holds "|" lists of entries, values[1] the id flags of each list
	 * ("10": the first entry is an id). Null empties the cell.
	 */
	public void setValues(String key, ArrayList[] values)
	{
		entries.clear();
		List texts = values != null && values.length > 0 ? values[0] : null;
		List flags = values != null && values.length > 1 ? values[1] : null;
		IdProperty_Mgr mgr = IdProperty_Mgr.Instance();
		for (int i = 0; texts != null && i < texts.size(); i++)
		{
			String[] items = StringUtil.split(String.valueOf(texts.get(i)), "|");
			IdProperty_Array idFlags = new IdProperty_Array(flags != null && i < flags.size() ? String.valueOf(flags.get(i)) : null);
			for (int j = 0; j < items.length; j++)
			{
				String item = items[j].trim();
				if (item.length() < 1)
				{
					continue;
				}
				if (!idFlags.isTextIdAt(j))
				{
					entries.add(new String[] {item, item, null});
					continue;
				}
				String listName = idListName(item);
				entries.add(new String[] {
					mgr.getDisplayTextForID("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.POPUP.TXT", true, listName, item),
					mgr.getDisplayTextForID("IDPROPERTY.DISPLAY.TURTLE.CATEGORY.TOOLTIP.TXT", true, listName, item),
					item});
			}
		}
		update();
	}

	/**
	 * The line "title: entry, entry", the tool tip with every entry on its own line.
	 */
	private void update()
	{
		if (label == null)
		{
			return;
		}
		StringBuilder line = new StringBuilder(title);
		StringBuilder tip = new StringBuilder("<html><b>").append(title).append("</b>");
		for (int i = 0; i < entries.size(); i++)
		{
			line.append(i == 0 ? ": " : ", ").append(entries.get(i)[0]);
			tip.append("<br>").append(entries.get(i)[1]);
		}
		label.setText(line.toString());
		label.setToolTipText(tip.append("</html>").toString());
		label.setEnabled(categoryEnabled);
		label.setFont(label.getFont().deriveFont(entries.isEmpty() ? Font.PLAIN : Font.BOLD));
	}

	/**
	 * The id list that holds the id: the node list of the category when it does, else the graph
	 * list.
	 */
	private String idListName(String id)
	{
		String category = StringUtil.stripTrailingString(infoKey, ".INFO", true);
		return IdProperty_Mgr.Instance().hasId("NODE." + category, id) ? "NODE." + category : "GRAPH." + category;
	}

	/**
	 * The menu of the entries; only ids can be chosen.
	 */
	private void showEntries(MouseEvent e)
	{
		if (entries.isEmpty())
		{
			return;
		}
		JPopupMenu menu = new JPopupMenu();
		for (String[] entry : entries)
		{
			JMenuItem item = new JMenuItem(entry[0]);
			item.setEnabled(entry[2] != null);
			item.setActionCommand(entry[2]);
			item.addActionListener(this);
			menu.add(item);
		}
		menu.show(label, e.getX(), e.getY());
	}

	/**
	 * Shows ID, reference, short and long text of the id chosen in the menu.
	 */
	public void actionPerformed(ActionEvent e)
	{
		String id = e.getActionCommand();
		String listName = idListName(id);
		IdProperty_Mgr mgr = IdProperty_Mgr.Instance();
		Map values = new HashMap();
		values.put("ID", id);
		values.put("REF", mgr.getTextForID(listName, id, "REF", ""));
		values.put("KTXT", mgr.getTextForID(listName, id, "KTXT", ""));
		values.put("TXT", mgr.getTextForID(listName, id, "TXT", ""));
		if (infoPanel == null)
		{
			infoPanel = new ReferenzInfoPanel();
			infoPanel.buildForm();
		}
		infoPanel.setValues(values);
		infoPanel.showDialog(this);
	}
}
