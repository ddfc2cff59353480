/*
 * Checks, on an in-memory HSQLDB database, that a prepared insert naming the blob column in its
 * column list and passing a byte array for it reports one row, and that the row's name reads back.
 */
package org.synorel.util.db;

import static org.junit.Assert.assertEquals;

import java.sql.SQLException;

import org.junit.Test;

/**
 * BLOB columns, which an insert leaves out and a locking select fills, on HSQLDB.
 */
public class BlobTest {

    @Test
    public void theBlobColumnIsTakenFromTheColumnList() throws SQLException {
        DBConnectionAuto db = DBConnectionAutoFactory.create("jdbc:hsqldb:mem:blobs;user=SA");
        db.executeUpdate(new String[] {"create table photo_store (id int, name varchar(10), photo blob)",
            "create function empty_blob() returns blob return cast(X'' as blob)"});
        assertEquals(1, db.executePreparedUpdate("insert into public.photo_store (id, name, photo) values (?, ?, ?)",
                new Object[] {1, "Ann", new byte[] {1, 2}}));
        // Rows and columns are both numbered from 1, so this reads the first column of the first
        // row.
        assertEquals("Ann", db.executeQuery("select name from photo_store").getRowAt(1).getString(1));
    }
}
