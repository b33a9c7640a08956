package com.welvovik.launcher.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;

/**
 * Operating system checks and file creation shared by PathManager.
 **/
public class Platform
{
	
	public static boolean isWindows()
	{
		return getOperatingSystem().startsWith("windows");
	}
	
	public static boolean isMac()
	{
		return getOperatingSystem().startsWith("mac");
	}
	
	/**
	 * The launcher's folder, relative to the user's home directory.
	 */
	public static String getAppDataPath()
	{
		return ".welvovik-launcher";
	}
	
	/**
	 * Failures are logged, not thrown, so callers can use the path directly.
	 */
	public static void createDirectories(Path path)
	{
		try
		{
			Files.createDirectories(path);
		}
		catch (IOException e)
		{
			Logger.log(e);
		}
	}
	
	/**
	 * Creates the file and any missing parent folders; an existing file is kept. On Mac the file
	 * can be executed, as an installed start script must be.
	 */
	public static void createFile(Path path) throws IOException
	{
		Files.createDirectories(path.getParent());
		
		if (!Files.exists(path))
		{
			Files.createFile(path);
		}
		
		if (isMac())
		{
			path.toFile().setExecutable(true);
		}
	}
	
	/**
	 * A unique file gets a random part between prefix and extension. Otherwise the name carries
	 * today's date, so one file a day is shared by every caller. Either way the file exists on
	 * return.
	 */
	public static Path createFilePath(Path directory, String prefix, String extension, boolean unique) throws IOException
	{
		if (unique)
		{
			return Files.createTempFile(directory, prefix, extension);
		}
		
		Path path = directory.resolve(prefix + LocalDate.now().toString() + extension);
		createFile(path);
		return path;
	}
	
	private static String getOperatingSystem()
	{
		return System.getProperty("os.name").toLowerCase();
	}
	
}
