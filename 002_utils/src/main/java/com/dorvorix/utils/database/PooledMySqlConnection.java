/*
 * Wraps an Apache Commons DBCP BasicDataSource and runs queries, stored-procedure calls, updates
 * and inserts against it, borrowing one pooled connection per attempt and closing it afterwards.
 * The constructor stores the driver, URL and credentials and builds the pool, which initPool or
 * initSingle can later replace, closing the old one first. Each query helper loops for up to four
 * attempts, trying again only on particular vendor error codes and either wrapping other
 * SQLExceptions in a RuntimeException or swallowing them. Fetched values go through the same
 * Date/Timestamp handling into Object[] rows or MyRow maps, and finalizeSQLStatement is the shared
 * cleanup step.
 */
package com.dorvorix.utils.database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * Holds one pool at a time in ds; every data method reads the field at call time, so a rebuild
 * through initPool or initSingle affects all later calls.
 */
public class PooledMySqlConnection {
    /**
     * Stays null until the constructor's initPool call assigns it.
     */
    private BasicDataSource ds = null;
    /**
     * The connection settings are kept so that initPool and initSingle can rebuild the pool from
     * the same values.
     */
    String url;
    String username;
    String password;

    String driver;

    /**
     * Builds the multi-connection pool at once, so an instance is ready for getConnection as soon
     * as it is constructed.
     */
    public PooledMySqlConnection(String _driver, String _url, String _username, String _password) {
        driver = _driver;
        url = _url;
        username = _username;
        password = _password;

        initPool();
    }

