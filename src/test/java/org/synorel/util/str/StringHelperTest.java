/*
 * Checks StringHelper's text utilities against literal inputs and expected outputs. The groups are
 * SQL statement classification, extraction of table, schema and column names, quoting and
 * escaping, splitting and pattern replacement, and number, size and HTML formatting. The rest
 * cover date-part parsing, reading lines from a byte stream and password hashing. The test methods
 * share no state.
 */
package org.synorel.util.str;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Properties;

import org.junit.Test;

public class StringHelperTest {

    @Test
    public void sqlText() {
        String insert = "insert into app.person (id, name) values (1, 'x')";
        // A leading space before call is tolerated, and a verb such as merge gives
        // SQL_TYPE_UNKNOWN.
        assertEquals(StringHelper.SQL_TYPE_INSERT, StringHelper.sqlTypeID(insert));
        assertEquals(StringHelper.SQL_TYPE_EXEC, StringHelper.sqlTypeID(" call proc(?)"));
        assertEquals(StringHelper.SQL_TYPE_UNKNOWN, StringHelper.sqlTypeID("merge into t"));
        // Names come back upper-cased; the qualified form keeps the schema, the other two split at
        // the dot, and a table without a schema gives an empty schema.
        assertEquals("APP.PERSON", StringHelper.extractQualifiedTableName(insert));
        assertEquals("PERSON", StringHelper.extractUnQualifiedTableName(insert));
        assertEquals("APP", StringHelper.extractSchemaName(insert));
        assertEquals("", StringHelper.extractSchemaName("delete from person where id = 1"));
        assertEquals("T", StringHelper.extractQualifiedTableName("select a from t where b = 1"));
        assertEquals("V", StringHelper.extractQualifiedTableName("drop materialized view v"));
        // A statement with no table in a recognised position gives null, not an empty string.
        assertNull(StringHelper.extractQualifiedTableName("grant all to x"));
        assertArrayEquals(new String[] {"ID", "NAME"}, StringHelper.extractColumnNames(insert));
        // Select columns keep their original case whatever the keyword case, while the insert and
        // update lists come back upper-cased.
        assertEquals("a", StringHelper.extractColumnNames("SELECT a, b FROM t")[0]);
        assertEquals("a", StringHelper.extractColumnNames("select a, b from t")[0]);
        // An insert without a column list gives null.
        assertNull(StringHelper.extractColumnNames("insert into t values (?, ?)"));
        assertArrayEquals(new String[] {"DATA", "NAME"}, StringHelper.extractColumnNames("update t set (data, name ) = row(?, ?)"));

        assertEquals("it''s", StringHelper.sqlEscapeChars("it's"));
        // Each character named in the second argument is doubled, so % and _ become %% and __; the
        // one-argument form doubles single quotes.
        assertEquals("a%%b__c", StringHelper.sqlEscapeChars("a%b_c", "%_"));
        assertEquals("'O''Neil'", StringHelper.sqlQuoteString("O'Neil"));
        // A null string becomes the bare SQL literal null, without quotes.
        assertEquals("null", StringHelper.sqlQuoteString(null));
    }

    @Test
    public void splittingAndReplacing() {
        // Items are trimmed, and the separator may be longer than one character.
        assertEquals(Arrays.asList("a", "b", "c"), StringHelper.getList("a, b ,c", ","));
        assertEquals(Arrays.asList("a", "b", "c"), StringHelper.getList("a::b::c", "::"));
        assertArrayEquals(new String[] {"x", "y"}, StringHelper.getArray("x<>y", "<>"));
        assertEquals("key", StringHelper.getFirstPart("key=value=x", "="));
        assertEquals("value=x", StringHelper.getSecondPart("key=value=x", "="));
        assertEquals("x", StringHelper.getLastPart("key=value=x", "="));
        // Returns the index of the second '=', which in "a=b=c" is 3; with fewer matches the
        // result is -1.
        assertEquals(3, StringHelper.indexOfCount("a=b=c", "=", 2));
        assertEquals(-1, StringHelper.indexOfCount("a=b", "=", 2));
        // Without the separator the first part is null, but the last part is the whole string.
        assertNull(StringHelper.getFirstPart("plain", "="));
        assertEquals("plain", StringHelper.getLastPart("plain", "="));
        assertEquals("a::b::c", StringHelper.replace("a.b.c", ".", "::"));
        // Only the {0} placeholder is filled; an index with no matching placeholder gives null.
        assertEquals("Hello Bob, {1}", StringHelper.replaceInPattern("Hello {0}, {1}", "Bob", 0));
        assertNull(StringHelper.replaceInPattern("Hello {0}", "Bob", 2));

        Properties props = new Properties();
        props.setProperty("home", "/opt");
        // %name% is replaced from the properties, %% becomes a single %, and an unknown name stays
        // as written.
        assertEquals("/opt/bin 100% %unknown%", StringHelper.processMacro("%home%/bin 100%% %unknown%", props));
    }

