/*
 * Writes log4j messages on behalf of a caller's class, looking up that class's logger on every
 * call. Every message-writing method except the throwable-only trace variant prefixes the text
 * with BTSOA.getBTSVersion() and a space. The two is*Enabled checks let callers skip building
 * costly debug or trace strings.
 */
package com.solrilio.bantotal.btarq.utils;

import com.solrilio.bantotal.btarq.BTSOA;

public class Log {
	
	/**
	 * The answer comes from the logger configured for the given class, so any level set in log4j
	 * for its package or class applies.
	 */
	public static boolean isDebugEnabled(Class<?> loggedClass){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		return logger.isDebugEnabled();
	}
	public static boolean isTraceEnabled(Class<?> loggedClass){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		return logger.isTraceEnabled();
	}
	
	public static void logInfo(Class<?> loggedClass, String message){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.info(BTSOA.getBTSVersion() + " " + message);
	}
	
	public static void logWarn(Class<?> loggedClass, String message){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.warn(BTSOA.getBTSVersion() + " " + message);
	}
	
	public static void logError(Class<?> loggedClass, String message){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.error(BTSOA.getBTSVersion() + " " + message);
	}
	
	public static void logError(Class<?> loggedClass, Throwable t){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		// The text is the version plus the throwable's own message, and the throwable is passed
		// too so log4j prints its stack trace.
		logger.error(BTSOA.getBTSVersion() + " " + t.getMessage(), t);
	}
	
	public static void logError(Class<?> loggedClass, String message, Throwable t){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.error(BTSOA.getBTSVersion() + " " + message, t);
	}
	
	public static void logDebug(Class<?> loggedClass, String message){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.debug(BTSOA.getBTSVersion() + " " + message);
	}
	
	public static void logTrace(Class<?> loggedClass, String message){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		logger.trace(BTSOA.getBTSVersion() + " " + message);
	}

	public static void logTrace(Class<?> loggedClass, Throwable t){
		org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(loggedClass);
		// Unlike the other methods, no version prefix is written: the message is empty and only
		// the throwable is logged at trace level.
		logger.trace("", t);
	}
}
