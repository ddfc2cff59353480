/*
 * Static file helpers: recursive directory removal, CRC-32 of a file, reading a whole file into
 * bytes or text, and writing bytes with optional read-back checks. Byte reads copy the stream into
 * an in-memory buffer through StreamPump and wait for it to finish, so a whole file is held in
 * memory.
 */
package org.synorel.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.synorel.util.str.StringHelper;
import org.synorel.util.stream.StreamCRC32;
import org.synorel.util.stream.StreamPump;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUtil
{
	private static final Logger		log		= LoggerFactory.getLogger(FileUtil.class);

	public static boolean rmdirs(File dir)
	{
		boolean success = true;

		// error if file passed is not a directory
		if (!dir.isDirectory())
			success = false;

		// do nothing if directory does not exist
		else if (!dir.exists())
			success = false;

		// empty the directory contents, recursively
		else
		{
			File[] files = dir.listFiles();

			// remove each file
			for (int i = 0; files != null && i < files.length; i++)
			{
				try
				{
					log.trace("Removing file {}", files[i].getCanonicalPath());
				}
				catch (IOException e)
				{
					// do nothing
				}

				// recurse down to the directory bottom, deleting each branch
				if (files[i].isDirectory())
				{
					// Depth-first: on the first file or subdirectory that cannot be removed, the
					// method returns false at once and leaves the rest in place.
					success = rmdirs(files[i]);

					if (!success)
					{
						try
						{
							log.error("Failed to remove {}", files[i].getCanonicalPath());
						}
						catch (IOException e)
						{
							// do nothing
						}

						return success;
					}
				}
				else
				{
					// delete file in this directory
					success = files[i].delete();

					if (!success)
					{
						try
						{
							log.error("Failed to remove {}", files[i].getCanonicalPath());
						}
						catch (IOException e)
						{
							// do nothing
						}

						return success;
					}
				}
			}

			// if a directory still exists, remove it.
			success = dir.delete();
		}
		return success;
	}

	public static long crc32(String filename) throws IOException
	{
		FileInputStream is = null;

		StreamCRC32 crc32;

		try
		{
			is = new FileInputStream(filename);
			crc32 = new StreamCRC32();
			crc32.loadStream(is);
		}
		finally
		{
			if (is != null)
				is.close();
		}

		// CRC of the whole file content, read after the stream is closed.
		return crc32.getValue();
	}

	public static String readAllToString(File file) throws IOException
	{
		InputStream in = null;

		try
		{
			in = new FileInputStream(file);

			return StringHelper.readAll(in);
		}
		finally
		{
			// Any failure on close is swallowed, including a null stream when the open failed, so
			// the open error is the one that propagates.
			try
			{
				in.close();
			}
			catch (Throwable e)
			{
			}
		}
	}

	public static byte[] readAll(File file) throws IOException
	{
		InputStream in = null;

		try
		{
			in = new FileInputStream(file);

			return readAll(in);
		}
		catch (InterruptedException e)
		{
			// The interrupt from waiting on the pump is reported as an IOException so callers
			// handle a single checked type.
			throw new IOException("InterruptedException while reading file input stream");
		}
		finally
		{
			try
			{
				in.close();
			}
			catch (RuntimeException e)
			{
			}
		}
	}

	public static byte[] readAll(InputStream in) throws InterruptedException, IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		// waitFor blocks until the pump has copied the whole input stream into out.
		new StreamPump(out, in).waitFor();

		out.close();

		return out.toByteArray();
	}

	public static void writeFile(File file, byte[] buffer) throws IOException
	{
		FileOutputStream stream = new FileOutputStream(file);

		try
		{
			stream.write(buffer);
		}
		finally
		{
			stream.close();
		}
	}

	public static void writeFile(File file, byte[] buffer, boolean verify) throws IOException
	{
		if (verify)
		{
			// Up to ten attempts: each one truncates and rewrites the file, reads it back and
			// returns as soon as the content matches buffer byte for byte.
			for (int i = 0; i < 10; i++)
			{
				FileOutputStream stream = new FileOutputStream(file);

				try
				{
					stream.write(buffer);
				}
				finally
				{
					stream.close();
				}

				byte[] scratch = readAll(file);
				if (java.util.Arrays.equals(scratch, buffer))
					return;
			}

			throw new IOException("cannot write file " + file.getName() + " in 10 attempts.");
		}
		else
		{
			writeFile(file, buffer);
		}
	}
}
