/*
 * Builds a panel of seven check boxes that choose which kinds of project content to include. All
 * of them start selected, and two buttons select all or none at once. The state is saved and
 * restored as a serialized TsProperties string through ConfigStorable. Six of the boxes have keys
 * there; the libraries box has no key, so loading leaves it as it is.
 */
package selrotia.imagemap;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.TableLayout;
import core.util.ConfigStorable;
import core.util.TsProperties;

import selrotia.SelroTiaProps;

class LibrarySelectPanel extends JPanel implements ActionListener, ConfigStorable
{
	JCheckBox documentsCheck;
	JCheckBox processModelsCheck;
	JCheckBox processChainsCheck;
	JCheckBox processesCheck;
	JCheckBox textsCheck;
	JCheckBox picturesCheck;
	JCheckBox librariesCheck;

	/**
	 * Lists all seven boxes in display order. setAllSelected walks this list, so a box not added
	 * here is left out of select all and select none.
	 */
	List<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();
	/**
	 * actionPerformed tells these two buttons apart by identity, not by action command.
	 */
	AbstractButton selectAllButton;
	AbstractButton selectNoneButton;

	LibrarySelectPanel()
	{
		// The null layout is replaced by the TableLayout set just below.
		super(null);

		TableLayout layout = new TableLayout();

		int col = 0;

		double pre = -2.0;

		// columns
		double[] cols = { pre};

		// rows, added one by one below
		double[] rows = {};

		layout.setHGap(6);
		layout.setVGap(4);

		layout.setSizes(cols, rows);
		setLayout(layout);
		
		// Leaves 8 pixels of space on the top, left and right sides and 20 at the bottom.
		setBorder(BorderFactory.createEmptyBorder(8, 8, 20, 8));

		int row = 0;
		JCheckBox checkBox = null;
		
		// Libraries
		TableLayout.addRow(this, pre);
		// After addRow the row count equals the new row's number, so it is placed at index row -
		// 1.
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Bibliotheken", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		librariesCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Dokumente'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Dokumente: ", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		documentsCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Process-Models'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Prozessmodelle", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		processModelsCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Process-Chains'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Prozessketten", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		processChainsCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Processes'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Prozesse", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		processesCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Texts'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Texte", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		textsCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Pictures'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		checkBox = ComponentUtil.createCheckBox("Bilder", null, null);
		checkBox.setSelected(true);
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, checkBox);
		picturesCheck = checkBox;
		checkBoxes.add(checkBox);
		
		// 'Select All', 'Select None'
		TableLayout.addRow(this, pre);
		row = TableLayout.getRowCount(this);
		// Holds "select all" on the west side and "select none" on the east side of one row.
		JPanel btnPanel = new JPanel(new BorderLayout(4, 1));
		TableLayout.addComponent(this, col, row - 1, 1, 1, null, btnPanel);
		
		AbstractButton btn = ComponentUtil.createButton(Messages.Instance().Get("&SelectAll"), null, null);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.addActionListener(this);
		btnPanel.add(btn, BorderLayout.WEST);
		selectAllButton = btn;
		
		btn = ComponentUtil.createButton(Messages.Instance().Get("&SelectNone"), null, null);
		btn.setMargin(new Insets(0, 0, 0, 0));
		btn.addActionListener(this);
		btnPanel.add(btn, BorderLayout.EAST);
		selectNoneButton = btn;
		
		// font
		Font font = SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
		// This runs after every child is added, so the font reaches all of them, including both
		// buttons.
		TSGuiUtil.setFontRecursive(this, JComponent.class, font, true);
	}
	
	/**
	 * setSelected does not fire ActionEvents, so changing all boxes here does not trigger this
	 * panel's listener again.
	 */
	void setAllSelected(boolean selected)
	{
		for(int i=0; i<checkBoxes.size(); i++)
		{
			JCheckBox checkBox = checkBoxes.get(i);
			checkBox.setSelected(selected);
		}
		
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		
		if(src == selectAllButton || src == selectNoneButton)
		{
			// For example, a click on selectNoneButton gives false here and clears every box.
			boolean selectAll = (src == selectAllButton);
			setAllSelected(selectAll);
		}

	}

	/**
	 * Serializes six boxes as booleans under short keys; extraData is not used.
	 */
	@Override
	public String toConfigString(Map<String, Object> extraData)
	{
		
		TsProperties tsp = new TsProperties();
				
		tsp.setBoolean("DOC", documentsCheck.isSelected());
		tsp.setBoolean("PM", processModelsCheck.isSelected());
		tsp.setBoolean("PK", processChainsCheck.isSelected());
		tsp.setBoolean("P", processesCheck.isSelected());
		tsp.setBoolean("T", textsCheck.isSelected());
		tsp.setBoolean("B", picturesCheck.isSelected());

		return tsp.serialize();
		
	}

	@Override
	public boolean fromConfigString(String configString, Map<String, Object> extraData)
	{
		// Keys missing from the string default to true, matching the constructor's initial state.
		// The method returns true whatever the input.
		TsProperties tsp = new TsProperties(configString);
		
		documentsCheck.setSelected(tsp.getProperty("DOC", true));
		processModelsCheck.setSelected(tsp.getProperty("PM", true));
		processChainsCheck.setSelected(tsp.getProperty("PK", true));
		processesCheck.setSelected(tsp.getProperty("P", true));
		textsCheck.setSelected(tsp.getProperty("T", true));
		picturesCheck.setSelected(tsp.getProperty("B", true));
		
		return true;
	}

}
