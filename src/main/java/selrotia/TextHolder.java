/*
 * Declares a text value that implementers let callers both set and read.
 */
package selrotia;

public interface TextHolder {
	public void setText(String text);
	public String getText();
}
