/*
 * Registry of types by name, used to check that a whole set is valid and that no type contains
 * itself.
 */
package com.solrilio.bantotal.types;

import java.util.Hashtable;
import java.util.Stack;

public class GXTypes
{
	Hashtable<String, GXType> types;

	/***************************************************************************
	 * Constructores
	 **************************************************************************/
	public GXTypes() {
		types = new Hashtable<String, GXType>();
	}

	public void addType(GXType gxtype) {
		// A type with the same name replaces the earlier entry.
		types.put(gxtype.getName(), gxtype);
	}

	public boolean isvalid(String s) {
		return types.get(s) != null;
	}

	public boolean allValid() {
		boolean valido = true;
		// Stops at the first invalid type; an empty registry counts as valid.
		for (GXType tipo : types.values()) {
			valido = tipo.isValid(this);
			if (!valido) {
				return valido;
			}
		}
		return true;
	}

	public boolean allNonRecursive() {
		boolean noRecursivo = true;
		Stack<GXType> stack;
		for (GXType tipo : types.values()) {
			// Each root type gets a new stack, so only containment reached from that root is
			// checked.
			stack = new Stack<GXType>();
			noRecursivo = !tipo.isRecursive(stack);
			if (!noRecursivo) {
				return noRecursivo;
			}
		}
		return true;
	}
}
