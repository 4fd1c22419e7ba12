/*
 * Computes the date a given number of days from now, prints it as dd.MM.yyyy, and can write it as
 * a key=date line to a file. The day count comes from -days or, if that is absent, from a number
 * typed on standard input. The file is written only when both -key and -out are given.
 */
package core.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class ExpirationCalculator
{
    // ----------------------------------------------------------------------
    // main
    // ----------------------------------------------------------------------
    public static void main(String[] args)
    {
        System.out.println("ExpirationCalculator.main()");

        // parse main() arguments given
        MainArgs.Instance().setMainArgs(args);

        // which format do we use, which variables are set
        String dateFormatString =  "dd.MM.yyyy";
        DateFormat dateFormat = new SimpleDateFormat(dateFormatString);
        String daysStr = MainArgs.Instance().getParameterForArg("-days", "");
        String key = MainArgs.Instance().getParameterForArg("-key", "");
        String outFile = MainArgs.Instance().getParameterForArg("-out", "");

        // get daysStr parameter days from command line
        if (StringUtil.getLength(daysStr, 0) < 1) {
            // interactively ask user
            try {
                BufferedReader b = new BufferedReader(new InputStreamReader(System.in));
                StreamTokenizer t = new StreamTokenizer(b);
                System.out.print("Input days : ");
                // Only the first token is read; a non-numeric token leaves daysStr empty, so no
                // date is computed.
                t.nextToken();
                if (t.ttype == StreamTokenizer.TT_NUMBER) {
                    double number1 =  t.nval;
                    int number = NumberUtil.round_double_to_int(number1);
                    System.out.println("detected number: " + number1);
                    daysStr = String.valueOf(number);
                }
            } catch (Exception e) {
                // Read errors are only printed; daysStr stays empty and the calculation block
                // below is skipped.
                e.printStackTrace();
            }
        }

        if (StringUtil.getLength(daysStr, 0) > 0) {
            System.out.println("days to expiration date:");
            System.out.println("days: " + daysStr);
            // -1 is passed as the fallback for unparseable text, which the days > 0 check below
            // rejects.
            int days = NumberUtil.convertTo_int(daysStr, -1);

            if (days > 0) {

                // Calculate expiration date
                long millisToAdd = 1000L * 3600 * 24; // milliseconds per day
                long now = System.currentTimeMillis();
                // The calculation uses long arithmetic: 86,400,000 ms per day times days. For
                // example, 30 days adds 2,592,000,000 ms, more than an int can hold.
                long millisToExpire = millisToAdd * days;
                long expireLong = now + millisToExpire;
                Date expireDate = new Date(expireLong);

                // pretty output
                String dateString = dateFormat.format(expireDate);
                System.out.println("expiration date: " + dateString);

                // maybe save into file
                if (StringUtil.getLength(key, 0) > 0 && StringUtil.getLength(outFile, 0) > 0) {
                    Vector<String> vs = new Vector<String>();
                    // The line is stored as key=date, e.g. "license=01.02.2030", followed by an
                    // empty line.
                    vs.add(key + "=" + dateString);
                    vs.add("");
                    boolean writeOK = IOUtil.Instance().writeLines(vs, outFile, null, 0);
                    System.out.println("wrote: " + outFile + ": " + writeOK);
                }
            }
        }
        System.out.println("done.");
    }
}
