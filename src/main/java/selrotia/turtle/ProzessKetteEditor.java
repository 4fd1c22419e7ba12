package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ts.gui.ComponentUtil;
import core.util.StringUtil;

import selrotia.SelroTiaMsg;
import selrotia.SelroTiaUtil;
import selrotia.xmlio.ProzessKetteIO;

/**
 * The dialog that edits the elements of a process chain: the processes, texts and pictures of the
 * chain's project on the left, the chain on the right; elements are added, removed and moved. An
 * element stands only once in a chain unless ProcessChainSettings.multiElementAllowed.
 */
public class ProzessKetteEditor implements ActionListener
{
	/** The type folders whose files can be elements: processes, texts, pictures. */
	private static final int[] ELEMENT_TYPES = {200, 300, 400};

	private Component owner;
	private JPanel panel;
	private final DefaultListModel<String> available = new DefaultListModel<String>();
	private final DefaultListModel<String> elements = new DefaultListModel<String>();
	private JList<String> availableList;
	private JList<String> elementList;
	private ProzessKetteIO chain;
	private ProzessKetteIO result;
	private boolean cancelled;

	public void init()
	{
		availableList = createList(available);
		elementList = createList(elements);
		JPanel buttons = new JPanel(new GridLayout(0, 1, 4, 4));
		buttons.add(createButton("&Hinzufuegen", "ADD"));
		buttons.add(createButton("&Entfernen", "REMOVE"));
		buttons.add(createButton("&Nach_oben", "UP"));
		buttons.add(createButton("&Nach_unten", "DOWN"));
		JPanel middle = new JPanel(new BorderLayout());
		middle.add(buttons, BorderLayout.NORTH);
		panel = new JPanel(new BorderLayout(6, 6));
		panel.add(new JScrollPane(availableList), BorderLayout.WEST);
		panel.add(middle, BorderLayout.CENTER);
		panel.add(new JScrollPane(elementList), BorderLayout.EAST);
	}

	private JList<String> createList(DefaultListModel<String> listModel)
	{
		JList<String> list = new JList<String>(listModel);
		list.setVisibleRowCount(16);
		list.setPrototypeCellValue("PROZESSE/XXXXXXXXXXXXXXXXXXXXXXXXXXXX");
		// "Prozess: a/b" for the element "PROZESSE/a/b"
		list.setCellRenderer(new DefaultListCellRenderer()
		{
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus)
			{
				SelroTiaUtil util = SelroTiaUtil.Instance();
				String element = (String)value;
				String text = util.getTypeText(util.getElementType(element), "?") + ": " + util.getElementName(element);
				return super.getListCellRendererComponent(l, text, index, selected, focus);
			}
		});
		return list;
	}

	private JButton createButton(String textKey, String command)
	{
		JButton button = ComponentUtil.createButton(SelroTiaMsg.Instance().Get(textKey), null, null);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	public void setOwner(Component owner)
	{
		this.owner = owner;
	}

	/**
	 * Reads the chain to edit; a file that does not exist yet gives an empty chain. Null when the
	 * file cannot be read.
	 */
	public ProzessKetteIO open(String path)
	{
		result = null;
		cancelled = false;
		chain = new File(path).isFile() ? new ProzessKetteIO().importObj(path, true, 0) : new ProzessKetteIO();
		available.clear();
		elements.clear();
		if (chain == null)
		{
			return null;
		}
		for (String element : listElements(ChainTableReader.projectDirOf(path)))
		{
			available.addElement(element);
		}
		for (String element : chain.getElementList())
		{
			elements.addElement(element);
		}
		return chain;
	}

	/**
	 * The processes, texts and pictures of the project as chain elements ("PROZESSE/a/b"),
	 * sorted.
	 */
	static List<String> listElements(String projectDir)
	{
		List<String> list = new ArrayList<String>();
		for (int type : ELEMENT_TYPES)
		{
			String folder = StringUtil.removeTrailingChar(SelroTiaUtil.getTypePrefix(SelroTiaUtil.convertTypeToTypeStr(type, null), ""), '/');
			Path root = new File(projectDir, folder).toPath();
			if (!Files.isDirectory(root))
			{
				continue;
			}
			try (Stream<Path> files = Files.walk(root))
			{
				files.filter(p -> p.toString().toLowerCase().endsWith(".eyt")).forEach(p ->
					list.add(folder + "/" + StringUtil.stripTrailingString(root.relativize(p).toString().replace(File.separatorChar, '/'), ".eyt", true)));
			}
			catch (IOException e)
			{
				System.out.println("ProzessKetteEditor.listElements: " + e);
			}
		}
		Collections.sort(list);
		return list;
	}

	/**
	 * Shows the dialog for the chain read by open; without one nothing is shown and the result
	 * stays null.
	 */
	public void showDialog()
	{
		if (chain == null)
		{
			return;
		}
		JOptionPane optionPane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		JDialog dialog = optionPane.createDialog(owner, SelroTiaMsg.Instance().Get("&Prozesskette_bearbeiten"));
		dialog.setResizable(true);
		dialog.setMinimumSize(new Dimension(400, 300));
		dialog.setVisible(true);
		dialog.dispose();
		Object value = optionPane.getValue();
		cancelled = !(value instanceof Integer && ((Integer)value).intValue() == JOptionPane.OK_OPTION);
		if (!cancelled)
		{
			result = chain;
			result.setElementList(Collections.list(elements.elements()));
		}
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/**
	 * The edited chain after OK; null before, after Cancel or without a chain.
	 */
	public ProzessKetteIO getResult()
	{
		return result;
	}

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		int index = elementList.getSelectedIndex();
		if ("ADD".equals(command))
		{
			int at = index > -1 ? index + 1 : elements.size();
			for (String element : availableList.getSelectedValuesList())
			{
				if (ProcessChainSettings.multiElementAllowed || !elements.contains(element))
				{
					elements.add(at++, element);
				}
			}
		}
		else if ("REMOVE".equals(command) && index > -1)
		{
			elements.remove(index);
			elementList.setSelectedIndex(Math.min(index, elements.size() - 1));
		}
		else if (("UP".equals(command) && index > 0) || ("DOWN".equals(command) && index > -1 && index < elements.size() - 1))
		{
			int to = "UP".equals(command) ? index - 1 : index + 1;
			elements.add(to, elements.remove(index));
			elementList.setSelectedIndex(to);
		}
	}
}
