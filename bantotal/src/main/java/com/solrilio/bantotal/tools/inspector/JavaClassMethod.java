/*
 * Describes one method of an inspected class: its name, a static flag, ordered parameter
 * descriptions, a return type, whether it declares exceptions, and an array of parameter classes.
 * JavaClass keeps these in its methods list and calls print on each one. Its toString reads name
 * and isStatic directly through package access.
 */
package com.solrilio.bantotal.tools.inspector;

import com.solrilio.bantotal.types.GXType;

import java.util.ArrayList;

public class JavaClassMethod {
  String                        name;
  boolean                       isStatic;
  ArrayList<JavaClassParameter> parameters = new ArrayList<JavaClassParameter>();
  GXType                        returnType;
  boolean                       hasExceptions;
  /**
   * Held apart from parameters; this class does not check that the array and the list agree in
   * length or order.
   */
  Class[]                       parametersTypes;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public boolean isIsStatic() {
    return isStatic;
  }

  public void setIsStatic(boolean isStatic) {
    this.isStatic = isStatic;
  }

  public ArrayList<JavaClassParameter> getParameters() {
    return parameters;
  }

  public void setParameters(ArrayList<JavaClassParameter> parameters) {
    this.parameters = parameters;
  }

  public GXType getReturnType() {
    return returnType;
  }

  public void setReturnType(GXType returnType) {
    this.returnType = returnType;
  }

  public boolean isHasExceptions() {
    return hasExceptions;
  }

  public void setHasExceptions(boolean hasExceptions) {
    this.hasExceptions = hasExceptions;
  }

  public Class[] getParametersTypes() {
    return parametersTypes;
  }

  public void setParametersTypes(Class[] parametersTypes) {
    this.parametersTypes = parametersTypes;
  }

  /**
   * Frames the block with dashed lines at the base level. returnType must be non-null because its
   * print is called directly, while an empty parameter list logs only the Parameters header.
   */
  public void print(int indent) {
    Utils.printIndent(indent, "-----------------------------------------------");
    Utils.printIndent(indent, "Method");
    Utils.printIndent(indent + 1, "Name", name);
    Utils.printIndent(indent + 1, "IsStatic", isStatic);
    Utils.printIndent(indent + 1, "Parameters");
    for (JavaClassParameter parameter : this.parameters) {
      parameter.print(indent + 2);
    }

    Utils.printIndent(indent + 1, "ReturnType");
    returnType.print(indent + 2);
    Utils.printIndent(indent + 1, "HasExceptions", hasExceptions);
    Utils.printIndent(indent, "-----------------------------------------------");
  }

}
