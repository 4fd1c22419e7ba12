package ts.gui.systempropspane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import core.util.TsProperties;
import ts.gui.Messages;

/**
 * Table of the system properties (and what subclasses add in getProperties), sorted by name.
 */
public class SystemPropsPane extends JPanel
{
	public SystemPropsPane()
	{
		super(new BorderLayout());
	}

	/** The properties shown: the system properties. */
	public TsProperties getProperties()
	{
		return new TsProperties(System.getProperties());
	}

	/** Fills the table from getProperties. */
	public void init()
	{
		Messages m = Messages.getInstance();
		DefaultTableModel model = new DefaultTableModel(new Object[] {m.Get("&Name"), m.Get("&Wert")}, 0)
		{
			@Override
			public boolean isCellEditable(int row, int column)
			{
				return false;
			}
		};
		List<String[]> entries = getProperties().toEntryList();
		for (String[] e : entries)
			model.addRow(e);
		JScrollPane scroller = new JScrollPane(new JTable(model));
		scroller.setPreferredSize(new Dimension(450, 300));
		removeAll();
		add(scroller, BorderLayout.CENTER);
	}
}
