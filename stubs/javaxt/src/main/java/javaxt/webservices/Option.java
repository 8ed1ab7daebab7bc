package javaxt.webservices;

/** Stand-in for the javaxt.webservices library (not the real library): one allowed value of a parameter. */
public class Option {

    private final String name;

    Option(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
