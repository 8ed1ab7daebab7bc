/*
 * Builds GXType trees that describe procedures, arrays, collections, SDTs and basic types for the
 * generated classes. convertClassToGXType does the work: it recurses through a procedure's execute
 * parameters, array components and an SDT's getters. For SDTs it uses the reflection helpers to
 * create an instance and read its collection getters. Field names taken from getter names get
 * their original casing back from the class's own constant pool, which BCEL reads from the package
 * resources. getNamespaceURI scans that same pool for a namespace string.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.GxObjectCollection;
import com.solrilio.bantotal.btarq.BTSOAException;
import com.solrilio.bantotal.btarq.utils.Log;
import com.genexus.Application;
import com.genexus.GXObjectCollectionBase;
import com.genexus.GXutil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.bcel.classfile.ClassFormatException;
import org.apache.bcel.classfile.ClassParser;
import org.apache.bcel.classfile.Constant;
import org.apache.bcel.classfile.ConstantPool;
import org.apache.bcel.classfile.JavaClass;

/**
 * Reflection and class-file helpers that describe the generated classes in com.solrilio.bantotal as
 * GXType trees. Failures are mostly logged and turned into null or default results rather than
 * thrown.
 */
public class Utils {

	/**
	 * Loads through the loader that loaded Utils, or through Class.forName when that loader is
	 * null. A missing class is logged and rethrown as BTSOAException, so callers never receive
	 * null from here.
	 */
	public static Class getClass(String classname) throws BTSOAException {
		Class c;
		try {
			if (Utils.class.getClassLoader() == null)
				c = Class.forName(classname);
			else
				c = Utils.class.getClassLoader().loadClass(classname);
			return c;
		} catch (ClassNotFoundException e) {
			Log.logError(Utils.class, "No se encontr\u00f3 la clase : " + e.getMessage(), e);
			throw new BTSOAException("No se encontr\u00f3 la clase : " + e.getMessage(), e);
		}
	}

	/**
	 * Calls the public no-arg constructor, then the declared no-arg "initialize" method. If that
	 * method is absent, getDeclaredMethod throws NoSuchMethodException. That exception, a failing
	 * constructor, or a failing initialize is logged, and the result is null.
	 */
	public static Object getSDTInstance(Class sdtClass) {
		try {

			Object sdtObject = sdtClass.newInstance();
			if (sdtObject == null)
				return sdtObject;

			Method mInitialize = sdtClass.getDeclaredMethod("initialize");
			if (mInitialize == null)
				return null;

			// Method.invoke accepts a null argument array for a method with no parameters.
			Object[] arguments = null;
			mInitialize.invoke(sdtObject, arguments);

			return sdtObject;

		} catch (Exception e) {
			Log.logDebug(Utils.class, e.getMessage());
			Log.logError(Utils.class, "Utils - getSDTInstance - ", e);
			return null;
		}
	}

	/**
	 * Calls the named no-arg getter on the live instance and reads the item class the collection
	 * holds. The result is null if the getter returns null, if no elementsType field exists, or if
	 * any reflection step or the cast throws.
	 */
	public static Class getSDTFieldGXCollectionItemClass(Object sdtInstance, String getterMethodName) {
		Class itemClass = null;

		try {
			Class[] parameters = new Class[0];
			Object[] arguments = null;
			Method method = sdtInstance.getClass().getDeclaredMethod(getterMethodName, parameters);
			Object result = method.invoke(sdtInstance, arguments);

			if (result == null) return null;

			// A getter that returns something other than a GxObjectCollection throws
			// ClassCastException here, which the catch turns into null.
			GxObjectCollection collection = (GxObjectCollection) result;

			List<Field> collectionFields = Arrays.asList(GXObjectCollectionBase.class.getDeclaredFields());

			// the item class is kept in the non-public field "elementsType" of the collection base
			for (Field field : collectionFields) {
				if (!field.getName().equals("elementsType")) continue;

				// setAccessible is needed because the field is not public; without it, field.get
				// throws IllegalAccessException.
				field.setAccessible(true);
				itemClass = (Class) field.get(collection);
				break;
			}

			return itemClass;

		} catch (Exception e) {
			Log.logDebug(Utils.class, e.getMessage());
			Log.logError(Utils.class, "Utils - getSDTFieldGXCollectionItemClass - ", e);
			return null;
		}
	}

