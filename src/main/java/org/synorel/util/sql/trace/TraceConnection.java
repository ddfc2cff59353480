/*
 * Wraps a JDBC Connection so that every call still reaches the delegate, while TraceDriver logs
 * many of them and times statement creation, commit, rollback and close. Statements it creates are
 * wrapped in TraceStatement or TracePreparedStatement with this connection passed along, so
 * tracing carries on at the statement level. Timing uses TraceDriver calls that must pair:
 * startTimer and stopTimer on the calling thread, and for query ids queryCreate, startTimer(id),
 * stopTimer(id) and then queryClose(id). Savepoint, client info, LOB creation and similar methods
 * forward with no trace at all.
 */
package org.synorel.util.sql.trace;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class TraceConnection
    implements Connection {
    /**
     * The real connection that every call ends on; only the constructor assigns it.
     */
    private Connection delegate;
    private String traceId;
    /**
     * This counter is shared by all instances and incremented under the class lock, so concurrent
     * constructors never get the same id. The first connection is "TraceConnection0" and the next
     * is "TraceConnection1".
     */
    private static long instanceCount;
    /**
     * Lets close act once, so only the first call reaches the delegate and the timers.
     */
    private boolean closed;

    public TraceConnection(Connection delegate) {
        this.delegate = delegate;
        synchronized (TraceConnection.class) {
            traceId = "TraceConnection" + instanceCount++;
        }
        // delegate.toString() is called directly, so a null delegate throws NullPointerException
        // here, after the id has already been used up.
        TraceDriver.trace(traceId + ".TraceConnection(" + delegate.toString() +
                          ")");
    }

    @Override
    public Statement createStatement() throws SQLException {
        TraceDriver.trace(traceId + ".createStatement():start");
        // The query label here does not include the trace id. The timer is closed before
        // returning, so the logged elapsed time covers only creating the delegate's statement and
        // its wrapper.
        long queryId = TraceDriver.queryCreate("createStatement()");
        // startTimer(queryId) also starts the per-thread timer, and stopTimer(queryId) stops it,
        // so both calls must run in this order on the same thread.
        TraceDriver.startTimer(queryId);
        Statement stmt = new TraceStatement(delegate.createStatement(), this);
        TraceDriver.stopTimer(queryId);
        TraceDriver.queryClose(queryId);
        return stmt;
    }

    @Override
    public PreparedStatement prepareStatement(String sql) throws SQLException {
        TraceDriver.trace(traceId + ".prepareStatement():start");
        // The label carries this connection's id and the SQL text. The id is handed to
        // TracePreparedStatement instead of being closed here, so the query timer stays open in
        // TraceDriver after this method returns.
        long queryId = TraceDriver.queryCreate(traceId +
                                               ".prepareStatement():" + sql);
        TraceDriver.startTimer(queryId);
        PreparedStatement stmt =
            new TracePreparedStatement(delegate.prepareStatement(sql), this,
                                       sql, queryId);
        TraceDriver.stopTimer(queryId);
        return stmt;
    }

    @Override
    public CallableStatement prepareCall(String sql) throws SQLException {
        // Callable statements are not wrapped, so work done through them is neither traced nor
        // timed.
        return delegate.prepareCall(sql);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return delegate.nativeSQL(sql);
    }

    @Override
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        // The trace comes after the delegate call, so a rejected change throws before anything is
        // logged; most setters in this class trace first.
        delegate.setAutoCommit(autoCommit);
        TraceDriver.trace(traceId + ".setAutoCommit(" + autoCommit + ")");
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        TraceDriver.trace(traceId + ".getAutoCommit()");
        return delegate.getAutoCommit();
    }

    @Override
    public void commit() throws SQLException {
        TraceDriver.trace(traceId + ".commit():start");
        // Uses only the per-thread timer with no query id, so the duration just adds to
        // TraceDriver's running total, which appears on later trace lines.
        TraceDriver.startTimer();
        delegate.commit();
        TraceDriver.stopTimer();
        TraceDriver.trace(traceId + ".commit():end");
    }

    @Override
    public void rollback() throws SQLException {
        TraceDriver.trace(traceId + ".rollback():start");
        TraceDriver.startTimer();
        delegate.rollback();
        TraceDriver.stopTimer();
        TraceDriver.trace(traceId + ".rollback():end");
    }

    @Override
    public void close() throws SQLException {
        // The flag is set before delegate.close runs, so if that call throws, a later close still
        // does nothing and the delegate is not closed again.
        if(!closed) {
            closed = true;
            TraceDriver.startTimer();
            delegate.close();
            TraceDriver.stopTimer();
            TraceDriver.trace(traceId + ".close()");
        }
    }

    @Override
    public boolean isClosed() throws SQLException {
        TraceDriver.trace(traceId + ".isClosed()");
        // Asks the delegate rather than checking the local closed flag.
        return delegate.isClosed();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        TraceDriver.trace(traceId + ".getMetaData()");
        return delegate.getMetaData();
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        TraceDriver.trace(traceId + ".setReadOnly(" + readOnly + ")");
        delegate.setReadOnly(readOnly);
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        TraceDriver.trace(traceId + ".isReadOnly()");
        return delegate.isReadOnly();
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        TraceDriver.trace(traceId + ".setCatalog(" + catalog + ")");
        delegate.setCatalog(catalog);
    }

    @Override
    public String getCatalog() throws SQLException {
        TraceDriver.trace(traceId + ".getCatalog()");
        return delegate.getCatalog();
    }

    @Override
    public void setTransactionIsolation(int level) throws SQLException {
        TraceDriver.trace(traceId + ".setTransactionIsolation(" + level + ")");
        delegate.setTransactionIsolation(level);
    }

    @Override
    public int getTransactionIsolation() throws SQLException {
        TraceDriver.trace(traceId + ".getTransactionIsolation()");
        return delegate.getTransactionIsolation();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        TraceDriver.trace(traceId + ".getWarnings()");
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws SQLException {
        TraceDriver.trace(traceId + ".clearWarnings()");
        delegate.clearWarnings();
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        // Unlike the other createStatement overloads, this one wraps the statement with no trace
        // line and no timer.
        return new TraceStatement(delegate.createStatement(resultSetType, resultSetConcurrency), this);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws
        SQLException {
        // Follows the same steps as prepareStatement(String), passing the result set type and
        // concurrency to the delegate; the query id again stays open for the wrapped statement.
        TraceDriver.trace(traceId + ".prepareStatement():start");
        long queryId = TraceDriver.queryCreate(traceId +
                                               ".prepareStatement():" + sql);
        TraceDriver.startTimer(queryId);
        PreparedStatement stmt =
            new TracePreparedStatement(delegate.prepareStatement(sql, resultSetType, resultSetConcurrency), this,
                                       sql, queryId);
        TraceDriver.stopTimer(queryId);
        return stmt;
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws
        SQLException {
        return delegate.prepareCall(sql,resultSetType,resultSetConcurrency);
    }

    @Override
    public Map getTypeMap() throws SQLException {
        TraceDriver.trace(traceId + ".getTypeMap()");
        return delegate.getTypeMap();
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        // Holdability and savepoint calls pass through without tracing, so work split by
        // savepoints shows only the surrounding commit or rollback in the trace.
        delegate.setHoldability(holdability);
    }

    @Override
    public int getHoldability() throws SQLException {
        return delegate.getHoldability();
    }

    @Override
    public Savepoint setSavepoint() throws SQLException {
        return delegate.setSavepoint();
    }

    @Override
    public Savepoint setSavepoint(String savepoint) throws SQLException {
        return delegate.setSavepoint(savepoint);
    }

    @Override
    public void rollback(Savepoint sp) throws SQLException {
        delegate.rollback(sp);
    }

    @Override
    public void releaseSavepoint(Savepoint sp) throws SQLException {
        delegate.releaseSavepoint(sp);
    }

    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws
        SQLException {
        TraceDriver.trace(traceId + ".createStatement():start");
        // Mirrors the no-argument createStatement, including a label without the trace id and
        // closing the timer before returning.
        long queryId = TraceDriver.queryCreate("createStatement()");
        TraceDriver.startTimer(queryId);
        Statement stmt = new TraceStatement(delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability),
                                            this);
        TraceDriver.stopTimer(queryId);
        TraceDriver.queryClose(queryId);
        return stmt;
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
        // Throws an unchecked exception rather than SQLException, so callers that catch only
        // SQLException will not catch it; the four overloads below behave the same way.
        throw new UnsupportedOperationException(
            "Method prepareStatement(String, int, int, int) not yet implemented.");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) {
        throw new UnsupportedOperationException(
            "Method prepareStatement(String, int) not yet implemented.");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) {
        throw new UnsupportedOperationException(
            "Method prepareStatement(String, int[]) not yet implemented.");
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) {
        throw new UnsupportedOperationException(
            "Method prepareStatement(String, String[]) not yet implemented.");
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) {
        throw new UnsupportedOperationException(
            "Method prepareCall(String, int, int, int) not yet implemented.");
    }

    /**
     * Returns the id that prefixes this connection's trace lines.
     */
    protected String getTraceId() {
        return traceId;
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws
        SQLException {
        // The LOB, array and struct factories forward unchanged and return the delegate's objects
        // without wrapping them.
        return delegate.createArrayOf(typeName, elements);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return delegate.createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return delegate.createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return delegate.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return delegate.createSQLXML();
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws
        SQLException {
        return delegate.createStruct(typeName, attributes);
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return delegate.getClientInfo();
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return delegate.getClientInfo(name);
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return delegate.isValid(timeout);
    }

    @Override
    public void setClientInfo(Properties properties) throws
        SQLClientInfoException {
        delegate.setClientInfo(properties);
    }

    @Override
    public void setClientInfo(String name, String value) throws
        SQLClientInfoException {
        delegate.setClientInfo(name, value);
    }

    @Override
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        TraceDriver.trace(traceId + ".setTypeMap()");
        delegate.setTypeMap(map);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Reports no wrapped interface, even for the delegate's own type, and unwrap below returns
        // null for any class, so callers cannot reach the delegate through these methods.
        return false;
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
          return null;
    }

    @Override
    public void setSchema(String schema) throws SQLException {
        delegate.setSchema(schema);
    }

    @Override
    public String getSchema() throws SQLException {
        return delegate.getSchema();
    }

    @Override
    public void abort(Executor executor) throws SQLException {
          // abort goes straight to the delegate without setting closed, so a later close still
          // calls delegate.close.
          delegate.abort(executor);
    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        delegate.setNetworkTimeout(executor, milliseconds);
    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        return delegate.getNetworkTimeout();
    }
}
