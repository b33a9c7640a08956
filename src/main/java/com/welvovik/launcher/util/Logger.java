/*
 * Keeps one shared instance that appends text to a single log file picked by install, and the
 * static log methods hand their argument to it. Throwables are first turned into their stack trace
 * text, and each entry is followed by a blank line. Entries are silently dropped until install has
 * chosen a file, or after it is given an unknown type. Any failure while logging is printed to
 * standard error and never thrown to the caller.
 */
package com.welvovik.launcher.util;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;

public class Logger
{
	private static final Logger instance = new Logger();
	private static final String NEW_LINE = "\n\n";
	private File file;
	
	/**
	 * Types accepted by install; each selects a log file prefix in the temp directory.
	 */
	public static final int LAUNCHER = 0;
	public static final int CONSOLE = 1;
	public static final int RUNTIME = 2;
	
	private Logger() {}
	
	
	public synchronized void install(int type)
	{
		try
		{
			switch (type)
			{
				case LAUNCHER:
					setFile(PathManager.getLogFile("launcher-").toFile());
					break;
				case CONSOLE:
					setFile(PathManager.getLogFile("console-").toFile());
					break;
				case RUNTIME:
					setFile(PathManager.getLogFile("runtime-").toFile());
					break;
				default:
					// An unknown type turns file logging off, so the start line below is written
					// nowhere.
					setFile(null);
			}

			logImpl("Start Logging... " + LocalDateTime.now().toString());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized void logImpl(Throwable e)
	{
		try
		{
			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
		    e.printStackTrace(printer);
		    logImpl(writer.toString());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	public synchronized void logImpl(Exception e)
	{
		try
		{
			StringWriter writer = new StringWriter();
			PrintWriter printer = new PrintWriter(writer);
		    e.printStackTrace(printer);
		    logImpl(writer.toString());
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	public synchronized void logImpl(String text)
	{
		try
		{
			if (getFile() instanceof File)
			{
				// APPEND without CREATE makes this write fail, and be printed, if the file does
				// not yet exist; getBytes uses the platform's default charset.
				Files.write(Paths.get(getFile().toURI()), text.getBytes(), StandardOpenOption.APPEND);
				Files.write(Paths.get(getFile().toURI()), NEW_LINE.getBytes(), StandardOpenOption.APPEND);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public synchronized static void log(Throwable e)
	{
		Logger.get().logImpl(e);
	}
	
	public synchronized static void log(Exception e)
	{
		Logger.get().logImpl(e);
	}
	
	public synchronized static void log(String text)
	{
		Logger.get().logImpl(text);
	}
	
	public synchronized static Logger get()
	{
		return instance;
	}
	
	private synchronized File getFile()
	{
		return this.file;
	}
	private synchronized void setFile(File file)
	{
		this.file = file;
	}
	
}
