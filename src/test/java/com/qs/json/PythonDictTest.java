/*
 * Round-trips server-style JSON through PythonDict using libGDX's Json with strict json output.
 * Also checks that PythonDictMapper's typed getters convert numbers and fall back to defaults for
 * absent or null keys.
 */
package com.qs.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public class PythonDictTest {
	private final Json json = new Json(JsonWriter.OutputType.json);

	@Test
	public void spinReplyReadsAndWritesPlainJson() {
		// The reply mixes nested arrays, a dict keyed by a digit string, a number above the int
		// range, an empty array and a null. The final equality therefore checks that writing gives
		// back the very same text.
		String reply = "{\"status\":\"success\",\"table\":[[1,2,3],[4,5,6]],"
				+ "\"lines\":{\"2\":{\"type\":3,\"nums\":4}},\"moneywin\":3000000000,"
				+ "\"scatter\":[],\"info\":null}";
		PythonDict dict = json.fromJson(PythonDict.class, reply);
		assertEquals("success", dict.get("status"));
		PythonArray row = (PythonArray) ((PythonArray) dict.get("table")).get(1);
		assertEquals(6, ((Number) row.get(2)).intValue());
		PythonDict line = (PythonDict) ((PythonDict) dict.get("lines")).get("2");
		assertEquals(4, PythonDictMapper.getInteger(line, "nums", 1));
		// 3000000000 exceeds Integer.MAX_VALUE (2147483647), so this checks that the value
		// survives as a long and is not cut to an int.
		assertEquals(3000000000L, PythonDictMapper.getLong(dict, "moneywin", 0L));
		assertNull(dict.get("info"));
		assertEquals(reply, json.toJson(dict));

		// A request as the callers build it: an anonymous subclass with int[][] and nested dicts.
		PythonDict request = new PythonDict() {{
			put("method", "nspin");
			// A jagged int[][] is written as nested arrays, rows of different lengths included.
			put("oldwild", new int[][] {{1, 0}, {2}});
			put("most", new PythonDict());
			put("coin", 3000000000L);
		}};
		assertEquals("{\"method\":\"nspin\",\"oldwild\":[[1,0],[2]],\"most\":{},\"coin\":3000000000}",
				json.toJson(request));
	}

	@Test
	public void mapperGivesDefaultsAndConvertsNumbers() {
		PythonDict dict = json.fromJson(PythonDict.class,
				"{\"rate\":1.5,\"coin\":7,\"name\":\"x\",\"facebook\":true,\"type\":null,\"result\":[3,1,2]}");
		// type is present but null, so the default 1 is returned, just as for the absent keys
		// below.
		assertEquals(1, PythonDictMapper.getInteger(dict, "type", 1));
		assertEquals(-1L, PythonDictMapper.getLong(dict, "time", -1));
		assertEquals("unknown", PythonDictMapper.getString(dict, "from", "unknown"));
		assertEquals(true, PythonDictMapper.getBoolean(dict, "temai", true));
		assertNull(PythonDictMapper.getIntArray(dict, "place"));

		// 1.5 read as an integer gives 1, not 2. Whole numbers read as float or long convert the
		// other way.
		assertEquals(1, PythonDictMapper.getInteger(dict, "rate", 0));
		assertEquals(1.5f, PythonDictMapper.getFloat(dict, "rate", 1f), 0f);
		assertEquals(7f, PythonDictMapper.getFloat(dict, "coin", 1f), 0f);
		assertEquals(7L, PythonDictMapper.getLong(dict, "coin", 0L));
		assertEquals("x", PythonDictMapper.getString(dict, "name", ""));
		assertEquals(true, PythonDictMapper.getBoolean(dict, "facebook", false));
		// Index 2 of [3,1,2] is 2, so the JSON array's order is kept.
		assertEquals(2, PythonDictMapper.getIntArray(dict, "result")[2]);
	}
}
