/*
 * Orders Map entries by the natural order of the text stored under one key, with null maps placed
 * after all non-null ones. Each side's value is turned into a string, passed through RTF_Util's
 * getTextAs, split by NaturalSort.tokenize and compared with NaturalSort.ASCENDING.
 */
package selrotia.namesort;

import java.util.Comparator;
import java.util.Map;

import core.util.StringUtil;

import selrotia.rtf.rtfeditor.RTF_Util;

class MapNameComparator implements Comparator {
    protected String key;

    MapNameComparator(String k) {
        this.key = k;
    }

    @Override
    public int compare(Object o1, Object o2) {
        Map p1 = (Map) o1;
        Map p2 = (Map) o2;
        if (p1 == null && p2 == null) {
            return 0;
        }
        if (p1 != null && p2 == null) {
            return -1;
        }
        if (p1 == null && p2 != null) {
            return 1;
        }
        Object[][] t1 = null;
        Object[][] t2 = null;
        {
            // Both names are converted and tokenized again on every comparison; nothing is cached
            // between calls.
            String n1 = StringUtil.asString(p1.get(key));
            t1 = NaturalSort.tokenize(RTF_Util.Instance().getTextAs(n1,true,true,""));
        }
        {
            String n2 = StringUtil.asString(p2.get(key));
            t2 = NaturalSort.tokenize(RTF_Util.Instance().getTextAs(n2,true,true,""));
        }
        return NaturalSort.ASCENDING.compare(t1,t2);
    }
}