	/**
	 * Uses the same getter call as getSDTFieldGXCollectionItemClass but returns the collection
	 * itself. convertClassToGXType reads its contained item name from it.
	 */
	public static GxObjectCollection getSDTFieldGXCollection(Object sdtInstance, String getterMethodName) {

		GxObjectCollection collectionInstance = null;

		try {
			Class[] parameters = new Class[0];
			Object[] arguments = null;
			Method method = sdtInstance.getClass().getDeclaredMethod(getterMethodName, parameters);
			Object result = method.invoke(sdtInstance, arguments);

			if (result == null) return null;

			collectionInstance = (GxObjectCollection) result;

			return collectionInstance;

		} catch (Exception e) {
			Log.logDebug(Utils.class, e.getMessage());
			Log.logError(Utils.class, "Utils - getSDTFieldGXCollection - ", e);
			return null;
		}
	}

	/**
	 * Names match case-insensitively, and "string" and "character" both map to String. Any other
	 * name is taken as a generated SDT, so "Cliente" loads com.solrilio.bantotal.SdtCliente. If that
	 * fails, Class.class is returned, not null.
	 */
	public static Class convertGXTypeNameToClass(String gxTypeName) {
		Class gxClass = Class.class;// clase por defecto

		if (gxTypeName.equalsIgnoreCase("string"))
			gxClass = String.class;
		else if (gxTypeName.equalsIgnoreCase("date"))
			gxClass = Date.class;
		else if (gxTypeName.equalsIgnoreCase("byte"))
			gxClass = Byte.class;
		else if (gxTypeName.equalsIgnoreCase("short"))
			gxClass = Short.class;
		else if (gxTypeName.equalsIgnoreCase("int"))
			gxClass = Integer.class;
		else if (gxTypeName.equalsIgnoreCase("long"))
			gxClass = Long.class;
		else if (gxTypeName.equalsIgnoreCase("double"))
			gxClass = Double.class;
		else if (gxTypeName.equalsIgnoreCase("character"))
			gxClass = String.class;
		else {
			String sdtName = "com.solrilio.bantotal.Sdt" + gxTypeName;
			try {
				gxClass = Utils.getClass(sdtName);
			} catch (BTSOAException e) {
				Log.logError(Utils.class, "Utils - convertGXTypeNameToClass - ", e);
			}
		}

		return gxClass;
	}

	public static GXType convertGXTypeNameToGXType(String gxTypeName) {
		return Utils.convertClassToGXType(Utils.convertGXTypeNameToClass(gxTypeName));
	}

