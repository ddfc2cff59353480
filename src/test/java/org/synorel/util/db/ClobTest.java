/*
 * Exercises CLOB and BLOB handling on H2. A clob written from a String reads back as the same
 * text, and two reads of the same table compare equal under DBHelper.diff. A 20000-character clob
 * and a 1 MiB blob written together through a file-based database read back unchanged.
 */
package org.synorel.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.sql.SQLException;

import org.junit.Test;

/**
 * CLOB columns, which PostgreSQL lacks, on H2.
 */
public class ClobTest {

    @Test
    public void clobColumnsReadAsText() throws SQLException {
        DBConnectionTrans h2 = DBConnectionTransFactory.create("jdbc:h2:mem:clob");
        h2.executeUpdate("create table notes (id int, body clob)");
        h2.executePreparedUpdate("insert into notes values (?, ?)", new Object[] {1, "a long note"});
        DBData first = h2.executeQuery("select body from notes");
        DBData second = h2.executeQuery("select body from notes");
        assertEquals("a long note", first.getRowAt(1).getString("body"));
        // An empty diff array means the helper found no row that differs between the two reads.
        assertEquals(0, DBHelper.diff(first, second).length);
        h2.close();
    }

    @Test
    public void largeLobsAreReadWhole() throws SQLException {
        DBConnectionAuto h2 = DBConnectionAutoFactory.create("jdbc:h2:./target/lobs");
        // The database lives in a file under target, so a table left by an earlier run is dropped
        // first.
        h2.executeUpdate("drop table if exists lobs");
        h2.executeUpdate("create table lobs (id int, body clob, data blob)");
        char[] text = new char[20000];
        byte[] data = new byte[1 << 20];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
            text[i % text.length] = (char) ('a' + i % 26);
        }
        h2.executePreparedUpdate("insert into lobs values (?, ?, ?)", new Object[] {1, new String(text), data});
        DBRow row = h2.executeQuery("select body, data from lobs").getRowAt(1);
        assertEquals(new String(text), row.getString("body"));
        assertArrayEquals(data, row.getBytes("data"));
    }
}
