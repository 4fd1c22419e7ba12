/*
 * Reports on the running JVM's version, read from the "java.version" system property: a numeric
 * token-by-token comparison against a target version, and a single major version number. A static
 * flag caches the comparison against "1.8" once, when the class loads.
 */
package core.util;

import java.util.StringTokenizer;

public class JavaVersion {
    
    public static boolean isJava8OrLater;

    static {
        isJava8OrLater = isJavaVersionAtLeast("1.8");
    }

    public static boolean isJavaVersionAtLeast(final String tst) {
        String jvmVer = System.getProperty("java.version");
        boolean isAtLeast = false;
        try {
            // A non-numeric token, such as one carrying a suffix, makes parseInt throw, which
            // leaves the result false.
            isAtLeast = compareVersions(jvmVer, tst) >= 0; 
        } catch (NumberFormatException nfe) {
        }
        return isAtLeast;
    }

    /**
     * Compares dot- or underscore-separated numeric tokens from left to right. For example,
     * "1.8.0_292" against "1.8" matches on 1 and 8, then the origin still has tokens while compare
     * has none, so 1 is returned.
     */
    private static int compareVersions(final String origin, final String compare) {
        StringTokenizer stOrigin = new StringTokenizer(origin, "._");
        StringTokenizer stCompare = new StringTokenizer(compare, "._");
        while (stOrigin.hasMoreTokens()) {
            if (!stCompare.hasMoreTokens()) {
                return 1;
            }
            int diff =
                    Integer.parseInt(stOrigin.nextToken()) -
                            Integer.parseInt(stCompare.nextToken());
            if (diff != 0) {
                return (diff);
            }
        }
        return (stCompare.hasMoreTokens() ? -1 : 0);
    }

    public static int getJavaMajorVersion() {
        String version = System.getProperty("java.version", "");
        if (version.startsWith("1.")) {
            version = version.substring(2, 3); // 1.8 -> 8
        } else {
            int dot = version.indexOf(".");
            if (dot != -1) {
                version = version.substring(0, dot);
            }
        }
        return Integer.parseInt(version);
    }

}
