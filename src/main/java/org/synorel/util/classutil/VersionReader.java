package org.synorel.util.classutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This class is used to read build information from the "version.properties" file
 * that is found within a given root directory.
 *
 */
public class VersionReader {
	/** The version properties file name.*/
	public static final String VERSION_PROP_FILENAME = "version.properties";
	
	/**
	 * Reads the file again on every call; nothing is cached between getters.
	 */
	private static Properties loadProperties(String rootPath)
	{
		Properties props = new Properties();
		// A relative rootPath resolves against the process working directory.
		String filename = rootPath + "/" + VERSION_PROP_FILENAME;
		
		InputStream is = null;
		try {
			is = new FileInputStream(new File(filename));
		} catch (FileNotFoundException e) {
			// A missing or unreadable file becomes an unchecked IllegalArgumentException that
			// names the file.
			throw new IllegalArgumentException("Couldn't find version file: " + filename + "; " + e.getMessage());
		}
		if (is == null) {
			throw new IllegalArgumentException("Couldn't find version resource: " + filename);
		}

		try {
			props.load(is);
		} catch (IOException e) {
			throw new IllegalArgumentException("Couldn't read version file: " + filename + "; " + e.getMessage());
		}finally{
			if(is != null){
				// A close failure is ignored because the properties are already loaded.
				try {
					is.close();
				} catch (IOException e) {
					
				}
			}
		}
		return props;
	}
	
	private static String readProperty(String rootPath, String property)
	{
		// Null when the key is absent from the file.
		return loadProperties(rootPath).getProperty(property);
	}

	/**
	 * Returns the version number of the package at the given root path.
	 * 
	 * @param rootPath the directory containing the version file
	 * 
	 * @return the version number
	 */
	public static final String getVersion(String rootPath) {
		return readProperty(rootPath, "build.version");
	}

	/**
	 * Returns the date/time of the package at the given root path.
	 * 
	 * @param rootPath the directory containing the version file
	 * 
	 * @return the date/time of the build
	 */
	public static final String getModTime(String rootPath) {
		return readProperty(rootPath, "build.modtime");
	}

	/**
	 * Returns the user who built the package at the given root path.
	 * 
	 * @param rootPath the directory containing the version file
	 * 
	 * @return the name of the user who built the package
	 */
	public static final String getUser(String rootPath) {
		return readProperty(rootPath, "build.user");
	}

	/**
	 * Static methods only; no instances.
	 */
	private VersionReader() {
		
	}
}
