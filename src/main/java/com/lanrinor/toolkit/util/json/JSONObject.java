package com.lanrinor.toolkit.util.json;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of name/value pairs, read from JSON text or built with put, and written as
 * compact JSON text by toString(). Keys keep their insertion order, or their document order when
 * parsed. A JSON null is held as a null value.
 */
public class JSONObject {
	/*
	 * the characters written with a backslash, and the letter that follows it for each
	 */
	private static final String ESCAPED = "\"\\\b\f\n\r\t";
	private static final String ESCAPES = "\"\\bfnrt";

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject() {
	}

	/**
	 * Parses JSON text that holds one object. Whole numbers become Integer, or Long when too big
	 * for an int; other numbers become Double.
	 *
	 * @throws JSONException when the text is not valid JSON
	 */
	public JSONObject(final String source) {
		final Parser parser = new Parser(source);
		if (parser.next() != '{') {
			throw parser.error("a JSON object must begin with '{'");
		}
		parser.readObject(this);
		parser.end();
	}

	public boolean has(final String key) {
		return this.map.containsKey(key);
	}

	/**
	 * Returns true when the key is absent or its value is JSON null.
	 */
	public boolean isNull(final String key) {
		return this.map.get(key) == null;
	}

	public Object get(final String key) {
		if (!has(key)) {
			throw new JSONException("JSONObject[" + quote(key) + "] not found.");
		}
		return this.map.get(key);
	}

	public String getString(final String key) {
		return get(key, String.class);
	}

	public int getInt(final String key) {
		return getNumber(key).intValue();
	}

	public long getLong(final String key) {
		return getNumber(key).longValue();
	}

	public JSONArray getJSONArray(final String key) {
		return get(key, JSONArray.class);
	}

	public JSONObject getJSONObject(final String key) {
		return get(key, JSONObject.class);
	}

	public JSONArray names() {
		final JSONArray names = new JSONArray();
		for (final String key : this.map.keySet()) {
			names.put(key);
		}
		return names;
	}

	/**
	 * Sets the value of the key; a NaN or infinite number throws JSONException.
	 */
	public JSONObject put(final String key, final Object value) {
		if (key == null) {
			throw new JSONException("Null key.");
		}
		testValidity(value);
		this.map.put(key, value);
		return this;
	}

	/**
	 * Like put, but does nothing when the key or the value is null.
	 */
	public JSONObject putOpt(final String key, final Object value) {
		if (key != null && value != null) {
			put(key, value);
		}
		return this;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("{");
		for (final Map.Entry<String, Object> entry : this.map.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(quote(entry.getKey())).append(':').append(valueToString(entry.getValue()));
		}
		return sb.append('}').toString();
	}

	private <T> T get(final String key, final Class<T> type) {
		final Object value = get(key);
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		throw new JSONException("JSONObject[" + quote(key) + "] is not a " + type.getSimpleName() + ".");
	}

