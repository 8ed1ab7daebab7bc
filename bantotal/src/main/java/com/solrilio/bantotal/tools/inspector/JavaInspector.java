/*
 * Builds a JavaClass description of a Java class by reflection. processClass walks the class's
 * public constructors, the public methods the class itself declares and all of its declared
 * fields, mapping each type through Utils.convertClassToGXType. processParameters turns a
 * parameter list into JavaClassParameter entries and serves both constructors and methods.
 */
package com.solrilio.bantotal.tools.inspector;

import com.solrilio.bantotal.types.GXType;
import com.solrilio.bantotal.types.Utils;
import com.genexus.GXProcedure;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.ArrayList;

/**
 * Describes a class by reflection: its public constructors and methods with their parameters, and
 * its fields. Generated procedures take their outputs in one-element arrays, so an array parameter
 * is InOut and any other one In.
 */
public class JavaInspector {

  public static JavaClass processClass(Class clazz) {
    JavaClass javaClass = new JavaClass();
    javaClass.setName(clazz.getSimpleName());
    // getPackage can return null; the package name is then left empty instead of failing.
    javaClass.setPackageName(clazz.getPackage() == null ? "" : clazz.getPackage().getName());
    // Marks classes that derive from GXProcedure.
    javaClass.setGxClass(GXProcedure.class.isAssignableFrom(clazz));

    // getConstructors lists public constructors only.
    for (Constructor constructor : clazz.getConstructors()) {
      JavaClassConstructor javaConstructor = new JavaClassConstructor();
      javaConstructor.setParameters(processParameters(constructor.getParameters()));
      javaClass.addConstructor(javaConstructor);
    }

    // getDeclaredMethods leaves out inherited methods, so methods a class only inherits are not
    // listed; non-public methods are filtered out on the next line.
    for (Method method : clazz.getDeclaredMethods()) {
      if (!Modifier.isPublic(method.getModifiers())) continue;
      JavaClassMethod javaMethod = new JavaClassMethod();
      javaMethod.setName(method.getName());
      javaMethod.setIsStatic(Modifier.isStatic(method.getModifiers()));
      javaMethod.setParameters(processParameters(method.getParameters()));
      javaMethod.setParametersTypes(method.getParameterTypes());
      javaMethod.setReturnType(Utils.convertClassToGXType(method.getReturnType()));
      // Records only whether the throws clause names any exception, not which ones.
      javaMethod.setHasExceptions(method.getExceptionTypes().length > 0);
      javaClass.addMethod(javaMethod);
    }

    // Unlike methods, fields are not filtered by visibility: private and static fields are listed
    // too, all marked with member access.
    for (Field field : clazz.getDeclaredFields()) {
      JavaClassAttribute attribute = new JavaClassAttribute();
      attribute.setName(field.getName());
      attribute.setType(Utils.convertClassToGXType(field.getType()));
      attribute.setAccessType(JavaClassAttribute.AccessTypeMember);
      javaClass.addAttribute(attribute);
    }
    return javaClass;
  }

  private static ArrayList<JavaClassParameter> processParameters(Parameter[] parameters) {
    ArrayList<JavaClassParameter> javaParameters = new ArrayList<JavaClassParameter>();
    for (Parameter parameter : parameters) {
      JavaClassParameter javaParameter = new JavaClassParameter();
      // Reflection yields names such as arg0 and arg1 unless the class was compiled with
      // -parameters.
      javaParameter.setName(parameter.getName());
      GXType type = Utils.convertClassToGXType(parameter.getType());
      javaParameter.setType(type);
      // An array of any type counts as InOut; for example a long[] parameter is InOut, while a
      // plain long is In.
      javaParameter.setInOut(parameter.getType().isArray() ? JavaClassParameter.INOUT : JavaClassParameter.IN);
      javaParameters.add(javaParameter);
    }
    return javaParameters;
  }
}
