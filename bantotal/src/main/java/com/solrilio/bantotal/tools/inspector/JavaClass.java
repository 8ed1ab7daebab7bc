/*
 * Holds the description of one inspected class: its name, its package, a gxClass flag, and lists
 * of constructor, attribute and method descriptions filled through the add methods. The lists
 * start empty, and the getters hand back those same lists, so callers that change them change this
 * object. print walks the whole tree through Utils, pushing each nested level one indent deeper.
 * toString gives a shorter text of the name, the flag, and each method's static flag and name.
 */
package com.solrilio.bantotal.tools.inspector;

import java.util.ArrayList;

public class JavaClass {
  String                              name;
  String                              packageName;
  ArrayList<JavaClassConstructor>     constructors = new ArrayList<>();
  ArrayList<JavaClassAttribute>       attributes   = new ArrayList<>();
  ArrayList<JavaClassMethod>          methods      = new ArrayList<>();
  /**
   * Starts true, so a class counts as gxClass until setGxClass(false) is called.
   */
  boolean                             gxClass      = true;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public ArrayList<JavaClassConstructor> getConstructors() {
    return constructors;
  }

  public void setConstructors(ArrayList<JavaClassConstructor> constructors) {
    this.constructors = constructors;
  }

  public ArrayList<JavaClassAttribute> getAttributes() {
    return attributes;
  }

  public void setAttributes(ArrayList<JavaClassAttribute> attributes) {
    this.attributes = attributes;
  }

  public ArrayList<JavaClassMethod> getMethods() {
    return methods;
  }

  public void setMethods(ArrayList<JavaClassMethod> methods) {
    this.methods = methods;
  }

  public void addConstructor(JavaClassConstructor constructor) {
    this.constructors.add(constructor);
  }

  public void addAttribute(JavaClassAttribute attribute) {
    this.attributes.add(attribute);
  }

  public void addMethod(JavaClassMethod method) {
    this.methods.add(method);
  }

  public boolean isGxClass() {
    return gxClass;
  }

  public void setGxClass(boolean gxClass) {
    this.gxClass = gxClass;
  }

  /**
   * Scans the constructors in order and stops at the first one with an empty parameter list; when
   * no constructors are recorded, the result is false.
   */
  public boolean hasVoidConstructor() {
    boolean ret = false;
    for (JavaClassConstructor jcc : constructors) {
      if (jcc.getParameters().size() == 0) {
        ret = true;
        break;
      }
    }
    return ret;
  }

  /**
   * Logs the header at the given level and the fields one level deeper, and each constructor,
   * attribute and method prints its own block two levels deeper. For example, indent 0 puts Name
   * at one tab and each method's header at two tabs.
   */
  public void print(int indent) {
    Utils.printIndent(indent, "Class");
    Utils.printIndent(indent + 1, "Name", this.name);
    Utils.printIndent(indent + 1, "PackageName", this.packageName);
    Utils.printIndent(indent + 1, "isGxClass", this.gxClass);

    Utils.printIndent(indent + 1, "Constructors");
    for (JavaClassConstructor constructor : this.constructors) {
      constructor.print(indent + 2);
    }

    Utils.printIndent(indent + 1, "Attributes");
    for (JavaClassAttribute property : this.attributes) {
      property.print(indent + 2);
    }

    Utils.printIndent(indent + 1, "Methods");
    for (JavaClassMethod method : this.methods) {
      method.print(indent + 2);
    }
  }

  /**
   * Lines end with CRLF; constructors and attributes are left out, and each method shows as
   * "isStatic - name".
   */
  public String toString() {
    String ret = "Name = " + name + "\r\n";
    ret += "IsGxClass = " + gxClass + "\r\n";

    ret += "Methods: \r\n";
    for (JavaClassMethod met : methods) {
      ret += met.isStatic + " - " + met.name + "\r\n";
    }

    return ret;
  }
}
