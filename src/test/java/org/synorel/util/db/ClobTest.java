package org.synorel.util.db;

import static org.junit.Assert.assertEquals;

import java.sql.SQLException;

import org.junit.Test;

/**
 * CLOB columns, which PostgreSQL lacks, on H2 in memory.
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
        assertEquals(0, DBHelper.diff(first, second).length);
        h2.close();
    }
}
