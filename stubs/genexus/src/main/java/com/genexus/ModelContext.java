package com.genexus;

/**
 * Stand-in for the com.genexus runtime's model context (not the real runtime): holds the globals
 * that the generated code writes its SOAP errors to.
 */
public class ModelContext {

	public final Globals globals = new Globals();

	public ModelContext(Class<?> packageClass) {
	}

	public static class Globals {
		public String sSOAPErrMsg = "";
	}
}
