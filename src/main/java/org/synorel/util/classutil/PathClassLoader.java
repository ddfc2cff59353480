/*
 * Loads classes only from the directories and zip or jar files in a path-separator list. The
 * constructor asks ClassUtil.getClasses for every class file on that path and turns each into a
 * dotted class name. findClass refuses any name not in that list. It then reads the bytes from the
 * first path entry that holds the class and defines it.
 */
package org.synorel.util.classutil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.synorel.util.str.StringHelper;
import org.synorel.util.stream.StreamPump;

/**
 * Allows classes to be loaded from certain directories and zip files.
 * 
 *
 */
public class PathClassLoader extends ClassLoader {
	/**
	 * Dotted names such as org.synorel.Foo, built once in the constructor; findClass checks this
	 * list.
	 */
	private ArrayList classNames;
	private ArrayList classPathEntries;
	private String classPath;
	private java.util.Hashtable cache = new Hashtable();

	public PathClassLoader(String path) throws Exception {
		classPath = path;
		classPathEntries = StringHelper.getList(path, File.pathSeparator);
		classNames = ClassUtil.getClasses(path);

		for (int i = 0; i < classNames.size(); i++) {
			String s = (String) classNames.get(i);
			classNames.set(i, toClassName(s));
		}
	}

	/**
	 * ClassUtil.getClasses reports backslash-separated names, so "org\synorel\Foo.class" becomes
	 * "org.synorel.Foo".
	 */
	protected static String toClassName(String cls) {
		if (cls.endsWith(".class"))
			cls = cls.substring(0, cls.length() - 6);
		return StringHelper.replace(cls, "\\", ".");
	}

	/**
	 * Inverse of toClassName: "org.synorel.Foo" becomes "org\synorel\Foo.class".
	 */
	protected static String toResourcePath(String cls) {
		cls = StringHelper.replace(cls, ".", "\\");
		cls += ".class";
		return cls;
	}

	public Class findClass(String cls) throws java.lang.ClassNotFoundException {
		if (!classNames.contains(cls))
			throw new ClassNotFoundException();

		byte[] bytes = readClassBytes(cls);

		if (bytes == null) {
			throw new ClassNotFoundException();
		}

		return defineClass(cls, bytes, 0, bytes.length);
	}

	private byte[] readClassBytes(String cls) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			String resourcePath = toResourcePath(cls);
			// Forward-slash form, "org/synorel/Foo.class", used for files in directories and as
			// the second name tried in zips.
			String altResourcePath = StringHelper.replace(resourcePath, "\\", "/");

			for (int i = 0; i < classPathEntries.size(); i++) {
				String dirName = (String) classPathEntries.get(i);
				File d = new File(dirName);
				if (d.isDirectory()) {
					File f = new File(dirName, altResourcePath);
					if (f.exists() && f.isFile()) {
						FileInputStream fis = new FileInputStream(f);
						new StreamPump(baos, fis).waitFor();
						return baos.toByteArray();
					}
				} else if (d.isFile()) {
					ZipFile zipFile = new ZipFile(d);
					try {
						InputStream fis = null;
						ZipEntry e = zipFile.getEntry(resourcePath);
						if (e == null) {
							e = zipFile.getEntry(altResourcePath);
						}

						// A zip without the class moves on to the next path entry, and the finally
						// block still closes it.
						if (e == null)
							continue;
						fis = zipFile.getInputStream(e);
						new StreamPump(baos, fis).waitFor();

						fis.close();

						baos.close();

						return baos.toByteArray();
					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						if (zipFile != null) {
							zipFile.close();
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when no entry holds the class or reading failed; findClass then throws
		// ClassNotFoundException.
		return null;
	}
}
