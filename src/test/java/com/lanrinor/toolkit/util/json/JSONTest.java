package com.lanrinor.toolkit.util.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JSONTest {

	@Test
	public void parsesTextAndReadsItBack() {
		final JSONObject jo = new JSONObject(" {\"z\":\"q\\\"\\\\\\/\\u00e9\\n\", \"a\":[1, {\"x\":null}],"
				+ " \"i\":-7, \"l\":4294967296, \"d\":-1.5e2, \"s\":\"12\", \"t\":true, \"n\":null} ");
		final JSONArray names = jo.names();
		assertEquals(8, names.length());
		assertEquals("z", names.getString(0));
		assertEquals("a", names.getString(1));
		assertEquals("n", names.getString(7));
		assertEquals("q\"\\/\u00e9\n", jo.getString("z"));
		assertEquals(Integer.valueOf(-7), jo.get("i"));
		assertEquals(Long.valueOf(4294967296L), jo.get("l"));
		assertEquals(Double.valueOf(-150), jo.get("d"));
		assertEquals(12, jo.getInt("s"));
		assertEquals(4294967296L, jo.getLong("l"));
		assertEquals(Boolean.TRUE, jo.get("t"));
		assertTrue(jo.getJSONArray("a").getJSONObject(1).isNull("x"));
		assertTrue(jo.has("n") && jo.isNull("n") && !jo.has("missing") && jo.isNull("missing"));
		assertEquals(0, new JSONObject("{}").names().length());
	}

	@Test
	public void malformedTextOrWrongReadThrows() {
		final String[] bad = { "", "[1]", "{\"a\":1", "{\"a\":1,}", "{\"a\" 1}", "{a:1}", "{\"a\":01}",
				"{\"a\":tru}", "{\"a\":\"\\x\"}", "{\"a\":\"\\u12\"}", "{\"a\":\"open}", "{\"a\":[1 2]}",
				"{\"a\":1} x" };
		for (final String text : bad) {
			assertThrows(text, JSONException.class, () -> new JSONObject(text));
		}
		final JSONObject jo = new JSONObject("{\"n\":5,\"s\":\"five\",\"a\":[\"x\"]}");
		assertThrows(JSONException.class, () -> jo.getString("n"));
		assertThrows(JSONException.class, () -> jo.getInt("s"));
		assertThrows(JSONException.class, () -> jo.getJSONObject("a"));
		assertThrows(JSONException.class, () -> jo.get("missing"));
		assertThrows(JSONException.class, () -> jo.getJSONArray("a").getString(1));
		assertThrows(JSONException.class, () -> jo.getJSONArray("a").getJSONObject(0));
	}

	@Test
	public void writesNestedValuesWithEscapes() {
		final JSONObject jo = new JSONObject().put("s", "a\"b\\c\n\u0001")
				.put("arr", new JSONArray().put(1).put(new JSONObject().put("k", false)).put(null))
				.put("d", 2.5).put("raw", (JSONString) () -> "[true]").putOpt("skipped", null);
		assertEquals("{\"s\":\"a\\\"b\\\\c\\n\\u0001\",\"arr\":[1,{\"k\":false},null],\"d\":2.5,\"raw\":[true]}",
				jo.toString());
		assertEquals(jo.toString(), new JSONObject(jo.toString()).toString());
	}

	@Test
	public void refusesNonFiniteNumbers() {
		assertThrows(JSONException.class, () -> new JSONObject().put("x", Double.NaN));
		assertThrows(JSONException.class, () -> new JSONArray().put(Float.POSITIVE_INFINITY));
		assertThrows(JSONException.class, () -> new JSONStringer().array().value(Double.NEGATIVE_INFINITY));
	}

	@Test
	public void stringerGivesTextOnceDone() {
		final JSONStringer js = new JSONStringer();
		js.object().key("a").value(1).key("b").array().value("x").value(null).object().endObject().endArray();
		assertNull(js.toString());
		js.endObject();
		assertEquals("{\"a\":1,\"b\":[\"x\",null,{}]}", js.toString());
	}

	@Test
	public void stringerRefusesCallsOutOfOrder() {
		assertThrows(JSONException.class, () -> new JSONStringer().array().key("k"));
		assertThrows(JSONException.class, () -> new JSONStringer().object().value(1));
		assertThrows(JSONException.class, () -> new JSONStringer().object().key("k").endObject());
		assertThrows(JSONException.class, () -> new JSONStringer().object().endArray());
		assertThrows(JSONException.class, () -> new JSONStringer().array().endArray().array());
	}
}
