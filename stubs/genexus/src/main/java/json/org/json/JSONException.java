package json.org.json;

/** Stand-in for the JSON package of the com.genexus runtime (not the real package): malformed text or a missing value. */
public class JSONException extends Exception {

	private static final long serialVersionUID = 1L;

	public JSONException(String message) {
		super(message);
	}
}
