package core.util;

import java.util.Properties;

public class SystemPropertiesDump
{
    /**
     * This main method dumps the java system properties in categorized form to stdout
     */
    public static void main(String args[])
    {
        // Each category below is printed in this fixed order; the first has no spacer and the
        // later three are each preceded by a "---" line.
        Properties p1 = System.getProperties();
        TsProperties p2 = new TsProperties(p1);

        // create categorized property lists
        TsProperties javaProps = p2.getByPrefix("java.", true, false);
        TsProperties sunProps = p2.getByPrefix("sun.", true, false);
        TsProperties osProps = p2.getByPrefix("os.", true, false);
        TsProperties userProps = p2.getByPrefix("user.", true, false);

        // output the lists with category spacers
        String s;
        s = StringUtil.trim(javaProps.toText());
        System.out.println(s);

        s = StringUtil.trim(sunProps.toText());
        System.out.println("---\n" + s);

        s = StringUtil.trim(osProps.toText());
        System.out.println("---\n" + s);

        s = StringUtil.trim(userProps.toText());
        System.out.println("---\n" + s);

        // Ends the JVM with status 0 once all four lists are printed.
        System.exit(0);
    }
}