	/**
	 * The branches are tested in order: procedure, array, object collection, native SDT (judged by
	 * simple name), and otherwise basic type. The recursive calls on parameters, components and
	 * field types build the whole tree.
	 */
	public static GXType convertClassToGXType(Class cls) {
		String clsName = null;
		GXType gxType = null;

		if (cls == null) {
			try {
				throw new Exception("$$$$$$$$$$$ ESTO NO DEBERIA PASAR EXCEPTION");
			} catch (Exception e) {
				Log.logError(Utils.class, "Utils --- convertClassToGXType - error 1 - Exception - ",
						e);
			}

		}

		// Keeps the text after the last dot, so "com.solrilio.bantotal.SdtCliente" gives "SdtCliente".
		clsName = cls.getCanonicalName().substring(cls.getCanonicalName().lastIndexOf(".") + 1);

		if (GXType.isProcedure(cls)) {
			gxType = new GXProcedureType(clsName);

			// Every public method named execute, in any case, adds its parameter types. If there
			// are overloads, the parameters of all of them are appended to the one procedure type.
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				if (method.getName().equalsIgnoreCase("execute"))
					for (Class clsParameter : method.getParameterTypes())
						((GXProcedureType) gxType).addParameter(convertClassToGXType(clsParameter));
			}

		} else if (cls.isArray()) {
			gxType = new GXArrayType(convertClassToGXType(cls.getComponentType()));
		} else if (GXType.isObjectCollection(cls)) {
			// Only the class is known here, so the element is left undefined as Object. The type
			// name is empty and the item name is "it".
			String name = "";
			String item = "it";
			gxType = new GXCollectionType(name, new GXUndefinedType(Object.class), item);
		} else if (GXType.isNativeSDT(clsName)) {
			// A live instance is needed because the item class and contained name of collection
			// fields are read from the collections it holds.
			Object sdtObject = Utils.getSDTInstance(cls);
			String definition = "";

			gxType = new GXSDTType(cls, definition);
			JavaClass javaClass = Utils.getJavaClass(cls);

			// Positions start at 1 and advance only for matching getters. They follow the order
			// getMethods returns, which the JDK leaves unspecified.
			int fieldPosition = 1;
			Method[] methods = cls.getMethods();
			for (Method method : methods) {
				// For clsName "SdtCliente", the getter "getgxTv_SdtCliente_Nombre" gives the field
				// name "Nombre". Its casing is then taken from the constant pool.
				if (method.getName().startsWith("getgxTv_" + clsName + "_")) {
					if (method.getReturnType().getCanonicalName().contains("GxObjectCollection")) {
						String fieldName = method.getName().replace("getgxTv_" + clsName + "_", "");
						fieldName = getOriginalFieldName(fieldName, javaClass);
						GXType fieldType = convertClassToGXType(getSDTFieldGXCollectionItemClass(sdtObject, method.getName()));
						String typeName = fieldName;
						String itemName = getSDTFieldGXCollection(sdtObject, method.getName()).GetContainedName();

						// A collection of basic items is named after its item type. For example,
						// items of type Integer give "ArrayOfInteger" with item name "item". Other
						// collections keep the field name and the collection's own contained name.
						if (fieldType instanceof GXBasicType) {
							typeName = "ArrayOf" + fieldType.getName();
							itemName = "item";
						}
						fieldType = new GXCollectionType(typeName, fieldType, itemName);

						GXSDTField field = new GXSDTField(fieldName, fieldType, fieldPosition);
						field.setDescription("");
						field.setDisplayFlat(false);
						field.setMandatory(true);

						field.setNativeName(fieldName);

						((GXSDTType) gxType).addField(fieldName, field);
					} else {
						String fieldName = method.getName().replace("getgxTv_" + clsName + "_", "");
						fieldName = getOriginalFieldName(fieldName, javaClass);
						Class returnType = method.getReturnType();

						GXSDTField field = new GXSDTField(fieldName, convertClassToGXType(returnType), fieldPosition);
						field.setDescription("");
						field.setDisplayFlat(false);
						field.setMandatory(true);
						field.setNativeName(fieldName);

						((GXSDTType) gxType).addField(fieldName, field);
					}

					fieldPosition++;
				}
			}

		} else {
			// Any class that matches no earlier branch becomes a basic type named by its simple
			// name.
			gxType = new GXBasicType(clsName);
		}

