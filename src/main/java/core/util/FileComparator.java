package core.util;

import java.io.File;
import java.util.Comparator;

// orders directories before files, then by name ignoring case
class FileComparator implements Comparator
{
    /**
     * Arguments that are not File objects throw ClassCastException.
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        return compareByTypeThenName((File) o1, (File) o2);
    }

    /**
     * Directories sort before files; within the same kind, names compare ignoring case, e.g.
     * "A.txt" sorts before "b.txt".
     */
    public int compareByTypeThenName(File f1, File f2)
    {
        if (f1.isDirectory() && !f2.isDirectory()) return -1;
        if (!f1.isDirectory() && f2.isDirectory()) return 1;

        String s1 = f1.getName();
        String s2 = f2.getName();
        if (s1 != null && s2 != null) {
            int result = s1.compareToIgnoreCase(s2);
            return result;
        }
        else {
            // we assume O.K. in special cases (where either one value is null)
            return 0;
        }
    }
}
