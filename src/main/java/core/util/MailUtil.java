/*
 * Opens the desktop's default mail client with a prepared message through a mailto URI, when the
 * AWT Desktop supports the MAIL action. Separately, it queries the Windows registry with the reg
 * tool for a Thunderbird mailto command line.
 */
package core.util;

import java.awt.Desktop;
import java.net.URI;

public final class MailUtil {

    /**
     * Evaluated once when the class loads, and sendMail does nothing while it is false.
     */
    public static boolean mailSupported = (getMailDesktop() != null);

    public static Desktop getMailDesktop() {
        Desktop d = null;
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            if (desktop != null && desktop.isSupported(Desktop.Action.MAIL)) {
                d = desktop;
            }
        }
        return d;
    }

    public static void sendMail(final String to, final String subject, final String body) {
        // The recipient must measure over two characters and the subject at least one, as counted
        // by StringUtil.length. Otherwise nothing is opened.
        if (mailSupported && StringUtil.length(to, true, 0) > 2 && StringUtil.length(subject, true, 0) > 0) {

            String _to = to.trim();
            String _subject = subject.trim();

            Desktop d = getMailDesktop();
            if (d != null) {
                String uri;

                // encode for the mailto URI, spaces as %20 instead of +
                String sSubject = UrlEncodeUtil.encodeUtf8OrDefault(_subject, "").replaceAll("\\+", "%20");

                StringBuilder sb = new StringBuilder();
                sb.append("mailto:");
                sb.append(_to);
                sb.append("?subject=");
                sb.append(sSubject);

                // The body parameter is added only when the body is non-empty, so a blank body
                // yields just mailto:recipient?subject=....
                if (StringUtil.length(body, true, 0) > 0) {
                    String sBody = UrlEncodeUtil.encodeUtf8OrDefault(body, "").replaceAll("\\+", "%20");
                    sb.append("&body=");
                    sb.append(sBody);
                }
                uri = sb.toString();

                try {
                    d.mail(URI.create(uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String queryMailClientCommand() {
        String found = null;
        final String RKEY = "HKCU\\Software\\Clients\\Mail\\Mozilla Thunderbird\\Protocols\\mailto\\shell\\open\\command";
        final String KEY = "HKLM\\SOFTWARE\\Classes\\Thunderbird.Url.mailto\\shell\\open\\command";
        final String CMD = "reg query \"" + KEY + "\"";
        final String SZ = "REG_SZ";
        try {
            Process proc = Runtime.getRuntime().exec(CMD);
            // The reader thread is started before waitFor so the process output is consumed while
            // the process runs. The join then ensures all of that output is collected before it is
            // read.
            ProcessOutputReader stdout = new ProcessOutputReader(proc.getInputStream());
            stdout.start();
            proc.waitFor();
            stdout.join();
            String x = stdout.getOutput();
            // The command is the text after the REG_SZ type marker, trimmed. If the marker is
            // absent or any step throws, null is returned.
            int pos = x.indexOf(SZ);
            if (pos >= 0) {
                found = x.substring(pos + SZ.length()).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("registry query: " + CMD + "  found := " + found);
        return found;
    }

}
