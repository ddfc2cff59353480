/*
 * Covers FileUtil's write, read, checksum and recursive delete helpers, and FileLocker's exclusive
 * lock. Every file lives in a JUnit temporary folder that is removed after each test.
 */
package org.synorel.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.zip.CRC32;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesReadsAndChecksFiles() throws Exception {
        File plain = new File(tmp.getRoot(), "plain.txt");
        File verified = new File(tmp.getRoot(), "verified.txt");
        // Both values of the third flag must read back exactly the bytes written.
        FileUtil.writeFile(plain, "plain text".getBytes(), false);
        FileUtil.writeFile(verified, "verified text".getBytes(), true);
        assertEquals("plain text", FileUtil.readAllToString(plain));
        assertArrayEquals("verified text".getBytes(), FileUtil.readAll(verified));

        CRC32 crc = new CRC32();
        crc.update("plain text".getBytes());
        // The checksum of the file path must equal java.util.zip.CRC32 run over the same bytes.
        assertEquals(crc.getValue(), FileUtil.crc32(plain.getPath()));
    }

    @Test
    public void rmdirsRemovesATreeButNotAFile() throws Exception {
        File top = tmp.newFolder("top");
        new File(top, "a/b").mkdirs();
        FileUtil.writeFile(new File(top, "a/b/file"), new byte[] {1});
        FileUtil.writeFile(new File(top, "file"), new byte[] {2});
        // Given a plain file, rmdirs returns false; given the directory, it removes the whole
        // nested tree.
        assertFalse(FileUtil.rmdirs(new File(top, "file")));
        assertTrue(FileUtil.rmdirs(top));
        assertFalse(top.exists());
    }

    @Test
    public void aSecondLockOnTheSameFileFails() throws Exception {
        File lockFile = new File(tmp.getRoot(), "app.lock");
        FileLocker first = new FileLocker(lockFile);
        first.obtainFileLock();
        // Content written while the lock is held must survive the failed second attempt unchanged.
        FileUtil.writeFile(lockFile, "42".getBytes());
        try {
            new FileLocker(lockFile).obtainFileLock();
            fail("the file is locked already");
        }
        catch (Exception expected) {
        }
        assertEquals("42", FileUtil.readAllToString(lockFile));
        first.releaseLock();
        // Releasing the lock deletes the lock file, after which a new locker can take it again.
        assertFalse(lockFile.exists());
        FileLocker again = new FileLocker(lockFile);
        again.obtainFileLock();
        again.releaseLock();
    }
}
