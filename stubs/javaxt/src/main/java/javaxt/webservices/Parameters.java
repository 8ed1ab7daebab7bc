package javaxt.webservices;

/** Stand-in for the javaxt.webservices library (not the real library): the parameter tree of a method. */
public class Parameters {

    private final Parameter[] parameters;

    Parameters(Parameter[] parameters) {
        this.parameters = parameters;
    }

    public Parameter[] getArray() {
        return parameters;
    }

    /** Sets the value of the first parameter of that name, searched depth first. */
    public void setValue(String name, Object value) {
        Parameter parameter = find(parameters, name);
        if (parameter == null) {
            throw new IllegalArgumentException("No parameter named " + name);
        }
        parameter.value = value;
    }

    private static Parameter find(Parameter[] list, String name) {
        for (Parameter parameter : list == null ? new Parameter[0] : list) {
            Parameter found = parameter.name.equals(name) ? parameter : find(parameter.children, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
