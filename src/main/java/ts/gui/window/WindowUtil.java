package ts.gui.window;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import ts.gui.RectangleFormat;

/**
 * Static helpers for windows: finding the window or frame of a component, screen size and
 * resolution, sizes relative to the screen, and keeping windows on the screen.
 */
public final class WindowUtil
{
	private static JFrame sharedFrame;

	private WindowUtil()
	{
	}

	/**
	 * The window of c, or c itself when it is a window; null for null or a component in no window.
	 */
	public static Window getWindow(Component c)
	{
		if (c == null || c instanceof Window)
			return (Window) c;
		return SwingUtilities.getWindowAncestor(c);
	}

	public static Window findWindow(Component c)
	{
		return getWindow(c);
	}

	/**
	 * The frame of c: its own window when that is a frame, else the first frame among the owners
	 * of its window. Null when there is none.
	 */
	public static Frame getFrame(Component c)
	{
		Window w = getWindow(c);
		while (w != null && !(w instanceof Frame))
			w = w.getOwner();
		return (Frame) w;
	}

	public static Component getRootComponent(Component c)
	{
		return c != null ? SwingUtilities.getRoot(c) : null;
	}

	/**
	 * The top window of the owner chain of c. Without c, the first visible frame of the program.
	 */
	public static Window getMainWindow(Component c)
	{
		Window w = getWindow(c);
		if (w == null)
		{
			for (Frame f : Frame.getFrames())
				if (f.isVisible())
					return f;
			return null;
		}
		while (w.getOwner() != null)
			w = w.getOwner();
		return w;
	}

	/**
	 * The shared invisible frame, made displayable, for components that must sit in a frame (e.g.
	 * to be printed).
	 */
	public static synchronized JFrame getSharedFrame()
	{
		if (sharedFrame == null)
		{
			sharedFrame = new JFrame();
			sharedFrame.pack();
		}
		return sharedFrame;
	}

	public static String getTitle(Window w)
	{
		if (w instanceof Dialog)
			return ((Dialog) w).getTitle();
		if (w instanceof Frame)
			return ((Frame) w).getTitle();
		return null;
	}

	/**
	 * Sets the title of a dialog or frame; a null title becomes "" when emptyIfNull is set.
	 */
	public static void setTitle(Window w, String title, boolean emptyIfNull)
	{
		if (title == null && emptyIfNull)
			title = "";
		if (w instanceof Dialog)
			((Dialog) w).setTitle(title);
		else if (w instanceof Frame)
			((Frame) w).setTitle(title);
	}

	public static void toFront(Window w)
	{
		if (w != null)
			w.toFront();
	}

	/**
	 * Brings the frame back from the icon state and to the front, with the focus.
	 */
	public static void activate(JFrame frame)
	{
		if (frame == null)
			return;
		int state = frame.getExtendedState();
		if ((state & Frame.ICONIFIED) != 0)
			frame.setExtendedState(state & ~Frame.ICONIFIED);
		frame.toFront();
		frame.requestFocus();
	}

	public static void centerOn(Window w, Component c)
	{
		if (w != null)
			w.setLocationRelativeTo(c);
	}

	public static void centerWindow(Component parent, Window w)
	{
		centerOn(w, parent);
	}

	// ---------------------------------------------------------------- screen

	private static GraphicsConfiguration getConfiguration(Component c)
	{
		GraphicsConfiguration gc = c != null ? c.getGraphicsConfiguration() : null;
		if (gc == null)
			gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
					.getDefaultConfiguration();
		return gc;
	}

	/**
	 * Size of the default screen in the program's (scaled) pixels, as the graphics environment
	 * gives it.
	 */
	public static Dimension getScreenSize()
	{
		Dimension d = getConfiguration(null).getBounds().getSize();
		System.out.println("screen size: " + d.width + "x" + d.height);
		return d;
	}

	public static Dimension getScreenSizeFromToolkit()
	{
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		System.out.println("screen size (toolkit): " + d.width + "x" + d.height);
		return d;
	}

	/**
	 * Size of the default screen's display mode, in device pixels.
	 */
	public static Dimension getScreenSizeFromGraphicsEnvironmentDisplayMode()
	{
		GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		DisplayMode dm = gd.getDisplayMode();
		Dimension d = new Dimension(dm.getWidth(), dm.getHeight());
		System.out.println("screen size (display mode): " + d.width + "x" + d.height);
		return d;
	}

	public static int getScreenResolutionDPI()
	{
		return Toolkit.getDefaultToolkit().getScreenResolution();
	}

	public static double getScreenWidth()
	{
		return getConfiguration(null).getBounds().getWidth();
	}

	/**
	 * The scale from program pixels to device pixels (sun.java2d.uiScale), 1.0 without scaling.
	 */
	public static double getScreenScale()
	{
		return getConfiguration(null).getDefaultTransform().getScaleX();
	}

	/**
	 * Width and height as fractions of the screen that c is on (the default screen for null).
	 */
	public static Dimension getRelativeScreenSize(Component c, double widthFactor, double heightFactor)
	{
		Rectangle r = getConfiguration(c).getBounds();
		return new Dimension((int) (r.width * widthFactor), (int) (r.height * heightFactor));
	}

	public static Dimension getRelativeSize(Component c, double widthFactor, double heightFactor)
	{
		return getRelativeScreenSize(c, widthFactor, heightFactor);
	}

	public static Dimension relativeSize(Component c, double widthFactor, double heightFactor)
	{
		return getRelativeScreenSize(c, widthFactor, heightFactor);
	}

	public static void setRelativeSize(Window w, double widthFactor, double heightFactor)
	{
		w.setSize(getRelativeScreenSize(w, widthFactor, heightFactor));
	}

	/**
	 * A copy of r moved onto the screen that holds most of it (the default screen when none does)
	 * and shrunk to that screen's size where it is larger.
	 */
	public static Rectangle fitToScreen(Rectangle r)
	{
		if (r == null)
			return null;
		Rectangle screen = null;
		int best = 0;
		for (GraphicsDevice gd : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices())
		{
			Rectangle b = gd.getDefaultConfiguration().getBounds();
			Rectangle i = b.intersection(r);
			int area = i.isEmpty() ? 0 : i.width * i.height;
			if (screen == null || area > best)
			{
				screen = b;
				best = area;
			}
		}
		Rectangle fit = new Rectangle(r);
		fit.width = Math.min(fit.width, screen.width);
		fit.height = Math.min(fit.height, screen.height);
		fit.x = Math.max(screen.x, Math.min(fit.x, screen.x + screen.width - fit.width));
		fit.y = Math.max(screen.y, Math.min(fit.y, screen.y + screen.height - fit.height));
		return fit;
	}

	public static void ensureVisibleOnScreen(Window w)
	{
		if (w != null)
			w.setBounds(fitToScreen(w.getBounds()));
	}

	/**
	 * The window bounds as "x,y,width,height"; for no window null, or "" when emptyIfNull is set.
	 */
	public static String getBoundsText(Window w, boolean emptyIfNull)
	{
		if (w == null)
			return emptyIfNull ? "" : null;
		return RectangleFormat.format(w.getBounds(), null, null);
	}
}
