package selrotia;

import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes one line per record: local date and time, the level name, ": ", the message, then the
 * line separator.
 */
final class LogFormatter extends Formatter {

    // Line separator string.  This is the value of the line.separator
    // property at the moment that this formatter was created.
    private String lineSeparator;
    Date date;
    private Object args[];
    private MessageFormat mf;
    private final static String DATE_PATTERN = "{0,date} {0,time}";

    public LogFormatter() {
        date = new Date();
        args = new Object[1];
        lineSeparator = System.getProperty("line.separator");
    }

    // Format the given LogRecord.
    // @param record the log record to be formatted.
    // @return a formatted log record
    public synchronized String format(LogRecord record) {
        StringBuffer sb = new StringBuffer();

        date.setTime(record.getMillis());
        args[0] = date;
        StringBuffer text = new StringBuffer();
        // Created on first use and then reused for every record.
        if (mf == null) {
            mf = new MessageFormat(DATE_PATTERN);
        }
        mf.format(args, text, null);
        sb.append(text);
        sb.append(" ");

        String message = formatMessage(record);
        sb.append(record.getLevel().getName());
        sb.append(": ");
        sb.append(message);
        sb.append(lineSeparator);
        return sb.toString();
    }
}
