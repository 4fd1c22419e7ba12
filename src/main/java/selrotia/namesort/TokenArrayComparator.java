/*
 * Compares two token arrays from NaturalSort.tokenize position by position, up to the shorter
 * length. A pair of numeric tokens is compared as Long values and any other pair by the text
 * comparator; the first nonzero position decides. When all common positions are equal, the shorter
 * array wins. The direction flag negates the result, but null arrays sort after non-null ones in
 * both directions.
 */
package selrotia.namesort;

import java.util.Comparator;

import core.util.NumberUtil;
import core.util.StringUtil;

class TokenArrayComparator implements Comparator {
    private boolean ascending;
    private Comparator textComparator;

    TokenArrayComparator(boolean asc, boolean ignoreCase)
    {
        this.ascending = asc;
        this.textComparator = ignoreCase ?
                StringUtil.IGNORE_CASE_COMPARATOR
                : StringUtil.CASE_SENSITIVE_COMPARATOR;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        Object[][] t1 = (Object[][]) o1;
        Object[][] t2 = (Object[][]) o2;
        if (t1 == null && t2 == null)
        {
            return 0;
        }
        if (t1 != null && t2 == null)
        {
            return - 1;
        }
        if (t1 == null && t2 != null)
        {
            return 1;
        }
        // For "file2" against "file10", "file" equals "file", then 2 < 10 gives -1, so "file2"
        // comes first even though "10" sorts before "2" as text.
        int max = Math.min(t1.length,t2.length);
        int[] tokRez = new int[max];
        for (int i=0;i<max;i++)
        {
            Object[] t1tok = t1[i];
            Object[] t2tok = t2[i];
            boolean t1Numeric = ((Boolean) t1tok[0]).booleanValue();
            boolean t2Numeric = ((Boolean) t2tok[0]).booleanValue();
            if (t1Numeric && t2Numeric)
            {
                // When NumberUtil.toLong gives null for a run, which is the default passed here,
                // that token sorts after a parsed number.
                Long n1 = NumberUtil.toLong(t1tok[1], (Long) null);
                Long n2 = NumberUtil.toLong(t2tok[1], (Long) null);
                if (n1 == null && n2 == null)
                {
                    tokRez[i] = 0;
                }
                else if (n1 != null && n2 == null)
                {
                    tokRez[i] = -1;
                }
                else if (n1 == null && n2 != null)
                {
                    tokRez[i] = 1;
                }
                else
                {
                    tokRez[i] = n1.compareTo(n2);
                }
            }
            else
            {
                // A digit run facing a text run is compared as text, for example "7" against
                // "abc", using the case rule chosen in the constructor.
                Object s1 = t1tok[1];
                Object s2 = t2tok[1];
                int r = textComparator.compare(s1,s2);
                if (r > 0)
                {
                    tokRez[i] = 1;
                }
                else if (r < 0)
                {
                    tokRez[i] = -1;
                }
                else
                {
                    tokRez[i] = 0;
                }
            }
        }
        for (int i=0;i<tokRez.length;i++)
        {
            int j = tokRez[i];
            if (j != 0)
            {
                return ascending ? j : j * -1;
            }
        }
        // Equal on all common positions: the shorter name first, equal arrays 0.
        return ascending ? t1.length - t2.length : t2.length - t1.length;
    }
}
