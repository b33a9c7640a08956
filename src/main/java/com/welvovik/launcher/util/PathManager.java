/*
 * Builds the launcher's remote download URLs and its local directory and file paths. A remote URL
 * joins a base chosen from the environment name, a file name built from that name and the
 * platform, and the access token as a query string. Local paths sit under the user's home
 * directory and the app-data path from the parent class. Each directory getter passes its
 * directory to createDirectories before returning it, so the file getters call the matching
 * directory getter first for that effect.
 */
package com.welvovik.launcher.util;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A Wrapper for all interactions with various paths.
 **/
public class PathManager extends com.welvovik.launcher.util.Platform
{
	
	// Access token appended to the repository URLs.
	private static String getToken()
	{
		return "?YOUR_ACCESS_TOKEN";
	}
	
	private static String getRepositoryBasePath(String environment)
	{
		String localDevPath = "https://dev-releases.example/web/desktop/releases/";
		String cloudPath = "https://cloud-storage.example/images/";
		
		// Only "development", in any letter case, picks the development base. Every other name,
		// unknown ones included, falls to the cloud base, and a null name throws.
		boolean isDev = environment.equalsIgnoreCase("development");
		
		return isDev ? localDevPath : cloudPath;
	}
	
	public static URL getRepositoryVersionInfo(String environment) throws MalformedURLException
	{
		// For "Development" the development base is used, yet the file name keeps the given case:
		// Development_version.properties, then the token.
		return new URL(String.format("%s%s_version.properties%s", getRepositoryBasePath(environment), environment, getToken()));
	}
	
	public static URL getRepositoryEnvironmentPackage(String environment) throws MalformedURLException
	{
		String platform = isWindows() ? "windows" : isMac() ? "mac" : "unsupported";
		
		if (platform.equals("unsupported"))
		{
			// Neither Windows nor Mac: callers get null and must check it, and
			// getRepositorySignature passes that null on.
			return null;
		}
		else
		{
			return new URL(String.format("%s%s_%s.zip%s", getRepositoryBasePath(environment), environment, platform, getToken()));
		}
	}
	
	public static URL getRepositorySignature(String environment) throws MalformedURLException
	{
		URL url = getRepositoryEnvironmentPackage(environment);
		// The signature sits beside the package: ".sig" follows ".zip", and the token stays last.
		return (url instanceof URL) ? new URL(url.toString().replace(".zip" + getToken(), ".zip.sig" + getToken())) : null;
	}

	
	public static Path getApplicationAllDirectory()
	{
		Path path = Paths.get(System.getProperty("user.home"), getAppDataPath(), "environments");
		createDirectories(path);
		return path;
	}
	
	public static Path getApplicationEnvironmentDirectory(String environment)
	{
		Path path = Paths.get(System.getProperty("user.home"), getAppDataPath(), "environments", environment);
		createDirectories(path);
		return path;
	}
	
	public static Path getApplicationVersionProperty(String environment)
	{
		return getApplicationProperty(environment, "version.properties");
	}
	
	public static Path getApplicationRunningIndicatorProperty(String environment)
	{
		return getApplicationProperty(environment, "running-indicator.properties");
	}
	
	public static Path getApplicationProperty(String environment, String propertyFileName)
	{
		// Called only so that the environment directory goes through createDirectories; the
		// returned path is then rebuilt from the same parts.
		getApplicationEnvironmentDirectory(environment);
		return Paths.get(System.getProperty("user.home"), getAppDataPath(), "environments", environment, propertyFileName);
	}
	
	public static Path getExecutable(String environment)
	{
		getApplicationEnvironmentDirectory(environment);
		
		if (isWindows())
		{
			return Paths.get(System.getProperty("user.home"), getAppDataPath(), "environments", environment, "bin", "WelvovikSuite.bat");
		}
		else if (isMac())
		{
			return Paths.get(System.getProperty("user.home"), getAppDataPath(), "environments", environment, "bin", "WelvovikSuite");
		}
		
		// Same unsupported-platform case as getRepositoryEnvironmentPackage: there is no
		// executable path.
		return null;
	}
	
	
	public static Path getFilesDirectory()
	{
		Path path = Paths.get(System.getProperty("user.home"), getAppDataPath(), "files");
		createDirectories(path);
		return path;
	}
	
	
	public static Path getTempDirectory()
	{
		Path path = Paths.get(System.getProperty("user.home"), getAppDataPath(), "temp");
		createDirectories(path);
		return path;
	}
	public static Path getTempFile(String extension) throws IOException
	{
		// Differs from getLogFile only in prefix, extension and the final flag given to
		// createFilePath.
		return createFilePath(getTempDirectory(), "temp-", extension, true);
	}

	
	public static Path getLogFile(String prefix) throws IOException
	{
		return createFilePath(getTempDirectory(), prefix, ".log", false);
	}
	public static Path getConsoleLogFile() throws IOException
	{
		// Makes the same call as getLogFile("console-").
		return createFilePath(getTempDirectory(), "console-", ".log", false);
	}
	
	
	public static Path getPropertiesDirectory()
	{
		Path path = Paths.get(System.getProperty("user.home"), getAppDataPath(), "props");
		createDirectories(path);
		return path;
	}
	
	public static Path getLauncherConfigProperties()
	{
		getPropertiesDirectory();
		return Paths.get(System.getProperty("user.home"), getAppDataPath(), "props", "launcher-config.properties");
	}
	
	public static Path getRuntimeProperties()
	{
		getPropertiesDirectory();
		return Paths.get(System.getProperty("user.home"), getAppDataPath(), "props", "runtime.properties");
	}
	
	
	public static URL getIsAPIAvailable(String basePath) throws MalformedURLException
	{
		// basePath is joined as is, so it needs its own trailing slash: "x/" gives
		// "x/apps/desktop/isAPIAvailable".
		return new URL(basePath + "apps/desktop/isAPIAvailable");
	}
	
	public static URL validateProductKey(String basePath) throws MalformedURLException
	{
		return new URL(basePath + "apps/jbiadmin/validateProductKey");
	}
	
}
