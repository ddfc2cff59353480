package org.synorel.util.classutil;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.synorel.util.os.Platform;
import org.synorel.util.str.StringHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides access to information about Java classes, such as the list of classes that are
 * contained within a directory or zip file (returned as Strings), and helpers for loading
 * resources and fonts from the class path.
 * 
 */
public class ClassUtil {
	
	private static final Logger log = LoggerFactory.getLogger(ClassUtil.class);

	/**
	 * Gets the list of all classes that are in a directory. The specified directory is searched
	 * recursively, returning all file names that end in .class.
	 * @param dirName  The name of the directory to get the .class files for.
	 * @return An ArrayList of String objects containing all the .class files found in the directory.
	 */
	public static ArrayList getClassesInDirectory(String dirName) {
		// Names are relative to dirName and joined with File.separator. A path naming a single
		// .class file yields just that file's name.
		ArrayList classes = new ArrayList();
		File dirFile = new File(dirName);
		if (dirFile.isDirectory()) {
			String[] files = dirFile.list();
			for (int i = 0; i < files.length; i++) {
				if (new File(dirName + File.separator + files[i]).isDirectory()) {
					ArrayList subClasses = ClassUtil.getClassesInDirectory(dirName + File.separator + files[i]);
					for (int j = 0; j < subClasses.size(); j++) {
						// Prefixes the subdirectory name so nested results stay relative to the
						// top directory, e.g. "a" + separator + "B.class".
						classes.add(files[i] + File.separator + subClasses.get(j));
					}
				} else if (files[i].endsWith(".class")) {
					classes.add(files[i]);
				}
			}
		} else if (dirFile.isFile() && dirName.endsWith(".class")) {
			classes.add(dirFile.getName());
		}
		return classes;
	}

	/**
	 * Gets the list of all classes that are in a zip file, returning all entry names that end in .class.
	 * @param zip  The ZipFile to pull the classes from.
	 * @return An ArrayList of String objects containing all the .class files found in the zip.
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList getClassesInZipFile(ZipFile zip) {
		// Entry names are full paths inside the archive, using '/' as separator.
		ArrayList result = new ArrayList();

		for (Enumeration enum_ = zip.entries(); enum_.hasMoreElements();) {
			ZipEntry entry = (ZipEntry) enum_.nextElement();
			String s = entry.getName();
			if (s.endsWith(".class"))
				result.add(s);
		}

		return result;
	}

	/**
	 * Returns a list of all the class files on the system (based on the Java class path).
	 * @return A sorted ArrayList of the class names.
	 * @throws IOException  Throws an IOException if there was a problem accessing a parent 
	 * Zip or Jar file on the system.
	 */
	public static ArrayList getClasses() throws IOException {
		return getClasses(System.getProperty("java.class.path"));
	}

	/**
	 * Returns a list of all the class files belonging to the specified paths.
	 * @param paths  A File.pathSeparator delimited string containing the path to zip files or 
	 * directories to get the class names for. 
	 * @return A sorted ArrayList of the class names.
	 * @throws IOException  Throws an IOException if there was a problem accessing one of 
	 * the Zip or Jar files.
	 */
	public static ArrayList getClasses(String paths) throws IOException {
		ArrayList result = new ArrayList();
		// Entries that do not exist are skipped. Existing files other than .zip or .jar (any case)
		// leave list null and add nothing.
		ArrayList path = StringHelper.getList(paths, File.pathSeparator);
		for (int i = 0; i < path.size(); i++) {
			ArrayList list = null;

			String filename = (String) path.get(i);
			File f = new File(filename);

			if (!f.exists()) {
				continue;
			}

			if (f.isDirectory()) {
				list = getClassesInDirectory(filename);
			} else if (filename.length() > 4 && (filename.substring(filename.length() - 4)
					.equalsIgnoreCase(".zip") || filename.substring(filename.length() - 4).equalsIgnoreCase(
					".jar"))) {
				ZipFile zip = new ZipFile(f);
				list = getClassesInZipFile(zip);
				// The archive is closed as soon as its names are read.
				zip.close();
			}

			for (int j = 0; list != null && j < list.size(); j++) {
				String s = (String) list.get(j);
				// Zip names are rewritten to use '\' so they match the form
				// PathClassLoader.toClassName turns into dotted names.
				if (s.indexOf("/") != -1)
					s = StringHelper.replace(s, "/", "\\");
				result.add(s);
			}
		}
		// Sorted by String order, across all path entries together.
		Collections.sort(result);
		return result;
	}

