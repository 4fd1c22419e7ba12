/*
 * URL-encodes and decodes strings with either the platform default charset or UTF-8. A
 * caller-given fallback is returned when the input is null or empty or the codec throws. The
 * default charset name is found on first use and cached in a static field shared by the
 * default-charset methods. The single-argument forms pass the input itself as the fallback, so
 * null and empty strings come back unchanged. main is a small command-line driver that encodes or
 * decodes the -i parameter.
 */
package core.util;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class UrlEncodeUtil
{
    // ----------------------------------------------------------------------
    // debugging aids
    // -------------------------------
    public static boolean logging = true;

    // ----------------------------------------------------------------------
    // static members
    // ----------------------------------------------------------------------
    private static String defaultEncoding = null;

    public static String getDefaultEncoding()
    {
        // An OutputStreamWriter built without a charset uses the JVM default, so its encoding name
        // is the default charset name.
        if (defaultEncoding == null) {
            // detected lazily on first use
            // get the current running machines default character encoding
            // via java.io classes (ouputstream/writer)
            OutputStreamWriter writer = new OutputStreamWriter(new ByteArrayOutputStream());
            String defaultEncoding1 = writer.getEncoding();
            // Printing happens only while logging is on; main switches it off first so its output
            // holds just the result.
            if (logging) System.out.println("EncodeUtil.DefaultCharacterEncoding=" + defaultEncoding1);
            defaultEncoding = defaultEncoding1;
        }
        return defaultEncoding;
    }

    public static String encode(String text)
    {
        // shortcut, use default/specified value
        return encodeOrDefault(text, text);
    }

    public static String encodeOrDefault(String text, String defaultValue)
    {
        String value = defaultValue;
        if (text != null && text.length() > 0) {
            try {
                // Spaces become '+' and other reserved characters become %XX bytes in the default
                // charset, e.g. "a b&c" becomes "a+b%26c".
                String encoded = URLEncoder.encode(text, getDefaultEncoding()); // locale dependent charset
                value = encoded;
            } catch (UnsupportedEncodingException e) {
                // keep defaultvalue
            }
        }
        return value;
    }

    public static String decode(String text)
    {
        // shortcut, use default/specified value
        return decodeOrDefault(text, text);
    }

    public static String decodeOrDefault(String text, String defaultValue)
    {
        String value = defaultValue;
        if (text != null && text.length() > 0) {
            try {
                // URLDecoder throws IllegalArgumentException on malformed escapes such as "%zz";
                // the broad catch logs the text and the error to stdout and keeps the default.
                String decoded = URLDecoder.decode(text, getDefaultEncoding()); // locale dependent charset
                value = decoded;
            } catch (Exception e) {
                System.out.println("ERR_183989420686_catched: text=<" + text + ">");
                System.out.println("ERR_183989420686_catched: " + e);
                // keep defaultvalue
            }
        }
        return value;
    }

    // ----------------------------------------------------------------------

    public static String encodeUtf8(String text)
    {
        // shortcut, use default/specified value
        return encodeUtf8OrDefault(text, text);
    }

    public static String encodeUtf8OrDefault(String text, String defaultValue)
    {
        // Note: Field <defaultEncoding> is not used in this case.

        String value = defaultValue;
        if (text != null && text.length() > 0) {
            try {
                // UTF-8 is a charset every Java platform must support, so the result does not
                // depend on the machine's default encoding.
                String encoded = URLEncoder.encode(text, "UTF-8");
                value = encoded;
            } catch (UnsupportedEncodingException e) {
                // keep defaultvalue
            }
        }
        return value;
    }

    public static String decodeUtf8(String text)
    {
        // shortcut, use default/specified value
        return decodeUtf8OrDefault(text, text);
    }

    public static String decodeUtf8OrDefault(String text, String defaultValue)
    {
        // Note: Field <defaultEncoding> is not used in this case.

        String value = defaultValue;
        if (text != null && text.length() > 0) {
            try {
                String decoded = URLDecoder.decode(text, "UTF-8");
                value = decoded;
            } catch (Exception e) {
                System.out.println("ERR_183989420686a_catched: text=<" + text + ">");
                System.out.println("ERR_183989420686a_catched: " + e);
                // keep defaultvalue
            }
        }
        return value;
    }

    /**
     * Encodes as UTF-8, then turns '.', '-', '*', '+' and '%' into '_'. For example, "a b.c" gives
     * "a+b.c" and then "a_b_c", and "ä" gives "%C3%A4" and then "_C3_A4". Null input yields null.
     */
    public static String toSafeName(String name, String defaultValue)
    {
        // replace all occurrences of . - * + _ %
        String safe = defaultValue;
        safe = UrlEncodeUtil.encodeUtf8(name);
        safe = safe != null ? safe.replace('.', '_') : null;
        safe = safe != null ? safe.replace('-', '_') : null;
        safe = safe != null ? safe.replace('*', '_') : null;
        safe = safe != null ? safe.replace('+', '_') : null;
        safe = safe != null ? safe.replace('_', '_') : null;
        safe = safe != null ? safe.replace('%', '_') : null;

        return safe;
    }

    // ----------------------------------------------------------------------
    // main(), testing purposes
    // ----------------------------------------------------------------------
    public static void main(String[] args)
    {
        logging = false;

        // parse main() arguments given
        MainArgs.Instance().setMainArgs(args);

        // If both flags are given, -enc takes precedence; with neither, an empty line is printed.
        boolean enc = MainArgs.Instance().hasArg("-enc");
        boolean dec = MainArgs.Instance().hasArg("-dec");
        String in = MainArgs.Instance().getParameterForArg("-i", "");
        String out = "";
        if (enc) {
            out = UrlEncodeUtil.encode(in);
        } else if (dec) {
            out = UrlEncodeUtil.decode(in);
        }
        System.out.println(out);

        System.exit(0);
    }
}
