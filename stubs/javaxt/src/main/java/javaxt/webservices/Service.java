package javaxt.webservices;

/** Stand-in for the javaxt.webservices library (not the real library): one service of a WSDL. */
public class Service {

    String name;
    String description;
    String nameSpace;
    String url;
    Method[] methods;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getURL() {
        return url;
    }

    public Method[] getMethods() {
        return methods;
    }

    /** Null when the service has no method of that name. */
    public Method getMethod(String methodName) {
        for (Method method : methods) {
            if (method.name.equals(methodName)) {
                return method;
            }
        }
        return null;
    }
}
