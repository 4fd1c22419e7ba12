/*
 * Builds and drives a Swing panel that shows one process-chain file as a grid. A chain table sits
 * in the top centre between two columns of category cells. The middle holds an input cell, a
 * process view and an output cell, and further category cells sit at the bottom. initLayout must
 * be called after construction: it creates the views and fills categoryPanels, keyed by info keys
 * such as "NORM.INFO", which later commands use to find the cell for a category. performAction
 * dispatches string command ids: a row click loads the linked file as graph ("P"), text ("T") or
 * image ("B"), splits its properties by category into the cells and hands the content to the
 * process view. The edit command runs a shared dialog, saves the result to diagPath, reloads the
 * table and fires "UPDATE_ZIELE_DISPLAY" to the pane's own listeners.
 */
package selrotia.turtle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.border.Border;

import ts.gui.ActionHandler;
import ts.gui.TSGuiUtil;
import ts.gui.border.BorderStyles;
import ts.gui.border.ColoredBorder;
import ts.gui.border.ShadowBorder;
import ts.gui.tablelayout2.TableLayoutUtil;
import ts.gui.window.MessageBoxes;
import ts.gui.window.WindowUtil;
import core.util.MapUtil;
import core.util.StringUtil;

import selrotia.CategoryMessages;
import selrotia.CategoryShortNames;
import selrotia.ChooserHost;
import selrotia.ConfigEntry;
import selrotia.Main_Frame;
import selrotia.MessageDialogs;
import selrotia.SelroTiaMsg;
import selrotia.SelroTiaProps;
import selrotia.SelroTiaUtil;
import selrotia.SelroTia_ConfiguredCategories;
import selrotia.SelroTia_Graph_NZ;
import selrotia.SelroTia_Version_Mgr;
import selrotia.bildeditor.ImageEditorSession;
import selrotia.pknavipane.NaviPane;
import selrotia.texteditor.EditorDocument;
import selrotia.xmlio.ParseGraphXML;
import selrotia.xmlio.ProzessKetteIO;

/**
 * TURTLE-Diagram Edit & View Main Pane.
 *
 */
