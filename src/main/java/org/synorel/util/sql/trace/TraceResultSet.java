/*
 * Wraps a JDBC ResultSet so the time spent inside the wrapped driver's calls is measured under one
 * timer id. Most methods forward to the delegate unchanged. The timed ones call
 * TraceDriver.startTimer before the delegate call and TraceDriver.stopTimer after it, both with
 * the id supplied at construction, so every row read, cursor move and update on one result is
 * charged to that id. close() also reports the end of the query to TraceDriver once, guarded by a
 * flag. getStatement returns the TraceStatement given at construction, and a group of methods from
 * getURL onward forward with no timing, apart from the two getObject overloads taking a type map.
 */
package org.synorel.util.sql.trace;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * Holds no row data of its own: every value, cursor position and warning lives in the wrapped
 * result set. A caller gets the same semantics it would get from the delegate, plus the timer
 * calls around most of them.
 */
public class TraceResultSet implements ResultSet {
    /**
     * Supplied by the creator and never changed afterwards. Every startTimer, stopTimer and
     * queryClose call in this class passes this same value, so two TraceResultSet objects built
     * with the same id are timed together.
     */
    private long timerId;
    /**
     * The delegate that does all the real work. The constructor does not check it for null, so a
     * null here surfaces as a NullPointerException on the first forwarded call rather than at
     * construction.
     */
    private ResultSet resultSet;
    /**
     * Kept only so getStatement can return it; no other method reads it.
     */
    private TraceStatement statement;
    /**
     * Starts false and is set to true on the first close() call. It is never reset, and isClosed()
     * does not consult it.
     */
    private boolean closed;

    /**
     * Stores the three references as given, with no timer calls and no validation. The timer is
     * first started when a caller invokes one of the timed methods, typically next().
     */
    public TraceResultSet( ResultSet aResultSet, long aTimerId, TraceStatement aStatement )
    {
        this.resultSet = aResultSet;
        this.timerId = aTimerId;
        this.statement = aStatement;
    }

