package com.lanrinor.toolkit.util.json;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Writes compact JSON text to a Writer, one call at a time: object() ... key(k).value(v) ...
 * endObject(), array() ... value(v) ... endArray(). Values are written as JSONObject.toString
 * writes them. A call out of order throws JSONException.
 */
public class JSONWriter {
	/**
	 * 'i' before anything is written, 'o' in an object where a key is due, 'k' after a key, 'a'
	 * in an array, 'd' once the outermost value is done.
	 */
	protected char mode;
	protected Writer writer;

	/*
	 * the modes to go back to when the open objects and arrays end, innermost first
	 */
	private final Deque<Character> stack = new ArrayDeque<Character>();
	/*
	 * true when the innermost object or array already holds something, so a comma comes next
	 */
	private boolean comma;

	public JSONWriter(final Writer writer) {
		this.mode = 'i';
		this.writer = writer;
	}

	public JSONWriter object() {
		return open('o', "{");
	}

	public JSONWriter endObject() {
		return close('o', "}");
	}

	public JSONWriter array() {
		return open('a', "[");
	}

	public JSONWriter endArray() {
		return close('a', "]");
	}

	public JSONWriter key(final String key) {
		if (this.mode != 'o' || key == null) {
			throw new JSONException("Misplaced key.");
		}
		write((this.comma ? "," : "") + JSONObject.quote(key) + ":");
		this.mode = 'k';
		return this;
	}

	public JSONWriter value(final Object value) {
		final String text = JSONObject.valueToString(value);
		final char after = beforeValue();
		write(text);
		this.mode = after;
		this.comma = true;
		return this;
	}

	/*
	 * Checks that a value may come now, writes the comma before it, and returns the mode that
	 * follows it.
	 */
	private char beforeValue() {
		if (this.mode == 'o' || this.mode == 'd') {
			throw new JSONException("Value out of sequence.");
		}
		if (this.mode == 'a' && this.comma) {
			write(",");
		}
		return this.mode == 'i' ? 'd' : this.mode == 'k' ? 'o' : 'a';
	}

	private JSONWriter open(final char opened, final String bracket) {
		this.stack.push(beforeValue());
		write(bracket);
		this.mode = opened;
		this.comma = false;
		return this;
	}

	private JSONWriter close(final char closed, final String bracket) {
		if (this.mode != closed) {
			throw new JSONException("Misplaced end.");
		}
		write(bracket);
		this.mode = this.stack.pop();
		this.comma = true;
		return this;
	}

	private void write(final String text) {
		try {
			this.writer.write(text);
		} catch (final IOException ex) {
			throw new JSONException(ex.getMessage());
		}
	}
}