public class TurtleViewPane
		extends JPanel
		implements //
		ActionHandler, ActionListener {

	/**
	 * Created on the first edit command and reused after that. Because it is static, every pane
	 * instance shares it, and its owner stays the pane that created it.
	 */
	private static ProzessKetteEditor ketteEditor;

	/**
	 * Chain table in the top centre. It stays null until initLayout runs. Row clicks come back
	 * here as "MOUSECLICKED" and edit requests as "PROZESSKETTE.BEARBEITEN".
	 */
	private ChainTableReader ketteView;

	/**
	 * Middle cell that shows the selected row's content; showInProzessView passes it a graph path,
	 * a text with its document, or an image.
	 */
	private ProzessViewPane prozessView;
	/**
	 * Path of the chain file itself, set from outside through setDiagPath. reload and the edit
	 * command use it to load the chain and to save it back.
	 */
	String diagPath;

	/**
	 * Selection from the last click: the row index, the path with ".eyt" appended, and the type
	 * letter "P", "T" or "B". Each click resets them to -1 and null, and they are set again only
	 * for one of those three types.
	 */
	private int selectedIdx;
	private String selectedPath;
	private String selectedType;

	/**
	 * Replaced by loadProzessKette and by a saved edit; after an edit it is the new value of the
	 * "UPDATE_ZIELE_DISPLAY" event.
	 */
	ProzessKetteIO prozessKette; // actual TURTLE-Metadata

	/**
	 * Holds only the listeners for the one event that firePropertyChange forwards. Each listener
	 * is also registered with the component itself.
	 */
	private PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Cell sizes are shared by all instances and computed once in the static block from the
	 * screen-relative size. rowHeight is a third of that height and columnWidth is its full width.
	 */
	private static int rowHeight;
	private static int columnWidth;

	/**
	 * Fixed height of the input and output cells.
	 */
	private static int ioHeight;

	/**
	 * Maps an info key such as "ROLLE.INFO" to the cell that shows that category. The build
	 * methods fill it during initLayout, and a later cell with the same key replaces the earlier
	 * entry. When buildColumn finds no enabled category, its placeholder cell is stored under "".
	 */
	private Map<String, CategoryPanel> categoryPanels = new HashMap<>();

	// ###################################################
	// Construcution
	// ###################################################

	static {
		// ##########

		double pcw = WindowUtil.getScreenScale();

		// Size relative to the screen, with no parent component given; the two fractions set the
		// width and height of one side column.
		Dimension pcDim = WindowUtil.getRelativeSize((Component) null, 0.0819672131147541, 0.058823529411764705);

		// Integer division, e.g. a height of 61 gives rowHeight 20, so the default three rows of
		// the top band take 60 pixels.
		rowHeight = (pcDim.height / 3);
		columnWidth = pcDim.width;

		ioHeight = (int) (pcw * rowHeight);
		ioHeight = rowHeight;

		// ##########
	}

	/**
	 * Only sets the layout. No child exists until initLayout runs, so before that the getters
	 * return null and commands find no views.
	 */
	public TurtleViewPane() {
		super(new BorderLayout());

	}

	/**
	 * Builds the three bands in order top, middle, bottom, so all cells are registered in
	 * categoryPanels before any command can use them. Each call creates new views and cells and
	 * registers them again under the same keys.
	 */
	public void initLayout() {

		JPanel top_panel = buildTopPanel();
		JPanel middle_panel = buildMiddlePanel();
		JPanel bottom_panel = buildBottomPanel();

		add(top_panel, BorderLayout.NORTH);
		add(middle_panel, BorderLayout.CENTER);
		add(bottom_panel, BorderLayout.SOUTH);

		int border_index = 1;
		// One-pixel empty margin around the whole pane.
		setBorder(BorderFactory.createEmptyBorder(border_index, border_index, border_index, border_index));

	}

	// ###################################################
	// Konstruktions-Hilfsmethoden
	// ###################################################

	private String[][] filterEnabled(String[] p_categoryMgrNames, String[] p_infoKeys) {
		String[][] results = { p_categoryMgrNames, p_infoKeys };

		// Drops every position whose info key is null or empty and keeps both arrays aligned. For
		// example, names {A,null,C} with keys {a,null,c} give {A,C} and {a,c}. Callers null out
		// disabled entries first, so the result holds only enabled categories. p_infoKeys must be
		// at least as long as the names; null names give two empty arrays.
		int size = p_categoryMgrNames != null ? p_categoryMgrNames.length : 0;

		List<String> categoryMgrList = new ArrayList<>();
		List<String> infoList = new ArrayList<>();

		for (int i = 0; i < size; i++) {
			String infoKey = p_infoKeys[i];

			if (infoKey != null && infoKey.length() > 0) {
				categoryMgrList.add(p_categoryMgrNames[i]);
				infoList.add(p_infoKeys[i]);

			}
		}

		// The result is a two-element array: index 0 holds the names and index 1 the matching
		// keys.
		String[] tempCategoryMgrs = categoryMgrList.toArray(new String[categoryMgrList.size()]);
		String[] tempInfoKeys = infoList.toArray(new String[infoList.size()]);
		results = new String[][] { tempCategoryMgrs, tempInfoKeys };

		return results;
	}

	private JPanel buildRow(String[] p_categoryMgrNames, String[] p_infoKeys) {

		// One table row with one column per category, so the cells sit side by side. Null or empty
		// arrays give a panel with no columns.
		int size = p_categoryMgrNames != null ? p_categoryMgrNames.length : 0;

		double[] rows = { -1 };

		double[] cols = new double[size];
		for (int i = 0; i < size; i++) {
			cols[i] = -1;
		}
		JPanel column_panel = TableLayoutUtil.createPanel(rows, cols, 0, 0);
		for (int i = 0; i < size; i++) {
			// Each cell is titled with the message text for the manager name. It is registered
			// under its info key so a click can fill it later.
			GraphCellPanel column = new GraphCellPanel();
			column.init();

			String categoryMgrName = p_categoryMgrNames[i];
			String infoKey = p_infoKeys[i];

			column.setTitle(CategoryMessages.getInstance().Get(categoryMgrName));
			column.setInfoKey(infoKey);
			categoryPanels.put(infoKey, column);

			Border b = BorderStyles.getInstance().getBorder(0);
			column.setBorder(b);

			// Each cell gets the fixed height rowHeight; the caller fixes the width of the whole
			// row.
			TSGuiUtil.setFixedHeight(column, rowHeight);
			TableLayoutUtil.add(column_panel, 0, i, 1, 1, null, column);
		}

		return column_panel;
	}

	private JPanel buildColumn(String[] p_categoryMgrNames, String[] p_infoKeys) {

		int size = p_categoryMgrNames != null ? p_categoryMgrNames.length : 0;

		// With no enabled category, one cell with empty name and key is built instead, so the
		// column always has at least one row. That cell is registered under "".
		if (size < 1) {
			size = 1;
			p_categoryMgrNames = new String[] { "" };
			p_infoKeys = new String[] { "" };
		}

		// One row per category and a single column, so the cells stack vertically. Each cell goes
		// to row i, column 0, the transpose of buildRow.
		double[] rows = new double[size];
		double[] cols = { -1 };
		for (int i = 0; i < size; i++) {
			rows[i] = -1;
		}
		JPanel column_panel = TableLayoutUtil.createPanel(rows, cols, 0, 0);
		for (int i = 0; i < size; i++) {
			GraphCellPanel column = new GraphCellPanel();
			column.init();

			String categoryMgrName = p_categoryMgrNames[i];
			String infoKey = p_infoKeys[i];

			column.setTitle(CategoryMessages.getInstance().Get(categoryMgrName));
			column.setInfoKey(infoKey);
			categoryPanels.put(infoKey, column);

			Border b = BorderStyles.getInstance().getBorder(0);
			column.setBorder(b);

			TSGuiUtil.setFixedHeight(column, rowHeight);
			TableLayoutUtil.add(column_panel, i, 0, 1, 1, null, column);
		}

		return column_panel;
	}

	private JPanel buildTopPanel() {
		JPanel top_panel = new JPanel(new BorderLayout());

		// ###################################################

		int east_panels = 0;
		int west_panels = 0;

		// West side: document and equipment categories. Names and info keys are parallel arrays
		// matched by position.
		String[] west_categoryMgrNames = new String[] { //
				"GRAPH.UDOKUMENT.KTXT", //
				"GRAPH.EQUIPMENT.KTXT", //
				"GRAPH.EQUIPMENT.NOTFALL.KTXT", //
		};

		String[] west_infoKeys = new String[] { //
				"UDOKUMENT.INFO", //
				"EQUIPMENT.INFO", //
				"EQUIPMENT.NOTFALL.INFO" //
		};

		int index = 0;
		for (String categoryMgrName : west_categoryMgrNames) {
			// The part of the name before ".KTXT" is the key checked against the configured
			// categories.
			String shortName = StringUtil.substringBefore(categoryMgrName, ".KTXT", false, false, false, categoryMgrName);

			if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(shortName)) {
				// Counts the enabled cells so the band height can be sized below.
				west_panels++;

			} else {

				// Disabled entries are nulled in place rather than removed; filterEnabled then
				// drops them.
				west_categoryMgrNames[index] = null;
				west_infoKeys[index] = null;
			}

			index++;
		}

		String[][] filteredCategories = filterEnabled(west_categoryMgrNames, west_infoKeys);
		String[] filteredCategoryMgrNames = filteredCategories[0];
		String[] filteredInfoKeys = filteredCategories[1];

		// ###################################################
		JPanel east_panel = buildRow(filteredCategoryMgrNames, filteredInfoKeys);
		// At this point the variable holds the west row, whose width is fixed to columnWidth. It
		// is reused below for the east row.
		TSGuiUtil.setFixedWidth(east_panel, columnWidth);

		top_panel.add(east_panel, BorderLayout.WEST);

		// ###################################################
		ketteView = new ChainTableReader();
		// Listeners and actions are wired only if the table initialises. The table is added to the
		// layout either way.
		if (ketteView.initialize() == true) {
			final boolean with_shading = false;

			// The table and its listener report back through this pane's handleAction or
			// actionPerformed. A click arrives as "MOUSECLICKED" and an edit request as
			// "PROZESSKETTE.BEARBEITEN".
			ketteView.setActionHandler(this);
			ProzessKetteListener keListener = new ProzessKetteListener();
			keListener.init();
			ketteView.setListener(keListener);
			keListener.setActionHandler(this);

			ketteView.registerEditAction(this, "PROZESSKETTE.BEARBEITEN");
			ketteView.registerClickAction(this, "MOUSECLICKED");

			if (with_shading) {
				final int border_size = 4;
				final int light_percent = 25;
				ShadowBorder b = new ShadowBorder(1, 0, border_size, light_percent);
				ketteView.setViewBorder(b);
			}
		}

		top_panel.add(ketteView, BorderLayout.CENTER);

		// ###################################################

		index = 0;

		// East side: norm and role categories, filtered the same way as the west side.
		String[] east_categoryMgrNames = new String[] { //
				"GRAPH.NORM.KTXT", //
				"GRAPH.ROLLE.KTXT", //
				"GRAPH.ROLLE.NOTFALL.KTXT" //
		};

		String[] east_infoKeys = new String[] { //
				"NORM.INFO", //
				"ROLLE.INFO", //
				"ROLLE.NOTFALL.INFO" //
		};

		index = 0;
		for (String categoryMgrName : east_categoryMgrNames) {

			String shortName = StringUtil.substringBefore(categoryMgrName, ".KTXT", false, false, false, categoryMgrName);

			if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(shortName)) {
				east_panels++;

			} else {
				east_categoryMgrNames[index] = null;
				east_infoKeys[index] = null;

			}

			index++;
		}

		filteredCategories = filterEnabled(east_categoryMgrNames, east_infoKeys);
		filteredCategoryMgrNames = filteredCategories[0];
		filteredInfoKeys = filteredCategories[1];

		// ###################################################
		east_panel = buildRow(filteredCategoryMgrNames, filteredInfoKeys);
		TSGuiUtil.setFixedWidth(east_panel, columnWidth);

		top_panel.add(east_panel, BorderLayout.EAST);
		// ###################################################

		int total_top_panels = west_panels;

		// The band is as tall as its fuller side and at least three rows. For example, 1 enabled
		// west and 2 enabled east still give 3 * rowHeight.
		if (east_panels > total_top_panels) {
			total_top_panels = east_panels;
		}

		if (total_top_panels < 3) {
			total_top_panels = 3;
		}

		TSGuiUtil.setFixedHeight(top_panel, (total_top_panels * rowHeight));

		// ###################################################

		return top_panel;
	}

	private JPanel buildMiddlePanel() {
		// Three stacked rows hold the input cell, the process view and the output cell.
		double[] rows = { -2, -1, -2 };// size_0,size_1,size_2

		double[] cols = { -1 };

		JPanel panel = TableLayoutUtil.createPanel(rows, cols, 0, 0);

		// ###################################################
		InputOutputPanel column = new InputOutputPanel();
		column.init();

		column.setTitle(CategoryMessages.getInstance().Get("GRAPH.INPUT.KTXT"));

		// The keys "INPUT.INFO" and "OUTPUT.INFO" match the groups "INPUT" and "OUTPUT" that a
		// click builds from property keys.
		String categoryMgrName = "INPUT";
		String infoKey = categoryMgrName + ".INFO";
		column.setInfoKey(infoKey);

		categoryPanels.put(infoKey, column);

		Border b = BorderStyles.getInstance().getBorder(0);

		column.setBorder(b);

		TSGuiUtil.setFixedHeight(column, ioHeight);
		TableLayoutUtil.add(panel, 0, 0, 1, 1, null, column);

		// ###################################################
		prozessView = new ProzessViewPane();
		// As with the chain table, the view is added even if initialize fails, just without its
		// listener and open action.
		if (prozessView.initialize() == true) {
			prozessView.setActionHandler(this);
			ProzessViewListener listener = new ProzessViewListener();
			prozessView.setListener(listener);
			listener.setActionHandler(this);
			prozessView.registerOpenAction(this, "PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN");

			// Only the values 0 and 1 select a border; any other value leaves the view without
			// one.
			int with_shading = 10;
			prozessView.setBorder(null);
			if (with_shading == 0) {
				final int border_size = 4;
				final int light_percent = 25;
				Border border = new ShadowBorder(1, 0, border_size, light_percent);
				prozessView.setBorder(border);
			} else if (with_shading == 1) {
				final int border_size = 4;
				final int light_percent = 35;
				Color color = ShadowBorder.lighten(Color.LIGHT_GRAY, light_percent);
				Border border = new ColoredBorder(border_size, color, border_size);
				prozessView.setBorder(border);
			}
		}

		TableLayoutUtil.add(panel, 1, 0, 1, 1, null, prozessView);

		// ###################################################
		column = new InputOutputPanel();
		column.init();
		column.setTitle(CategoryMessages.getInstance().Get("GRAPH.OUTPUT.KTXT"));

		categoryMgrName = "OUTPUT";
		infoKey = categoryMgrName + ".INFO";
		column.setInfoKey(infoKey);
		categoryPanels.put(infoKey, column);

		b = BorderStyles.getInstance().getBorder(0);
		column.setBorder(b);

		TSGuiUtil.setFixedHeight(column, ioHeight);
		TableLayoutUtil.add(panel, 2, 0, 1, 1, null, column);

		return panel;
	}

	private JPanel buildBottomPanel() {
		JPanel bottom_panel = new JPanel(new BorderLayout());

		// ###################################################
		int east_panels = 0;
		// middle_panels is capped at one, so the centre stack adds at most one row to the band
		// height; enabled_middle_panels counts every enabled centre category.
		int middle_panels = 0;
		int west_panels = 0;
		int enabled_middle_panels = 0;

		String[] west_categoryMgrNames = new String[] { //
				"GRAPH.KENNZAHL.KTXT", //
				"GRAPH.KENNZAHL.NOTFALL.KTXT" //
		};

		String[] west_infoKeys = new String[] { //
				"KENNZAHL.INFO", //
				"KENNZAHL.NOTFALL.INFO" //
		};

		int index = 0;
		for (String categoryMgrName : west_categoryMgrNames) {
			String shortName = StringUtil.substringBefore(categoryMgrName, ".KTXT", false, false, false, categoryMgrName);

			if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(shortName)) {
				west_panels++;

			} else {
				west_categoryMgrNames[index] = null;
				west_infoKeys[index] = null;

			}

			index++;
		}

		String[][] filteredCategories = filterEnabled(west_categoryMgrNames, west_infoKeys);
		String[] filteredCategoryMgrNames = filteredCategories[0];
		String[] filteredInfoKeys = filteredCategories[1];

		// At this point the variable holds the west row; it is reused for the centre column below.
		JPanel middle_panel = buildRow(filteredCategoryMgrNames, filteredInfoKeys);
		TSGuiUtil.setFixedWidth(middle_panel, columnWidth);

		bottom_panel.add(middle_panel, BorderLayout.WEST);
		// ###################################################
		String[] middle_categoryMgrNames = new String[] { //
				"GRAPH.WERKZEUG.KTXT", //
				"GRAPH.PERSONAL.KTXT", //
				"GRAPH.MASCHINE.KTXT", //
				"GRAPH.CHANCE.KTXT", //
				"GRAPH.RISIKO.KTXT", //
				"GRAPH.ZIEL.KTXT",
				"GRAPH.AUDIT.KTXT" };

		String[] middle_infoKeys = new String[] { //
				"WERKZEUG.INFO", //
				"PERSONAL.INFO", //
				"MASCHINE.INFO", //
				"CHANCE.INFO", //
				"RISIKO.INFO", //
				"ZIEL.INFO", //
				"AUDIT.INFO" };

		index = 0;
		for (String categoryMgrName : middle_categoryMgrNames) {
			String shortName = StringUtil.substringBefore(categoryMgrName, ".KTXT", false, false, false, categoryMgrName);

			if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(shortName)) {
				enabled_middle_panels++;

				// die mittlere Zeile belegt höchstens eine Zeilenhöhe
				if (middle_panels < 1) {
					middle_panels++;

				}

			} else {
				middle_categoryMgrNames[index] = null;
				middle_infoKeys[index] = null;

			}

			index++;
		}

		filteredCategories = filterEnabled(middle_categoryMgrNames, middle_infoKeys);
		filteredCategoryMgrNames = filteredCategories[0];
		filteredInfoKeys = filteredCategories[1];

		// The centre categories are stacked with buildColumn, unlike the side rows.
		middle_panel = buildColumn(filteredCategoryMgrNames, filteredInfoKeys);

		bottom_panel.add(middle_panel, BorderLayout.CENTER);

		// ###################################################
		index = 0;
		String[] east_categoryMgrNames = new String[] { //
				"GRAPH.DOKUMENT.KTXT", //
				"GRAPH.DOKUMENT.NOTFALL.KTXT" //
		};

		String[] east_infoKeys = new String[] { //
				"DOKUMENT.INFO", //
				"DOKUMENT.NOTFALL.INFO" //
		};

		index = 0;
		for (String categoryMgrName : east_categoryMgrNames) {

			String shortName = StringUtil.substringBefore(categoryMgrName, ".KTXT", false, false, false, categoryMgrName);

			if (SelroTia_ConfiguredCategories.Instance().isConfiguredCategoryEnabled(shortName)) {
				east_panels++;

			} else {
				east_categoryMgrNames[index] = null;
				east_infoKeys[index] = null;

			}

			index++;
		}

		filteredCategories = filterEnabled(east_categoryMgrNames, east_infoKeys);
		filteredCategoryMgrNames = filteredCategories[0];
		filteredInfoKeys = filteredCategories[1];

		// ###################################################
		JPanel east_panel = buildRow(filteredCategoryMgrNames, filteredInfoKeys);
		TSGuiUtil.setFixedWidth(east_panel, columnWidth);

		bottom_panel.add(east_panel, BorderLayout.EAST);
		// ###################################################

		int total_bottom_panels = west_panels;

		// The height is the largest of the west count, the capped middle count and the east count.
		// For example, 2 west, 5 middle and 1 east give 2 * rowHeight. Unlike the top band there
		// is no minimum, so with nothing enabled the height is 0.
		if (middle_panels > total_bottom_panels) {
			total_bottom_panels = middle_panels;
		}

		if (east_panels > total_bottom_panels) {
			total_bottom_panels = east_panels;
		}

		TSGuiUtil.setFixedHeight(bottom_panel, (total_bottom_panels * rowHeight));

		return bottom_panel;
	}

	// ###################################################
	// Getters of Graph-Carriers
	// ===================================================
	public ChainTableReader getKetteView() {
		return ketteView;
	}

	public ProzessViewPane getProzessView() {
		return prozessView;
	}

	public ProzessViewPane getProzessViewPane() {
		return getProzessView();
	}

	/**
	 * Last chain loaded or saved; null before any load.
	 */
	public ProzessKetteIO getProzessKette() {
		return prozessKette;
	}

	// ###################################################
	// Methoden für das Verteilen von PropertyChange Events
	// ===================================================
	@Override
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		// Because the listener goes into both lists, it gets the component's normal events and
		// also the event forwarded by firePropertyChange.
		super.addPropertyChangeListener(listener);
		changeSupport.addPropertyChangeListener(listener);
	}

	@Override
	public void removePropertyChangeListener(PropertyChangeListener listener) {
		super.removePropertyChangeListener(listener);
		changeSupport.removePropertyChangeListener(listener);
	}

	@Override
	public void firePropertyChange(String id, Object old_val, Object new_val) {
		// nur dieses Ereignis wird an die eigenen Listener weitergereicht
		if ("UPDATE_ZIELE_DISPLAY".equals(id)) {
			// Any other id, including bound-property changes the component reports through this
			// overload, is ignored without notifying anyone.
			changeSupport.firePropertyChange("UPDATE_ZIELE_DISPLAY", old_val, new_val);

			return;
		}
	}

	// ###################################################
	// Aktions-Behandlung.

	@Override
	public void actionPerformed(ActionEvent e) {
		// Action events carry no parameters, so a null map is passed. A null event gives a null
		// id, which performAction answers with false.
		String id = e != null ? e.getActionCommand() : null;
		performAction(id, null);
	}

	/**
	 * Führt das Kommando mit der gegebenen ID aus.
	 * <p>
	 * 
	 * @param p_id     String Command ID.
	 * @param p_params Map &lt;STring, Object> Parameter.
	 * @return boolean true wenn Kommando ausgef&uuml;hrt wurde, sonst false.
	 */
	public boolean performAction(String p_id, Map p_params) {
		System.out.println("TurtleView_Pane.performAction id=" + p_id);

		// Every known command below returns true when reached, even when it does nothing. Only an
		// empty id or an unknown command gives false.
		if (p_id == null || p_id.length() < 1) {
			return false;
		}

		TurtleViewPane view = this;

		// ###################################################
		// ###################################################
		if (StringUtil.equals(p_id, "MOUSECLICKED", true)) {

			System.out.println("-----TurtleView_Pane.performAction.MOUSECLICKED");

			// A click first empties and disables every cell, clears the process view and resets
			// the selection. A click that loads nothing therefore leaves the pane blank.
			clearCategoryPanels();

			if (prozessView != null) {
				prozessView.clear();
			}

			selectedIdx = -1;
			selectedPath = null;
			selectedType = null;

			// Expected entries are "IDX" (row index), "TYPE" (type letter) and "DIAG" (file path).
			// The graph branch later writes into this map, so a fresh map takes the place of null.
			Map params = p_params != null ? p_params : new HashMap();

			int idx = MapUtil.evalTo_int(params, "IDX", -1);

			// The navigation pane gets the index even when it is -1.
			NaviPane.getInstance().selectIndex(idx);

			// Content is loaded only for a non-negative index with a path. Otherwise true is
			// returned and the pane stays cleared.
			if (idx > -1) {
				String sourceType = MapUtil.evalTo_String(params, "TYPE", null);
				String diagramPath = MapUtil.evalTo_String(params, "DIAG", null);

				if (diagramPath != null) {
					if (StringUtil.equals(sourceType, "P", false)) {

						// A path that does not end in ".eyt" (case ignored) gets it appended, e.g.
						// "x" becomes "x.eyt".
						if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
							diagramPath += ".eyt";
						}

						selectedIdx = idx;
						selectedPath = diagramPath;
						selectedType = "P";

						ParseGraphXML parser = new ParseGraphXML();
						parser.parseFile(diagramPath, true);
						Map graphProperties = parser.getCompleteGraphProps();

						graphProperties = graphProperties != null ? graphProperties : new HashMap(0);

						// The first entry of the "GRAPH.NZ" list, or null if there is none, is
						// prepared on the shared instance before the category checks below query
						// it.
						List nzKeyList = graphProperties != null ? (List) graphProperties.get("GRAPH.NZ") : null;
						int nzKeyIndex = nzKeyList != null ? nzKeyList.size() : 0;
						String usedNzKey = null;

						if (nzKeyIndex > 0) {
							usedNzKey = (String) nzKeyList.get(0);

						}

						SelroTia_Graph_NZ.Instance().prepareGraphNZ(usedNzKey);

						if (ketteView != null) {
							ketteView.showGraphProperties(idx, graphProperties);

						}

						if (graphProperties != null) {
							HashMap distributedProperties = new HashMap();

							int count = graphProperties.size();

							// Keys have the form "PREFIX.REST", and values are grouped under REST.
							// For example, "NODE.ROLLE.NOTFALL" lands in group "ROLLE.NOTFALL":
							// its list goes to values[0] and the list under the key plus ".ID"
							// goes to values[1]. Keys without a dot are grouped under the whole
							// key. Keys ending in ".ID" are read only as companions, and
							// "NODE.ROLLE" is skipped.
							for (Object key : graphProperties.keySet()) {
								if (key != null) {
									String strKey = (String) key;

									if (strKey.endsWith(".ID") || "NODE.ROLLE".equals(strKey)) {
										continue;
									}

									// Values must be ArrayList instances, or the cast throws
									// ClassCastException. Lists from different prefixes with the
									// same rest are concatenated in the map's iteration order.
									ArrayList listValues = (ArrayList) graphProperties.get(key);

									if (key != null && listValues != null) {
										int point_index = StringUtil.indexOf(strKey, '.');
										String category = "DEFAULT";
										String subKey = strKey;

										if (point_index > -1) {
											category = StringUtil.substring(strKey, 0, point_index);
											subKey = StringUtil.substringFrom(strKey, point_index + 1);
										}

										ArrayList[] values = (ArrayList[]) distributedProperties.get(subKey);

										if (values == null) {
											values = new ArrayList[] { //
													new ArrayList(), //
													new ArrayList() //
											};

											distributedProperties.put(subKey, values);
										}

										values[0].addAll(listValues); // Werte

										listValues = (ArrayList) graphProperties.get(strKey + ".ID");

										if (listValues != null) {
											values[1].addAll(listValues); // IDs
										}

										count = 0;
									}
								}
							}

							// ###########################
							// Dokument- und VPROZESS-Einträge je nach Freigabe zusammenführen
							//===========================
							{
								// ##########
								if (distributedProperties.containsKey("DOKUMENT")) {
									// The document and process groups are dropped when their graph
									// category is disabled.
									boolean isEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.DOKUMENT");

									if (!isEnabled) {
										distributedProperties.remove("DOKUMENT");
										distributedProperties.remove("DOKUMENT.ID");
									}
								}
								// ##########
								if (distributedProperties.containsKey("VPROZESS")) {
									boolean isEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS");

									if (!isEnabled) {
										distributedProperties.remove("VPROZESS");
										distributedProperties.remove("VPROZESS.ID");
									}
								}
								// ##########
								if (distributedProperties.containsKey("VPROZESS")) {
									// When the process category is enabled, its entries are
									// appended to the document list behind a "----------"
									// separator with ID "0". For example, documents [d1] and
									// processes [p1,p2] give [d1, ----------, p1, p2]. The
									// separator is added only if there are process entries, and
									// the DOKUMENT group then exists even if it had no entries of
									// its own.
									boolean isEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS");

									if (isEnabled) {
										ArrayList[] doc = (ArrayList[]) distributedProperties.get("DOKUMENT");
										ArrayList[] vprozess = (ArrayList[]) distributedProperties.get("VPROZESS");
										ArrayList[] new_doc = new ArrayList[] { new ArrayList(), new ArrayList() };

										if (doc != null) {
											new_doc[0].addAll(doc[0]);

											if (doc[1] != null) {
												new_doc[1].addAll(doc[1]);
											}
										}

										int p_size = vprozess != null && vprozess[0] != null ? vprozess[0].size() : 0;

										if (p_size > 0) {
											new_doc[0].add("----------");
											new_doc[1].add("0");
											new_doc[0].addAll(vprozess[0]);

											if (vprozess[1] != null) {
												new_doc[1].addAll(vprozess[1]);
											}
										}

										distributedProperties.put("DOKUMENT", new_doc);
									}
								}
								//===========================
							}
							// ###########################
							// ###########################

							List shortCategoryManagers = CategoryShortNames.getInstance().getCategoryNames(true, true, false);
							// VPROZESS has no cell of its own because its entries go into the
							// document cell. That is why the document cell below is enabled when
							// either category is.
							shortCategoryManagers.remove("VPROZESS");
							int mgr_count = shortCategoryManagers.size();

							for (int i = 0; i < mgr_count; i++) {
								String shortCMgrName = (String) shortCategoryManagers.get(i);
								String info = shortCMgrName + ".INFO";

								// Only categories that have a cell are switched; the initial clear
								// disabled all the others.
								CategoryPanel panel = categoryPanels.get(info);

								if (panel != null) {
									String categoryMgrName = "GRAPH." + shortCMgrName;
									boolean isEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(categoryMgrName);

									if (StringUtil.equals(shortCMgrName, "DOKUMENT", false)) {
										boolean isEnabled2 = SelroTia_Graph_NZ.Instance().isCategoryEnabled("GRAPH.VPROZESS");
										isEnabled = isEnabled || isEnabled2;
									}

									panel.setCategoryEnabled(isEnabled);
								}
							}

							for (Object category : distributedProperties.keySet()) {
								if (category != null) {
									ArrayList[] values = (ArrayList[]) distributedProperties.get(category);

									String catKey = (String) category;

									if ("DEFAULT".equals(catKey)) {
										continue;
									}

									String infoKey = (String) category + ".INFO";

									CategoryPanel panel = categoryPanels.get(infoKey);

									// A group reaches a cell only if that cell was enabled just
									// above. Groups without a cell, such as VPROZESS, are ignored.
									if (panel != null && panel.isCategoryEnabled()) {
										panel.setValues(infoKey, values);
									}
								}
							}

						}

						// This writes into the caller's map when one was given: "DIAG" now holds
						// the path with ".eyt", and "IDX" is already present because the index
						// came from it.
						params.put("DIAG", diagramPath);
						params.put("TYPE", sourceType);
						showInProzessView(params);

						return true;

					} else if (StringUtil.equals(sourceType, "T", false)) {

						System.out.println("-----TurtleView_Pane.performAction.text");

						if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
							diagramPath += ".eyt";
						}

						selectedIdx = idx;
						selectedPath = diagramPath;
						selectedType = "T";

						EditorDocument textManager = new EditorDocument();
						// The text file is loaded through an editor document, and the modified
						// flag is cleared right after loading, so the document starts unmodified.
						textManager.initialize();

						int line_count = 0;
						boolean loadSuccess = false;

						{
							Map p_readTextConfig = new HashMap();
							p_readTextConfig.put("INI.PATH", diagramPath);
							loadSuccess = textManager.loadFromMap(p_readTextConfig, true);

							textManager.setModified(false);

							if (loadSuccess) {
								Map graphProperties = textManager.getPropertiesAsMap();

								graphProperties = graphProperties != null ? graphProperties : new HashMap(0);

								List nzKeyList = graphProperties != null ? (List) graphProperties.get("GRAPH.NZ") : null;
								int nzKeyIndex = nzKeyList != null ? nzKeyList.size() : 0;
								String usedNzKey = null;

								if (nzKeyIndex > 0) {
									usedNzKey = (String) nzKeyList.get(0);

								}

								SelroTia_Graph_NZ.Instance().prepareGraphNZ(usedNzKey);

								if (ketteView != null) {
									ketteView.showGraphProperties(idx, graphProperties);
								}

								if (graphProperties != null) {
									HashMap distributedProperties = new HashMap();

									// Same grouping as the graph branch, but no key is skipped
									// here. A key like "NODE.NORM.ID" therefore also forms its own
									// group "NORM.ID".
									for (Object key : graphProperties.keySet()) {
										ArrayList listValues = (ArrayList) graphProperties.get(key);

										if (key != null && listValues != null) {
											int point_index = StringUtil.indexOf((String) key, '.');
											String category = "DEFAULT";
											String subKey = (String) key;

											if (point_index > -1) {
												category = StringUtil.substring((String) key, 0, point_index);
												subKey = StringUtil.substringFrom((String) key, point_index + 1);
											}

											ArrayList[] values = (ArrayList[]) distributedProperties.get(subKey);

											if (values == null) {
												values = new ArrayList[] { //
														new ArrayList(), //
														new ArrayList() //
												};

												distributedProperties.put(subKey, values);
											}

											values[0].addAll(listValues); // Werte

											listValues = (ArrayList) graphProperties.get(key + ".ID");

											if (listValues != null) {
												values[1].addAll(listValues); // IDs
											}

											line_count = 0;
										}
									}

									// Only the norm and audit cells are switched on for text. All
									// other cells stay disabled from the initial clear, so only
									// these two can receive values.
									String[] shortCategoryManagers = { "NORM", "AUDIT" };
									int mgr_count = shortCategoryManagers.length;

									for (int i = 0; i < mgr_count; i++) {
										String shortCMgrName = shortCategoryManagers[i];
										String info = shortCMgrName + ".INFO";

										CategoryPanel panel = categoryPanels.get(info);

										if (panel != null) {
											String categoryMgrName = "GRAPH." + shortCMgrName;
											boolean isEnabled = SelroTia_Graph_NZ.Instance().isCategoryEnabled(categoryMgrName);

											panel.setCategoryEnabled(isEnabled);
										}
									}

									for (Object category : distributedProperties.keySet()) {
										ArrayList[] values = (ArrayList[]) distributedProperties.get(category);

										if ("DEFAULT".equals((String) category)) {
											continue;
										}

										String infoKey = (String) category + ".INFO";

										CategoryPanel panel = categoryPanels.get(infoKey);

										if (panel != null && panel.isCategoryEnabled()) {
											panel.setValues(infoKey, values);
										}
									}

								}

							}

							Map p2_params = new HashMap();

							// ###################################################
							String text = textManager.getContent();
							// The text is passed only if loading succeeded. The path, index and
							// document object are passed either way.
							p2_params.put("TEXT", loadSuccess ? text : null);
							// ###################################################
							p2_params.put("DIAG", diagramPath);
							p2_params.put("TYPE", sourceType);
							p2_params.put("IDX", idx);

							p2_params.put("TEXT_MGR", textManager);

							showInProzessView(p2_params);

							return true;
						}

					} else if (StringUtil.equals(sourceType, "B", false)) {

						System.out.println("-----TurtleView.performAction.bild");

						if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
							diagramPath += ".eyt";
						}

						selectedIdx = idx;
						selectedPath = diagramPath;
						selectedType = "B";

						ImageEditorSession imageManager = new ImageEditorSession();
						imageManager.init();

						Map p_readBinaryConfig = new HashMap();
						p_readBinaryConfig.put("INI.PATH", diagramPath);
						// The icon is read before the session is closed; only the icon is handed
						// on under "IMAGE".
						imageManager.load(p_readBinaryConfig, true);

						int line_count = 0;

						Map p2_params = new HashMap();

						// ###################################
						ImageIcon com = imageManager.getImageIcon();
						imageManager.close();

						p2_params.put("IMAGE", com);// Icon

						// ###################################################
						p2_params.put("DIAG", diagramPath);
						p2_params.put("TYPE", sourceType);
						p2_params.put("IDX", idx);

						showInProzessView(p2_params);

						return true;

					}

				}

			}

			// An unknown type letter or a missing path still counts as handled.
			return true;
		}

		// ###################################################
		// ###################################################

		if (StringUtil.equals(p_id, "PROZESSKETTE.BEARBEITEN", true)) {

			// Editing is skipped, still returning true, unless the program runs as editor and the
			// user passes the authorization check. If the current chooser entry is a TurtleFrame,
			// it must also be editable.
			if (!SelroTia_Version_Mgr.Instance().isEDITOR()) {
				return true;
			}

			SelroTiaUtil edit_util = SelroTiaUtil.Instance();

			boolean is_authenticated = edit_util.isAuthorized(100, 0);

			if (!is_authenticated) {
				return true;
			}

			// ##########

			String user_path = diagPath;

			// ##########

			{
				ChooserHost host = SelroTiaProps.Instance().getChooserHost();
				ConfigEntry actual_entry = host != null ? host.getActualEntry() : null;

				// ##########

				if (actual_entry instanceof TurtleFrame) {
					TurtleFrame turtle_frame = (TurtleFrame) actual_entry;

					if (!turtle_frame.isEditable()) {
						return true;
					}

				}

			}

			if (ketteView != null) {
				if (ketteEditor == null) {
					ketteEditor = new ProzessKetteEditor();
					ketteEditor.init();
					ketteEditor.setOwner(view);

				}

				// The row selected before editing, used afterwards to restore the selection.
				int use_idx = ketteView.getSelectedRow();

				boolean call_status = true;

				// The editor opens the chain stored at diagPath. Here the returned object is only
				// checked for null; the edited result is fetched after the dialog closes.
				ProzessKetteIO p_KetteIO = ketteEditor.open(user_path);

				call_status = p_KetteIO != null;

				if (call_status) {
					p_KetteIO.getZielCount();

				}

				// ##########

				ketteEditor.showDialog();

				boolean cancel_status = ketteEditor.isCancelled();

				// A cancelled dialog saves nothing and leaves the view unchanged.
				if (cancel_status) {
					return true;
				}

				System.out.println("-----TurtleView.performAction:PROZESSKETTE.BEARBEITEN_save: " + user_path);

				p_KetteIO = ketteEditor.getResult();

				if (p_KetteIO != null) {
					// ##########
					int version = 1;
					// Writes the edited chain back to the same path with format version 1. If that
					// fails, an error dialog names diagPath and nothing is reloaded.
					boolean result = p_KetteIO.exportXMLObj(user_path, version);

					if (!result) {
						Component comp = view;
						MessageDialogs.showSaveError(comp, diagPath);

						return true;
					}

					// Disable actual Prozess Title
					if (prozessView != null) {
						prozessView.clear();
					}

					clearCategoryPanels();

					// ##########
					// Ansicht und Selektion update

					int after_start_row = use_idx;

					// Reload, then reselect. With no earlier selection row 0 is chosen. Otherwise
					// selection moves upward from the old row, e.g. old row 5 after the chain
					// shrank tries 5, 4, 3 and so on, stopping at the first row selectRow accepts
					// or after trying -1.
					if (loadProzessKette(this.diagPath)) {
						if (after_start_row < 0) {
							ketteView.selectRow(0);

						} else {
							// bis zur nächsten auswählbaren Zeile zurückgehen
							boolean checkin = ketteView.selectRow(after_start_row);

							while (!checkin && after_start_row > -1) {
								after_start_row = after_start_row - 1;
								checkin = ketteView.selectRow(after_start_row);
							}

						}

					}

					// ##########

					prozessKette = p_KetteIO;

					// ##########

					firePropertyChange("UPDATE_ZIELE_DISPLAY", new Object(),
							prozessKette);

				} else {
					// The editor returned no chain, so an error message is shown and nothing is
					// saved.
					String errormsg = SelroTiaMsg.Instance().Get("&Prozesskette_konnte_nicht_angelegt_werden");
					MessageBoxes.showError(view, errormsg);

				}

			}

			return true;
		}

		// ###################################################
		// ###################################################

		if (StringUtil.equals(p_id, "PROZESSKETTE.PROZESS.ELEMENT_OEFFNEN", true)) {

			// Opens the file named by "DIAG" in the main frame's explorer; without "DIAG" a null
			// path is passed. Nothing happens without a chain table or main frame.
			if (ketteView != null) {
				Main_Frame main_frame = SelroTiaProps.Instance().getMainFrame();

				if (main_frame != null) {
					Object usedStr = p_params != null ? p_params.get("DIAG") : null;
					String item = usedStr != null ? usedStr.toString() : null;
					String diagramPath = item;

					Map p2_params = new HashMap();
					p2_params.put("FILE.PATH", diagramPath);

					main_frame.performAction("EXPLORER.OEFFNEN", p2_params);
				}

			}

			return true;
		}

		if (StringUtil.equals(p_id, "PROZESSVIEW.PROZESS.ELEMENT_OEFFNEN", true)) {
			if (prozessView != null) {
				// Same as the command above, but the path is the process view's current path.
				String diagramPath = prozessView.getDiagPath();

				Main_Frame main_frame = SelroTiaProps.Instance().getMainFrame();

				if (main_frame != null) {
					Map p2_params = new HashMap();
					p2_params.put("FILE.PATH", diagramPath);

					main_frame.performAction("EXPLORER.OEFFNEN", p2_params);
				}

			}

			return true;
		}

		// ###################################################
		// ###################################################

		if (StringUtil.equals(p_id, "PROZESSKETTE.COLWIDTH.PLUS", true)) {

			if (ketteView != null) {
				final double increase_factor = 1.15;
				// Widths grow by 15% and shrink by 15% below. These two commands do not return
				// early, so they reach the debug output and return false.
				ketteView.scaleColumnWidths(increase_factor);
			}

		}

		if (StringUtil.equals(p_id, "PROZESSKETTE.COLWIDTH.MINUS", true)) {

			if (ketteView != null) {
				final double decrease_factor = 0.85;
				ketteView.scaleColumnWidths(decrease_factor);
			}

		}

		System.out.println("-----TurtleView001.performAction??? " + p_id);
		System.out.println("-----TurtleView001.performAction??? " + p_params);

		return false;
	}

	@Override
	public boolean handleAction(String p_id, Map p_params) {
		// Entry point for the views and listeners that this pane registers itself with; gives the
		// same result as performAction.
		return performAction(p_id, p_params);
	}

	private void showInProzessView(Map p_params) {
		if (prozessView != null) {
			// offset_x is the chain table's row count and use_index is the 1-based row position.
			// For example, IDX 2 becomes 3, and a missing IDX gives 0.
			int offset_x = ketteView.getCount();

			int use_index = MapUtil.evalTo_int(p_params, "IDX", -1) + 1;

			String sourceType = MapUtil.evalTo_String(p_params, "TYPE", null);
			String diagramPath = MapUtil.evalTo_String(p_params, "DIAG", null);

			if (sourceType != null && diagramPath != null) {
				if (StringUtil.equals(sourceType, "P", false)) {

					// ".eyt" is appended here again, because callers may pass a path without it.
					if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
						diagramPath += ".eyt";
					}

					prozessView.showProzess(diagramPath, use_index, offset_x);

				} else if (StringUtil.equals(sourceType, "T", false)) {

					String text = MapUtil.evalTo_String(p_params, "TEXT", null);

					if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
						diagramPath += ".eyt";
					}

					// The text and its editor document are handed over together, so the view can
					// work with the loaded document.
					EditorDocument textManager = (EditorDocument) MapUtil.evalTo_Object(p_params, "TEXT_MGR", (Object) null);
					prozessView.showText(text, textManager, diagramPath, use_index, offset_x);

					return;

				} else if (StringUtil.equals(sourceType, "B", false)) {

					ImageIcon image = (ImageIcon) MapUtil.evalTo_Instance(p_params, "IMAGE", ImageIcon.class, null);

					if (!StringUtil.endsWith(diagramPath, ".eyt", true)) {
						diagramPath += ".eyt";
					}

					prozessView.showImage(image, diagramPath, use_index, offset_x);

				}

			}

		}

	}

	// ###################################################
	// Methoden zur Ansichts-Pflege
	// ===================================================
	private void clearCategoryPanels() {
		// Empties and disables every registered cell, including the input and output cells. Clicks
		// rely on this, so only categories switched on afterwards receive values.
		for (Object catkey : categoryPanels.keySet()) {
			CategoryPanel panel = categoryPanels.get(catkey);

			panel.setValues((String) null, (ArrayList[]) null);
			panel.setCategoryEnabled(false);

		}

	}

	/**
	 * Unlike reload, this also clears the chain table and loads nothing.
	 */
	public void clearAll() {
		clearCategoryPanels();

		if (prozessView != null) {
			prozessView.clear();
		}

		if (ketteView != null) {
			ketteView.clear();
		}

	}

	public void reload() {
		clearCategoryPanels();

		if (prozessView != null) {
			prozessView.clear();
		}

		if (ketteView != null) {
			// Same reload-and-reselect steps as after a saved edit, using the current diagPath.
			int after_start_row = ketteView.getSelectedRow();

			if (loadProzessKette(this.diagPath)) {
				if (after_start_row < 0) {
					ketteView.selectRow(0);

				} else {
					// bis zur nächsten auswählbaren Zeile zurückgehen
					boolean checkin = ketteView.selectRow(after_start_row);

					while (!checkin && after_start_row > -1) {
						after_start_row = after_start_row - 1;
						checkin = ketteView.selectRow(after_start_row);
					}

				}

			}

		}

	}

	public boolean loadProzessKette(String p_diagram_path) {
		if (ketteView != null) {
			// The table fills a one-element array as an out parameter, and prozessKette takes its
			// content even when status is false.
			ProzessKetteIO[] buffer = new ProzessKetteIO[1];
			boolean status = ketteView.loadProzessKette(p_diagram_path, buffer);

			prozessKette = buffer[0];

			return status;
		} else {
			return false;
		}

	}

	public boolean selectRow(int p_idx) {
		boolean status = false;

		if (ketteView != null) {
			// Returns false when there is no table; otherwise returns whatever the table reports
			// for that row.
			status = ketteView.selectRow(p_idx);

		}

		return status;
	}

	public boolean selectLink(String p_link_name) {
		boolean status = false;

		if (ketteView != null) {
			// Returns false when there is no table; otherwise returns the table's answer for the
			// link name.
			status = ketteView.selectLink(p_link_name);

		}

		return status;
	}

	// ###################################################
	// Getters & Setters
	// ===================================================
	public void setDiagPath(String diagPath) {
		// Only stores the path; reload or loadProzessKette must be called to show it.
		this.diagPath = diagPath;
	}

	public String getDiagPath() {
		return diagPath;
	}

	/**
	 * Holds -1 until a click loads a graph, text or image.
	 */
	public int getSelectedIdx() {
		return selectedIdx;
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	public String getSelectedType() {
		return selectedType;
	}

}
