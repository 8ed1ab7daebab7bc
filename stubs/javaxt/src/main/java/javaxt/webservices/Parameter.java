package javaxt.webservices;

/**
 * Stand-in for the javaxt.webservices library (not the real library): one element of a request,
 * with its schema type, occurrences (a maxOccurs of -1 is unbounded), allowed values, child
 * elements and the value set for it.
 */
public class Parameter {

    String name;
    String type;
    int minOccurs = 1;
    int maxOccurs = 1;
    Option[] options;
    Parameter[] children;
    Object value;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public Option[] getOptions() {
        return options;
    }

    public Parameter[] getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }
}
