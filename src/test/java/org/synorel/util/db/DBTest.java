/*
 * Integration tests for the db wrappers against a live PostgreSQL server, whose URL comes from
 * TEST_DB_URL or a local default. Before each test, db_person is dropped and recreated through an
 * auto-commit connection, and it is dropped again afterwards. The tests cover auto-commit and
 * transactional connections and the single, array and prepared forms of query and update. They
 * also cover DBRow type conversions, error cases, stored procedure calls with out parameters,
 * metadata, binary round trips, and the DBHelper copy, diff and mapping utilities.
 */
package org.synorel.util.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The db jobs against the PostgreSQL server named by TEST_DB_URL.
 */
public class DBTest {

    /**
     * The fallback URL is used only when TEST_DB_URL is not set.
     */
    static final String URL = System.getenv().getOrDefault("TEST_DB_URL",
            "jdbc:postgresql://localhost:5432/postgres?user=postgres");

    /**
     * Auto-commit connection made before each test; it also serves as the observer that checks
     * what other connections have committed.
     */
    private DBConnectionAuto auto;

    @Before
    public void createTable() throws SQLException {
        auto = DBConnectionAutoFactory.create(URL);
        // Dropping before creating gives every test the same empty table, even when an earlier run
        // stopped before its After method.
        auto.executeUpdate(new String[] {"drop table if exists db_person",
            "create table db_person (id integer primary key, name varchar(40), score numeric(6,2),"
                    + " active boolean, born timestamp, photo bytea)"});
    }

    @After
    public void dropTable() throws SQLException {
        auto.executeUpdate("drop table if exists db_person");
    }

    @Test
    public void autoCommitCallsEachUseTheirOwnConnection() throws SQLException {
        // A single-statement update returns the number of affected rows, here 1.
        assertEquals(1, auto.executeUpdate("insert into db_person (id, name) values (1, 'Ann')"));
        // The array form pairs each SQL string with the parameter row at the same index and
        // returns one count per statement.
        assertArrayEquals(new int[] {1, 1}, auto.executePreparedUpdate(
                new String[] {"insert into db_person (id, name) values (?, ?)", "insert into db_person (id, name) values (?, ?)"},
                new Object[][] {{2, "Bob"}, {3, "Cy"}}));
        assertEquals(1, auto.executePreparedUpdate("update db_person set name = ? where id = ?", new Object[] {"Bea", 2}));

        // Both columns are labelled name, so the second one, upper(name), is read by index and
        // gives ANN.
        assertEquals("ANN", auto.executeQuery("select name, upper(name) as name from db_person where id = 1").getRowAt(1).getString(2));
        DBData all = auto.executeQuery("select id, name from db_person order by id");
        assertEquals(3, all.getNumberRows());
        assertEquals("Bea", all.getRowAt(2).getString("name"));
        // One statement run once per parameter row returns one DBData per row, in the same order.
        DBData[] each = auto.executePreparedQuery("select name from db_person where id = ?", new Object[][] {{1}, {3}});
        assertEquals("Ann", each[0].getRowAt(1).getString(1));
        assertEquals("Cy", each[1].getRowAt(1).getString(1));
        assertEquals("Cy", auto.executePreparedQuery("select name from db_person where id = ?", new Object[] {3}).getRowAt(1).getString(1));
        // Three rows with ids 1 to 3 make both count(*) and max(id) equal 3.
        DBData[] two = auto.executeQuery(new String[] {"select count(*) from db_person", "select max(id) from db_person"});
        assertEquals(3, two[0].getRowAt(1).getInt(1));
        assertEquals(3, two[1].getRowAt(1).getInt(1));

        Properties props = new Properties();
        props.setProperty("user", "postgres");
        // A connection built from a URL plus Properties sees the same committed rows; getInt here
        // yields the single count value, 3.
        assertEquals(3, DBHelper.getInt(DBConnectionAutoFactory.create(URL, props), "select count(*) from db_person"));
    }

    @Test
    public void everyCallFormGivesBackItsConnection() throws SQLException {
        DBMetaData meta = auto.getMetaData();
        // Every call form is repeated 40 times, so a form that kept its connection open would pile
        // up connections over the loop; the test passes only if no call throws.
        for (int i = 0; i < 40; i++) {
            auto.executeQuery(new String[] {"select 1"});
            auto.executeUpdate(new String[] {"delete from db_person"});
            auto.executePreparedQuery("select id from db_person where id = ?", new Object[] {i});
            auto.executePreparedQuery(new String[] {"select id from db_person where id = ?"}, new Object[][] {{i}});
            auto.executePreparedUpdate(new String[] {"delete from db_person where id = ?"}, new Object[][] {{i}});
            meta.getCatalogs();
        }
    }

