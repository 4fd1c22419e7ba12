/*
 * Shows license details as a read-only two-column name/value table above a single button.
 * refreshLicenseTable chooses its rows from the static license type and licensed flag in
 * SelroTia_StatCfg plus stored configuration values. It rewrites the table model's data vector in
 * place, fires a whole-table change event, and sizes the name column to its text.
 * startBackgroundCheck hands the panel to a RefreshTask on a low-priority daemon thread. The
 * stopped flag makes both methods return at once. buildUi must run before refresh or button
 * handling, because it creates the table and the button that those paths use.
 */
package selrotia;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import ts.gui.ImageMgr;
import ts.gui.Messages;
import ts.gui.OptionPaneSupport;
import ts.gui.TSGuiUtil;
import ts.gui.tablelayout2.CellLayout;
import ts.tables.table0.ColumnWidthUtil;
import ts.tables.table0.TableController2;
import core.util.IOUtil;
import core.util.PathChecker;
import core.util.StringUtil;

import selrotia.rank.SimpleDate;
import selrotia.rank.SystemInfo;
import selrotia.statcfg.LicenseType;
import selrotia.statcfg.SelroTia_StatCfg;

public final class LicenseInfoPanel extends JPanel implements ActionListener
{

    /**
     * Null until buildUi runs; refreshLicenseTable returns early while it is null.
     */
    private TableController2 dataTable;
    /**
     * Hidden and disabled whenever the license type is COMPANY; see setKeyButtonVisible.
     */
    JButton keyButton;

    /**
     * When true, startBackgroundCheck and refreshLicenseTable return without doing anything.
     */
    boolean stopped;
    /**
     * Built lazily by askInputData together with upperField and lowerField. Until then both fields
     * are null.
     */
    private JPanel inputPanel;
    private JTextField upperField;
    private JTextField lowerField;
    /**
     * pathArea and pathScroll are created together on the first showPathCheck call and reused
     * afterwards.
     */
    private JTextArea pathArea;
    private JScrollPane pathScroll;

    // Konstruktoren ---------------------------------------------------
    public LicenseInfoPanel()
    {
        // No layout manager until buildUi installs the cell layout.
        super(null);
    }