	/**
	 * Gets the name of a specified class and properly returns a valid name even if the class is an array. 
	 * (e.g. a java.lang.String[] would return the value java.lang.String[] (not the wrong value [Ljava.lang.String; which 
	 * is the actual class name)) 
	 * @param c  The Class to get the name of.
	 * @return  A string containing the class name.
	 */
	public static String getName(Class c) {
		// Recursion handles any array depth, e.g. int[][] gives "int[][]".
		if (c.isArray()) {
			return getName(c.getComponentType()) + "[]";
		} else {
			return c.getName();
		}

	}

	/**
	 * Converts the integer mask of modifiers into a printable string (public, protected, etc.)
	 * @param mod  The modifiers to get the text for.
	 * @return The verbose description of the modifiers.
	 */
	public static String modifierString(int mod) {
		// Each set flag adds its word and a trailing space, in this fixed order. A mask of 0 gives
		// "".
		String result = "";

		if (Modifier.isPublic(mod))
			result += "public ";
		if (Modifier.isProtected(mod))
			result += "protected ";
		if (Modifier.isPrivate(mod))
			result += "private ";
		if (Modifier.isNative(mod))
			result += "native ";
		if (Modifier.isAbstract(mod))
			result += "abstract ";
		if (Modifier.isStatic(mod))
			result += "static ";
		if (Modifier.isFinal(mod))
			result += "final ";
		if (Modifier.isStrict(mod))
			result += "strict ";
		if (Modifier.isSynchronized(mod))
			result += "synchronized ";
		if (Modifier.isTransient(mod))
			result += "transient ";
		if (Modifier.isVolatile(mod))
			result += "volatile ";

		return result;
	}
	
    /**
     * Gets the Url to the file that is stored in the same directory as the class calling this method.
     * @param fileName  The name of the file in the same directory as the class to get the url for.
     * @return The url to the file.
     * @throws IOException  An IOException is thrown if there is a problem reading the file.
     */
    public static URL getFileURLInCallersClassDirectory(String fileName) throws IOException {
        // Depth 2 inside getCallerClassName resolves to the class that called this method, and the
        // URL comes from that class's loader.
        String className = "";
        String packageName = "";
        try {
            className = StackTraceUtil.getCallerClassName();
            // A class with no package makes lastIndexOf return -1 and substring throw, which is
            // reported as the IOException below.
            packageName = className.substring(0, className.lastIndexOf("."));
            packageName = StringHelper.replace(packageName, ".", "/");
            return (Class.forName(className).getClassLoader().getResource(packageName + "/" + fileName));
        } catch (Exception ex) {
            // Every failure, including a null URL from the lookup, leaves this method as an
            // IOException carrying the path built so far.
            throw new IOException("Error reading file:" + packageName + "/" + fileName + " from classpath:" + ex);
        }
    }

    /**
     * Gets the InputStream for a file located in the same directory as the calling class.
     * @param fileName  The name of the file to get the InputStream for.
     * @return A reference to the InputStream.
     * @throws IOException  If the file cannot be found, an exception is thrown.
     */
    public static InputStream loadFileFromCallersClassDirectory(String fileName) throws IOException {
        InputStream fS = null;
        String packagePath = "";
        String callerFrame = "";

        if (fileName == null || fileName.equals("")) {
            throw new FileNotFoundException("The filename is null or empty.");
        }
        ByteArrayOutputStream bOS = new ByteArrayOutputStream();
        // The printed trace has a header line, then this method's frame, then the caller's frame;
        // the third line read is the caller.
        Throwable t = new Throwable();
        t.printStackTrace(new PrintStream(bOS));

        InputStreamReader iSR = new InputStreamReader(new ByteArrayInputStream(bOS.toByteArray()));
        BufferedReader bR = new BufferedReader(iSR);
        try {
            bR.readLine();
            bR.readLine();
            // Removes the four-character "\tat " prefix that printStackTrace puts on each frame.
            callerFrame = bR.readLine().substring(4);
            // For "a.b.Foo.bar(Foo.java:9)", the inner lastIndexOf finds the dot before "bar" and
            // the outer one the dot before "Foo", giving "a.b".
            packagePath = callerFrame.substring(0,
                                   callerFrame.lastIndexOf('.',
                                                    callerFrame.lastIndexOf('.',
                                                                     callerFrame.indexOf('(')) -
                                                    1));
            // Replace all '.' with a '/' to start building the name of the resource
            packagePath = "/" + packagePath.replace('.', '/') + "/";
            // The leading "/" makes the lookup start at the class path root rather than
            // ClassUtil's own package.
            fS = ClassUtil.class.getResourceAsStream(packagePath + fileName);
            if (fS == null && !"".equals(fileName)) {
                throw new FileNotFoundException("The file could not be found: " + packagePath + fileName);
            }
        } finally {
            // Closing only the in-memory reader; a failure here is ignored and the found stream is
            // still returned.
            try {
                bR.close();
            } catch (IOException ex) {
                bR = null;
            }
        }
        return fS;
    }
    
