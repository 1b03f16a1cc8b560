package com.qs.json;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.OrderedMap;

/**
 * A JSON object of the server protocol. Json reads and writes it through Json.Serializable, so
 * the plain Json instances of the callers give plain JSON: no "class" fields; nested objects and
 * arrays come back as PythonDict and PythonArray, whole numbers as Long, other numbers as Double.
 */
public class PythonDict extends OrderedMap<String, Object> implements Json.Serializable {

	@Override
	public void write(Json json) {
		for (Entry<String, Object> entry : entries())
			write(json, entry.key, entry.value);
	}

	/** name is null inside an array. */
	static void write(Json json, String name, Object value) {
		if (value instanceof PythonArray) {
			if (name == null)
				json.writeArrayStart();
			else
				json.writeArrayStart(name);
			for (Object item : (PythonArray) value)
				write(json, null, item);
			json.writeArrayEnd();
		} else {
			// With the value's own class as the known type Json writes no class tag.
			Class type = value == null ? null : value.getClass();
			if (name == null)
				json.writeValue(value, type);
			else
				json.writeValue(name, value, type);
		}
	}

	@Override
	public void read(Json json, JsonValue jsonData) {
		for (JsonValue child = jsonData.child; child != null; child = child.next)
			put(child.name, toObject(child));
	}

	static Object toObject(JsonValue value) {
		switch (value.type()) {
		case object:
			PythonDict dict = new PythonDict();
			dict.read(null, value);
			return dict;
		case array:
			PythonArray array = new PythonArray();
			for (JsonValue child = value.child; child != null; child = child.next)
				array.add(toObject(child));
			return array;
		case stringValue:
			return value.asString();
		case longValue:
			return value.asLong();
		case doubleValue:
			return value.asDouble();
		case booleanValue:
			return value.asBoolean();
		default:
			return null;
		}
	}
}
