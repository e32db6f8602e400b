package com.lanrinor.toolkit.util.json;

/**
 * This provides a common interface for serializing objects to JSON
 * objects.
 */
public interface JSONSerializer {
	/**
	 * Serializes the object to a JSON object.
	 *
	 * @return the object as a JSON object.
	 */
	public JSONObject toJson();
}
