package core.util;

import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

// ============================================================================
// ExceptionUtil
// ============================================================================
public final class ExceptionUtil
{
    // prevent from derivation, from instantiation
    // All members will be static.
    private ExceptionUtil()
    {
    }

    /**
     * Returns null for a null exception. Closing the PrintWriter flushes the trace into the
     * StringWriter before it is read.
     */
    public static String getStackTraceString(Exception ex)
    {
        if (ex==null) return null;

        StringWriter w = new StringWriter();
        PrintWriter pw = new PrintWriter(w);
        ex.printStackTrace(pw);
        pw.close();

        return w.getBuffer().toString(); // get buffer as string
    }

    public static void printStackTrace(Exception ex)
    {
        if (ex!=null) {
            ex.printStackTrace(System.err);
        }
    }

    public static void printShortStackTrace(Exception ex)
    {
        if (ex!=null) {
            CharArrayWriter arrWriter = new CharArrayWriter();
            PrintWriter printWriter = new PrintWriter(arrWriter);
            ex.printStackTrace(printWriter);
            printWriter.flush();
            String stackTrace = arrWriter.toString();

            // only some of the stacktrace
            int relevance = (int)(stackTrace.length() * 0.2);
            System.err.println("- EXCEPTION: " + stackTrace.substring(0, relevance)); //  ... rest truncated for readability
            System.err.println("- PROGRAM CONTINUES");
        }
    }

    public static void printExceptionSummary(Exception ex)
    {
        if (ex!=null) {
            System.err.println("- EXCEPTION: " + ex);
            System.err.println("- PROGRAM CONTINUES");
        }
    }

    private static final Integer zeroValue = 0;
    public static void simulateException()
    {
        // lets simulate a NPE
        try {
            // zeroValue == 0 is always true here, so this is always null; unboxing it on the next
            // line throws the NPE.
            Integer numberEquals0 = (zeroValue == 0 ? null : zeroValue);
            int xx = numberEquals0; // NPE
        }
        catch (Exception ex) {
            System.out.println("======= simulatedexception ======= ");
            ex.printStackTrace(System.out);
            System.out.println("=======  simulatedexception ======= ");
        }
    }

    /**
     * Prints only the frame where the throwable was created. getFileName may return null, and
     * getLineNumber is negative when no line information is available.
     */
    public static void printTopFrame(Throwable t )
    {
        if (t!=null) {
            StackTraceElement ste[] = t.getStackTrace(); // get stackframe array
            if (ste!=null && ste.length>0) {
                String fname = ste[0].getFileName();
                String className = ste[0].getClassName();
                String methodName = ste[0].getMethodName();
                int linenumber = ste[0].getLineNumber();

                System.out.println(className + ":" + methodName);
                System.out.println(fname + ":" + linenumber); // file name
            }
        }
    }

    private static final String lineSeparator = System.getProperty("line.separator");
    public static void printExceptionLocation(String info)
    {
        // prints the location of the caller together with the given info
        Integer numberEquals0 = null;
        try {
            numberEquals0 = (zeroValue == 0 ? null : zeroValue);

            // force a null pointer exception which has a stacktrace
            int xx = numberEquals0; // NPE
        }
        catch (Exception ex) { // NPE
            // get the stack trace as text
            StringWriter w = new StringWriter();
            PrintWriter pw = new PrintWriter(new BufferedWriter(w));
            ex.printStackTrace(pw);
            // The BufferedWriter holds the text until this flush; without it the StringWriter
            // could still be empty.
            pw.flush();
            pw.close();

            String lines[] = w.getBuffer().toString().split(ExceptionUtil.lineSeparator); // get buffer as string
            // lines come as e.g.:
            // line#0:     java.lang.NullPointerException
            // line#1:          at ...ExceptionUtil.printExceptionLocation(...)
            // line#2:          at <caller>
            int linesLength = lines!=null ? lines.length : 0;
            // Index 2 is the first frame outside this method, i.e. the caller; shorter traces
            // print nothing.
            if (linesLength >2) {
                int j=2;
                String line = lines[j];

                // split line into tokens (e.g. "at", "<class>.<method>(<file>:<line>)")
                String linetokens[] = line.split(" ");

                // Frame lines start with a tab, so splitting on a space yields "\tat" followed by
                // the location token.
                String tok = (linetokens!=null && linetokens.length>1) ? linetokens[1] : line;
                System.out.println(tok + ": " + info);
            }
        }
    }
}
