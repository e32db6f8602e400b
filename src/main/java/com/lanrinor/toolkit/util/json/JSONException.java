package com.lanrinor.toolkit.util.json;

/**
 * Thrown when JSON text cannot be parsed, a value is absent or of another type than asked for,
 * or a value cannot be written as JSON.
 */
public class JSONException extends RuntimeException {
	public JSONException(final String message) {
		super(message);
	}
}
