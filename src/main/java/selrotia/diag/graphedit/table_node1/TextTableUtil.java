/*
 * Converts tab-separated text into a row array and sorts such arrays by one column. parseTable
 * splits on StringUtil.LSEP and on tabs and strips one surrounding quote from each cell. sortRows
 * wraps each row in a SortRow keyed by the chosen column, sorts the list with a comparator picked
 * from the flags, and returns a new array holding the same row arrays.
 */
package selrotia.diag.graphedit.table_node1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import core.util.NumberStringComparator;
import core.util.StringUtil;

public final class TextTableUtil
{
    public static String[][] sortRows(String[][] table, int index, boolean ascending, boolean numbers_only, boolean ignoreCase) 
    {
        String[][] result = table;

        int rowCount = table != null ? table.length : 0;
        // The input itself is returned for null, empty or single-row tables, for a negative index,
        // and when any row is null or shorter than index + 1; e.g. index 2 and a two-cell row
        // leave the order unchanged.
        if (rowCount <= 1)
            return result;
        if (index <= -1) 
            return result; // no sorting requested
        boolean index_ok = true;
        List<SortRow> slist = new ArrayList<SortRow>();
        for (int i = 0; i < rowCount; i++) 
        {
            String[] row = table[i];
            
            int rowLen = row!=null ? row.length : 0;
            
            if (index >= rowLen) 
            {
                index_ok = false;
                break; // terminate sorting
            }
            String sortString = StringUtil.getElementChecked(row, index, "");
            SortRow srw = new SortRow();
            srw.key = sortString;
            srw.cells = row;
            slist.add(srw);
        }
        if (!index_ok) 
            return result;
    
        result = null;
        Comparator comparer = null;
        // numbers_only takes precedence and passes both flags to NumberStringComparator; otherwise
        // one of four StringUtil comparators is chosen by case handling and direction.
        if (numbers_only) 
        {
            comparer = new NumberStringComparator(ignoreCase, ascending);
        } else {
            if (ignoreCase) {
                // ignore-case
                comparer = ascending ? StringUtil.ignoreCaseAscending : StringUtil.ignoreCaseDescending;
            } else { 
                comparer = ascending ? StringUtil.caseAscending : StringUtil.caseDescending;
            }
        }

        // sort the list
        Collections.sort(slist, comparer);

        int n = slist.size();
        result = new String[n][]; // table
        for (int i = 0; i < n; i++) 
        {
            SortRow r = slist.get(i);
            result[i] = r.cells;
        }
   
        return result;
    }

    // parse tab-character delimited table-text
    public static String[][] parseTable(String text) 
    {       
        String[][] result0 = new String[0][];
        
        String ls = StringUtil.LSEP;
        // text must not be null. String.split treats the separator as a regular expression and
        // drops trailing empty strings, so blank lines at the end and trailing empty cells vanish.
        String[] lines = text.split(ls);

        List<String[]> rows = new ArrayList<String[]>();
        
        int rcount = lines!=null ? lines.length : 0;
        
        for (int r = 0; r < rcount; r++) 
        {
            String line = lines[r];
            if (line == null)
                continue;
            // separate by tab-char
            String[] cols = line.split("\t");
            
            int ccount = cols!=null ? cols.length : 0;
            
            for (int i = 0; i < ccount; i++) 
            {
                String col = cols[i];
                if (col == null)
                    continue;
                // One quote is removed from each end: a quoted cell such as "x" yields x, and a
                // cell holding a single quote character becomes empty.
                if (col.startsWith("\""))
                    col = col.substring(1);
                if (col.endsWith("\""))
                    col = col.substring(0, col.length() - 1);
                cols[i] = col;
            }
            rows.add(cols);
        }

        // fill result
        result0 = new String[rows.size()][];
        for (int i = 0; i < result0.length; i++) 
        {
            result0[i] = rows.get(i);
        }        

        return result0;
    }

}
