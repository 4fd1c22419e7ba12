/*
 * Runs a text script through the Windows cscript host and returns its captured output or an error
 * string. executeScript drives the steps in order: create a temporary .vbs file, get the script
 * text through the overridable loadScriptResource, write it, run cscript in the file's folder,
 * then delete the file. Failures come back as text that starts with an error code, followed by a
 * short reason. Static helpers read a resource from the class's package as text, show a result
 * dialog with copy and mail buttons, and look for a console flag among program arguments.
 */
package selrotia.rank;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ts.gui.OptionPaneText;
import ts.gui.ComponentUtil;
import ts.gui.Messages;
import ts.gui.tablelayout2.TableLayout;
import core.util.MailUtil;
import core.util.StringUtil;
import core.util.StreamCopier;

import selrotia.SelroTiaMsg;

/**
 * Subclasses choose the script by overriding loadScriptResource; the default reads it from the
 * dynamic folder of the runtime class's package.
 */
abstract class ScriptRunner {

    private static final boolean enabled = false;

    protected ScriptRunner() {
        super();
    }

    /**
     * this.getClass() is the runtime subclass, so the resource is looked up in that subclass's
     * package. A missing resource yields null, because null is passed as the default text.
     */
    protected String loadScriptResource(String sid) {
        return readResourceText(this.getClass(), "dynamic/" + sid + ".txt", null, null);
    }

