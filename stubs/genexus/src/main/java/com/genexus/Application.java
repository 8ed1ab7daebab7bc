package com.genexus;

/**
 * Stand-in for the com.genexus runtime's application settings (not the real runtime): the context
 * class, and useFixedVersion, read from the system property gx.useFixedVersion (false when unset).
 */
public final class Application {

	private static Class<?> contextClass;

	private Application() {
	}

	public static Class<?> getContextClassName() {
		return contextClass;
	}

	public static void setContextClassName(Class<?> contextClassName) {
		contextClass = contextClassName;
	}

	public static boolean useFixedVersion() {
		return Boolean.getBoolean("gx.useFixedVersion");
	}
}
