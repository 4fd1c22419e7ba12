/*
 * Collects hardware identifiers by running an embedded VBScript that queries WMI for processor,
 * BIOS, baseboard and computer-system data. The script echoes one "Section.Field: value" line for
 * each value. The inherited executeScript runs it through cscript. loadProperties turns the output
 * into key-value properties, and showSystemInfo adds the user and computer names from the
 * environment and shows everything in the info dialog.
 */
package selrotia.rank;

import javax.swing.JComponent;

import core.util.StringUtil;
import core.util.TsProperties;

public class SystemInfo extends ScriptRunner {

    /**
     * On Error Resume Next lets the script carry on when a WMI query or property fails, so one
     * failure doesn't stop the other sections. WMI flag 48 requests a forward-only collection that
     * returns immediately.
     */
    private static String SCRIPT = "\n" +
    "\n" +
    "On Error Resume Next\n" +
    "\n" +
    "strComputer = \".\"\n" +
    "Set objWMIService = GetObject(\"winmgmts:\\\\\" & strComputer & \"\\root\\cimv2\")\n" +
    "\n" +
    "Set colItems = objWMIService.ExecQuery(\"Select * from Win32_Processor\",,48)\n" +
    "For Each objItem in colItems \n" +
    "    Wscript.Echo \"Processor.Manufacturer: \" & objItem.Manufacturer \n" +
    "    Wscript.Echo \"Processor.Name: \" & objItem.Name \n" +
    "Next\n" +
    "\n" +
    "Set colItems = objWMIService.ExecQuery(\"Select * from Win32_BIOS\",,48)\n" +
    "For Each objItem in colItems\n" +
    "    Wscript.Echo \"BIOS.Manufacturer: \" & objItem.Manufacturer\n" +
    "    Wscript.Echo \"BIOS.SerialNumber: \" & objItem.SerialNumber\n" +
    "Next\n" +
    "\n" +
    "Set colItems = objWMIService.ExecQuery(\"Select * from Win32_BaseBoard\",,48)\n" +
    "For Each objItem in colItems\n" +
    "    Wscript.Echo \"BaseBoard.Manufacturer: \" & objItem.Manufacturer\n" +
    "    Wscript.Echo \"BaseBoard.Product: \" & objItem.Product\n" +
    "    Wscript.Echo \"BaseBoard.SerialNumber: \" & objItem.SerialNumber\n" +
    "Next\n" +
    "\n" +
    "Set colItems = objWMIService.ExecQuery(\"Select * from Win32_ComputerSystem\",,48)\n" +
    "For Each objItem in colItems\n" +
    "    Wscript.Echo \"ComputerSystem.Model: \" & objItem.Model\n" +
    "Next\n" +
    "\n" +
    "";

    public SystemInfo() {
        super();
    }

    /**
     * The script id is ignored, so every executeScript call on this class runs the embedded
     * script.
     */
    @Override
    public String loadScriptResource(String sid) {
        return SCRIPT;
    }

    /**
     * Splits the script output on "\n" and keeps each non-empty line whose parts before and after
     * the colon are both non-empty. For example, "Processor.Name: X" is split at its colon into
     * the key and the value.
     */
    public TsProperties loadProperties() {
        String res = executeScript("");
        if (res == null) res = "";
        TsProperties props = new TsProperties();
        String[] lines = res.split("\n");
        if (lines != null) {
            for (String line : lines) {
                String newLine = StringUtil.toString(line, true, "");
                if (newLine.length() >= 1) {
                    String key = StringUtil.substringBefore(newLine, ":", true, false, true, "");
                    String val = StringUtil.substringAfter(newLine, ":", true, false, true, "");
                    if ((key.length() > 0) && (val.length() > 0)) props.set(key, val);    //skip lines without key or value
                }
            }
        }
        return props;
    }

    public void showSystemInfo(JComponent parent) {
        String res = executeScript("");
        if (res == null) res = "";
        // These Windows environment variables appear as "null" in the text when unset, because
        // string concatenation turns null into "null".
        String user = System.getenv("USERNAME");
        String lsep = StringUtil.LSEP;
        String host = System.getenv("COMPUTERNAME");
        String linesep = "\n";
        String add = res + "USERNAME: " + user;
        add = add + linesep + "COMPUTERNAME: " + host;
        add = add + linesep;
        String id = new String(new byte[]{83,121,115,116,101,109,32,73,110,102,111,114,109,97,116,105,111,110});
        // The same text serves as the dialog title and as the heading above the collected lines.
        showInfoDialog(parent, id + ":" + lsep + add, id);
    }
}
