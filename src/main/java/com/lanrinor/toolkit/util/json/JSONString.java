package com.lanrinor.toolkit.util.json;

/**
 * The JSONString interface allows a class to provide its own JSON text
 * through a toJSONString() method.
 */
public interface JSONString {
	/**
	 * The toJSONString method allows a class to produce its own JSON serialization.
	 *
	 * @return A strictly syntactically correct JSON text.
	 */
	public String toJSONString();
}
