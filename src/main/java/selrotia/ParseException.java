/*
 * Signals parse errors. The constructors build the message from plain text, from text plus a
 * character position, or as a formatted excerpt from ParseMessages.formatMessage with the fixed
 * argument 56. Each form can also carry a cause.
 */
package selrotia;

public class ParseException extends Exception {
    public ParseException(String message) {
        super(message);
    }

    public ParseException(final String message, final int pos) {
        // pos is zero-based but shown one-based, so pos 0 reads "character 1".
        super(message + ParseMessages.SEPARATOR + "Error location: character " + (pos+1));
    }
    
    public ParseException(
        String message, String parsedText, int pos, String detail ) {
        
        super( ParseMessages.formatMessage( message, parsedText, pos, detail, 56 ) ); 
    }
    
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }

    public ParseException(
        final String message, final int pos, Throwable cause) {
        super(message + ParseMessages.SEPARATOR + "Error location: character " + (pos+1), cause);
    }
    
    public ParseException(
        String message, String parsedText, int pos, String detail, Throwable cause ) {
        
        super(ParseMessages.formatMessage( message, parsedText, pos, detail, 56 ), cause); 
    }

} // class ParseException
