package javaxt.webservices;

/**
 * Stand-in for the javaxt.webservices library (not the real library): one operation of a service,
 * with the request element that carries its parameters and the element of its results.
 */
public class Method {

    String name;
    String description;
    String soapAction;
    String requestNodeName;
    String resultsNodeName;
    Parameters parameters;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getResultsNodeName() {
        return resultsNodeName;
    }

    public String getSoapAction() {
        return soapAction;
    }

    /** Null when the operation takes no parameters. */
    public Parameters getParameters() {
        return parameters;
    }
}
