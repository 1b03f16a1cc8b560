// Stand-in for the game's server and CDN: a reply object and its plain JSON text.
package standin.server;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Values: Dict or other Map, Collection or array (int[], int[][]…), Number, Boolean, String, null. */
public final class Dict extends LinkedHashMap<String, Object> {

	public Dict with(String key, Object value) {
		put(key, value);
		return this;
	}

	public String toJson() {
		StringBuilder out = new StringBuilder();
		write(out, this);
		return out.toString();
	}

	static void write(StringBuilder out, Object value) {
		if (value == null || value instanceof Number || value instanceof Boolean) {
			out.append(value);
		} else if (value instanceof Map) {
			out.append('{');
			String comma = "";
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
				out.append(comma);
				write(out, String.valueOf(entry.getKey()));
				out.append(':');
				write(out, entry.getValue());
				comma = ",";
			}
			out.append('}');
		} else if (value instanceof Collection) {
			write(out, ((Collection<?>) value).toArray());
		} else if (value.getClass().isArray()) {
			out.append('[');
			for (int i = 0; i < Array.getLength(value); i++) {
				if (i > 0)
					out.append(',');
				write(out, Array.get(value, i));
			}
			out.append(']');
		} else {
			out.append('"');
			for (char c : value.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					out.append('\\').append(c);
				else if (c < 0x20)
					out.append(String.format("\\u%04x", (int) c));
				else
					out.append(c);
			}
			out.append('"');
		}
	}
}