	/*
	 * Any number, or a string that holds one.
	 */
	private Number getNumber(final String key) {
		final Object value = get(key);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			try {
				return new BigDecimal((String) value);
			} catch (final NumberFormatException ex) {
				// reported below as not a number
			}
		}
		throw new JSONException("JSONObject[" + quote(key) + "] is not a number.");
	}

	/*
	 * JSON text cannot hold a NaN or an infinite number.
	 */
	static void testValidity(final Object value) {
		if (value instanceof Double || value instanceof Float) {
			final double d = ((Number) value).doubleValue();
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				throw new JSONException("JSON does not allow non-finite numbers.");
			}
		}
	}

	/*
	 * The JSON text of one value: JSONString gives its own text, strings and other objects are
	 * quoted.
	 */
	static String valueToString(final Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof JSONString) {
			return ((JSONString) value).toJSONString();
		}
		testValidity(value);
		if (value instanceof Number || value instanceof Boolean || value instanceof JSONObject
				|| value instanceof JSONArray) {
			return value.toString();
		}
		return quote(value.toString());
	}

	static String quote(final String string) {
		final StringBuilder sb = new StringBuilder("\"");
		for (final char c : string.toCharArray()) {
			final int escape = ESCAPED.indexOf(c);
			if (escape >= 0) {
				sb.append('\\').append(ESCAPES.charAt(escape));
			} else if (c < ' ') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}

	/*
	 * Reads JSON text from left to right; every fault throws JSONException.
	 */
	private static final class Parser {
		private final String text;
		private int pos;

		Parser(final String text) {
			this.text = text;
		}

		JSONException error(final String message) {
			return new JSONException(message + " at character " + this.pos);
		}

		/*
		 * Skips white space; true when nothing else is left.
		 */
		private boolean atEnd() {
			while (this.pos < this.text.length() && " \t\r\n".indexOf(this.text.charAt(this.pos)) >= 0) {
				this.pos++;
			}
			return this.pos >= this.text.length();
		}

		/*
		 * The next character that is not white space.
		 */
		char next() {
			if (atEnd()) {
				throw error("unexpected end of text");
			}
			return this.text.charAt(this.pos++);
		}

		/*
		 * Only white space may follow the value.
		 */
		void end() {
			if (!atEnd()) {
				throw error("text after the end of the value");
			}
		}

		Object readValue() {
			final char c = next();
			if (c == '{') {
				return readObject(new JSONObject());
			}
			if (c == '[') {
				return readArray();
			}
			if (c == '"') {
				return readString();
			}
			final int start = this.pos - 1;
			while (this.pos < this.text.length() && ",:]} \t\r\n".indexOf(this.text.charAt(this.pos)) < 0) {
				this.pos++;
			}
			return readLiteral(this.text.substring(start, this.pos));
		}

		/*
		 * After the opening brace: reads the members into the given object.
		 */
		JSONObject readObject(final JSONObject object) {
			if (next() == '}') {
				return object;
			}
			this.pos--;
			do {
				if (next() != '"') {
					throw error("expected a key");
				}
				final String key = readString();
				if (next() != ':') {
					throw error("expected ':'");
				}
				object.put(key, readValue());
			} while (more('}'));
			return object;
		}

		/*
		 * After the opening bracket.
		 */
		JSONArray readArray() {
			final JSONArray array = new JSONArray();
			if (next() == ']') {
				return array;
			}
			this.pos--;
			do {
				array.put(readValue());
			} while (more(']'));
			return array;
		}

		/*
		 * True after a comma, false after the closing character.
		 */
		private boolean more(final char close) {
			final char c = next();
			if (c == ',' || c == close) {
				return c == ',';
			}
			throw error("expected ',' or '" + close + "'");
		}

		/*
		 * After the opening quote.
		 */
		String readString() {
			final StringBuilder sb = new StringBuilder();
			while (this.pos < this.text.length()) {
				char c = this.text.charAt(this.pos++);
				if (c == '"') {
					return sb.toString();
				}
				if (c < ' ') {
					throw error("control character in a string");
				}
				if (c == '\\' && this.pos < this.text.length()) {
					c = this.text.charAt(this.pos++);
					final int escape = ESCAPES.indexOf(c);
					if (escape >= 0) {
						c = ESCAPED.charAt(escape);
					} else if (c == 'u') {
						if (this.pos + 4 > this.text.length()
								|| !this.text.substring(this.pos, this.pos + 4).matches("[0-9a-fA-F]{4}")) {
							throw error("bad unicode escape");
						}
						c = (char) Integer.parseInt(this.text.substring(this.pos, this.pos + 4), 16);
						this.pos += 4;
					} else if (c != '/') {
						throw error("bad escape");
					}
				}
				sb.append(c);
			}
			throw error("unterminated string");
		}

		private Object readLiteral(final String word) {
			if ("true".equals(word)) {
				return Boolean.TRUE;
			}
			if ("false".equals(word)) {
				return Boolean.FALSE;
			}
			if ("null".equals(word)) {
				return null;
			}
			if (!word.matches("-?(0|[1-9][0-9]*)(\\.[0-9]+)?([eE][+-]?[0-9]+)?")) {
				throw error("bad value '" + word + "'");
			}
			if (word.matches("-?[0-9]+")) {
				try {
					final long n = Long.parseLong(word);
					if (n == (int) n) {
						return Integer.valueOf((int) n);
					}
					return Long.valueOf(n);
				} catch (final NumberFormatException ex) {
					// too big for a long: read as a Double below
				}
			}
			return Double.valueOf(word);
		}
	}
}
