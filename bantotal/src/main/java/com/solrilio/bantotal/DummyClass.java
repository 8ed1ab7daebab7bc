package com.solrilio.bantotal;

/**
 * Clase dummy que es usada por el modelcontext para determinar 
 * el ppal del modelcontext.
 */
public class DummyClass {
	
	/**
	 * Only DummyClass.class is used, to build a ModelContext; instances hold no state.
	 */
	public DummyClass(){}

}
