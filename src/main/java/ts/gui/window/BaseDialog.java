package ts.gui.window;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import core.util.PropertiesHolder;
import core.util.TsProperties;
import ts.gui.RectangleFormat;

/**
 * Modal dialog with a control bar (OK and Cancel, and refresh and undo where the dialog handles
 * them) below its content. OK calls onOk, Cancel and the window's close box onCloseRequested; the
 * result is read with isConfirmed and isCancelled. Its bounds are remembered under the dialog name
 * for the rest of the run (and in the properties registry, see getWindowProps); shown first
 * without such bounds and not placed yet, it is centred on its owner.
 * <p>
 * A BaseDialog made without an owner serves as controller of another window: showWindow and
 * openWindow show that window with the controller's modality and remembered bounds.
 */
public class BaseDialog extends JDialog implements PropertiesHolder
{
	private static final Map<String, Rectangle> BOUNDS = WindowController.BOUNDS;

	private ControlBar controlBar;
	private JPanel contentPanel;
	private String dialogName;
	private Window controllerOwner;
	private Window window;
	private boolean controlsCreated;
	private boolean controlsLaidOut;
	private boolean boundsApplied;
	private boolean confirmed;
	private boolean cancelled;
	private boolean closeEnabled = true;
	private boolean moveEnabled = true;
	private Point fixedLocation;

	public BaseDialog()
	{
		this((Frame) null);
	}

	public BaseDialog(Frame owner)
	{
		super(owner);
		init();
	}

	public BaseDialog(Dialog owner)
	{
		super(owner);
		init();
	}

