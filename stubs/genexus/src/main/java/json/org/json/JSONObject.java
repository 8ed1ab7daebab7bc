package json.org.json;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the JSON package of the com.genexus runtime (not the real package): a JSON object
 * that keeps its keys in insertion order. It parses JSON text and prints itself as JSON.
 */
public class JSONObject implements IJsonFormattable {

	/** The JSON null value. */
	public static final Object NULL = new Object() {
		@Override
		public String toString() {
			return "null";
		}
	};

	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject() {
	}

	/** Parses text that holds one JSON object. */
	public JSONObject(String text) throws JSONException {
		JSONParser parser = new JSONParser(text);
		Object value = parser.parseValue();
		parser.end();
		if (!(value instanceof JSONObject)) {
			throw new JSONException("A JSON object must begin with '{'");
		}
		map.putAll(((JSONObject) value).map);
	}

	public JSONObject put(String key, Object value) throws JSONException {
		if (key == null) {
			throw new JSONException("Null key");
		}
		map.put(key, value == null ? NULL : value);
		return this;
	}

	public Object get(String key) throws JSONException {
		Object value = map.get(key);
		if (value == null) {
			throw new JSONException("JSONObject[\"" + key + "\"] not found");
		}
		return value;
	}

	public String getString(String key) throws JSONException {
		return get(key).toString();
	}

	public boolean getBoolean(String key) throws JSONException {
		return JSONParser.toBoolean(get(key));
	}

	public int getInt(String key) throws JSONException {
		return (int) JSONParser.toNumber(get(key)).longValue();
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object value = get(key);
		if (!(value instanceof JSONObject)) {
			throw new JSONException("JSONObject[\"" + key + "\"] is not a JSONObject");
		}
		return (JSONObject) value;
	}

	public Iterator keys() {
		return map.keySet().iterator();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("{");
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (text.length() > 1) {
				text.append(',');
			}
			JSONParser.write(text, entry.getKey());
			text.append(':');
			JSONParser.write(text, entry.getValue());
		}
		return text.append('}').toString();
	}
}
