/*
 * Holds an exclusive lock on a file through a channel tryLock on an append-mode stream, and fails
 * at once rather than waiting if another process holds it. obtainFileLock must come before
 * releaseLock. releaseLock frees the lock, closes the stream, deletes the file and clears
 * lockFile, so a second release returns at once and a later obtainFileLock throws.
 */
package org.synorel.util.io;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileLocker
{
    private static final Logger   log = LoggerFactory.getLogger( FileLocker.class );
    private File            lockFile;
    private FileLock        fileLock;
    private FileOutputStream
                            lockStream;

    public FileLocker (File lockFile)
    {
        this.lockFile = lockFile;
    }

    public void obtainFileLock() throws Exception
    {
        if (lockFile == null)
        {
            throw (new Exception ( "Please specify a valid lock file name." ));
        }

        log.debug( "Obtaining lock on file: {}", lockFile.getAbsolutePath());

        // The result is ignored, so an existing lock file is reused.
        lockFile.createNewFile();

        // appending, so that a lock file another process holds keeps its content
        lockStream = new FileOutputStream( lockFile, true );

        // tryLock returns null when another process holds the lock, instead of blocking.
        fileLock = lockStream.getChannel().tryLock();

        if (fileLock == null)
        {
            lockStream.close();
            throw (new Exception ( "Unable to obtain lock on file: "
                                 + lockFile.getAbsolutePath() ));
        }
        // The file is also removed when the JVM exits, even if releaseLock is never called.
        lockFile.deleteOnExit();
    }

    public void releaseLock() throws Exception
    {
        if (lockFile == null)
        {
            return;
        }

        if (fileLock == null)
        {
            log.debug( "Lock file not found, release not possible." );
            return;
        }

        log.debug("Releasing lock file: {}", lockFile.getAbsolutePath());
        fileLock.release();

        lockStream.close();

        // If the file cannot be deleted now, deletion is left to JVM exit.
        if (lockFile.delete() == false)
        {
            lockFile.deleteOnExit();
        }

        lockFile = null;
    }

}