	private void init()
	{
		setModal(true);
		dialogName = getClass().getName();
		controlBar = new ControlBar("APPLY_CANCEL", e -> command(e.getActionCommand()));
		contentPanel = new JPanel(new BorderLayout());
		Container root = getRootPane().getContentPane();
		root.setLayout(new BorderLayout());
		root.add(contentPanel, BorderLayout.CENTER);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				if (closeEnabled)
					cancel();
			}
		});
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				fixedLocation = getLocation();
				onOpened();
				afterShow();
			}

			@Override
			public void componentMoved(ComponentEvent e)
			{
				if (!moveEnabled && fixedLocation != null && !fixedLocation.equals(getLocation()))
					setLocation(fixedLocation);
			}
		});
	}

	/** The pane that the dialog's content goes into; the control bar lies below it. */
	@Override
	public Container getContentPane()
	{
		return contentPanel != null ? contentPanel : super.getContentPane();
	}

	public ControlBar getControlBar()
	{
		return controlBar;
	}

	public String getDialogName()
	{
		return dialogName;
	}

	public void setDialogName(String name)
	{
		this.dialogName = name;
	}

	/** The window that windows shown by this controller are centred on when they have no bounds yet. */
	public void setOwner(Window owner)
	{
		this.controllerOwner = owner;
	}

	// ------------------------------------------------------------------ layout

	/** Shows refresh and undo only when the dialog overrides onRefresh and onUndo. */
	protected void createControls()
	{
		if (controlsCreated)
			return;
		controlsCreated = true;
		controlBar.showExtraButtons(overrides("onRefresh"), overrides("onUndo"));
	}

	private boolean overrides(String method)
	{
		try
		{
			return getClass().getMethod(method).getDeclaringClass() != BaseDialog.class;
		}
		catch (NoSuchMethodException e)
		{
			return false;
		}
	}

	protected void layoutControls()
	{
		if (controlsLaidOut)
			return;
		controlsLaidOut = true;
		getRootPane().getContentPane().add(controlBar, BorderLayout.SOUTH);
	}

	protected void buildLayout()
	{
		createControls();
		layoutControls();
	}

	/** Builds the control bar at the latest when the dialog is packed or shown. */
	@Override
	public void addNotify()
	{
		buildLayout();
		super.addNotify();
	}

	/** At least xWeight and yWeight of the screen, see ControlBar. */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
		Dimension min = WindowUtil.getRelativeScreenSize(this, controlBar.xWeight, controlBar.yWeight);
		return new Dimension(Math.max(d.width, min.width), Math.max(d.height, min.height));
	}

	// ------------------------------------------------------------------ state of the buttons

	public void setApplyEnabled(boolean enabled)
	{
		controlBar.getDefaultButton().setEnabled(enabled);
	}

	public void setRefreshEnabled(boolean enabled)
	{
		controlBar.getRefreshButton().setEnabled(enabled);
	}

	public void setUndoEnabled(boolean enabled)
	{
		controlBar.getUndoButton().setEnabled(enabled);
	}

	public void setResizeEnabled(boolean enabled)
	{
		setResizable(enabled);
	}

	public void setMoveEnabled(boolean enabled)
	{
		moveEnabled = enabled;
	}

	/** Whether the close box of the window closes (cancels) the dialog. */
	public void setCloseEnabled(boolean enabled)
	{
		closeEnabled = enabled;
	}

	// ------------------------------------------------------------------ actions

	private void command(String cmd)
	{
		if ("OK".equals(cmd))
			onOk();
		else if ("CANCEL".equals(cmd))
			cancel();
		else if ("REFRESH".equals(cmd))
		{
			prepareRefresh();
			onRefresh();
			updateOptions();
		}
		else if ("UNDO".equals(cmd))
		{
			prepareUndo();
			onUndo();
			updateOptions();
		}
	}

	private void cancel()
	{
		cancelled = true;
		confirmed = false;
		onCloseRequested();
	}

	/** Marks the dialog as confirmed. */
	public void commit()
	{
		confirmed = true;
		cancelled = false;
	}

	public boolean isConfirmed()
	{
		return confirmed;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	/** OK: confirms and closes through onClose. */
	public void onOk()
	{
		commit();
		onClose();
	}

	/** Closes after OK, keeping the state. */
	public void onClose()
	{
		storeState();
		setVisible(false);
	}

	/** Cancel or the close box: closes, keeping the bounds. */
	public void onCloseRequested()
	{
		storeWindowState();
		setVisible(false);
	}

	public void onRefresh()
	{
	}

	public void onUndo()
	{
	}

	/** Called after refresh and undo, to show the options anew. */
	protected void updateOptions()
	{
	}

	/** Called each time the dialog is shown. */
	protected void onOpened()
	{
	}

	protected void afterShow()
	{
	}

	/** Ends the editing of table cells, so that a refresh sees the typed values. */
	protected void prepareRefresh()
	{
		endEditing(contentPanel, true);
	}

	/** Drops the editing of table cells before the start state comes back. */
	protected void prepareUndo()
	{
		endEditing(contentPanel, false);
	}

	private static void endEditing(Container c, boolean keep)
	{
		for (Component child : c.getComponents())
		{
			if (child instanceof JTable && ((JTable) child).isEditing())
			{
				if (keep)
					((JTable) child).getCellEditor().stopCellEditing();
				else
					((JTable) child).getCellEditor().cancelCellEditing();
			}
			if (child instanceof Container)
				endEditing((Container) child, keep);
		}
	}

	// ------------------------------------------------------------------ showing and bounds

	@Override
	public void setVisible(boolean visible)
	{
		if (visible && !isVisible())
		{
			confirmed = false;
			cancelled = false;
			Rectangle r = BOUNDS.get(dialogName);
			if (!boundsApplied && r != null)
				setBounds(WindowUtil.fitToScreen(r));
			else if (!boundsApplied && getX() == 0 && getY() == 0)
				setLocationRelativeTo(getOwner());
			boundsApplied = true;
		}
		super.setVisible(visible);
	}

	/** Shows the given window with this controller's modality and remembered bounds. */
	public void openWindow(Window w)
	{
		if (w == null)
			return;
		if (window != w)
		{
			window = w;
			w.addComponentListener(new ComponentAdapter()
			{
				@Override
				public void componentHidden(ComponentEvent e)
				{
					storeWindowState();
				}
			});
		}
		if (w instanceof Dialog)
			((Dialog) w).setModal(isModal());
		Rectangle r = BOUNDS.get(dialogName);
		if (r != null)
			w.setBounds(WindowUtil.fitToScreen(r));
		else
			w.setLocationRelativeTo(controllerOwner);
		w.setVisible(true);
	}

	public void showWindow(Window w)
	{
		openWindow(w);
	}

	/** Remembers the bounds of the dialog (of the controlled window for a controller). */
	public void storeWindowState()
	{
		Window w = window != null ? window : this;
		if (w.isDisplayable())
			BOUNDS.put(dialogName, w.getBounds());
	}

	public void storeState()
	{
		storeWindowState();
	}

	/** The remembered bounds as WinBounds. */
	public TsProperties getWindowProps()
	{
		TsProperties props = new TsProperties();
		Rectangle r = BOUNDS.get(dialogName);
		if (r != null)
			props.setString("WinBounds", RectangleFormat.format(r, null, null));
		return props;
	}

	public void setWindowProps(TsProperties props)
	{
		Rectangle r = props != null ? RectangleFormat.parse(props.getProperty("WinBounds", null), null, null) : null;
		if (r != null)
			BOUNDS.put(dialogName, r);
	}

	/** Further settings of the dialog, stored with its window properties. */
	public TsProperties getSettings()
	{
		return new TsProperties();
	}

	public void applySettings(TsProperties props)
	{
	}

	@Override
	public TsProperties getProperties()
	{
		TsProperties props = getWindowProps();
		props.addAll(getSettings());
		return props;
	}

	@Override
	public void setProperties(TsProperties props)
	{
		setWindowProps(props);
		applySettings(props);
	}

	@Override
	public String getSectionName()
	{
		return dialogName;
	}
}