    @Test
    public void formatting() {
        // Commas separate the thousands, the sign stays in front, and numbers under 1000 are
        // unchanged.
        assertEquals("1,234,567", StringHelper.commaNumber(1234567));
        assertEquals("-1,234", StringHelper.commaNumber(-1234));
        assertEquals("123", StringHelper.commaNumber(123));
        // Sizes use powers of 1000 with one decimal: 1500 gives 1.5K, 2500000 gives 2.5M,
        // 3200000000 gives 3.2G, and 999 has no suffix.
        assertEquals("1.5K", StringHelper.getSizeString(1500));
        assertEquals("2.5M", StringHelper.getSizeString(2500000));
        assertEquals("3.2G", StringHelper.getSizeString(3200000000L));
        assertEquals("999", StringHelper.getSizeString(999));
        // Each byte becomes two upper-case hex digits, so the signed byte 0xFF prints as FF.
        assertEquals("01FF", StringHelper.toHex(new byte[] {1, (byte) 0xFF}));
        // Each word gets a leading capital with the rest in lower case, and the double space is
        // kept.
        assertEquals("Hello World  X", StringHelper.toTitleCase("hello WORLD  x"));
        // Angle brackets become entities and the newline becomes <br>.
        assertEquals("&lt;b&gt;<br>", StringHelper.convertForHTML("<b>\n"));
        assertEquals("x", StringHelper.unQuote("'x'", '\''));
        // A string not wrapped in the given quote character comes back unchanged.
        assertEquals("x'", StringHelper.unQuote("x'", '"'));
        assertEquals("[1,2]", StringHelper.toString(new int[] {1, 2}));
    }

    @Test
    public void dateParts() {
        // Slash dates are read as month/day/year, and the two-digit year 26 comes back as 2026.
        assertEquals(12, StringHelper.getMonth("12/25/2026"));
        assertEquals(25, StringHelper.getDayOfMonth("12/25/2026"));
        assertEquals(2026, StringHelper.getYear("1/2/26"));
        // Dash dates accept a month name in day-month-year order or numbers in month-day-year
        // order.
        assertEquals(12, StringHelper.getMonth("25-DEC-2026"));
        assertEquals(25, StringHelper.getDayOfMonth("25-DEC-2026"));
        assertEquals(7, StringHelper.getMonth("07-04-1999"));
        assertEquals(4, StringHelper.getDayOfMonth("07-04-1999"));
        assertEquals(1999, StringHelper.getYear("07-04-1999"));
        // A date with a part missing gives -1 for every field, and so does a non-numeric year.
        assertEquals(-1, StringHelper.getMonth("12/2026"));
        assertEquals(-1, StringHelper.getMonth("12-2026"));
        assertEquals(-1, StringHelper.getDayOfMonth("12-2026"));
        assertEquals(-1, StringHelper.getYear("12-2026"));
        assertEquals(-1, StringHelper.getYear("12/25/20x6"));
    }

    @Test
    public void readingLines() throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream("one\ntwo\nrest\nof it".getBytes());
        // readLine drops the newline; readAll then takes the rest, inner newlines included, and
        // readLine on the drained stream gives null.
        assertEquals("one", StringHelper.readLine(in));
        assertEquals("two", StringHelper.readLine(in));
        assertEquals("rest\nof it", StringHelper.readAll(in));
        assertNull(StringHelper.readLine(in));
    }

    @Test
    public void passwordHashes() {
        String stored = StringHelper.generatePasswordHash("secret");
        // The stored form is 36 characters long, and verification is case-sensitive.
        assertEquals(36, stored.length());
        assertTrue(StringHelper.verifyPassword("secret", stored));
        assertFalse(StringHelper.verifyPassword("Secret", stored));
    }
}