    /**
     * Laden und Initialisieren
     *
     * @return boolean
     */
    public boolean buildUi()
    {
        // ---
        CellLayout layout=new CellLayout();
        /*                    col index
                              0
                          */
        double []colsSize={-1.0};
        /*                    row index
                              0   1*/
        double []rowsSize={0.7, 0.3};
        layout.setHorizontalGap(1);
        layout.setVerticalGap(2);
        layout.setSizes(colsSize, rowsSize);
        // ---
        setLayout(layout);

        String[] headers= {Messages.getDefault().Get("&Name"),
                              Messages.getDefault().Get("&Wert")};
        // The headers give the table exactly two columns, which matches the two-element rows
        // written in refreshLicenseTable.
        dataTable=new TableController2(headers, true);
        dataTable.initialize();
        dataTable.setEditable(false);

        JTable table=dataTable.getTable();
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        // Keeps the table's preferred viewport small, so the table asks the cell layout for little
        // space.
        table.setPreferredScrollableViewportSize(new Dimension(100, 100));
        JTableHeader tabelHeader=table.getTableHeader();
        if(tabelHeader != null)
        {
            // Column reordering is turned off so the name column stays first, since
            // refreshLicenseTable sizes column index 0.
            tabelHeader.setReorderingAllowed(false);
        }
        JScrollPane scroller=dataTable.getScrollPane();
        if(scroller != null)
        {
            scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        CellLayout.addCell(this, 0, 0, null, dataTable);

        keyButton=new JButton();
        // The button caption is built from a table of character codes by StringUtil.createString.
        String s=StringUtil.createString(
                new int[]           {82, 101, 103, 105, 115, 116, 101, 114});
        keyButton.setText(s);

        // The icon path is assembled from a character array and then loaded through ImageMgr.
        char []chars=   {'z', 'e', 'd', 'i', 't', '/',
                            'i', 'm', 'a', 'g', 'e', 's', '/',
                            'K', 'e', 'y', '.', 'g', 'i', 'f'};
        s=new String(chars);

        ImageMgr im=ImageMgr.Instance();
        ImageIcon icon=im.getImageIcon(s);
        keyButton.setIcon(icon);
        keyButton.addActionListener(this);
        // Passing true still hides the button when the license type is COMPANY.
        setKeyButtonVisible(true);
        CellLayout.addCell(this, 0, 1, "C C", keyButton);

        Font font=SelroTiaProps.Instance().getFont("TEXTFIELD.FONT", null);
        TSGuiUtil.applyFont(this, JComponent.class, font, true);
        // Always returns true.
        return true;
    }

    /**
     * With false the button is always hidden and disabled. With true it is shown and enabled
     * unless the license type is COMPANY. Visibility and enabled state always change together.
     */
    private void setKeyButtonVisible(boolean b)
    {
        if(!b)
        {
            keyButton.setEnabled(false);
            keyButton.setVisible(false);
            return;
        }
        final LicenseType fl=LicenseType.COMPANY;
        final LicenseType lt= SelroTia_StatCfg.licenseType;
        if(lt == fl)
        {
            keyButton.setEnabled(false);
            keyButton.setVisible(false);
        }
        else
        {
            keyButton.setEnabled(true);
            keyButton.setVisible(true);
        }
        return;
    }

    /**
     * Starts a new thread on every call. Minimum priority keeps it from competing with the UI, and
     * as a daemon it does not keep the JVM alive.
     */
    void startBackgroundCheck()
    {
        if(stopped)
        {
            return;
        }
        // ---
        RefreshTask task=new RefreshTask(this);
        Thread thread=new Thread(task);
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Leaves the table unchanged if the panel is stopped, the table is not built yet, or the
     * version manager reports read-only or pko.
     */
    final void refreshLicenseTable()
    {
        if(stopped)
        {
            return;
        }
        // ---
        if(dataTable == null)
        {
            return;
        }
        // ---
        boolean readOnly=SelroTia_Version_Mgr.Instance().isReadOnly();
        boolean pko=SelroTia_Version_Mgr.Instance().isPko();
        if(readOnly || pko)
        {
            return;
        }
        // ---
        ArrayList<Object []> rows=new ArrayList<Object []>();
        // ---
        if(SelroTia_StatCfg.licenseType == LicenseType.COMPANY)
        {
            String key=StringUtil.createString(
                    new int[]           {67, 85, 83, 84, 73, 68});
            String configValue=SelroTia_StatCfg.Instance().getString(key, "");
            configValue=StringUtil.toString(configValue, true, "");
            boolean hasValue=configValue != null && configValue.length() > 0;
            SelroTiaUtil.Instance().isLicensedVersion();
            if(hasValue)
            {
                String s = StringUtil.createString(new int[] {76,
                        105, 99, 101, 110, 115, 101});
                String typeValue=StringUtil.createString(new int[] {67, 111, 109,
                    112, 97, 110, 121});
                final boolean licensed=SelroTia_StatCfg.licensed;
                // Without a license, the type cell gets a different fixed string in place of the
                // licensed one.
                if(!licensed)
                {
                    typeValue=StringUtil.createString(new int[] {68, 101, 109, 111});
                }
                rows.add(new Object [] {s, typeValue});
                if(hasValue)
                {
                    String s2 = StringUtil.createString(new int[] {78, 97,
                            109, 101});
                    rows.add(new Object [] {s2, configValue});
                }
                // Adds an expiry row only when a stored date exists and it is not
                // SimpleDate.NEVER.
                addDateRow(rows);

                DefaultTableModel dtm=dataTable.getTableModel();
                // The model's own data vector is cleared and refilled in place, one two-element
                // Vector per row. The change event fired afterwards makes views redraw.
                Vector data=dtm.getDataVector();
                data.clear();

                for(Object[] os : rows)
                {
                    String name= (String) os[0];
                    String value= (String) os[1];
                    Vector v=new Vector();
                    data.add(v);
                    v.add(name);
                    v.add(value);
                }
                TableModelEvent event=new TableModelEvent(dtm);
                dtm.fireTableChanged(event);
                dataTable.refresh();

                // spezialbehandlung fuer Name-Spalte
                final int col=0;
                final JTable table=dataTable.getTable();
                final int textWidth = ColumnWidthUtil.getInstance().getPreferredWidth(table, col, true);
                // The column gets its preferred text width plus 25, for example 80 becomes 105.
                // That same value goes into all three width arguments.
                final int width = textWidth + 25;
                ColumnWidthUtil.getInstance().setWidths(table, col, width, width, width);
                setKeyButtonVisible(true);
                return;
            }
        }
        // EZP branch: the type cell depends on the licensed flag. The name row is always added,
        // taking the configuration value as read, even when it is empty.
        if(SelroTia_StatCfg.licenseType == LicenseType.EZP)
        {
            String s = StringUtil.createString(new int[] {76,
                    105, 99, 101, 110, 115, 101});
            String typeValue=StringUtil.createString(
                    new int[]           {83, 105, 110, 103, 108, 101});
            final boolean licensed=SelroTia_StatCfg.licensed;
            rows.add(new Object [] {s, licensed ? typeValue : StringUtil.createString(
                    new int[] {68, 101, 109, 111})});

            String s2 = StringUtil.createString(new int[] {78, 97,
                    109, 101});
            String key=StringUtil.createString(
                    new int[]           {67, 85, 83, 84, 73, 68});
            String configValue=SelroTia_StatCfg.Instance().getString(key, "");
            rows.add(new Object [] {s2, configValue});
            addDateRow(rows);
        }
        else
        {
            String s = StringUtil.createString(new int[] {76,
                    105, 99, 101, 110, 115, 101});
            String typeValue= StringUtil.createString(new int[] {68, 101, 109, 111});
            rows.add(new Object [] {s, typeValue});
        }

        // Same in-place rebuild, change event and column sizing as the COMPANY branch.
        DefaultTableModel dtm=dataTable.getTableModel();
        Vector data=dtm.getDataVector();
        data.clear();

        for(Object[] os : rows)
        {
            String name= (String) os[0];
            String value= (String) os[1];
            Vector v=new Vector();
            data.add(v);
            v.add(name);
            v.add(value);
        }
        TableModelEvent event=new TableModelEvent(dtm);
        dtm.fireTableChanged(event);
        dataTable.refresh();

        // spezialbehandlung fuer Name-Spalte
        final int col=0;
        final JTable table=dataTable.getTable();
        final int textWidth = ColumnWidthUtil.getInstance().getPreferredWidth(table, col, true);
        final int width = textWidth + 25;
        ColumnWidthUtil.getInstance().setWidths(table, col, width, width, width);
        // ---
        setKeyButtonVisible(true);
    }

    /**
     * @param e
     * ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Null events and events from sources other than keyButton are ignored.
        if(e == null)
        {
            return;
        }
        if(e.getSource() == keyButton)
        {
            int showResult=0;

            // When the input fields are not built yet, "?" is used. It is non-empty, so it passes
            // the checks below.
            String upperText = "?";
            if (upperField != null) {
                upperText = upperField.getText();
            }
            if(upperText != null)
            {
                upperText=upperText.trim();
            }
            String lowerText = "?";
            if (lowerField != null) {
                lowerText = lowerField.getText();
            }
            if(lowerText != null)
            {
                lowerText=lowerText.trim();
            }
            // An empty value after trimming shows an error built from a code table and stops here;
            // the upper field is checked before the lower one.
            if(upperText == null || upperText.length() < 1)
            {
                String msg = StringUtil.createString(new int[] {73,
                        110, 118, 97, 108, 105, 100, 32, 78, 97,
                        109, 101});
                showError(msg);
                return;
            }
            if(lowerText == null || lowerText.length() < 1)
            {
                String msg = StringUtil.createString(new int[] {73,
                        110, 118, 97, 108, 105, 100, 32, 79, 114,
                        103, 97, 110, 105, 115, 97, 116, 105, 111, 110});
                showError(msg);
                return;
            }

            // A TreeMap collects the two trimmed inputs and the program version, each under a key
            // built from a code table.
            Map map=new TreeMap();
            String s = StringUtil.createString(new int[] {78, 97,
                    109, 101});
            map.put(s, upperText);
            s = StringUtil.createString(new int[] {79, 114,
                    103, 97, 110, 105, 115, 97, 116, 105, 111,
                    110});
            map.put(s, lowerText);
            new String(new byte[]
                    {86, 101, 114, 115, 105, 111, 110});
            String versionKey=new String(new byte[]
                    {69, 97, 115, 121, 84, 117, 114, 116, 108, 101});
            String ver=SelroTia_Version.Instance().getVersion();
            map.put(versionKey, ver);

            // Shows the system information with this panel as parent.
            SystemInfo si=new SystemInfo();
            si.showSystemInfo(this);
            return;
        }
    }

    /**
     * @param table
     * table
     */
    private void addDateRow(ArrayList<Object[]> table)
    {
        String label=StringUtil.createString(
                new int []              {69, 120, 112, 105, 114, 97, 116, 105, 111, 110});
        String key=StringUtil.createString(
                new int []              {69, 88, 80, 73, 82, 69});
        String storedValue=SelroTia_StatCfg.Instance().getString(key, "");
        if(storedValue != null && storedValue.length() > 0)
        {
            if(!storedValue.equals(SimpleDate.NEVER))
            {
                String text=SimpleDate.daysUntil(storedValue) + " " + StringUtil.createString(
                        new int[] {68, 97, 121, 115});
                table.add(new Object [] {label, text});
            }
        }
    }

    /**
     * @return int
     */
    private int askInputData()
    {
        LicenseInfoPanel parent=this;
        if(inputPanel == null)
        {
            final JPanel panel = new JPanel(null);
            inputPanel = panel;
            CellLayout layout = new CellLayout();
            /*                    col index
                      0      1
                  */
            double []colsSize={-2.0, -1.0};
            /*                    row index
                      0        1*/
            double []rowsSize={-2.0, -2.0};
            layout.setHorizontalGap(1);
            layout.setVerticalGap(5);
            layout.setSizes(colsSize, rowsSize);
            panel.setLayout(layout);

            String upperLabel = StringUtil.createString(new int[] {78,
                    97, 109, 101, 58});
            String lowerLabel = StringUtil.createString(new int[] {79,
                    114, 103, 97, 110, 105, 115, 97, 116, 105,
                    111, 110, 58});
            // Two trailing spaces leave a gap between each label and its text field.
            upperLabel = upperLabel + "  ";
            lowerLabel = lowerLabel + "  ";

            CellLayout.addCell(panel, 0, 0, "L C", new JLabel(upperLabel));
            CellLayout.addCell(panel, 0, 1, "L C", new JLabel(lowerLabel));
            // Each field is 32 columns wide and sits in the second layout column, next to its
            // label.
            JTextField tf=new JTextField(32);
            upperField = tf;
            CellLayout.addCell(panel, 1, 0, null, upperField);
            tf=new JTextField(32);
            lowerField = tf;
            CellLayout.addCell(panel, 1, 1, null, lowerField);
        }

        String s = StringUtil.createString(new int[] {69, 97,
                115, 121, 84, 117, 114, 116, 108, 101, 32, 82,
                101, 103, 105, 115, 116, 114, 97, 116, 105, 111, 110});
        Icon icon=null;
        OptionPaneSupport.resetTexts();
        OptionPaneSupport.setText("yes", Messages.getDefault().Get("&EMail"));
        OptionPaneSupport.setText("no", Messages.getDefault().Get("&Display"));
        int showResult=JOptionPane.showConfirmDialog(
                parent,
                inputPanel,
                s,
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                icon);
        // Captions are reset once the dialog closes.
        OptionPaneSupport.resetTexts();
        return showResult;
    }

    /**
     * @param msg
     * msg
     */
    private void showError(String msg)
    {
        // Shows msg in an information dialog with no title.
        JLabel label=new JLabel();
        label.setText(msg);
        JOptionPane.showMessageDialog(
                this,
                label,
                null,
                JOptionPane.INFORMATION_MESSAGE,
                null);
    }

    /**
     * Looks for the properties file first in the bin directory, then in its parent, and returns
     * silently if neither exists. It then checks the configured share directory and its in and out
     * subdirectories, and shows the PathChecker report in a scrollable text area.
     */
    private void showPathCheck()
    {
        System.out.println("Main_Frame.do_PathChecker()");
        File file;
        String name;
        boolean failed=true;
        // ---
        String binDir= ProgramDirs.getInstance().getBinDir();
        name=binDir + "/" + "zeditls.properties";
        file=new File(name);
        if(file.exists())
        {
            failed=false;
        }
        if(failed)
        {
            name=binDir + "/../" + "zeditls.properties";
            file=new File(name);
            if(file.exists())
            {
                failed=false;
            }
        }
        if(failed)
        {
            return;
        }
        // ---
        name=file.getPath();
        // ---
        Properties props=new Properties();
        IOUtil.Instance().loadProperties(name, props, null, false, 0);
        String shareDir=props.getProperty("SHAREDIR", null);
        // LSRV.DIR is used only when SHAREDIR is missing or empty.
        if(shareDir == null || shareDir.length() < 1)
        {
            shareDir=props.getProperty("LSRV.DIR", null);
        }
        name="";
        if(shareDir != null)
        {
            shareDir=shareDir.trim();
        }
        // A value that is empty after trimming produces the fixed not-found text instead of a path
        // check.
        if(shareDir != null && shareDir.length() > 0)
        {
            String []shares= {
                shareDir,
                shareDir + File.separator + "in",
                shareDir + File.separator + "out"};
            PathChecker checker=new PathChecker();
            checker.checkPaths(shares);
            name=checker.getReport();
        }
        else
        {
            name="SHAREDIR not found.";
        }
        // ---
        if(pathScroll == null)
        {
            // The text area is 20 rows by 42 columns, and it is reused on later calls.
            pathArea=new JTextArea(20, 42);
            pathScroll=new JScrollPane(pathArea);
        }
        pathArea.setText(name);
        // The resize listener is added just for this dialog and removed afterwards, so listeners
        // do not pile up on the reused scroll pane.
        final HierarchyListener listener = OptionPaneSupport.addResizeListener(pathScroll);
        name = SelroTiaMsg.Instance().Get("&Floating_License_Pfad_Pruefung");
        JOptionPane.showMessageDialog(
                this,
                pathScroll,
                name,
                JOptionPane.INFORMATION_MESSAGE, 
                null);
        OptionPaneSupport.resetTexts();
        pathScroll.removeHierarchyListener(listener);
    }
}