    /** Default value for stock tmp file location.
     */
    static final File tmpDir = new File( System.getProperty( "java.io.tmpdir"));

    /** Matches the temp font files created by Java directly inside the temp directory.
     */
    static final FileFilter tmpFontFileFilter = new FileFilter() {
        public boolean accept( File pathname)
        {
            String fName = pathname.getName();

            // Only matches files directly in the temp directory, not in its subdirectories.
            return tmpDir.equals( pathname.getParentFile())
               && fName.startsWith( "+~JF")
               && fName.endsWith( ".tmp");
        }
    };
    
    /** A short-lived thread that marks temp font files left behind by Java for deletion.
     */
    private static Thread tmpFontFileDeleter = null;

    /** directive property to prevent tmp font file deletions
     */
    public static final String ETS_BYPASS_TMP_FONT_FILE_CLEANUP = "etsBypassTmpFontFileCleanup";

    /** Get the list of temp font files.
     * @return A list of file objects from the temp directory.
     */
    static File[] listTmpFontFiles()
    {
        return tmpDir.listFiles( tmpFontFileFilter);
    }
    
    /** Get the current temp font file deleter thread, if any is running.
     * @return A reference to our background temp file cleanup thread, if any.
     */
    static Thread getTmpFontFileDeleter()
    {
        return tmpFontFileDeleter;
    }

    /** Resets the deleter thread reference.
     */
    static void clearTmpFontFileDeleter()
    {
        tmpFontFileDeleter = null;
    }

    /** Walks through temp directory and requests deletion of Java-generated font
     * files when the JVM exits.
     */
    private static void scheduleTmpFontFileCleanup()
    {
        try {
            // The bypass property is honoured only off Windows; on Windows cleanup is always
            // scheduled.
            if(    System.getProperty( ETS_BYPASS_TMP_FONT_FILE_CLEANUP) != null
                && !Platform.WINDOWS.equals( Platform.getPlatform())) {
                log.debug( "Skipping temp font file cleanup.");
                return;
            }
            // Each call starts a new thread and overwrites the reference; an earlier thread keeps
            // running on its own.
            tmpFontFileDeleter = new Thread( "TmpFontFileDeleter")
            {
                public void run()
                {
                    File[] tmpFiles = tmpDir.listFiles( tmpFontFileFilter);
                    for(int i = 0; i < tmpFiles.length; i++) {
                        // Files are only registered here; the deletion happens when the JVM
                        // terminates normally.
                        tmpFiles[i].deleteOnExit();
                        log.debug( "Temp font file deleteOnExit: " + tmpFiles[i].getAbsolutePath());
                    }
                }
            };
            
            // Daemon, so this thread never keeps the JVM alive.
            tmpFontFileDeleter.setDaemon( true);
            tmpFontFileDeleter.start();

        }
        catch( Throwable err) {
            // Catches Throwable so a cleanup problem never escapes from loadFont.
            log.warn( "Error deleting old temp font files.", err);
        }
    }

    /** Loads a font from the class loader resource path, and does temp file cleanup.
     * @param path  Refers to a font in the class loader resource directory.
     * @return A java.awt.Font from the given resource.
     * @throws IOException  If the font cannot be found or read.
     * @throws FontFormatException  If the font data is invalid.
     */
    public static Font loadFont( String path)
        throws IOException, FontFormatException
    {
        // A path without a leading "/" resolves relative to ClassUtil's package.
        InputStream fS = ClassUtil.class.getResourceAsStream( path);
        if(fS == null && !"".equals( path)) {
            throw new FileNotFoundException( "The font could not be found: " + path);
        }
        try {
            return Font.createFont( Font.TRUETYPE_FONT, fS);
        }
        finally {
            if( fS != null) {
                fS.close();
            }
            // Runs in finally so the cleanup is scheduled even when createFont throws.
            scheduleTmpFontFileCleanup();
         }
    }
}
