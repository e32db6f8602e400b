package com.lanrinor.toolkit.util.json;

import java.io.StringWriter;

/**
 * JSONStringer is a JSONWriter that writes its JSON text into a
 * StringWriter, so that the text can be obtained with toString().
 */
public class JSONStringer extends JSONWriter {
	public JSONStringer() {
		super(new StringWriter());
	}

	/**
	 * Return the JSON text. This method is used to obtain the product of the
	 * JSONStringer instance. It will return <code>null</code> unless the
	 * writer is in mode 'd'.
	 * @return A String containing the JSON text of the JSONStringer instance.
	 */
	@Override
	public String toString() {
		// Any mode other than 'd' returns null, so callers must handle a null result.
		return this.mode == 'd' ? this.writer.toString() : null;
	}

}
