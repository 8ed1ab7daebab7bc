/*
 * Describes one field of an inspected class by name, type and an access-type string, and logs
 * itself through Utils.
 */
package com.solrilio.bantotal.tools.inspector;

import com.solrilio.bantotal.types.GXType;

public class JavaClassAttribute {
  String name;
  GXType type;
  String accessType;

  /**
   * The only access-type value defined here; accessType itself is a free string.
   */
  public static final String AccessTypeMember = "member";

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public GXType getType() {
    return type;
  }

  public void setType(GXType type) {
    this.type = type;
  }

  public String getAccessType() {
    return accessType;
  }

  public void setAccessType(String accessType) {
    this.accessType = accessType;
  }

  /**
   * type must be set before printing because its print is called directly; name and access type
   * pass an empty label, so they log as "=value" lines.
   */
  public void print(int indent) {
    Utils.printIndent(indent, "Attribute");
    Utils.printIndent(indent + 1, "", this.name);
    Utils.printIndent(indent + 1, "Type");
    this.type.print(indent + 2);
    Utils.printIndent(indent + 1, "", this.accessType);
  }
}
