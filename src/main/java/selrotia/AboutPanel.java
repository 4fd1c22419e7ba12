/*
 * Builds the About info-tab cells: the layout parser asks createComponent for each named cell. The
 * names ICON0, ICON1, CUSTID, NAME, VERSION and SUPPORTINFO, matched ignoring case, get their own
 * labels, a button or a placeholder; any other name goes to the base class. The icons and size
 * arrays come from AboutDialog. CUSTID writes the customer id into the owner and NAME reads it to
 * pick its font, so NAME sees the id only if CUSTID was built before it.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import core.util.File_Util;
import core.util.IOUtil;
import core.util.JarUtil;
import core.util.StringUtil;

import ts.gui.FontMgr;

import selrotia.statcfg.SelroTia_StatCfg;

class AboutPanel
    extends ts.gui.attribcomp2.AttribPanel {

	/**
	 *
	 * @uml.property name="owner"
	 * @uml.associationEnd
	 *
	 */
	final AboutDialog owner;

	/**
	 *
	 * @uml.property name="widths"
	 *
	 */
	final int[] widths;
	/**
	 *
	 * @uml.property name="heights"
	 *
	 */
	final int[] heights;

	/**
	 *
	 * @uml.property name="turtleIcon"
	 *
	 */
	final Icon turtleIcon;
	/**
	 *
	 * @uml.property name="logoIcon"
	 *
	 */
	final Icon logoIcon;


    /**
     * Stores the arrays and icons as given, without copying them.
     */
    AboutPanel(
    		AboutDialog owner,
    		int[] widths,
			int[] heights,
			Icon turtleIcon,
			Icon logoIcon) {

    	super();

    	this.owner = owner;
    	this.widths = widths;
    	this.heights = heights;

    	this.turtleIcon = turtleIcon;
    	this.logoIcon = logoIcon;
    }


	@Override
	public Object createComponent(
			final String NAME,
			final int ROW,
			final int COL) {

		if (StringUtil.equals(NAME, "ICON0", true)) {

			JLabel l = new TurtleIconLabel(this);

			l.setIcon(turtleIcon);

			return l;
		}
		if (StringUtil.equals(NAME, "ICON1", true)) {

			JLabel l = new LogoIconLabel(this);

			l.setIcon(logoIcon);

			return l;
		}

		// Read-only or PKO versions show an empty id. Otherwise the id comes from the static
		// configuration under a key built from character codes.
		if (StringUtil.equals(NAME, "CUSTID", true)) {
			boolean is_PKO = SelroTia_Version_Mgr.Instance().isPko();
			boolean is_ReadOnly = SelroTia_Version_Mgr.Instance().isReadOnly();
			String s = "";

			boolean _draw = is_ReadOnly || is_PKO;

			if (!_draw) {

				s = SelroTia_StatCfg.Instance().getString(
						StringUtil.createString(new int[] { 67, 85, 83, 84,
								73, 68 }), "");

				{
					boolean _draw_ro = is_ReadOnly
							&& SelroTiaArgs.Instance().hasArg(
									new String(new byte[] { 45, 114, 111, 110, 111, 108 ,105 }));
					if (_draw_ro) {
						s = "";
					}
				}
			}

			// The id is kept on the owner so the NAME cell below can read it.
			owner.customerId = StringUtil.toString(s, true, "");

			{

				JLabel l = new JLabel();
				l.setText(owner.customerId);

				l.setHorizontalAlignment(SwingConstants.CENTER);
				l.setFont(FontMgr.Instance().createFont(
						"Dialog", Font.BOLD, 20));

				l.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));


				return l;
			}

		}


		if (StringUtil.equals(NAME, "NAME", true)) {
			String s = SelroTia_Version.Instance().getAppName();

			JLabel l = new JLabel();
			l.setText(s);

			l.setHorizontalAlignment(SwingConstants.CENTER);

			Font f = FontMgr.Instance().createFont("Dialog", Font.BOLD, 20);

			int n_customer = StringUtil.getLength(owner.customerId, 0);

			// Any non-empty customer id drops the name from bold 20 to plain 14, which leaves the
			// id label as the larger line.
			if (n_customer > 0) {
				f = FontMgr.Instance().createFont("Dialog", Font.PLAIN, 14);
			}

			l.setFont(f);

			l.setBorder(BorderFactory.createEmptyBorder(20, 1, 2, 1));

			return l;
		}

		if (StringUtil.equals(NAME, "VERSION", true)) {
			String s = SelroTia_Version.Instance().getVersion();

			s = "Version " + JarUtil.formatVersion(owner, s);

			boolean _draw = SelroTia_Version_Mgr.Instance().isReadOnly();

			// This overwrites the read-only value, so only the -etguide argument decides. With
			// that argument the version text is blank, while the label and its 20-pixel bottom
			// border still take space.
			_draw = !SelroTiaArgs.Instance().hasArg("-etguide");

			if (!_draw) {
				s = "";
			}

			JLabel l = new JLabel();
			l.setText(s);
			l.setHorizontalAlignment(SwingConstants.CENTER);

			l.setFont(FontMgr.Instance().createFont("Dialog", Font.PLAIN, 12));

			l.setBorder(BorderFactory.createEmptyBorder(1, 1, 20, 1));

			return l;
		}


		// Looks for supportinfo.txt one level above the jar directory. For example, a jar
		// directory of /opt/app/lib gives /opt/app/lib/../supportinfo.txt before getCanonicalPath.
		// An ERR_ result from getJarDir falls back to the working directory.
		if (StringUtil.equals(NAME, "SUPPORTINFO", true)) {

			String fileName = "supportinfo.txt";

			String sourceRoot = JarUtil.getJarDir(
					getClass(),
					".");

			if (StringUtil.startsWith(sourceRoot, "ERR_", true))
				sourceRoot = ".";

			String testPath = sourceRoot + "/../" + fileName;

			testPath = File_Util.Instance().getCanonicalPath(testPath, false, 0);

			String fileContent;

			fileContent = IOUtil.Instance().readFile(testPath, null, 0);

			System.out.println("try_read: " + testPath);

			// Content of three or more characters gets a button that hands the text to
			// SupportInfoAction. Otherwise an empty panel, 1 pixel wide and 0 high, fills the
			// cell.
			if ( (fileContent != null) && (fileContent.length() > 2) ) {

				AbstractButton b = createButton(NAME, ROW, COL);

				ActionListener al = new SupportInfoAction(this,
						fileContent);

				b.addActionListener(al);

				return b;

			}

			else {
				JPanel jp = new JPanel();
				jp.setPreferredSize(new Dimension(1,0));

				return jp;
			}
		}

		// Names not handled above are built by the base panel.
		return super.createComponent(NAME, ROW, COL);
	}
}
