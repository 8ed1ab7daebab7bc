/*
 * Marks a type that could not be resolved. It keeps only the name or class it was created from and
 * reports itself invalid, so any SDT with such a field fails GXSDTType.isValid and
 * GXTypes.allValid.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXUndefinedType extends GXType
{
	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXUndefinedType(String s) {
		super(s);
	}

	public GXUndefinedType(Class objectClass) {
		super(objectClass);
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
	public int getDimension() {
		// Returns 0, where the base class returns -1.
		return 0;
	}

	public boolean isDynamic() {
		return false;
	}

	public boolean isCollection() {
		return false;
	}

	public boolean isValid(GXTypes gxtypes) {
		return false;
	}

	public boolean isRecursive(Stack<GXType> stack) {
		return false;
	}

	/***************************************************************************
	 * print
	 **************************************************************************/
	public void print(int nivel) {
		// Logs the name followed by " Undefined", indented 2*nivel - 1 spaces.
		Log.logDebug(getClass(), "                   ".substring(1,
				2 * nivel)
				+ name + " Undefined");
	}
}
