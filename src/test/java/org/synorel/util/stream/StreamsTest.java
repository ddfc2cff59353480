/*
 * Exercises the stream classes with in-memory byte streams. The areas are background pumps,
 * rate-limited streams and pumps, password-based encryption, Base64, pattern-searching streams,
 * suspendable and cancellable streams, multi-target and log adaptors, CRC comparison and
 * serialization. Timing checks use wall-clock time with loose bounds. Several tests run a second
 * thread that reads or writes while the test thread waits or acts on the stream. The bytes helper
 * gives a repeatable pattern so copies can be compared byte for byte.
 */
package org.synorel.util.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

public class StreamsTest {

    /**
     * Byte i is i*7 cut to eight bits; since 7 is odd the pattern repeats only every 256 bytes,
     * and any prefix of a longer array equals a shorter one.
     */
    private static byte[] bytes(int n) {
        byte[] data = new byte[n];
        for (int i = 0; i < n; i++) {
            data[i] = (byte) (i * 7);
        }
        return data;
    }

    /**
     * Loops until read returns -1, so it blocks for as long as the stream does, which the suspend
     * and search tests rely on.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1000];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void streamPumpCopiesInTheBackground() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamPump pump = new StreamPump(out, new ByteArrayInputStream(bytes(10000)));
        // waitFor blocks until the copy ends, so the buffer is checked only after the pump has
        // finished writing.
        pump.waitFor();
        assertArrayEquals(bytes(10000), out.toByteArray());
        assertEquals(10000, pump.getByteCount());
    }

    @Test
    public void chokedStreamsKeepToTheirRate() throws Exception {
        long start = System.currentTimeMillis();
        // At 6000 bytes a second, 1500 bytes take about 250 ms, which serves as the baseline for
        // the output check.
        assertArrayEquals(bytes(1500), readAll(new ChokedInputStream(new ByteArrayInputStream(bytes(1500)), 6000)));
        long fast = System.currentTimeMillis() - start;

        start = System.currentTimeMillis();
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        // At 2000 bytes a second the same 1500 bytes need about 750 ms, three times the input's
        // time.
        ChokedOutputStream out = new ChokedOutputStream(new BufferedOutputStream(target), 2000);
        out.write(bytes(1500));
        // close flushes the BufferedOutputStream, so the target holds every byte only after this
        // call.
        out.close();
        long slow = System.currentTimeMillis() - start;

        assertArrayEquals(bytes(1500), target.toByteArray());
        // The write must take over one and a half times the read and at least 500 ms, bounds loose
        // enough for timer jitter.
        assertTrue(fast + " ms at 6000 B/s, " + slow + " ms at 2000 B/s", slow > 3 * fast / 2 && slow >= 500);

        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(zipped);
        zip.write(bytes(7));
        zip.close();
        // The one-element array lets the anonymous subclass record the close from inside its
        // method.
        final boolean[] closed = {false};
        ChokedInputStream in = new ChokedInputStream(new GZIPInputStream(new ByteArrayInputStream(zipped.toByteArray())) {
            @Override
            public void close() {
                closed[0] = true;
            }
        }, 1000);
        assertArrayEquals(bytes(7), readAll(in));
        in.close();
        // Closing the choked stream must pass the close on to the wrapped GZIP stream.
        assertTrue(closed[0]);
    }

    @Test
    public void chokedPumpsCountWhatTheyCopy() throws Exception {
        ByteArrayOutputStream bySize = new ByteArrayOutputStream();
        // Here the last argument is a rate, while the second pump takes a ChokedPipe that also
        // totals the bytes passed through it.
        ChokedStreamPump sizePump = new ChokedStreamPump(bySize, new ByteArrayInputStream(bytes(3000)), 10000);
        ByteArrayOutputStream byPipe = new ByteArrayOutputStream();
        ChokedPipe pipe = new ChokedPipe(10000);
        ChokedStreamPump pipePump = new ChokedStreamPump(byPipe, new ByteArrayInputStream(bytes(3000)), pipe);
        // Both pumps were made before either wait, and the test never starts them itself.
        sizePump.waitFor(10000);
        pipePump.waitFor(10000);

        assertArrayEquals(bytes(3000), bySize.toByteArray());
        assertEquals(3000, sizePump.getByteCount());
        assertArrayEquals(bytes(3000), byPipe.toByteArray());
        assertEquals(3000, pipePump.getByteCount());
        assertEquals(3000, pipe.getPipeTotal());
        // 3000 bytes at 10000 bytes a second need about 300 ms, so the measured time must reach at
        // least 200.
        assertTrue(pipePump.getTotalTime() >= 200);

        ChokedStreamPump fastPump = new ChokedStreamPump(new ByteArrayOutputStream(),
                new ByteArrayInputStream(bytes(1000000)), new ChokedPipe(10000000));
        fastPump.waitFor(10000);
        assertEquals(1000000, fastPump.getByteCount());
        // 1000000 bytes at 10000000 a second take about 100 ms, so under 1000 ms shows a high rate
        // is not held far below its setting.
        assertTrue(fastPump.getTotalTime() + " ms for 1 MB at 10 MB/s", fastPump.getTotalTime() < 1000);
    }

    @Test
    public void encryptedStreamsRoundTripShortAndLongMessages() throws Exception {
        // Both a two-byte message and a 10000-byte one must come back unchanged.
        for (byte[] message : new byte[][] {"hi".getBytes(), bytes(10000)}) {
            ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
            EncryptOutputStream out = new EncryptOutputStream("secret", cipherText);
            out.write(message);
            out.close();
            // The cipher text must differ from the plain bytes.
            assertFalse(Arrays.equals(message, cipherText.toByteArray()));

            DecryptInputStream in = new DecryptInputStream("secret", new ByteArrayInputStream(cipherText.toByteArray()));
            assertArrayEquals(message, readAll(in));
        }
    }

    @Test(expected = IOException.class)
    public void decryptingWithAnotherKeyFails() throws Exception {
        ByteArrayOutputStream cipherText = new ByteArrayOutputStream();
        EncryptOutputStream out = new EncryptOutputStream("secret", cipherText);
        out.write("a message".getBytes());
        out.close();
        // Decrypting with a different password must end in an IOException rather than return other
        // bytes.
        readAll(new DecryptInputStream("another", new ByteArrayInputStream(cipherText.toByteArray())));
    }

    @Test
    public void base64RoundTripWithoutPadding() {
        // Encoding leaves out '=' padding; lengths 0 to 6 cover every remainder when dividing by
        // three, and each must decode back unchanged.
        assertEquals("aGVsbG8", new String(Base64.encode("hello".getBytes())));
        for (int n = 0; n < 7; n++) {
            assertArrayEquals(bytes(n), Base64.decode(Base64.encode(bytes(n))));
        }
    }

    /** Reads the stream to its end on another thread, a moment from now. */
    private static void drainLater(InputStream in) {
        // The 100 ms delay puts the waiting call in place before any bytes are read, so the match
        // has to be found as the data is consumed.
        new Thread(() -> {
            try {
                Thread.sleep(100);
                readAll(in);
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
    }

    @Test
    public void searchableInputStreamFindsAPatternAsItIsRead() throws Exception {
        SearchableInputStream in = new SearchableInputStream(new ByteArrayInputStream("user LOGIN: yyy".getBytes()));
        drainLater(in);
        // waitTillFound returns the matched bytes once the other thread's reads have passed them.
        assertEquals("LOGIN:", new String(in.waitTillFound("LOGIN:".getBytes(), 5000)));

        SearchableInputStream none = new SearchableInputStream(new ByteArrayInputStream("none".getBytes()));
        drainLater(none);
        // When the data ends without the pattern, the call returns null.
        assertNull(none.waitTillFound("LOGIN:".getBytes(), 5000));
    }

    @Test
    public void searchableOutputStreamSeesHighBytesAndClosesItsTarget() throws Exception {
        final boolean[] closed = {false};
        ByteArrayOutputStream target = new ByteArrayOutputStream() {
            @Override
            public void close() {
                closed[0] = true;
            }
        };
        List<String> found = new ArrayList<>();
        SearchableOutputStream out = new SearchableOutputStream(target);
        // A null pattern would be recorded as "end"; the assertion below expects only the one
        // match.
        out.registerSearch(new byte[] {(byte) 0xFF, 2}, pattern -> found.add(pattern == null ? "end" : Arrays.toString(pattern)));
        out.write(new byte[] {1, (byte) 0xFF, 2, 3});
        out.close();
        // 0xFF prints as -1 because Java bytes are signed, and the single entry shows no other
        // callback came, not even at close.
        assertEquals(Arrays.asList("[-1, 2]"), found);
        // Searching leaves the bytes unchanged, and closing the searchable stream closes its
        // target.
        assertArrayEquals(new byte[] {1, (byte) 0xFF, 2, 3}, target.toByteArray());
        assertTrue(closed[0]);
    }

    @Test
    public void suspendedStreamsWaitForResumeAndCancelledOnesThrow() throws Exception {
        SuspendableInputStream in = new SuspendableInputStream(new ByteArrayInputStream(bytes(100)));
        ByteArrayOutputStream target = new ByteArrayOutputStream();
        SuspendableOutputStream out = new SuspendableOutputStream(target);
        // With both ends suspended, the reader thread blocks on its first read.
        in.suspend();
        out.suspend();
        Thread reader = new Thread(() -> {
            try {
                out.write(readAll(in));
            }
            catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        reader.join(300);
        // After 300 ms the thread is still held by the suspended input.
        assertTrue(reader.isAlive());
        in.resume();
        reader.join(300);
        // Resuming the input lets readAll finish, but the write then blocks on the still-suspended
        // output.
        assertTrue("the output is still suspended", reader.isAlive());
        out.resume();
        reader.join(5000);
        assertArrayEquals(bytes(100), target.toByteArray());

        // In the second phase, threads blocked on suspended streams must be released by cancel.
        in.suspend();
        out.suspend();
        Thread waitingReader = new Thread(() -> {
            try {
                in.read();
            }
            catch (IOException cancelled) {
            }
        });
        Thread waitingWriter = new Thread(() -> {
            try {
                out.write(1);
            }
            catch (IOException cancelled) {
            }
        });
        waitingReader.start();
        waitingWriter.start();
        // The pause lets both threads reach their blocking calls before cancel.
        Thread.sleep(100);
        in.cancel();
        out.cancel();
        waitingReader.join(5000);
        waitingWriter.join(5000);
        // Both threads must have ended, showing that cancel woke them.
        assertFalse(waitingReader.isAlive() || waitingWriter.isAlive());
        try {
            // Once cancelled, further reads and writes throw StreamCancelException instead of
            // blocking.
            in.read();
            fail("cancelled input");
        }
        catch (StreamCancelException expected) {
        }
        try {
            out.write(1);
            fail("cancelled output");
        }
        catch (StreamCancelException expected) {
        }
    }

    @Test
    public void adaptorStreamsPassBytesOn() throws Exception {
        ByteArrayOutputStream first = new ByteArrayOutputStream();
        ByteArrayOutputStream second = new ByteArrayOutputStream();
        NullOutputStream counter = new NullOutputStream();
        // Each write goes to every stream currently registered, whether it came in the array or
        // was added later.
        MultiAdaptorOutputStream multi = new MultiAdaptorOutputStream(new java.io.OutputStream[] {first, counter});
        multi.addStream(second);
        // "bc" (offset 1, length 2) reaches all three streams; after second is removed, 'd' goes
        // only to first and to the counter, which totals 3 bytes.
        multi.write("abc".getBytes(), 1, 2);
        multi.removeStream(second);
        multi.write('d');
        assertEquals("bcd", first.toString());
        assertEquals("bc", second.toString());
        assertEquals(3, counter.getCount());

        Logger logger = (Logger) LoggerFactory.getLogger(LogAdaptorOutputStream.class);
        ListAppender<ILoggingEvent> events = new ListAppender<>();
        events.start();
        logger.addAppender(events);
        // Setting DEBUG on the adaptor's logger lets its lines at that level or above reach the
        // appender.
        logger.setLevel(Level.DEBUG);
        // Each line is logged with the prefix and without its \r\n or \n ending; waitFor holds
        // until the input is used up.
        LogAdaptorOutputStream.streamToLog(new ByteArrayInputStream("one\r\ntwo\n".getBytes()), "> ").waitFor();
        logger.detachAppender(events);
        assertEquals("> one", events.list.get(0).getFormattedMessage());
        assertEquals("> two", events.list.get(1).getFormattedMessage());
    }

    @Test
    public void checksumsAndSerialization() throws Exception {
        assertFalse(StreamCRC32.isCheckSumDifferent(new ByteArrayInputStream(bytes(5000)), new ByteArrayInputStream(bytes(5000))));
        byte[] changed = bytes(5000);
        // Changing one byte at position 4000 of 5000 must still change the checksum.
        changed[4000]++;
        assertTrue(StreamCRC32.isCheckSumDifferent(new ByteArrayInputStream(bytes(5000)), new ByteArrayInputStream(changed)));

        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        // serialize followed by deserialize must give back an equal list.
        assertEquals(list, StreamUtil.deserialize(StreamUtil.serialize(list)));
    }
}