    @Test
    public void transactionsCommitAndRollBack() throws SQLException {
        // Transactional connections start with auto-commit off, so their changes stay invisible to
        // the auto connection until commit.
        DBConnectionTrans trans = DBConnectionTransFactory.create(URL);
        assertFalse(trans.getAutoCommit());
        trans.executePreparedUpdate("insert into db_person (id, name) values (?, ?)", new Object[] {1, "Ann"});
        // After rollback the insert is gone, so the observer counts 0.
        trans.rollback();
        assertEquals(0, DBHelper.getInt(auto, "select count(*) from db_person"));
        trans.executeUpdate("insert into db_person (id, name) values (1, 'Ann')");
        // The transaction sees its own uncommitted row while the observer still counts 0.
        assertEquals("Ann", trans.executeQuery("select name from db_person").getRowAt(1).getString(1));
        assertEquals(0, DBHelper.getInt(auto, "select count(*) from db_person"));
        trans.commit();
        assertEquals(1, DBHelper.getInt(auto, "select count(*) from db_person"));
        trans.close();
        assertTrue(trans.isClosed());

        java.sql.Connection connection = DriverManager.getConnection(URL);
        // createNoAuto wraps an existing JDBC connection without turning auto-commit off, so it
        // stays at the DriverManager default of true and the delete takes effect at once.
        DBConnectionTrans kept = DBConnectionTransFactory.createNoAuto(connection);
        assertTrue(kept.getAutoCommit());
        kept.executeUpdate("delete from db_person");
        kept.close();
        // The delete removed the row committed earlier, so the count is back to 0.
        assertEquals(0, DBHelper.getInt(auto, "select count(*) from db_person"));
    }

