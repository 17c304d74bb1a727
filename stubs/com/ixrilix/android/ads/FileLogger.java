/*
 * Stand-in for the ad SDK core's file logger (an ad service's code): each line goes to the Android log and
 * to the log file, which lies in external storage.
 */
package com.ixrilix.android.ads;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class FileLogger
{
	private File logFile;

	public void setLogFile(String name)
	{
		logFile = open(name);
	}

	/** Opens the file the core writes its ad output to; this stand-in writes none. */
	public void setOutputFile(String name)
	{
		open(name);
	}

	public void log(String s)
	{
		DebugLog.log(s);
		if(logFile == null)
			return;
		try
		{
			FileWriter writer = new FileWriter(logFile, true);
			writer.write(s + "\n");
			writer.close();
		} catch(IOException e)
		{
			DebugLog.log("log file: " + e);
		}
	}

	private static File open(String name)
	{
		File file = new File(Environment.getExternalStorageDirectory(), name);
		try
		{
			file.getParentFile().mkdirs();
			file.createNewFile();
			return file;
		} catch(IOException e)
		{
			DebugLog.log("log file: " + e);
			return null;
		}
	}
}