    @Override
    public boolean next() throws SQLException
    {
        boolean result;
        // The start/stop pair is made once per call, so a loop that reads 1000 rows with next()
        // makes 1000 pairs plus one final pair for the call that returns false at the end. An
        // SQLException from the delegate leaves the method before stopTimer is reached.
        TraceDriver.startTimer(this.timerId);
        result = this.resultSet.next();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Idempotent on this wrapper: the first call closes the delegate and reports to TraceDriver,
     * and later calls return at once without touching the delegate or the timer.
     */
    @Override
    public void close() throws SQLException {
        if ( !this.closed )
        {
            // Set before the delegate is closed, so a close that throws is still treated as done.
            // A retry then does nothing rather than calling the delegate's close and queryClose a
            // second time.
            this.closed = true;
            TraceDriver.startTimer(this.timerId);
            // This is the one method in the class that stops its timer inside a finally block. The
            // other timed methods rely on the delegate returning normally to reach stopTimer.
            try {
                this.resultSet.close();
            } finally {
                TraceDriver.stopTimer(this.timerId);
                // Runs after stopTimer and whether or not the delegate's close succeeded, so the
                // query is always reported as closed once this wrapper has been closed.
                TraceDriver.queryClose(this.timerId);
            }
            // Sits outside the finally block, so the trace message is written only when the
            // delegate closed without throwing. If it threw, the exception propagates and no
            // message is logged.
            TraceDriver.trace("TraceResultSet.close()");
        }
    }

    /**
     * Answers for the column read most recently by one of the getters. The wrapper reads nothing
     * itself between the caller's getter and this call, so the delegate's notion of the last
     * column read is undisturbed.
     */
    @Override
    public boolean wasNull() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.wasNull();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Column indexes are passed through untouched, so they stay 1-based as JDBC defines them;
     * index 0 or an index past the column count is rejected by the delegate. The index-based
     * getters that follow use this same bracket-and-forward shape.
     */
    @Override
    public String getString(int columnIndex) throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getString(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBoolean(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        byte result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getByte(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        short result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getShort(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getInt(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        long result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getLong(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        float result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFloat(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        double result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDouble(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * This overload, with an explicit scale, is deprecated in the ResultSet interface. It is still
     * forwarded and timed like the rest, so the delegate decides how it rounds or rejects the
     * scale.
     */
    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(columnIndex, scale);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Only the call that builds the array is timed. Any copying the caller does with the returned
     * bytes happens outside the timer.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        byte[] result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBytes(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The timer covers only obtaining the stream. Bytes read from the returned InputStream later
     * go straight to the delegate's stream without passing through TraceDriver.
     */
    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getAsciiStream(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Deprecated in the ResultSet interface. It is forwarded unchanged, so drivers that no longer
     * support it throw here, and that exception skips the stopTimer call.
     */
    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getUnicodeStream(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBinaryStream(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The label-based getters mirror the index-based ones. Resolving the label to a column,
     * including any case handling or an SQLException for an unknown label, is done inside the
     * timed delegate call, so that lookup cost is part of the measured time.
     */
    @Override
    public String getString(String columnLabel) throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getString(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean getBoolean(String columnLabel) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBoolean(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        byte result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getByte(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        short result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getShort(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getInt(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        long result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getLong(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException {
        float result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFloat(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        double result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDouble(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The same deprecated scale overload as the index form, timed the same way.
     */
    @Override
    public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(columnLabel, scale);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        byte[] result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBytes(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(String columnLabel) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(String columnLabel) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getAsciiStream(String columnLabel) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getAsciiStream(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getUnicodeStream(String columnLabel) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getUnicodeStream(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getBinaryStream(String columnLabel) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBinaryStream(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Returns the delegate's warning chain itself. Warnings raised while the timer was running are
     * therefore visible here with no translation by the wrapper.
     */
    @Override
    public SQLWarning getWarnings() throws SQLException {
        SQLWarning result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getWarnings();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Clearing goes to the delegate, so a later getWarnings on this wrapper returns whatever the
     * delegate then holds, normally null.
     */
    @Override
    public void clearWarnings() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.clearWarnings();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Even this metadata-style query is timed, because the driver may have to consult the server
     * to answer it.
     */
    @Override
    public String getCursorName() throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCursorName();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The ResultSetMetaData comes straight from the delegate without a wrapper, so calls made on
     * it afterwards, such as getColumnCount, are not timed.
     */
    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        ResultSetMetaData result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getMetaData();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The delegate chooses the Java type of the returned object from the column's SQL type, using
     * the connection's default type map. This wrapper does not convert the value.
     */
    @Override
    public Object getObject(int columnIndex) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Maps a label to its 1-based index. A caller can resolve a label once and then use the
     * index-based getters, which avoids repeating the lookup inside each timed call.
     */
    @Override
    public int findColumn(String columnLabel) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.findColumn(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * As with the byte streams, only obtaining the Reader is timed; characters read from it later
     * bypass TraceDriver.
     */
    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        Reader result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCharacterStream(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        Reader result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCharacterStream(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The four position tests are forwarded and timed. The delegate's result type decides whether
     * they are supported, and some drivers reject isLast on forward-only results.
     */
    @Override
    public boolean isBeforeFirst() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.isBeforeFirst();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean isAfterLast() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.isAfterLast();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean isFirst() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.isFirst();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean isLast() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.isLast();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Cursor moves are timed the same way as reads. beforeFirst and afterLast return nothing, so
     * only the elapsed time is recorded, with no result to pass back.
     */
    @Override
    public void beforeFirst() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.beforeFirst();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void afterLast() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.afterLast();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * first() and last() need a scrollable result. On a TYPE_FORWARD_ONLY delegate JDBC requires
     * an SQLException, which leaves before stopTimer is called.
     */
    @Override
    public boolean first() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.first();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean last() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.last();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Returns the delegate's 1-based row number, with 0 meaning no current row, for example before
     * the first next() call or after the last row.
     */
    @Override
    public int getRow() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRow();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Negative values count back from the end: absolute(-1) moves to the last row, and absolute(0)
     * places the cursor before the first row and returns false.
     */
    @Override
    public boolean absolute(int row) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.absolute(row);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Moves relative to the current row. relative(0) leaves the cursor where it is, and a move
     * past either end leaves the cursor before the first row or after the last and returns false.
     */
    @Override
    public boolean relative(int rows) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.relative(rows);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Returns false once the cursor moves before the first row. Like first() and last(), it
     * requires a scrollable delegate.
     */
    @Override
    public boolean previous() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.previous();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The direction is only a hint to the delegate. Values other than the FETCH_* constants of
     * ResultSet are rejected by the delegate, not by this wrapper.
     */
    @Override
    public void setFetchDirection(int direction) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.setFetchDirection(direction);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public int getFetchDirection() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFetchDirection();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The fetch size is a hint for how many rows the delegate pulls per round trip. Changing it
     * can change how much time later next() calls spend inside the timer, because fewer or more of
     * them wait on the server.
     */
    @Override
    public void setFetchSize(int rows) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.setFetchSize(rows);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public int getFetchSize() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFetchSize();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Returns the delegate's TYPE_* constant, which tells the caller whether the scrolling methods
     * above will work.
     */
    @Override
    public int getType() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getType();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int getConcurrency() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getConcurrency();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The three row-state checks report on the delegate's current row. Whether the delegate can
     * detect the change at all is up to the driver.
     */
    @Override
    public boolean rowUpdated() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.rowUpdated();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean rowInserted() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.rowInserted();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.rowDeleted();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * Update calls change only the delegate's copy of the current or insert row. Nothing reaches
     * the database until updateRow or insertRow is called, so each updateXxx call is timed
     * separately from the write that follows it.
     */
    @Override
    public void updateNull(int columnIndex) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateNull(columnIndex);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBoolean(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateByte(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateShort(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateInt(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateLong(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateFloat(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDouble(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * The value object is passed straight to the delegate. A null value is the delegate's to
     * handle, the same as updateNull would be.
     */
    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal bigDecimal) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBigDecimal(columnIndex, bigDecimal);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateString(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBytes(int columnIndex, byte[] bytes) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBytes(columnIndex, bytes);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDate(int columnIndex, Date date) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDate(columnIndex, date);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTime(int columnIndex, Time time) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTime(columnIndex, time);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp timestamp) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTimestamp(columnIndex, timestamp);
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * This int-length stream update is timed. The overloads taking no length or a long length,
     * further on, are forwarded without timing.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateAsciiStream(columnIndex, inputStream, length);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBinaryStream(columnIndex, inputStream, length);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateCharacterStream(columnIndex, reader, length);
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * For numeric values scaleOrLength is a scale and for streams it is a length, as the ResultSet
     * interface defines. This wrapper passes it through without looking at it.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(columnIndex, x, scaleOrLength);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(columnIndex, x);
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * The label-based update methods mirror the index-based ones, and label resolution happens
     * inside the timed delegate call.
     */
    @Override
    public void updateNull(String columnLabel) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateNull(columnLabel);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBoolean(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateByte(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateShort(String columnLabel, short x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateShort(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateInt(String columnLabel, int x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateInt(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateLong(String columnLabel, long x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateLong(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateFloat(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDouble(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBigDecimal(String columnLabel, BigDecimal bigDecimal) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBigDecimal(columnLabel, bigDecimal);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateString(String columnLabel, String x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateString(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBytes(String columnLabel, byte[] bytes) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBytes(columnLabel, bytes);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDate(String columnLabel, Date date) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDate(columnLabel, date);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTime(String columnLabel, Time time) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTime(columnLabel, time);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTimestamp(String columnLabel, Timestamp timestamp) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTimestamp(columnLabel, timestamp);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateAsciiStream(columnLabel, inputStream, length);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBinaryStream(columnLabel, inputStream, length);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateCharacterStream(columnLabel, reader, length);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(columnLabel, x, scaleOrLength);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(columnLabel, x);
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Valid only while the delegate is positioned on its insert row after moveToInsertRow. This is
     * the call in which the buffered updateXxx values are written, so its time usually includes
     * the database round trip.
     */
    @Override
    public void insertRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.insertRow();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Writes the buffered changes of the current row. Calling it on the insert row is rejected by
     * the delegate.
     */
    @Override
    public void updateRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateRow();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Removes the current row from the delegate and from the database. rowDeleted() afterwards
     * reports whether the delegate still shows the row.
     */
    @Override
    public void deleteRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.deleteRow();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Reloads the current row from the database, discarding updateXxx values not yet written,
     * which is why it is timed like a fetch.
     */
    @Override
    public void refreshRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.refreshRow();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Drops the buffered updates for the current row. It must come before updateRow to have any
     * effect.
     */
    @Override
    public void cancelRowUpdates() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.cancelRowUpdates();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * moveToInsertRow and moveToCurrentRow bracket an insert: the delegate remembers the current
     * position so that moveToCurrentRow can return to it after insertRow.
     */
    @Override
    public void moveToInsertRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.moveToInsertRow();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.moveToCurrentRow();
        TraceDriver.stopTimer(this.timerId);
    }

    /**
     * Answers from the field without a timer call or delegate call. Callers therefore get back the
     * TraceStatement that created this wrapper rather than the driver's own statement object.
     */
    @Override
    public Statement getStatement() throws SQLException {
        return this.statement;
    }

    /**
     * Ref, Blob, Clob and Array values come back as the delegate's own objects. Reading their
     * contents later is not timed; only obtaining the handle is.
     */
    @Override
    public Ref getRef(int columnIndex) throws SQLException {
        Ref result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRef(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * For a Blob, fetching the data may be deferred until the caller reads from it, in which case
     * most of the cost falls outside the timer.
     */
    @Override
    public Blob getBlob(int columnIndex) throws SQLException {
        Blob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBlob(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {
        Clob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getClob(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        Array result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getArray(columnIndex);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Ref getRef(String columnLabel) throws SQLException {
        Ref result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRef(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Blob getBlob(String columnLabel) throws SQLException {
        Blob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBlob(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Clob getClob(String columnLabel) throws SQLException {
        Clob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getClob(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Array getArray(String columnLabel) throws SQLException {
        Array result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getArray(columnLabel);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The Calendar tells the delegate which time zone to use when building the Date. It is
     * forwarded as given, so a null Calendar means the delegate's default zone.
     */
    @Override
    public Date getDate(int columnIndex, Calendar calendar) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(columnIndex, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(String columnLabel, Calendar calendar) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(columnLabel, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(int columnIndex, Calendar calendar) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(columnIndex, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(String columnLabel, Calendar calendar) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(columnLabel, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar calendar) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(columnIndex, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(String columnLabel, Calendar calendar) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(columnLabel,calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }


    /**
     * From here on, methods forward with no timer calls, except the two getObject overloads that
     * take a type map. Time spent in these calls is not charged to timerId.
     */
    @Override
    public URL getURL(int columnIndex) throws SQLException {
        return this.resultSet.getURL(columnIndex);
    }

    @Override
    public URL getURL(String columnLabel) throws SQLException {
        return this.resultSet.getURL(columnLabel);
    }

    /**
     * The Ref, Blob, Clob and Array update methods are untimed, unlike the scalar updates above. A
     * caller measuring write time will see only the later updateRow or insertRow.
     */
    @Override
    public void updateRef(int columnIndex, Ref ref) throws SQLException {
        this.resultSet.updateRef(columnIndex, ref);
    }

    @Override
    public void updateRef(String columnLabel, Ref ref) throws SQLException {
        this.resultSet.updateRef(columnLabel, ref);
    }

    @Override
    public void updateBlob(int columnIndex, Blob blob) throws SQLException {
        this.resultSet.updateBlob(columnIndex, blob);
    }

    @Override
    public void updateBlob(String columnLabel, Blob blob) throws SQLException {
        this.resultSet.updateBlob(columnLabel, blob);
    }

    @Override
    public void updateClob(int columnIndex, Clob clob) throws SQLException {
        this.resultSet.updateClob(columnIndex, clob);
    }

    @Override
    public void updateClob(String columnLabel, Clob clob) throws SQLException {
        this.resultSet.updateClob(columnLabel, clob);
    }

    @Override
    public void updateArray(int columnIndex, Array array) throws SQLException {
        this.resultSet.updateArray(columnIndex, array);
    }

    @Override
    public void updateArray(String columnLabel, Array array) throws SQLException {
        this.resultSet.updateArray(columnLabel, array);
    }

    /**
     * Untimed like the rest of this group; it reports the delegate's holdability, which is
     * HOLD_CURSORS_OVER_COMMIT or CLOSE_CURSORS_AT_COMMIT.
     */
    @Override
    public int getHoldability() throws SQLException {
        return this.resultSet.getHoldability();
    }

    /**
     * The national-character getters, NCharacterStream, NClob and NString, go straight to the
     * delegate with no timer calls, even though their non-N counterparts are timed.
     */
    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        return this.resultSet.getNCharacterStream(columnIndex);
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return this.resultSet.getNCharacterStream(columnLabel);
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        return this.resultSet.getNClob(columnIndex);
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        return this.resultSet.getNClob(columnLabel);
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        return this.resultSet.getNString(columnIndex);
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        return this.resultSet.getNString(columnLabel);
    }

    /**
     * Timed, unlike the methods around it. The map of SQL type names to classes is passed to the
     * delegate, which uses it for custom type mapping in place of the connection's default map.
     */
    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> stringClassMap) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(columnIndex, stringClassMap);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * RowId and SQLXML reads are untimed; the returned objects are the delegate's own.
     */
    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        return this.resultSet.getRowId(columnIndex);
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        return this.resultSet.getRowId(columnLabel);
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        return this.resultSet.getSQLXML(columnIndex);
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        return this.resultSet.getSQLXML(columnLabel);
    }

    /**
     * Asks the delegate instead of reading the closed field. It can return true before this
     * wrapper's close() runs, for example after the statement that produced the delegate is
     * closed, and in that case a later close() here still calls queryClose.
     */
    @Override
    public boolean isClosed() throws SQLException {
        return this.resultSet.isClosed();
    }

    /**
     * The length-less and long-length stream updates in this block are untimed, in contrast to the
     * int-length versions above. The delegate reads the stream until its end or for the given
     * length.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException {
        this.resultSet.updateAsciiStream(columnIndex, inputStream);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException {
        this.resultSet.updateAsciiStream(columnLabel, inputStream);
    }

    /**
     * A long length allows values beyond Integer.MAX_VALUE bytes. The value is forwarded as given,
     * so no narrowing to int happens here.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateAsciiStream(columnIndex, inputStream, length);
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateAsciiStream(columnLabel, inputStream, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException {
        this.resultSet.updateBinaryStream(columnIndex, inputStream);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException {
        this.resultSet.updateBinaryStream(columnLabel, inputStream);
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateBinaryStream(columnIndex, inputStream, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateBinaryStream(columnLabel, inputStream, length);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        this.resultSet.updateBlob(columnIndex, inputStream);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        this.resultSet.updateBlob(columnLabel, inputStream);
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateBlob(columnIndex, inputStream, length);
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException {
        this.resultSet.updateBlob(columnLabel, inputStream, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
        this.resultSet.updateCharacterStream(columnIndex, reader);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        this.resultSet.updateCharacterStream(columnLabel, reader);
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        this.resultSet.updateCharacterStream(columnIndex, reader, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        this.resultSet.updateCharacterStream(columnLabel, reader, length);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        this.resultSet.updateClob(columnIndex, reader);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        this.resultSet.updateClob(columnLabel, reader);
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        this.resultSet.updateClob(columnIndex, reader, length);
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        this.resultSet.updateClob(columnLabel, reader, length);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
        this.resultSet.updateNCharacterStream(columnIndex, reader);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        this.resultSet.updateNCharacterStream(columnLabel, reader);
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
        this.resultSet.updateNCharacterStream(columnIndex, reader, length);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
        this.resultSet.updateNCharacterStream(columnLabel, reader, length);
    }

    /**
     * The NClob updates, whether given an NClob or a Reader, are forwarded with no timing, as are
     * the NString, RowId and SQLXML updates that follow.
     */
    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        this.resultSet.updateNClob(columnIndex, nClob);
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        this.resultSet.updateNClob(columnLabel, nClob);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        this.resultSet.updateNClob(columnIndex, reader);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        this.resultSet.updateNClob(columnLabel, reader);
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        this.resultSet.updateNClob(columnIndex, reader, length);
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        this.resultSet.updateNClob(columnLabel, reader, length);
    }

    @Override
    public void updateNString(int columnIndex, String nString) throws SQLException {
        this.resultSet.updateNString(columnIndex, nString);
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws SQLException {
        this.resultSet.updateNString(columnLabel, nString);
    }

    @Override
    public void updateRowId(int columnIndex, RowId rowId) throws SQLException {
        this.resultSet.updateRowId(columnIndex, rowId);
    }

    @Override
    public void updateRowId(String columnLabel, RowId rowId) throws SQLException {
        this.resultSet.updateRowId(columnLabel, rowId);
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML sqlxml) throws SQLException {
        this.resultSet.updateSQLXML(columnIndex, sqlxml);
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML sqlxml) throws SQLException {
        this.resultSet.updateSQLXML(columnLabel, sqlxml);
    }

    /**
     * Decided by the delegate alone. This wrapper never answers for its own class, so a query for
     * TraceResultSet is left to whatever the delegate reports.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return this.resultSet.isWrapperFor(iface);
    }

    /**
     * Returns whatever the delegate unwraps to, which bypasses this wrapper. Calls made on the
     * returned object skip both the timer and the close bookkeeping.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return this.resultSet.unwrap(iface);
    }

    /**
     * The label form of the type-map getter, timed like its index counterpart.
     */
    @Override
    public Object getObject(String columnLabel, Map<String, Class<?>> stringClassMap) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(columnLabel, stringClassMap);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    /**
     * The Class-based getObject overloads are untimed. The delegate converts the column to the
     * requested type or throws if it cannot.
     */
    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        return this.resultSet.getObject(columnIndex, type);
    }

    /**
     * The label form of the Class-based getter, also forwarded without timing.
     */
    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        return this.resultSet.getObject(columnLabel, type);
    }
}
