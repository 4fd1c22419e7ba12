/*
 * Counts calls per string key in a concurrent map and prints a named summary: first the total of
 * all counts, then the per-key counts as text produced by TsProperties.
 */
package core.util;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public class CallCounter
{
    ConcurrentHashMap<String,Long> counts=new ConcurrentHashMap<String,Long>();
    String name;

    CallCounter(String name)
    {
        this.name=name;
    }

    /**
     * A null key is ignored; an unseen key starts from 0, so its first call stores 1.
     */
    private void increment(String key)
    {
        if (key!=null) {
            Long value;
            value=counts.get(key);
            if (value==null) {
                value=0L;
            }
            value=value+1;
            counts.put(key,value);
        }
    }

    public void printSummary()
    {
        long sumValues=0L;
        Iterator<Long> iter = counts.values().iterator();
        while(iter.hasNext()) {
            // Summation example: counts {a=2, b=3} print a total of 5.
            long value=iter.next();
            sumValues=sumValues+value;
        }
        System.out.println("Counter: " + name + ": " + sumValues);

        String allAsString2 = (new TsProperties(counts)).toText();
        System.out.println("Deatils:\n" + allAsString2);
    }
}
