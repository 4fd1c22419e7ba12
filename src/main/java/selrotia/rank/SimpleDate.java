/*
 * Wraps a calendar built from a Date or from parsed text, and answers year, month, day and weekday
 * queries. Each query returns -1 when no date was set. Static helpers parse text against three
 * patterns in turn, rewrite accepted text into the primary pattern, recognise a special unlimited
 * token, build a date string some days ahead, and count the days until a date.
 */
package selrotia.rank;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SimpleDate {
    public static final String UNLIMITED = new String(new byte[] {110,101,118,101,114});
    public static final String NEVER = UNLIMITED;

    /* formats for parsing and format output */
    public static final String DATE_FORMAT = new String(new byte[] {100,100,46,77,77,46,121,121,121,121});
    public static final String ALT_DATE_FORMAT = new String(new byte[] {77,77,47,100,100,47,121,121,121,121});
    public static final String SECOND_ALT_DATE_FORMAT = new String(new byte[] {121,121,121,121,45,77,77,45,100,100});

    /**
     * A null calendar marks an invalid instance; every getter checks it before reading.
     */
    private Calendar calendar = null;

    /**
     * A null date leaves the calendar unset, so isValid is false and the getters return -1.
     */
    public SimpleDate(Date date) {
        super();
        if (date != null) {
            this.calendar = Calendar.getInstance();
            this.calendar.setTime(date);
        }
    }

    /**
     * Empty or unparseable text produces an invalid instance instead of throwing.
     */
    public SimpleDate(String date_in) {
        this(parseDate(date_in, 0));
    }

    public boolean isValid() {
        return (this.calendar != null);
    }

    /**
     * Trims the input, rejects empty text, and rejects text whose length differs from the primary
     * pattern's text. Only inputs of that exact length ever reach any of the three patterns. It
     * then tries the patterns in turn and returns the first successful parse, or null. A verbose
     * value above 0 prints the reason for failure to standard output.
     */
    public static Date parseDate(String date_in, int verbose) {
        Date date = null;
        if (date_in == null) return date;
        String din = date_in.trim();    //permissive
        if (din.length() < 1) return date;
        if (din.length() != DATE_FORMAT.length()) {
            if (verbose > 0) System.out.println("invalid_date_string: <" + din + ">");
            return date;
        };
        if (date == null) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
                // Strict parsing rejects out-of-range fields instead of rolling them over into the
                // next month or year.
                sdf.setLenient(false);
                date = sdf.parse(din);
            } catch (Exception ex) {date = null;}
        }
        if (date == null) {
            try {
                String fmt = ALT_DATE_FORMAT;
                // The alternatives keep SimpleDateFormat's default lenient mode, so out-of-range
                // fields may roll over there.
                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                date = sdf.parse(din);
            } catch (Exception ex) {date = null;}
        }
        if (date == null) {
            try {
                String fmt = SECOND_ALT_DATE_FORMAT;
                SimpleDateFormat sdf = new SimpleDateFormat(fmt);
                date = sdf.parse(din);
            } catch (Exception ex) {date = null;}
        }
        if ((date == null) && (verbose > 0)) System.out.println("cannot_parse_date_string: " + din);
        return date;
    }

    /**
     * Rewrites any accepted input into the primary pattern. The unlimited token, trimmed and in
     * any case, returns the canonical token, and unparseable text returns null.
     */
    public static String formatDate(String date_in) {
        String date_out = null;
        if (isUnlimited(date_in)) {date_out = UNLIMITED; return date_out;}
        Date date = parseDate(date_in, 0);
        if (date == null) return date_out;

        /* format in any other case */
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            sdf.setLenient(false);
            date_out = sdf.format(date);
        } catch (Exception ex) {date_out = null;}
        return date_out;
    }

    //get four-digit year
    public int getYear() {
        int year = -1;
        if(this.calendar == null) return year;
        year = this.calendar.get(Calendar.YEAR);
        return year;
    }

    //get 2-digit year string from four-digit year
    public String getShortYear() {
        // Keeps the last two digits of the year: 2024 gives "24", 987 gives "87" and 7 gives "07".
        // An invalid instance gives "-1".
        if(this.calendar == null) return String.valueOf(-1);
        String year = String.valueOf(getYear());
        if (year.length() < 2) {
            return "0" + year;
        }
        else if (year.length() == 3) return year.substring(1,3);
        return year.substring(2,4);
    }

    //get month [1..12]
    public int getMonth() {
        int month = -1;
        if(this.calendar == null) return month;
        //add 1 because Calendar months are zero-based
        month = this.calendar.get(Calendar.MONTH) + 1;
        return month;
    }

    //get day of month [1..31]
    public int getDay() {
        int day = -1;
        if(this.calendar == null) return day;
        day = this.calendar.get(Calendar.DAY_OF_MONTH);
        return day;
    }

    //get day of week [1..7]
    public int getDayOfWeek() {
        int dayWeek = -1;
        if(this.calendar == null) return dayWeek;
        // Uses Calendar's numbering, in which 1 is Sunday and 7 is Saturday.
        dayWeek = this.calendar.get(Calendar.DAY_OF_WEEK);
        return dayWeek;
    }

    /* get day.month.year string the given number of days from now; below 1 the given token is returned */
    public static String dateAfterDays(int days_from_now, String invalidToken) {
        String res = null;
        if (days_from_now < 1) {res = invalidToken; return res;}
        // The long literal promotes the multiplication to long, so large day counts don't overflow
        // int. Days are added as fixed 24-hour spans.
        long dms = days_from_now * 86400000L;
        long lnow = System.currentTimeMillis();
        Date date = new Date(lnow + dms);
        SimpleDate sdste = new SimpleDate(date);
        StringBuffer res_buff = new StringBuffer();
        String day = String.valueOf(sdste.getDay());
        // Day and month are zero-padded, so 5 March gives "05.03." before the year; the year is
        // appended unpadded.
        if (day.length() < 2) day = "0" + day;
        res_buff.append(day);
        res_buff.append(".");
        String month = String.valueOf(sdste.getMonth());
        if (month.length() < 2) month = "0" + month;
        res_buff.append(month);
        res_buff.append(".");
        res_buff.append(sdste.getYear());
        res = res_buff.toString();
        return res;
    }

    //is the given text the unlimited token (trimmed, case-insensitive)?
    public static boolean isUnlimited(String isne) {
        if (isne == null) return false;
        String compar = isne.trim();
        String tmp = compar.toLowerCase();
        // Only the trimmed, lower-cased form is compared, so surrounding spaces and letter case
        // don't matter.
        return (UNLIMITED.equals(tmp));
    }

    //get difference in days between now and a given date; past dates give values below 1
    public static int daysUntil(String date_in) {
        int res = -1;
        if ((date_in == null) || (date_in.length() < 1)) return res;
        String compar  = date_in.trim();
        if (isUnlimited(compar)) {res = Integer.MAX_VALUE; return res;}
        Date date = parseDate(compar, 0);
        if (date == null) return res;
        long dateTime = date.getTime();
        long nowTime = System.currentTimeMillis();
        long msdiff = (dateTime - nowTime);
        // Division truncates toward zero before 1 is added. A parsed time 9 hours ahead gives 1,
        // one 33 hours ahead gives 2, and one 39 hours back gives 0.
        res = 1 + (int) (msdiff / (24 * 60 * 60 * 1000));              //days remaining, counting the target day
        return res;
    }
}
