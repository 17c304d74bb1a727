/*
 * Logging facade with verbose, debug, error, warning and info levels, each with and without a
 * Throwable. Every method body is empty, so calls drop their arguments and produce no output.
 */
package com.nd.diandong.ads;

public class Logger
{
	private static final boolean DEBUG = false;

	public static void logVerbose(String moduleName, String message)
	{
	}

	public static void logVerbose(String moduleName, String message, Throwable e)
	{
	}

	public static void logDebug(String moduleName, String message)
	{
	}

	public static void logDebug(String moduleName, String message, Throwable e)
	{
	}

	public static void logError(String moduleName, String message)
	{
	}

	/**
	 * Arguments are never read, so null messages or throwables are accepted.
	 */
	public static void logError(String moduleName, String message, Throwable e)
	{
	}

	public static void logWarning(String moduleName, String message)
	{
	}

	public static void logWarning(String moduleName, String message, Throwable e)
	{
	}

	public static void logInfo(String moduleName, String message)
	{
	}

	public static void logInfo(String moduleName, String message, Throwable e)
	{
	}
	
}