    @Test
    public void rowsConvertTheirValuesByIndexAndName() throws SQLException {
        Timestamp born = Timestamp.valueOf("2001-02-03 04:05:06");
        auto.executePreparedUpdate("insert into db_person values (?, ?, ?, ?, ?, ?)",
                new Object[] {1, "Ann", new BigDecimal("12.50"), true, born, new byte[] {1, 2, 3}});
        // A row with only id set supplies the null cases checked below.
        auto.executeUpdate("insert into db_person (id) values (2)");
        DBData data = auto.executeQuery("select * from db_person order by id");
        assertEquals(6, data.getNumberColumns());
        // Columns can be addressed by name or by 1-based index; score is column 3.
        assertEquals(Types.NUMERIC, data.getColumnType("score"));
        // numeric(6,2) gives a scale of 2.
        assertEquals(2, data.getScale(3));

        DBRow ann = data.getRowAt(1);
        assertEquals(1L, ann.getLong("id"));
        assertEquals(new BigDecimal("12.50"), ann.getBigDecimal("score"));
        // A delta of 0 demands exact equality, which holds because 12.50 is exactly 12.5 as a
        // double.
        assertEquals(12.5, ann.getDouble(3), 0);
        // getInt on 12.50 yields 12, not 13.
        assertEquals(12, ann.getInt("score"));
        // getString keeps the column's scale, giving 12.50 rather than 12.5.
        assertEquals("12.50", ann.getString("score"));
        assertTrue(ann.getBoolean("active"));
        assertEquals("true", ann.getString(4));
        assertEquals(born, ann.getTimestamp("born"));
        // getDate keeps the time of day: its millisecond value equals the timestamp's.
        assertEquals(born.getTime(), ann.getDate(5).getTime());
        assertArrayEquals(new byte[] {1, 2, 3}, ann.getBytes("photo"));
        // On a varchar column, getBytes gives the same bytes as String.getBytes() in the platform
        // default charset.
        assertArrayEquals("Ann".getBytes(), ann.getBytes("name"));

        DBRow empty = data.getRowAt(2);
        assertTrue(empty.isNull("name"));
        assertNull(empty.getString("name"));
        // A null numeric reads as zero; compareTo is used because BigDecimal.equals also compares
        // scale.
        assertEquals(BigDecimal.ZERO.compareTo(empty.getBigDecimal("score")), 0);
        assertEquals(0, empty.getInt("score"));
        // A null boolean reads as false, while a null timestamp or bytea reads as null.
        assertFalse(empty.getBoolean("active"));
        assertNull(empty.getTimestamp("born"));
        assertNull(empty.getBytes("photo"));
        // Reading a varchar such as Ann as a boolean must throw SQLException rather than return
        // false.
        try {
            ann.getBoolean("name");
            fail("a varchar is no boolean");
        }
        catch (SQLException expected) {
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void aWrongColumnNameIsRefused() throws SQLException {
        auto.executeUpdate("insert into db_person (id) values (1)");
        auto.executeQuery("select id from db_person").getRowAt(1).getString("nosuch");
    }

    @Test(expected = SQLException.class)
    public void anSqlErrorSurfacesAsSQLException() throws SQLException {
        // An unknown column inside the SQL surfaces as SQLException.
        auto.executeQuery("select nosuch from db_person");
    }

    @Test
    public void storedProceduresReturnTheirOutValuesFirst() throws SQLException {
        // The procedure appends ! to label, multiplies amount by factor and sets doubled to twice
        // the new amount: factor 3, label x and amount 5 give x!, 15 and 30.
        auto.executeUpdate("create or replace procedure db_test_proc(factor numeric, inout label varchar,"
                + " inout amount numeric, out doubled numeric) language plpgsql as $$ begin"
                + " label := label || '!'; amount := amount * factor; doubled := amount * 2; end $$");
        try {
            Properties props = new Properties();
            // callIfNoReturn asks the PostgreSQL driver to turn a {call} escape with no return
            // value into a CALL statement, which a procedure needs.
            props.setProperty("escapeSyntaxCallMode", "callIfNoReturn");
            DBConnectionTrans trans = DBConnectionTransFactory.create(URL, props);
            // Positions are 1-based and follow the order of the question marks; the pure out slot
            // passes null as its value.
            DBData[] out = trans.execute("{call db_test_proc(?, ?, ?, ?)}", new DBProcParam[] {
                new DBProcParam(Types.NUMERIC, DBProcParam.INPUT_PARAMETER, 1, new BigDecimal(3)),
                new DBProcParam(Types.VARCHAR, DBProcParam.INOUT_PARAMETER, 2, "x"),
                new DBProcParam(Types.NUMERIC, DBProcParam.INOUT_PARAMETER, 3, new BigDecimal(5)),
                new DBProcParam(Types.NUMERIC, DBProcParam.OUTPUT_PARAMETER, 4, null)});
            // Out and inout values come back as a single DBData with one row, in parameter order:
            // label, amount, doubled.
            assertEquals(1, out.length);
            DBRow row = out[0].getRowAt(1);
            assertEquals("x!", row.getString(1));
            assertEquals(15, row.getInt(2));
            assertEquals(30, row.getInt(3));

            // In the {? = call} form the function result is parameter 1, so it is read as column
            // 1.
            DBData[] upper = trans.execute("{? = call upper(?)}", new DBProcParam[] {
                new DBProcParam(Types.VARCHAR, DBProcParam.OUTPUT_PARAMETER, 1, null),
                new DBProcParam(Types.VARCHAR, DBProcParam.INPUT_PARAMETER, 2, "abc")});
            assertEquals("ABC", upper[0].getRowAt(1).getString(1));
            trans.close();
        }
        finally {
            // Dropping in finally removes the procedure even when an assertion fails.
            auto.executeUpdate("drop procedure db_test_proc");
        }
    }

    @Test(expected = SQLException.class)
    public void executeRefusesAStatementThatIsNoCall() throws SQLException {
        // Passing plain select text to execute, which is meant for call escapes, must raise
        // SQLException.
        auto.execute("select 1", new DBProcParam[0]);
    }

    @Test
    public void metadataDescribesTheDatabase() throws SQLException {
        DBMetaData meta = auto.getMetaData();
        // The first catalog is expected to be postgres, the database named in the fallback URL.
        assertEquals("postgres", meta.getCatalogs().getRowAt(1).getString("TABLE_CAT"));
        assertTrue(columnValues(meta.getSchemas(), "TABLE_SCHEM").contains("public"));
        assertTrue(columnValues(meta.getTableTypes(), "TABLE_TYPE").contains("TABLE"));
        // A null catalog, schema public, the exact table name and type TABLE narrow the result to
        // db_person alone.
        assertEquals(List.of("db_person"), columnValues(meta.getTables(null, "public", "db_person", new String[] {"TABLE"}), "TABLE_NAME"));
        // Columns come back in table order, as created in createTable.
        assertEquals(List.of("id", "name", "score", "active", "born", "photo"),
                columnValues(meta.getColumns(null, "public", "db_person", "%"), "COLUMN_NAME"));
        assertEquals(List.of("id"), columnValues(meta.getPrimaryKeys(null, "public", "db_person"), "COLUMN_NAME"));
    }

    /**
     * Collects one column's text from every row, walking rows 1 to getNumberRows; a result with no
     * rows gives an empty list.
     */
    private static List<String> columnValues(DBData data, String column) throws SQLException {
        List<String> values = new ArrayList<>();
        for (int i = 1; i <= data.getNumberRows(); i++) {
            values.add(data.getRowAt(i).getString(column));
        }
        return values;
    }

    @Test
    public void binaryParametersAreStoredAsTheyAre() throws SQLException {
        // 5000 bytes cycling through all 256 values, zero and negative bytes included, must come
        // back unchanged.
        byte[] photo = new byte[5000];
        for (int i = 0; i < photo.length; i++) {
            photo[i] = (byte) i;
        }
        assertEquals(1, auto.executePreparedUpdate("insert into db_person (id, photo) values (?, ?)", new Object[] {1, photo}));
        assertArrayEquals(photo, auto.executeQuery("select photo from db_person").getRowAt(1).getBytes(1));
        // A row constructor with one prepared byte array replaces the photo with the single byte
        // 9.
        assertEquals(1, auto.executePreparedUpdate("update db_person set (photo) = row(?) where id = ?", new Object[] {new byte[] {9}, 1}));
        assertArrayEquals(new byte[] {9}, auto.executeQuery("select photo from db_person").getRowAt(1).getBytes(1));
        // Two separate reads of the same row must give equal hash codes, which rules out a hash
        // based on object identity.
        assertEquals(auto.executeQuery("select photo from db_person").getRowAt(1).hashCode(),
                auto.executeQuery("select photo from db_person").getRowAt(1).hashCode());
    }

    @Test
    public void helperCopiesComparesAndMapsData() throws SQLException {
        auto.executeUpdate(new String[] {"insert into db_person (id, name, score) values (1, 'Ann', 1.5)",
            "insert into db_person (id, name) values (2, 'Bob')",
            "drop table if exists db_copy", "create table db_copy (id integer, name varchar(40), score numeric(6,2))"});
        try {
            DBConnectionTrans target = DBConnectionTransFactory.create(URL);
            // copyData reads the query's rows through auto and inserts them into db_copy through
            // target, returning 2; the rows are visible to auto once target is closed.
            assertEquals(2, DBHelper.copyData(auto, target, "select id, name, score from db_person order by id", "db_copy"));
            target.close();
            DBData first = auto.executeQuery("select id, name, score from db_person order by id");
            DBData copy = auto.executeQuery("select * from db_copy order by id");
            assertEquals(0, DBHelper.diff(first, copy).length);
            // DBData equality also holds for identical values read from different tables, matching
            // the empty diff.
            assertEquals(first, copy);

            auto.executeUpdate("update db_copy set name = 'Bea' where id = 2");
            // A changed value is reported as row N : column:old<>column:new, with N counted from
            // 1.
            assertArrayEquals(new String[] {"row 2 : name:Bob<>name:Bea"},
                    DBHelper.diff(first, auto.executeQuery("select * from db_copy order by id")));
            // A row found only in the second data is reported as >> followed by the row's text,
            // here id 3 and two nulls.
            assertArrayEquals(new String[] {">>DBRow[3;null;null]"}, DBHelper.diff(first,
                    auto.executeQuery("select id, name, score from db_person union all select 3, null, null order by 1")));

            assertArrayEquals(new Object[] {"id", "name", "score"}, DBHelper.getHeaderArray(first));
            // getDataArray holds one Object[] per row, so index 1 is Bob's row; the integer id
            // arrives as BigDecimal 2 and the missing score stays null.
            assertArrayEquals(new Object[] {new BigDecimal(2), "Bob", null}, DBHelper.getDataArray(first)[1]);
            Properties ann = DBHelper.getRowAsProp(first, first.getRowAt(1));
            assertEquals("Ann", ann.get("name"));
            // The Properties hold objects, not strings, so score stays the BigDecimal 1.50 with
            // scale 2.
            assertEquals(new BigDecimal("1.50"), ann.get("score"));
            // mapNULLs swaps each question mark whose parameter is null for the literal NULL, here
            // the second and fourth of four.
            assertEquals("insert into t values (?, NULL, ?, NULL)",
                    DBHelper.mapNULLs("insert into t values (?, ?, ?, ?)", new Object[] {1, null, 2, null}));
        }
        finally {
            // Dropped in finally because the After method only removes db_person.
            auto.executeUpdate("drop table db_copy");
        }
    }
}