    public void initPool() {
        try {
            // On the first call ds is still null, so close() throws and this empty catch absorbs
            // it; on later calls it shuts the previous pool before the field is replaced.
            try {
                ds.close();
            } catch (Exception ex) {

            }
            ds = new BasicDataSource();
            ds.setDriverClassName(driver);
            ds.setUrl(url);
            ds.setUsername(username);
            ds.setPassword(password);

            // Starts with 10 connections, caps active borrows at 65, and validates each connection
            // as it is borrowed.
            ds.setInitialSize(10);
            ds.setTestOnBorrow(true);
            ds.setMaxActive(65);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same rebuild as initPool but limited to a single connection, so a second borrow while one is
     * held has to wait for it to come back.
     */
    public void initSingle() {
        try {
            try {
                ds.close();
            } catch (Exception ex) {

            }
            ds = new BasicDataSource();
            ds.setDriverClassName(driver);
            ds.setUrl(url);
            ds.setUsername(username);
            ds.setPassword(password);
            ds.setInitialSize(1);
            ds.setTestOnBorrow(true);
            ds.setMaxActive(1);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Errors from closing are ignored; initPool or initSingle can build a fresh pool afterwards.
     */
    public void closeAll() {
        try {
            ds.close();
        } catch (SQLException ex) {

        }
    }

    /**
     * The caller owns the returned connection and must close it to hand it back to the pool.
     */
    public Connection getConnection() throws SQLException {
        return ds.getConnection();
    }

    /**
     * Returns true when at least one row has keyname equal to value and the version column equal
     * to 0. Only value is bound as a parameter; table, keyname and version become part of the SQL
     * text, e.g. users, email, deleted gives "select 1 from users where email=? and deleted=0".
     */
    public boolean isExist(String table, String keyname, String value, String version) {
        boolean exist = false;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            Connection conn = null;
            Statement stmt = null;
            ResultSet result = null;
            try {
                conn = ds.getConnection();
                PreparedStatement pStmt = conn.prepareStatement("select 1 from " + table + " where " + keyname + "=? and " + version + "=0");
                // The prepared statement is also kept in stmt so the finally block can close it if
                // a later step throws.
                stmt = pStmt;
                pStmt.setString(1, value);
                result = pStmt.executeQuery();
                if (result != null && result.next()) exist = true;
                // On success the resources are closed here and set to null, so the finally block
                // only closes whatever was left open by an exception.
                result.close();
                result = null;
                stmt.close();
                stmt = null;
                conn.close();
                conn = null;
            } catch (SQLException e) {
                System.out.println("e.getErrorCode()=" + e.getErrorCode());

                // Error codes 1012 and 2396 lead to another attempt; any other SQLException ends
                // the call with a RuntimeException that carries the query text.
                retry = (e.getErrorCode() == 1012 || e.getErrorCode() == 2396);
                e.printStackTrace();
                // The message puts value directly into the query text; this is for logging only
                // and is not the statement that was run.
                if (!retry) throw new RuntimeException("Query:" + "select 1 from " + table + " where " + keyname + "=" + value
                        + " and " + version + "=0", e);
            } finally {
                if (result != null) {
                    try {
                        result.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    result = null;
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    stmt = null;
                }
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    conn = null;
                }
            }

            // retryCount reaches 4 on the fourth failed attempt, so at most four attempts run; if
            // all fail, the method returns false without throwing.
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);

        return exist;
    }

    /**
     * Runs the caller's complete SQL text on a plain Statement, with no parameters, and reports
     * whether it returns any row; retry and cleanup work as in the other isExist.
     */
    public boolean isExist(String query) {
        boolean exist = false;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            Connection conn = null;
            Statement stmt = null;
            ResultSet result = null;
            try {
                conn = ds.getConnection();
                stmt = conn.createStatement();
                result = stmt.executeQuery(query);
                if (result != null && result.next()) exist = true;
                result.close();
                result = null;
                stmt.close();
                stmt = null;
                conn.close();
                conn = null;
            } catch (SQLException e) {
                retry = (e.getErrorCode() == 1012 || e.getErrorCode() == 2396);
                System.out.println("e.getErrorCode()=" + e.getErrorCode());
                e.printStackTrace();
                if (!retry) throw new RuntimeException("Query:" + query, e);
            } finally {
                if (result != null) {
                    try {
                        result.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    result = null;
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    stmt = null;
                }
                if (conn != null) {
                    try {
                        conn.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    conn = null;
                }
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);

        return exist;
    }

    //converts java.sql.Timestamp to java.util.Date

    public Date sqlTimestampToDate(Timestamp date) {
        // Returns a plain java.util.Date with the same millisecond value, or null for null input.
        if (date != null)
            return new Date(date.getTime());
        else
            return null;
    }

    /**
     * Reads the result set from its current position to the end, making one Object[] per row with
     * columns in order. The caller still owns the result set and must close it.
     */
    public ArrayList ResultSetToArray(ResultSet result) throws SQLException {
        ArrayList resultArray = new ArrayList();
        java.sql.ResultSetMetaData rsmd = result.getMetaData();
        while (result.next()) {
            Object[] row = new Object[rsmd.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = result.getObject(i + 1);
                // DATE columns are read again as timestamps and formatted in the default time
                // zone. A time of 00:00:00 keeps the java.sql.Date from getObject, while 14:30:00
                // keeps the Timestamp.
                if (row[i] instanceof java.sql.Date) {
                    Date date = result.getTimestamp(i + 1);
                    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateStr = sdFormat.format(date);
                    if (dateStr.endsWith("00:00:00")) {
                        row[i] = result.getObject(i + 1);
                    } else {
                        row[i] = date;
                    }
                } else if (row[i] instanceof java.sql.Timestamp) {
                    // Timestamp columns become plain Dates, and strings go through
                    // EncoderUTF.ASCII2Utf; other types are kept as returned.
                    row[i] = sqlTimestampToDate((java.sql.Timestamp) row[i]);
                } else if (row[i] instanceof String) {
                    row[i] = EncoderUTF.ASCII2Utf((String)row[i]);
                }

            }

            resultArray.add(row);
        }

        return resultArray;

    }

    /**
     * Index is 1-based. DATE values are returned as a Timestamp and TIMESTAMP values as a plain
     * Date, so unlike ResultSetToArray a midnight DATE still comes back as a Timestamp.
     */
    public Object getResultCell(ResultSet rSet, int index) throws SQLException {
        if (rSet.getObject(index) instanceof java.sql.Date) {
            return rSet.getTimestamp(index);

        } else if (rSet.getObject(index) instanceof java.sql.Timestamp) {
            return sqlTimestampToDate((java.sql.Timestamp) rSet.getObject(index));
        } else
            return rSet.getObject(index);
    }

    /**
     * Returns one MyRow per result row, keyed by column label so aliases from the SQL become keys.
     * A query that matches nothing yields an empty list, not null.
     */
    public ArrayList selectAll(MyStatement mystat, HashMap params) {
        ArrayList result = null;
        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;

        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                // mystat builds the prepared statement from the borrowed connection and params, so
                // parameter binding depends entirely on that class.
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();
                // The list is created only after executeQuery succeeds, so if all four attempts
                // fail before that point the method returns null.
                result = new ArrayList();
                while (rSet.next()) {
                    MyRow row = new MyRow();
                    for (int i = 0; i < rSet.getMetaData().getColumnCount(); i++) {
                        row.put(rSet.getMetaData().getColumnLabel(i + 1), getResultCell(rSet, i + 1));
                    }
                    result.add(row);
                }

            } catch (SQLException sqle) {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                // Only error code 17002 causes another attempt. Any other SQLException is thrown.
                if (sqle.getErrorCode() == 17002) {
                    retry = true;
                } else {
                    throw new RuntimeException("Query:" + mystat.sql, sqle);
                }

            } finally {
                // Runs on every attempt, so each retry borrows a new connection rather than
                // reusing the failed one.
                finalizeSQLStatement(this, "selectAll()", conn, rSet, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);

        return result;
    }

    /**
     * Only the first row is read and any further rows are ignored; null means the query matched
     * nothing.
     */
    public MyRow selectOneRow(MyStatement mystat, HashMap params) {
        MyRow result = null;
        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();
                if (rSet.next()) {
                    result = new MyRow();
                    for (int i = 0; i < rSet.getMetaData().getColumnCount(); i++) {
                        result.put(rSet.getMetaData().getColumnLabel(i + 1), getResultCell(rSet, i + 1));
                    }
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                if (sqle.getErrorCode() == 17002) {
                    retry = true;
                } else {
                    throw new RuntimeException("Query:" + mystat.sql, sqle);
                }
            } finally {
                finalizeSQLStatement(this, "selectOneRow()", conn, rSet, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);
        return result;
    }

    /**
     * Returns the first column of the first row; null covers both an empty result and an SQL NULL
     * in that cell.
     */
    public Object selectOneCell(MyStatement mystat, HashMap params) {
        Object result = null;

        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();
                if (rSet.next()) {
                    result = getResultCell(rSet, 1);
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                if (sqle.getErrorCode() == 17002) {
                    retry = true;
                } else {
                    throw new RuntimeException("Query:" + mystat.sql, sqle);
                }
            } finally {
                finalizeSQLStatement(this, "selectOneCell()", conn, rSet, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);
        return result;
    }

    /**
     * Executes a stored-procedure call and returns the values that mystat extracts from the
     * callable statement after it runs.
     */
    public MyRow call(MyStatement mystat, HashMap params) {
        MyRow result = null;
        CallableStatement pStat = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                // Locking on mystat keeps creating, executing and reading back output values
                // together for callers that share the same MyStatement object.
                synchronized (mystat) {
                    pStat = mystat.createCallableStatement(conn, params);
                    pStat.executeUpdate();
                    result = mystat.getCalledValues(pStat, params);
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                Log.showLog(this, "call()", sqle);
                System.out.println("mystat:" + mystat.sql);
                // Only error code 17002 triggers another attempt; any other SQLException is logged
                // and swallowed, and the method returns null.
                if (sqle.getErrorCode() == 17002) {
                    retry = true;

                }
            } finally {
                finalizeSQLStatement(this, "call()", conn, null, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);
        return result;
    }

    /**
     * Returns the update count from executeUpdate. The value is -1 when a non-17002 error was
     * swallowed or all four attempts failed.
     */
    public int execute(MyStatement mystat, HashMap params) {
        int result = -1;
        PreparedStatement pStat = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                result = pStat.executeUpdate();
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                if (sqle.getErrorCode() == 17002) {
                    retry = true;
                }
            } finally {
                finalizeSQLStatement(this, "update()", conn, null, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);
        return result;
    }


    /**
     * Requests generated keys, so the result is the first key column as an int when the driver
     * returns one. Otherwise it is the update count. For example, inserting one row with key 42
     * returns 42, while an insert with no generated key returns 1.
     */
    public int insert(MyStatement mystat, HashMap params) {
        int result = -1;
        PreparedStatement pStat = null;
        Connection conn = null;
        ResultSet rs = null;
        boolean retry = false;
        int retryCount = 0;
        do {
            retry = false;
            try {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params, Statement.RETURN_GENERATED_KEYS);
                result = pStat.executeUpdate();
                // The returned key set is passed to finalizeSQLStatement as rs so that it is
                // closed together with the statement and connection.
                rs = pStat.getGeneratedKeys();
                if (rs.next()) {
                    result = rs.getInt(1);
                }
            } catch (SQLException sqle) {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                if (sqle.getErrorCode() == 17002) {
                    retry = true;
                }
            } finally {
                finalizeSQLStatement(this, "insert()", conn, rs, pStat);
            }
            if (retry) {
                if (++retryCount > 3) {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        } while (retry);
        return result;
    }


    /**
     * Closes the result set, the statement and then the connection, each in its own try block, so
     * a failure closing one still lets the others close. Null arguments are skipped, and closing
     * the connection gives it back to the pool.
     */
    public static void finalizeSQLStatement(Object obj, String method, Connection conn, ResultSet rSet, PreparedStatement pStat) {
        try {
            if (rSet != null) {
                rSet.close();
                rSet = null;
            }
        } catch (SQLException sqlef) {
            sqlef.printStackTrace();
        }
        try {
            if (pStat != null) {
                pStat.close();
                pStat = null;
            }
        } catch (SQLException sqlef) {
            sqlef.printStackTrace();
        }
        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
        } catch (SQLException sqlef) {
            sqlef.printStackTrace();
        }
    }


    /**
     * Exposes the live pool object; after initPool or initSingle runs, a reference obtained
     * earlier points to the closed pool.
     */
    public BasicDataSource getDs() {
        return ds;
    }
}
