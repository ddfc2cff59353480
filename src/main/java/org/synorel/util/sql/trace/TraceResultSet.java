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

public class TraceResultSet implements ResultSet {
    private long timerId;
    private ResultSet resultSet;
    private TraceStatement statement;
    private boolean closed;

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
        TraceDriver.startTimer(this.timerId);
        result = this.resultSet.next();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public void close() throws SQLException {
        if ( !this.closed )
        {
            this.closed = true;
            TraceDriver.startTimer(this.timerId);
            try {
                this.resultSet.close();
            } finally {
                TraceDriver.stopTimer(this.timerId);
                TraceDriver.queryClose(this.timerId);
            }
            TraceDriver.trace("TraceResultSet.close()");
        }
    }

    @Override
    public boolean wasNull() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.wasNull();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public String getString(int i) throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getString(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean getBoolean(int i) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBoolean(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte getByte(int i) throws SQLException {
        byte result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getByte(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public short getShort(int i) throws SQLException {
        short result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getShort(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int getInt(int i) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getInt(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public long getLong(int i) throws SQLException {
        long result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getLong(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public float getFloat(int i) throws SQLException {
        float result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFloat(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public double getDouble(int i) throws SQLException {
        double result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDouble(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(int i, int i2) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(i, i2);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte[] getBytes(int i) throws SQLException {
        byte[] result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBytes(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(int i) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(int i) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(int i) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getAsciiStream(int i) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getAsciiStream(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getUnicodeStream(int i) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getUnicodeStream(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getBinaryStream(int i) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBinaryStream(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public String getString(String s) throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getString(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean getBoolean(String s) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBoolean(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte getByte(String s) throws SQLException {
        byte result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getByte(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public short getShort(String s) throws SQLException {
        short result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getShort(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int getInt(String s) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getInt(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public long getLong(String s) throws SQLException {
        long result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getLong(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public float getFloat(String s) throws SQLException {
        float result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getFloat(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public double getDouble(String s) throws SQLException {
        double result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDouble(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(String s, int i) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(s, i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public byte[] getBytes(String s) throws SQLException {
        byte[] result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBytes(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(String s) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(String s) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(String s) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getAsciiStream(String s) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getAsciiStream(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getUnicodeStream(String s) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getUnicodeStream(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public InputStream getBinaryStream(String s) throws SQLException {
        InputStream result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBinaryStream(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        SQLWarning result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getWarnings();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public void clearWarnings() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.clearWarnings();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public String getCursorName() throws SQLException {
        String result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCursorName();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        ResultSetMetaData result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getMetaData();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Object getObject(int i) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Object getObject(String s) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public int findColumn(String s) throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.findColumn(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Reader getCharacterStream(int i) throws SQLException {
        Reader result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCharacterStream(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Reader getCharacterStream(String s) throws SQLException {
        Reader result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getCharacterStream(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(int i) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public BigDecimal getBigDecimal(String s) throws SQLException {
        BigDecimal result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBigDecimal(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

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

    @Override
    public int getRow() throws SQLException {
        int result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRow();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean absolute(int i) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.absolute(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean relative(int i) throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.relative(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public boolean previous() throws SQLException {
        boolean result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.previous();
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public void setFetchDirection(int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.setFetchDirection(i);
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

    @Override
    public void setFetchSize(int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.setFetchSize(i);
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

    @Override
    public void updateNull(int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateNull(i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBoolean(int i, boolean b) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBoolean(i, b);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateByte(int i, byte b) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateByte(i, b);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateShort(int i, short s) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateShort(i, s);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateInt(int i, int i2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateInt(i, i2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateLong(int i, long l) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateLong(i, l);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateFloat(int i, float v) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateFloat(i, v);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDouble(int i, double v) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDouble(i, v);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBigDecimal(int i, BigDecimal bigDecimal) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBigDecimal(i, bigDecimal);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateString(int i, String s) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateString(i, s);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBytes(int i, byte[] bytes) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBytes(i, bytes);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDate(int i, Date date) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDate(i, date);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTime(int i, Time time) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTime(i, time);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTimestamp(int i, Timestamp timestamp) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTimestamp(i, timestamp);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateAsciiStream(int i, InputStream inputStream, int i2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateAsciiStream(i, inputStream, i2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBinaryStream(int i, InputStream inputStream, int i2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBinaryStream(i, inputStream, i2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateCharacterStream(int i, Reader reader, int i2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateCharacterStream(i, reader, i2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(int i, Object o, int i2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(i, o, i2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(int i, Object o) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(i, o);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateNull(String s) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateNull(s);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBoolean(String s, boolean b) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBoolean(s, b);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateByte(String s, byte b) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateByte(s, b);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateShort(String s, short s2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateShort(s, s2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateInt(String s, int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateInt(s, i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateLong(String s, long l) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateLong(s, l);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateFloat(String s, float v) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateFloat(s, v);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDouble(String s, double v) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDouble(s, v);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBigDecimal(String s, BigDecimal bigDecimal) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBigDecimal(s, bigDecimal);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateString(String s, String s2) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateString(s, s2);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBytes(String s, byte[] bytes) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBytes(s, bytes);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateDate(String s, Date date) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateDate(s, date);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTime(String s, Time time) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTime(s, time);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateTimestamp(String s, Timestamp timestamp) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateTimestamp(s, timestamp);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateAsciiStream(String s, InputStream inputStream, int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateAsciiStream(s, inputStream, i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateBinaryStream(String s, InputStream inputStream, int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateBinaryStream(s, inputStream, i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateCharacterStream(String s, Reader reader, int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateCharacterStream(s, reader, i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(String s, Object o, int i) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(s, o, i);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateObject(String s, Object o) throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateObject(s, o);
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void insertRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.insertRow();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void updateRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.updateRow();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void deleteRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.deleteRow();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void refreshRow() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.refreshRow();
        TraceDriver.stopTimer(this.timerId);
    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        TraceDriver.startTimer(this.timerId);
        this.resultSet.cancelRowUpdates();
        TraceDriver.stopTimer(this.timerId);
    }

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

    @Override
    public Statement getStatement() throws SQLException {
        return this.statement;
    }

    @Override
    public Ref getRef(int i) throws SQLException {
        Ref result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRef(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Blob getBlob(int i) throws SQLException {
        Blob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBlob(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Clob getClob(int i) throws SQLException {
        Clob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getClob(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Array getArray(int i) throws SQLException {
        Array result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getArray(i);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Ref getRef(String s) throws SQLException {
        Ref result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getRef(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Blob getBlob(String s) throws SQLException {
        Blob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getBlob(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Clob getClob(String s) throws SQLException {
        Clob result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getClob(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Array getArray(String s) throws SQLException {
        Array result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getArray(s);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(int i, Calendar calendar) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(i, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Date getDate(String s, Calendar calendar) throws SQLException {
        Date result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getDate(s, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(int i, Calendar calendar) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(i, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Time getTime(String s, Calendar calendar) throws SQLException {
        Time result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTime(s, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(int i, Calendar calendar) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(i, calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public Timestamp getTimestamp(String s, Calendar calendar) throws SQLException {
        Timestamp result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getTimestamp(s,calendar);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }


    @Override
    public URL getURL(int i) throws SQLException {
        return this.resultSet.getURL(i);
    }

    @Override
    public URL getURL(String s) throws SQLException {
        return this.resultSet.getURL(s);
    }

    @Override
    public void updateRef(int i, Ref ref) throws SQLException {
        this.resultSet.updateRef(i, ref);
    }

    @Override
    public void updateRef(String s, Ref ref) throws SQLException {
        this.resultSet.updateRef(s, ref);
    }

    @Override
    public void updateBlob(int i, Blob blob) throws SQLException {
        this.resultSet.updateBlob(i, blob);
    }

    @Override
    public void updateBlob(String s, Blob blob) throws SQLException {
        this.resultSet.updateBlob(s, blob);
    }

    @Override
    public void updateClob(int i, Clob clob) throws SQLException {
        this.resultSet.updateClob(i, clob);
    }

    @Override
    public void updateClob(String s, Clob clob) throws SQLException {
        this.resultSet.updateClob(s, clob);
    }

    @Override
    public void updateArray(int i, Array array) throws SQLException {
        this.resultSet.updateArray(i, array);
    }

    @Override
    public void updateArray(String s, Array array) throws SQLException {
        this.resultSet.updateArray(s, array);
    }

    @Override
    public int getHoldability() throws SQLException {
        return this.resultSet.getHoldability();
    }

    @Override
    public Reader getNCharacterStream(int i) throws SQLException {
        return this.resultSet.getNCharacterStream(i);
    }

    @Override
    public Reader getNCharacterStream(String s) throws SQLException {
        return this.resultSet.getNCharacterStream(s);
    }

    @Override
    public NClob getNClob(int i) throws SQLException {
        return this.resultSet.getNClob(i);
    }

    @Override
    public NClob getNClob(String s) throws SQLException {
        return this.resultSet.getNClob(s);
    }

    @Override
    public String getNString(int i) throws SQLException {
        return this.resultSet.getNString(i);
    }

    @Override
    public String getNString(String s) throws SQLException {
        return this.resultSet.getNString(s);
    }

    @Override
    public Object getObject(int i, Map<String, Class<?>> stringClassMap) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(i, stringClassMap);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public RowId getRowId(int i) throws SQLException {
        return this.resultSet.getRowId(i);
    }

    @Override
    public RowId getRowId(String s) throws SQLException {
        return this.resultSet.getRowId(s);
    }

    @Override
    public SQLXML getSQLXML(int i) throws SQLException {
        return this.resultSet.getSQLXML(i);
    }

    @Override
    public SQLXML getSQLXML(String s) throws SQLException {
        return this.resultSet.getSQLXML(s);
    }

    @Override
    public boolean isClosed() throws SQLException {
        return this.resultSet.isClosed();
    }

    @Override
    public void updateAsciiStream(int i, InputStream inputStream) throws SQLException {
        this.resultSet.updateAsciiStream(i, inputStream);
    }

    @Override
    public void updateAsciiStream(String s, InputStream inputStream) throws SQLException {
        this.resultSet.updateAsciiStream(s, inputStream);
    }

    @Override
    public void updateAsciiStream(int i, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateAsciiStream(i, inputStream, l);
    }

    @Override
    public void updateAsciiStream(String s, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateAsciiStream(s, inputStream, l);
    }

    @Override
    public void updateBinaryStream(int i, InputStream inputStream) throws SQLException {
        this.resultSet.updateBinaryStream(i, inputStream);
    }

    @Override
    public void updateBinaryStream(String s, InputStream inputStream) throws SQLException {
        this.resultSet.updateBinaryStream(s, inputStream);
    }

    @Override
    public void updateBinaryStream(int i, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateBinaryStream(i, inputStream, l);
    }

    @Override
    public void updateBinaryStream(String s, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateBinaryStream(s, inputStream, l);
    }

    @Override
    public void updateBlob(int i, InputStream inputStream) throws SQLException {
        this.resultSet.updateBlob(i, inputStream);
    }

    @Override
    public void updateBlob(String s, InputStream inputStream) throws SQLException {
        this.resultSet.updateBlob(s, inputStream);
    }

    @Override
    public void updateBlob(int i, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateBlob(i, inputStream, l);
    }

    @Override
    public void updateBlob(String s, InputStream inputStream, long l) throws SQLException {
        this.resultSet.updateBlob(s, inputStream, l);
    }

    @Override
    public void updateCharacterStream(int i, Reader reader) throws SQLException {
        this.resultSet.updateCharacterStream(i, reader);
    }

    @Override
    public void updateCharacterStream(String s, Reader reader) throws SQLException {
        this.resultSet.updateCharacterStream(s, reader);
    }

    @Override
    public void updateCharacterStream(int i, Reader reader, long l) throws SQLException {
        this.resultSet.updateCharacterStream(i, reader, l);
    }

    @Override
    public void updateCharacterStream(String s, Reader reader, long l) throws SQLException {
        this.resultSet.updateCharacterStream(s, reader, l);
    }

    @Override
    public void updateClob(int i, Reader reader) throws SQLException {
        this.resultSet.updateClob(i, reader);
    }

    @Override
    public void updateClob(String s, Reader reader) throws SQLException {
        this.resultSet.updateClob(s, reader);
    }

    @Override
    public void updateClob(int i, Reader reader, long l) throws SQLException {
        this.resultSet.updateClob(i, reader, l);
    }

    @Override
    public void updateClob(String s, Reader reader, long l) throws SQLException {
        this.resultSet.updateClob(s, reader, l);
    }

    @Override
    public void updateNCharacterStream(int i, Reader reader) throws SQLException {
        this.resultSet.updateNCharacterStream(i, reader);
    }

    @Override
    public void updateNCharacterStream(String s, Reader reader) throws SQLException {
        this.resultSet.updateNCharacterStream(s, reader);
    }

    @Override
    public void updateNCharacterStream(int i, Reader reader, long l) throws SQLException {
        this.resultSet.updateNCharacterStream(i, reader, l);
    }

    @Override
    public void updateNCharacterStream(String s, Reader reader, long l) throws SQLException {
        this.resultSet.updateNCharacterStream(s, reader, l);
    }

    @Override
    public void updateNClob(int i, NClob nClob) throws SQLException {
        this.resultSet.updateNClob(i, nClob);
    }

    @Override
    public void updateNClob(String s, NClob nClob) throws SQLException {
        this.resultSet.updateNClob(s, nClob);
    }

    @Override
    public void updateNClob(int i, Reader reader) throws SQLException {
        this.resultSet.updateNClob(i, reader);
    }

    @Override
    public void updateNClob(String s, Reader reader) throws SQLException {
        this.resultSet.updateNClob(s, reader);
    }

    @Override
    public void updateNClob(int i, Reader reader, long l) throws SQLException {
        this.resultSet.updateNClob(i, reader, l);
    }

    @Override
    public void updateNClob(String s, Reader reader, long l) throws SQLException {
        this.resultSet.updateNClob(s, reader, l);
    }

    @Override
    public void updateNString(int i, String s) throws SQLException {
        this.resultSet.updateNString(i, s);
    }

    @Override
    public void updateNString(String s, String s2) throws SQLException {
        this.resultSet.updateNString(s, s2);
    }

    @Override
    public void updateRowId(int i, RowId rowId) throws SQLException {
        this.resultSet.updateRowId(i, rowId);
    }

    @Override
    public void updateRowId(String s, RowId rowId) throws SQLException {
        this.resultSet.updateRowId(s, rowId);
    }

    @Override
    public void updateSQLXML(int i, SQLXML sqlxml) throws SQLException {
        this.resultSet.updateSQLXML(i, sqlxml);
    }

    @Override
    public void updateSQLXML(String s, SQLXML sqlxml) throws SQLException {
        this.resultSet.updateSQLXML(s, sqlxml);
    }

    @Override
    public boolean isWrapperFor(Class<?> aClass) throws SQLException {
        return this.resultSet.isWrapperFor(aClass);
    }

    @Override
    public <T> T unwrap(Class<T> aClass) throws SQLException {
        return this.resultSet.unwrap(aClass);
    }

    @Override
    public Object getObject(String s, Map<String, Class<?>> stringClassMap) throws SQLException {
        Object result;
        TraceDriver.startTimer(this.timerId);
        result=this.resultSet.getObject(s, stringClassMap);
        TraceDriver.stopTimer(this.timerId);
        return result;
    }

    @Override
    public <T> T getObject(int i, Class<T> aClass) throws SQLException {
        return this.resultSet.getObject(i, aClass);
    }

    @Override
    public <T> T getObject(String s, Class<T> aClass) throws SQLException {
        return this.resultSet.getObject(s, aClass);
    }
}
