package json.org.json;

/** Stand-in for the JSON package of the com.genexus runtime (not the real package): a JSON object or array. */
public interface IJsonFormattable {
}
