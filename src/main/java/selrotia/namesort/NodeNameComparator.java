/*
 * Orders Node objects by the natural order of one property in each node's Properties, with null
 * nodes placed last. A node without properties is read like a missing key. Each name goes through
 * RTF_Util's getTextAs and NaturalSort.tokenize before NaturalSort.ASCENDING compares them, and
 * the property key is the field inherited from MapNameComparator.
 */
package selrotia.namesort;

import java.util.Properties;

import core.util.StringUtil;

import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;

class NodeNameComparator extends MapNameComparator {
    NodeNameComparator(String key) {
        super(key);
    }

    @Override
    public int compare(Object o1, Object o2) {
        Node p1 = (Node) o1;
        Node p2 = (Node) o2;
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
            Properties hProps1 = p1.getNodeProps();
            String n1 = StringUtil.asString(hProps1 != null ? hProps1.getProperty(key) : null);
            t1 = NaturalSort.tokenize(RTF_Util.Instance().getTextAs(n1,true,true,""));
        }
        {
            Properties hProps2 = p2.getNodeProps();
            String n2 = StringUtil.asString(hProps2 != null ? hProps2.getProperty(key) : null);
            t2 = NaturalSort.tokenize(RTF_Util.Instance().getTextAs(n2,true,true,""));
        }
        return NaturalSort.ASCENDING.compare(t1,t2);
    }
}