    /**
     * Joins the resource's lines with lsep, or with StringUtil.LSEP when lsep is null, and adds no
     * separator after the last line. It returns defText when the class or name is missing or
     * empty, or when reading throws. For example, lines a and b with lsep "\n" give "a\nb".
     */
    public static String readResourceText(
              Class rcls
            , String rfname
            , String lsep
            , String defText) {
        String res = defText;
        if ((rcls != null) && (rfname != null) && (rfname.length() >= 1)) {
            Package clspkg = rcls.getPackage();
            String pkgname = (clspkg != null) ? clspkg.getName() : null;
            if (pkgname != null) {
                // For example, selrotia.rank becomes selrotia/rank, which is the matching resource
                // folder.
                pkgname = pkgname.replaceAll("\\.", "/");   //replaceAll: first par = reg. expr.!!!
            }
            String lfeed = (lsep != null) ? lsep : StringUtil.LSEP;
            // The leading slash makes getResourceAsStream resolve the path from the classpath root
            // instead of relative to the class.
            String fpath = (pkgname != null) ? "/" + pkgname + "/" +  rfname : rfname;
            BufferedReader bin_read = null;
            try {
                InputStream is = rcls.getResourceAsStream(fpath);
                // A missing resource gives a null stream, so this constructor throws. The catch
                // then leaves res at defText. The reader uses the platform default charset.
                InputStreamReader isr = new InputStreamReader(is);
                bin_read = new BufferedReader(isr);
                int ln = 0;
                StringBuffer tmp = new StringBuffer();
                String s = null;
                while ((s = bin_read.readLine()) != null){
                    // The separator goes before every line except the first, so two lines get
                    // exactly one separator.
                    if (ln > 0) {
                        tmp.append(lfeed);
                    }
                    tmp.append(s);
                    ln++;
                }
                res = tmp.toString();    // result is initialized default or successfull
                tmp = null;
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            finally {
                if (bin_read != null) try {bin_read.close();} catch (IOException e) {}
            }
        }
        return res;
    }

    private File createTempScriptFile() {
        File res = null;
        boolean success = false;
        try {
            // The .vbs suffix is what makes cscript pick its VBScript engine. The file is created
            // in the default temporary directory.
            res = File.createTempFile("tstmp", ".vbs");
            success = true;
        }
        catch (Exception ex) {
            success = true;
        }
        if (!success) {
            try {if (res != null) res.delete();}
            catch (Exception ex) {}
            res = null;
        }
        return res;
    }

    /**
     * Returns false without writing when the file is null or the script is null or empty. When
     * writing fails, it deletes the file so no partial script is left behind.
     */
    private boolean writeScript(File tmpfile, String script) {
        boolean res = false;
        if (tmpfile == null) return res;
        if ((script == null) || (script.length() < 1)) return res;
        FileWriter fwri = null;
        BufferedWriter bwri = null;
        try {
            fwri = new FileWriter(tmpfile);
            bwri = new BufferedWriter(fwri);
            if (script != null) {
                bwri.write(script);
                res = true;
            }
        }
        catch(Exception ex) {
        }
        finally {
            // Closing the buffered writer flushes the script to disk. The FileWriter is also
            // closed, which covers the case where the buffered wrapper was never created.
            if (bwri != null) {
                try {bwri.close();}
                catch (IOException ex) {}
            }
            if (fwri != null) {
                try {fwri.close();}
                catch (IOException ex) {}
            }
        }
        if (!res) {
            try {if (tmpfile != null) tmpfile.delete();}
            catch (Exception ex) {}
            tmpfile = null;
        }
        return res;
    }

    /**
     * Runs cscript on the file, using the file's folder as working directory, and waits for it to
     * exit. Standard error and standard output are copied into one buffer, each tagged with its
     * own prefix. The combined text is then classed by those tags and by expected keywords as an
     * error, a success or a failure.
     */
    private String runCscript(final File script) {
        String res = null;
        if (script == null) return new String(new byte[] {69,82,82,95,51,52}) + " file is null";
        // //NoLogo suppresses the cscript banner, so only lines the script echoes reach the
        // output.
        String[] cmd = {"cscript", "//NoLogo", script.getPath()};
        String encoding = "Cp850";
        String errorPrefix = "<!ERR!>";
        String outPrefix = "<!OUT!>";
        ProcessBuilder pb = new ProcessBuilder();
        pb.directory(script.getParentFile());
        pb.command(cmd);
        ByteArrayOutputStream bout = null;
        try {
            Process p = pb.start();

            //collect both error and output into one combined stream
            bout = new ByteArrayOutputStream();
            // Each stream gets its own copier writing into the shared buffer, and each copier adds
            // its own prefix. This keeps the two sources distinguishable in the combined text.
            StreamCopier errCat = new StreamCopier(p.getErrorStream(), errorPrefix, bout, encoding);
            StreamCopier outCat = new StreamCopier(p.getInputStream(), outPrefix, bout, encoding);
            errCat.start();
            outCat.start();
            p.waitFor();
            if (bout != null) {bout.flush();}
            // The bytes are decoded with the platform default charset.
            res = new String(bout.toByteArray());
        }
        catch (Exception ex) {
            // Start or wait failures become an error code followed by the exception text, and they
            // then pass through the same tag checks below.
            res = new String(new byte[] {69,82,82,95,51,49}) + " " + ex.toString();
        }
        finally {
            if (bout != null) {try{bout.close();} catch (IOException ex) {}}
        }
        // If neither tag appears, for instance when cscript printed nothing, the raw text is
        // returned unchanged.
        if (res != null) {
            boolean returned = false;
            String osLineSeparator = System.getProperty("line.separator");
            // Any stderr tag wins over output. The result is an error code plus the first line of
            // the combined text with the error tags removed.
            if (res.indexOf(errorPrefix) > -1) {
                String[] lines = res.split(osLineSeparator);
                res = new String(new byte[] {69,82,82,95,51,51});
                if ((lines != null) && (lines.length > 0))
                    res = res + " " + lines[0].replaceAll(errorPrefix, "");
                returned = true;
            }
            if (!returned && (res.indexOf(outPrefix) > -1)) {

                String str = res.replaceAll(outPrefix,"");
                // Success needs at least one of four keyword prefixes in the untagged text. For
                // example, "Processor.Name: X" counts as success, while text with none of them
                // comes back behind an error code.
                boolean success = containsText(str, "Processor.") || containsText(str, "BIOS.") || containsText(str, "BaseBoard.") || containsText(str, "ComputerSystem.");
                if (!success) {
                    res = new String(new byte[] {69,82,82,95,51,48}) + " " + str;
                }
                else {res = str;}
                returned = true;
            }
            if (!returned && (res == null)) {
                res = new String(new byte[] {69,82,82,95,51,53}) + " cscript returns no result";    //shouldn't happen?
            }
        }
        return res;
    }

    /**
     * The order matters: the file must exist before it is written, and it must be written before
     * cscript reads it. Every early return gives an error string instead of running anything, and
     * a null result from running becomes an empty string.
     */
    public String executeScript(String sid) {
        File f = createTempScriptFile();
        if (f == null) return new String(new byte[] {69,82,82,95,51,50}) + " create temp file failed.";
        String script = loadScriptResource(sid);
        // Script text that is null or shorter than five characters is refused before anything is
        // written.
        if ((script == null) || (script.length() < 5)) return new String(new byte[] {69,82,82,95,51,54}) + " invalid script text";
        boolean ok = writeScript(f, script);
        if (!ok) return new String(new byte[] {69,82,82,95,51,55}) + " prepare temp file failed.";
        String res = runCscript(f);
        if (res == null) res = "";
        // The temporary script is removed once cscript has finished with it.
        if ((f != null) && f.exists()) {
            try {f.delete();} catch (Exception ex){}
        }
        return res;
    }

    /**
     * Shows the text in a read-only 400x300 scroll pane below a button row with copy and mail
     * buttons. The confirm dialog blocks until the user closes it. A null text is shown as empty.
     */
    public static void showInfoDialog(JComponent parent, String text, String title) {
        if (text == null) text = "";
        JComponent gui_parent = parent;
        JPanel guiRoot = new JPanel(null);
        TableLayout tl = new TableLayout();
        double[] columnSizes = new double[] {-2.0, -2.0, -2.0, -1.0};
        double[] rowSizes = new double[] {-1.0, -2.0};
        tl.setHGap(5);
        tl.setVGap(5);
        tl.setSizes(columnSizes, rowSizes);
        guiRoot.setLayout(tl);
        JTextArea comp = ComponentUtil.createTextArea(15, 10, false, false, false, null);
        comp.setText(text);
        JScrollPane scrollpane = new JScrollPane(comp);
        scrollpane.setPreferredSize(new Dimension(400, 300));
        String id = null;
        id = new String(new byte[]{67,111,112,121,32,84,101,120,116});
        JButton clipboard_copy_button = new JButton(id);
        String optionalItemToolTip = Messages.instance().Get("&Clipboard_copy");
        clipboard_copy_button.setToolTipText(optionalItemToolTip);
        // Both listeners capture the same text that is displayed, so what gets copied or mailed is
        // exactly what the user sees.
        clipboard_copy_button.addActionListener(new ClipboardCopyListener(text));

        id = new String(new byte[]{83,101,110,100,32,69,77,97,105,108});
        JButton email_button = new JButton(id);
        // When mail is unsupported, the mail button stays visible but disabled, with a
        // not-supported tooltip; its listener is still attached.
        if (!MailUtil.mailSupported) {
            email_button.setEnabled(false);
            optionalItemToolTip = SelroTiaMsg.Instance().Get("&NotSupported");
            email_button.setToolTipText(optionalItemToolTip);
        }
        email_button.addActionListener(new EmailSendListener(text));

        // Row 0 holds a small strut, the two buttons and a glue that takes up the spare width.
        TableLayout.add(guiRoot, 0, 0, 1, 1, "L C", Box.createHorizontalStrut(3));
        TableLayout.add(guiRoot, 1, 0, 1, 1, "L C", clipboard_copy_button);
        TableLayout.add(guiRoot, 2, 0, 1, 1, "L C", email_button);
        TableLayout.add(guiRoot, 3, 0, 1, 1, "L C", Box.createHorizontalGlue());
        // The scroll pane spans all four columns of row 1.
        TableLayout.add(guiRoot, 0, 1, 4, 1, "C C", scrollpane);
        Object dialogContent = guiRoot;
        String dlgTitle = title;
        // In JOptionPane, -1 means DEFAULT_OPTION as the option type and PLAIN_MESSAGE as the
        // message type. That gives a single OK button and no icon.
        int pane_option = -1;
        int pane_type = -1;

        // The OK button is relabelled Close only for this dialog. The label is reset once the
        // modal dialog returns.
        OptionPaneText.setButtonText("ok", Messages.instance().Get("&Close"));
        JOptionPane.showConfirmDialog(gui_parent, dialogContent, dlgTitle, pane_option, pane_type);
        OptionPaneText.reset();
    }

    /**
     * Returns true when any argument equals -c, ignoring case; for example, {"x","-C"} gives true.
     * A null or empty array gives false.
     */
    public static boolean hasConsoleFlag(String[] args) {
        boolean res = false;
        if ((args != null) && (args.length > 0)) {
            for (int i = 0; i < args.length; i++) {
                if (args[i].toLowerCase().equals("-c")) {
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * A plain substring test that returns false when either argument is null.
     */
    private boolean containsText(String text, String search) {
        boolean res = false;
        if ((text == null) || (search == null)) return res;
        if (text.indexOf(search) > -1) res = true;
        return res;
    }
}
