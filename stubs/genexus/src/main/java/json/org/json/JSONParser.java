package json.org.json;

import java.math.BigDecimal;

/**
 * Stand-in for the JSON package of the com.genexus runtime (not the real package): reads JSON text
 * and writes JSON values.
 */
class JSONParser {

	private final String text;
	private int pos;

	JSONParser(String text) throws JSONException {
		if (text == null) {
			throw new JSONException("No JSON text");
		}
		this.text = text;
	}

	Object parseValue() throws JSONException {
		char c = next();
		switch (c) {
		case '{':
			JSONObject object = new JSONObject();
			if (next() == '}') {
				return object;
			}
			pos--;
			do {
				// Keys must be double-quoted here; org.json also takes single-quoted or unquoted
				// keys.
				if (next() != '"') {
					throw error("A key must be a string");
				}
				String key = parseString();
				if (next() != ':') {
					throw error("Expected ':' after a key");
				}
				object.put(key, parseValue());
				c = next();
			} while (c == ',');
			if (c != '}') {
				throw error("Expected ',' or '}'");
			}
			return object;
		case '[':
			JSONArray array = new JSONArray();
			if (next() == ']') {
				return array;
			}
			pos--;
			do {
				array.put(parseValue());
				c = next();
			} while (c == ',');
			if (c != ']') {
				throw error("Expected ',' or ']'");
			}
			return array;
		case '"':
			return parseString();
		// A single quote does not open a string here, so a single-quoted value fails as a word;
		// org.json reads single-quoted strings.
		default:
			int start = pos - 1;
			while (pos < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(pos)) < 0) {
				pos++;
			}
			String word = text.substring(start, pos);
			if (word.equals("true") || word.equals("false")) {
				return Boolean.valueOf(word);
			}
			if (word.equals("null")) {
				return JSONObject.NULL;
			}
			try {
				BigDecimal number = new BigDecimal(word);
				if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0) {
					long whole = number.longValueExact();
					return whole == (int) whole ? (Object) Integer.valueOf((int) whole) : (Object) Long.valueOf(whole);
				}
				return Double.valueOf(number.doubleValue());
			} catch (ArithmeticException | NumberFormatException e) {
				// Any other unquoted word is an error here; org.json returns it as a string.
				throw error("Unexpected value '" + word + "'");
			}
		}
	}

	private String parseString() throws JSONException {
		StringBuilder value = new StringBuilder();
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == '"') {
				return value.toString();
			}
			if (c == '\\' && pos < text.length()) {
				char escaped = text.charAt(pos++);
				switch (escaped) {
				case 'b': value.append('\b'); break;
				case 'f': value.append('\f'); break;
				case 'n': value.append('\n'); break;
				case 'r': value.append('\r'); break;
				case 't': value.append('\t'); break;
				case 'u':
					if (pos + 4 > text.length()) {
						throw error("Bad unicode escape");
					}
					value.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
					pos += 4;
					break;
				default: value.append(escaped);
				}
			} else {
				value.append(c);
			}
		}
		throw error("Unterminated string");
	}

	/** The next character that is not white space. */
	private char next() throws JSONException {
		if (skipSpace()) {
			throw error("Unexpected end of text");
		}
		return text.charAt(pos++);
	}

	void end() throws JSONException {
		if (!skipSpace()) {
			throw error("Text after the end of the value");
		}
	}

	/** Skips white space; true at the end of the text. */
	private boolean skipSpace() {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
			pos++;
		}
		return pos >= text.length();
	}

	private JSONException error(String message) {
		return new JSONException(message + " at character " + pos);
	}

	static boolean toBoolean(Object value) throws JSONException {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())) {
			return Boolean.parseBoolean(value.toString());
		}
		throw new JSONException("Not a boolean: " + value);
	}

	static Number toNumber(Object value) throws JSONException {
		if (value instanceof Number) {
			return (Number) value;
		}
		try {
			return new BigDecimal(value.toString().trim());
		} catch (NumberFormatException e) {
			throw new JSONException("Not a number: " + value);
		}
	}

	static void write(StringBuilder out, Object value) {
		if (value instanceof Number || value instanceof Boolean || value instanceof IJsonFormattable || value == JSONObject.NULL) {
			out.append(value);
			return;
		}
		out.append('"');
		// A slash after '<' is not escaped here; org.json writes </ as <\/.
		for (char c : String.valueOf(value).toCharArray()) {
			switch (c) {
			case '"': out.append("\\\""); break;
			case '\\': out.append("\\\\"); break;
			case '\n': out.append("\\n"); break;
			case '\r': out.append("\\r"); break;
			case '\t': out.append("\\t"); break;
			default:
				if (c < ' ') {
					out.append(String.format("\\u%04x", (int) c));
				} else {
					out.append(c);
				}
			}
		}
		out.append('"');
	}
}
