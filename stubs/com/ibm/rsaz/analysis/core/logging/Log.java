// Stand-in for the analysis core's log, which can't be had: writes to standard error
package com.ibm.rsaz.analysis.core.logging;

public class Log {

	public static void severe(String message) {
		System.err.println("SEVERE: " + message);
	}

	public static void severe(String message, Throwable throwable) {
		severe(message + throwable);
	}
}
