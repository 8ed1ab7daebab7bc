/*
 * Describes one constructor of an inspected class: a parameter list built through addParameters,
 * plus a default parameter string. It logs both through Utils.
 */
package com.solrilio.bantotal.tools.inspector;

import java.util.ArrayList;

public class JavaClassConstructor {
  String                           defaultParameterString;
  /**
   * Starts empty, and JavaClass.hasVoidConstructor reads an empty list as a no-argument
   * constructor.
   */
  ArrayList<JavaClassParameter>    parameters = new ArrayList<JavaClassParameter>();

  public String getDefaultParameterString() {
    return defaultParameterString;
  }

  public void setDefaultParameterString(String defaultParameterString) {
    this.defaultParameterString = defaultParameterString;
  }

  public ArrayList<JavaClassParameter> getParameters() {
    return parameters;
  }

  public void setParameters(ArrayList<JavaClassParameter> parameters) {
    this.parameters = parameters;
  }

  public void addParameters(JavaClassParameter parameter) {
    this.parameters.add(parameter);
  }

  /**
   * The default string prints one level below the Constructor header, and each parameter prints
   * its own block two levels below.
   */
  public void print(int indent) {
    Utils.printIndent(indent, "Constructor");
    Utils.printIndent(indent + 1, "DefaultParameterString", defaultParameterString);
    Utils.printIndent(indent + 1, "Parameters");
    for (JavaClassParameter parameter : this.parameters) {
      parameter.print(indent + 2);
    }
  }
}
