package org.json;

/**
 * Thrown when JSON text cannot be read or written.
 */
public class JSONException extends RuntimeException {

	public JSONException(String message) {
		super(message);
	}

	public JSONException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

}