		return gxType;
	}

	/**
	 * Reads bytecode from the resource /com/solrilio/bantotal/<simple name>.class, so only classes in
	 * that package resolve. Parse errors are logged and null is returned.
	 */
	public static JavaClass getJavaClass(Class javaClass) {

		// Only the text after the last dot is kept, so a nested or foreign class maps to a
		// resource named after its simple name inside this package.
		String classname = javaClass.getCanonicalName().substring(javaClass.getCanonicalName().lastIndexOf(".") + 1);
		String fileName = classname + ".class";
		InputStream is = Utils.class.getResourceAsStream("/com/solrilio/bantotal/" + fileName);
		ClassParser parser = new ClassParser(is, fileName);
		JavaClass jc = null;
		// try-with-resources closes the stream once parsing ends, whether or not parsing succeeds.
		try (is) {
			jc = parser.parse();
		} catch (ClassFormatException e) {
			Log.logError(Utils.class, "Utils.getJavaClass ClassFormatException message = " + e.getMessage(), e);
			e.printStackTrace();
		} catch (IOException e) {
			Log.logError(Utils.class, "Utils.getJavaClass IOException message = " + e.getMessage(), e);
			e.printStackTrace();
		}

		return jc;
	}

	// Recovers the original casing of a field name by matching it against the class constant pool
	public static String getOriginalFieldName(String fieldName, JavaClass jc) {
		// Returns "" when no constant matches. Every constant is checked and a later match
		// overwrites an earlier one, so the last matching entry wins.
		String originalFieldName = "";

		ConstantPool cp = jc.getConstantPool();
		// Scanning starts at 1 because index 0 of a class-file constant pool is unused.
		for (int i = 1; i < cp.getLength(); i++) {
			Constant constant = cp.getConstant(i);
			String s = cp.constantToString(constant);

			if (strcmpIgnoreCase(s, fieldName) == 0) {
				originalFieldName = s;
			}
		}
		return originalFieldName;
	}

	/**
	 * Parse failures are rethrown as BTSOAException, unlike in getJavaClass. The result is "" when
	 * no constant starts with "getNamespaceURI".
	 */
	public static String getNamespaceURI(String classname) throws BTSOAException {
		Log.logDebug(Utils.class, "Utils.getNamespaceURI --------------- BEGIN ---------------- ");
		String namespaceURI = "";
		Log.logDebug(Utils.class, "Utils.getNamespaceURI ############ classname = " + classname);
		Class gxclass = getClass(classname);
		Log.logDebug(Utils.class, "Utils.getNamespaceURI &&&&&&&&&&&&&  gxclass = " + gxclass.getCanonicalName());
		String clsName = gxclass.getCanonicalName().substring(gxclass.getCanonicalName().lastIndexOf(".") + 1);
		String fileName = clsName + ".class";
		InputStream is = Utils.class.getResourceAsStream("/com/solrilio/bantotal/" + fileName);
		ClassParser parser = new ClassParser(is, fileName);
		JavaClass jc = null;
		try (is) {
			jc = parser.parse();
		} catch (ClassFormatException e1) {
			Log.logError(Utils.class, "Utils - getNamespaceURI - ClassFormatException - ", e1);
			throw new BTSOAException("No se pudo leer la clase : " + classname, e1);
		} catch (IOException e1) {
			Log.logError(Utils.class, "Utils - getNamespaceURI - IOException - ", e1);
			throw new BTSOAException("No se pudo leer la clase : " + classname, e1);
		}

		// the namespace is the constant that follows the "getNamespaceURI" entry in the constant pool
		ConstantPool cp = jc.getConstantPool();
		for (int i = 1; i < cp.getLength(); i++) {
			Constant constant = cp.getConstant(i);
			String s = cp.constantToString(constant);

			// Only the first matching constant is used, and the pool entry right after it is
			// returned as text.
			if (s.startsWith("getNamespaceURI")) {
				Constant namespaceConstant = cp.getConstant(i + 1);
				namespaceURI = cp.constantToString(namespaceConstant);
				break;
			}
		}
		Log.logDebug(Utils.class,
				"AAA Utils.getNamespaceURI --------------- END ---------------- namespaceURI =  " + namespaceURI);
		return namespaceURI;
	}

	/**
	 * Equal lengths are compared directly. Otherwise both strings are right-trimmed with
	 * GXutil.rtrim first, so "Nombre  " and "nombre" compare as 0.
	 */
	public static int strcmpIgnoreCase(String original, String str) {
		if (original.length() == str.length())
			return original.compareToIgnoreCase(str);
		else {
			String originalTrimmed = GXutil.rtrim(original);
			String strTrimmed = GXutil.rtrim(str);
			return originalTrimmed.compareToIgnoreCase(strTrimmed);
		}
	}

	/**
	 * Sets the GeneXus application context class if it is not set yet, before loading the class.
	 * It then prints that class's type tree in the two forms GXType offers.
	 */
	public static void main(String[] args) throws BTSOAException {

		System.out.println("BEGIN");
		if (Application.getContextClassName() == null)
			Application.setContextClassName(Utils.class);

		Class gxClass = Utils.getClass("com.solrilio.bantotal.rrg0093");
		if (gxClass != null) {
			System.out.println("CLASE NOOOOOOOO ES NULL");
			GXType gxType = convertClassToGXType(gxClass);

			gxType.print(1);
			GXType.printString(gxType, 1);

		}
		else {
			System.out.println("CLASE ES NULL");
		}
		System.out.println("END");

	}

}
