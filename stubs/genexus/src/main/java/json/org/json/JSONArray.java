package json.org.json;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the JSON package of the com.genexus runtime (not the real package): a JSON array. */
public class JSONArray implements IJsonFormattable {

	private final List<Object> values = new ArrayList<Object>();

	public JSONArray put(Object value) {
		// A null is stored as JSONObject.NULL, which get returns; org.json keeps the null, and get
		// then throws not found.
		values.add(value == null ? JSONObject.NULL : value);
		return this;
	}

	public int length() {
		return values.size();
	}

	public Object get(int index) throws JSONException {
		if (index < 0 || index >= values.size()) {
			throw new JSONException("JSONArray[" + index + "] not found");
		}
		return values.get(index);
	}

	public String getString(int index) throws JSONException {
		return get(index).toString();
	}

	public boolean getBoolean(int index) throws JSONException {
		return JSONParser.toBoolean(get(index));
	}

	public int getInt(int index) throws JSONException {
		return (int) getLong(index);
	}

	public long getLong(int index) throws JSONException {
		return JSONParser.toNumber(get(index)).longValue();
	}

	public double getDouble(int index) throws JSONException {
		return JSONParser.toNumber(get(index)).doubleValue();
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder("[");
		for (int i = 0; i < values.size(); i++) {
			if (i > 0) {
				text.append(',');
			}
			JSONParser.write(text, values.get(i));
		}
		return text.append(']').toString();
	}
}
