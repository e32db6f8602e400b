/*
 * Keeps values in the order they were added and writes them as compact JSON, leaving the validity
 * checks and the text of each value to JSONObject. Typed reads share one bounds-and-type check
 * that throws JSONException.
 */
package com.lanrinor.toolkit.util.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered sequence of values, written as compact JSON text by toString().
 */
public class JSONArray {
	private final List<Object> list = new ArrayList<Object>();

	public JSONArray() {
	}

	public int length() {
		return this.list.size();
	}

	public JSONObject getJSONObject(final int index) {
		return get(index, JSONObject.class);
	}

	public String getString(final int index) {
		return get(index, String.class);
	}

	/**
	 * Appends a value; a NaN or infinite number throws JSONException.
	 */
	public JSONArray put(final Object value) {
		JSONObject.testValidity(value);
		this.list.add(value);
		return this;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("[");
		for (final Object value : this.list) {
			// The builder holds only "[" until the first value is written, so a comma comes before
			// each later value: 1 then 2 gives [1,2].
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(JSONObject.valueToString(value));
		}
		return sb.append(']').toString();
	}

	/**
	 * A null element fails isInstance, so a typed read of it throws as a wrong type.
	 */
	private <T> T get(final int index, final Class<T> type) {
		if (index < 0 || index >= this.list.size()) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		final Object value = this.list.get(index);
		if (type.isInstance(value)) {
			return type.cast(value);
		}
		throw new JSONException("JSONArray[" + index + "] is not a " + type.getSimpleName() + ".");
	}
}
