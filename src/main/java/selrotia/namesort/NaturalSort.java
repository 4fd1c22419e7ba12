/*
 * Sorts lists of Maps or Nodes by a named text field in natural order, so "file2" comes before
 * "file10". A name is split by tokenize into alternating digit and non-digit runs, and
 * TokenArrayComparator compares those arrays run by run, numbers by value and text ignoring case.
 * MapNameComparator and NodeNameComparator read and tokenize the field and then delegate to the
 * shared ASCENDING comparator. tokenizeAll and joinTokens convert between name lists and token
 * arrays, and printProperties prints the converted names for inspection.
 */
package selrotia.namesort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import core.util.ListUtil;
import core.util.StringUtil;

import selrotia.diag.node.Node;
import selrotia.rtf.rtfeditor.RTF_Util;

public class NaturalSort {
    /**
     * Shared by both name comparators and ascending with case ignored; it keeps no per-sort state,
     * so one instance serves every sort.
     */
    static final Comparator ASCENDING = new TokenArrayComparator(true, true);
    private static final Comparator DESCENDING = new TokenArrayComparator(false, true);

    /**
     * A null or empty list is returned as given, the same reference and possibly null. Otherwise
     * the maps are sorted in an array, and because Arrays.sort on objects is stable, maps with
     * equal names keep their input order.
     */
    public static List<Properties> sortProperties(List<Properties> propList, String fieldName) {
        List result = propList;
        int size = propList == null ? 0 : propList.size();
        if (size < 1) {
           return result;
        }
        ArrayList hList = new ArrayList();
        for (int i=0;i<size;i++) {
            Map p = propList.get(i);
            hList.add(p);
        }
        Map[] sortA = new Map[hList.size()];
        sortA = (Map[]) hList.toArray(sortA);
        Arrays.sort(sortA, new MapNameComparator(fieldName));
        return ListUtil.toList(sortA);
    }

    /**
     * Like sortProperties, but the sorted nodes go into a new ArrayList and the input list keeps
     * its order; null or empty input is returned as is.
     */
    public static List<Node> sortNodes(List<Node> nodeList, String fieldName) {
        List result = nodeList;
        int size = nodeList == null ? 0 : nodeList.size();
        if (size < 1) {
            return result;
        }
        Node[] sortA = new Node[nodeList.size()];
        sortA = nodeList.toArray(sortA);
        Arrays.sort(sortA, new NodeNameComparator(fieldName));
        List freshList = new ArrayList();
        for (int i=0;i<sortA.length;i++) {
            Node n = sortA[i];
            freshList.add(n);
        }
        return freshList;
    }

    /**
     * Prints on one line the name each element sorts by: a Map's value under key, or the property
     * key from a Node's props. Any other element contributes the conversion of a null value.
     */
    public static void printProperties(List propList, String key) {
        if (propList == null) {
            return;
        }
        List printTokens = new ArrayList();
        for (int i=0,size = propList.size() ; i < size ; i++) {
            Object element = propList.get(i);
            Object value = null;
            if (element instanceof Map) {
                value = ((Map) element).get(key);
            }
            else if (element instanceof Node) {
                Node hNode = (Node) element;
                Properties hProps = hNode.getNodeProps();
                value = hProps != null ? hProps.getProperty(key) : null;
            }
            String name = StringUtil.asString(value);
            name = RTF_Util.Instance().getTextAs(name, true, true, "");
            printTokens.add(name);
        }
        System.out.println(printTokens);
    }

    /**
     * Tokenizes each element's string form, giving one Object[][] per element in input order; null
     * or empty input is returned unchanged, not copied.
     */
    public static List tokenizeAll(List elements) {
        List result = elements;
        int size = elements == null ? 0 : elements.size();
        if (size < 1) {
            return result;
        }
        List returnList = new ArrayList();
        for (int i=0; i < size ; i++) {
            String hName = StringUtil.asString(elements.get(i));
            Object[][] hToks = tokenize(hName);
            returnList.add(hToks);
        }
        return returnList;
    }

    /**
     * Rebuilds each name by joining its token texts, which reverses tokenize. A name tokenized
     * from null comes back as "null", because StringBuffer appends a null object as that text.
     */
    public static List joinTokens(List elementList) {
        if (elementList == null) {
            return null;
        }
        ArrayList nameList = new ArrayList();
        for (Object[][] tokens : (List<Object[][]>) elementList) {
            int tokLen = tokens.length;
            StringBuffer hBuf = new StringBuffer();
            for (int i=0 ; i < tokLen ; i++) {
                Object[] tok = tokens[i];
                hBuf.append(tok[1]);
            }
            nameList.add(hBuf.toString());
        }
        return nameList;
    }

    /**
     * Splits a name into runs of digits and non-digits; each token is {Boolean isNumber, String text}.
     */
    public static Object[][] tokenize(String hName) {
        // Null or empty input yields one text token that carries the input itself, so the
        // comparators always receive a non-empty array.
        if (hName == null || hName.length() < 1) {
            Object[] tok = new Object[] {
                    Boolean.FALSE,
                    hName
            };
            return new Object[][] { tok };
        }
        ArrayList result = new ArrayList();
        int len = hName.length();
        boolean isNumberContext = false;
        String currentNumber = "";
        String currentNonNumber = "";
        for (int i = 0; i < len; i++) {
            char hChar = hName.charAt(i);
            // Character.isDigit also accepts non-ASCII digits, so such characters start or extend
            // a numeric run too.
            if (Character.isDigit(hChar)) {
                if (!isNumberContext) {
                    currentNumber = String.valueOf(hChar);
                    isNumberContext = true;
                } else {
                    currentNumber += hChar;
                }
                // A digit run is emitted when the next character is not a digit or the string
                // ends. For example "a10b" gives {false,"a"}, {true,"10"}, {false,"b"}.
                boolean isEndOfIndexedString = i == len - 1;
                boolean nextIsDigit = !isEndOfIndexedString && Character.isDigit(hName.charAt(i + 1));
                if (!nextIsDigit) {
                    result.add(new Object[] {
                        Boolean.TRUE,
                        currentNumber
                    });
                    isNumberContext = false;
                }
            } else {
                if (isNumberContext)
                {
                    isNumberContext = false;
                    currentNonNumber = String.valueOf(hChar);
                }
                else currentNonNumber += hChar;
                // A text run ends the same way, before a digit or at the end of the string;
                // currentNonNumber is then cleared so the next text run starts empty.
                boolean isEndOfIndexedString = i == len - 1;
                boolean nextIsNotDigit = !isEndOfIndexedString && !Character.isDigit(hName.charAt(i + 1));
                if (!nextIsNotDigit)
                {
                    result.add(new Object[] {
                        Boolean.FALSE,
                        currentNonNumber
                    });
                    isNumberContext = false;
                    currentNonNumber = "";
                }
            }
        }
        Object[][] hTokens = (Object[][]) result.toArray(new Object[result.size()][]);
        return hTokens;
    }
}
