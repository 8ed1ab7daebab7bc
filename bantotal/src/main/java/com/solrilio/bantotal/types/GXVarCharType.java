/*
 * Variable-length character type, always named "varchar". Its length appears only in its debug
 * print. It is always valid, never recursive, non-dynamic and not a collection.
 */
package com.solrilio.bantotal.types;

import com.solrilio.bantotal.btarq.utils.Log;

import java.util.Stack;

public class GXVarCharType extends GXType
{
	/**
	 * The length is stored as given, with no range check.
	 */
	int length;

	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXVarCharType(int length) {
		super("varchar"); //Longitud variable
		this.length = length;
	}

	/***************************************************************************
	 * Setters y Getters
	 **************************************************************************/
	public boolean isDynamic() {
		return false;
	}

	public boolean isCollection() {
		return false;
	}

	public boolean isValid(GXTypes gxtypes) {
		return true;
	}

	public boolean isRecursive(Stack<GXType> stack) {
		return false;
	}

	public int getDimension() {
		return 0;
	}

	/***************************************************************************
	 * print
	 **************************************************************************/
	public void print(int nivel) {
		// For nivel 2 and length 20, this logs 3 spaces followed by "VarChar(20)".
		Log.logDebug(getClass(), "                   ".substring(1,
				2 * nivel)
				+ "VarChar(" + length + ")");
	}
}
