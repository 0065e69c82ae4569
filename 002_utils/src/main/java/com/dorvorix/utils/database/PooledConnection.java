/*
 * Wraps a DBCP BasicDataSource pool and runs existence checks, queries, updates and
 * stored-procedure calls against it. The constructor stores the four connection settings and
 * builds the pool through initPool; initPool or initSingle can later replace the pool, closing the
 * old one first. Each query method borrows a connection, builds and runs a statement, converts
 * cells through getResultCell or ResultSetToArray, and returns everything to the pool in a finally
 * block, mostly through finalizeSQLStatement. On selected SQL error codes a method retries, making
 * up to four attempts in total. The ds field is the state all methods share.
 */
package com.dorvorix.utils.database;

import java.io.UnsupportedEncodingException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import oracle.jdbc.OracleResultSetMetaData;

import org.apache.commons.dbcp.BasicDataSource;

public class PooledConnection
{
    /**
     * Connection settings kept so initPool and initSingle can rebuild the pool at any time without
     * the caller passing them again.
     */
    String url = null;
    String username = null;
    String password = null;
    String driver = null;

    public PooledConnection(String _driver, String _url, String _username, String _password)
    {
        driver = _driver;
        url = _url;
        username = _username;
        password = _password;

        // The ds initializer (null) runs before this constructor body, so the pool built here is
        // not overwritten by the later field declaration.
        initPool();
    }

    public void initPool()
    {
        try
        {
            try
            {
                // On the first call ds is still null, and the resulting exception is swallowed by
                // the empty catch; on later calls this closes the previous pool before it is
                // replaced.
                ds.close();
            }
            catch (Exception ex)
            {
            }
            ds = new BasicDataSource();
            ds.setDriverClassName(driver);
            ds.setUrl(url);
            ds.setUsername(username);
            ds.setPassword(password);

            // Opens 10 connections up front, validates each one as it is borrowed, and allows at
            // most 65 borrowed at the same moment.
            ds.setInitialSize(10);
            ds.setTestOnBorrow(true);
            ds.setMaxActive(65);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void initSingle()
    {
        try
        {
            try
            {
                ds.close();
            }
            catch (Exception ex)
            {
            }
            ds = new BasicDataSource();
            ds.setDriverClassName(driver);
            ds.setUrl(url);
            ds.setUsername(username);
            ds.setPassword(password);

            // Same rebuild as initPool but limited to a single connection, so callers of
            // getConnection beyond the first block or fail until that connection is returned.
            ds.setInitialSize(1);
            ds.setTestOnBorrow(true);
            ds.setMaxActive(1);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Only SQLException is caught here; the pool cannot be used again until initPool or initSingle
     * builds a new one.
     */
    public void closeAll()
    {
        try
        {
            ds.close();
        }
        catch (SQLException ex)
        {
        }
    }


    /**
     * The one shared pool; every method that reaches the database borrows from it, and initPool or
     * initSingle replace it.
     */
    private BasicDataSource ds = null;

    /**
     * Hands a pooled connection to the caller, who must close it to return it to the pool.
     */
    public Connection getConnection() throws SQLException
    {
        return ds.getConnection();
    }

    /**
     * Reports whether a row exists whose keyname column equals value and whose version column is
     * 0. For table "users", keyname "login", version "deleted" the query is "select 1 from users
     * where login=? and deleted=0" with value bound to the placeholder. Returns false when no row
     * matches or when the retries run out.
     */
    public boolean isExist(String table, String keyname, String value, String version)
    {
        boolean exist = false;

        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            Connection conn = null;
            PreparedStatement stmt = null;
            ResultSet result = null;

            try
            {
                conn = ds.getConnection();
                // Only value is bound as a parameter; table, keyname and version are pasted into
                // the SQL text, so they must be column and table names.
                stmt = conn.prepareStatement("select 1 from " + table + " where " + keyname + "=? and " + version + "=0");
                stmt.setString(1, value);
                result = stmt.executeQuery();

                if (result != null && result.next())
                {
                    exist = true;
                }
                // Closing here and setting each reference to null keeps the finally block from
                // closing the same object a second time.
                result.close();
                result = null;
                stmt.close();
                stmt = null;
                conn.close();
                conn = null;
            }
            catch (SQLException e)
            {
                System.out.println("e.getErrorCode()=" + e.getErrorCode());
                // These two error codes lead to another attempt; any other is rethrown with the query.
                retry = (e.getErrorCode() == 1012 || e.getErrorCode() == 2396);
                e.printStackTrace();
                // The message shows value inline in place of the placeholder, so the logged query
                // reads as it ran.
                if (!retry) throw new RuntimeException("Query:select 1 from " + table + " where " + keyname + "=" + value + " and " + version + "=0", e);
            }
            finally
            {
                if (result != null)
                {
                    try
                    {
                        result.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    result = null;
                }
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    stmt = null;
                }
                if (conn != null)
                {
                    try
                    {
                        conn.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    conn = null;
                }
            }
            // retryCount reaches 4 on the fourth failed attempt, which ends the loop: one first
            // try plus three retries. The method then returns false without throwing.
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);

        return exist;
    }

    /**
     * Same existence check and retry rules as the four-argument form, but runs the caller's full
     * SQL text as is: true as soon as the query yields any row.
     */
    public boolean isExist(String query)
    {
        boolean exist = false;

        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            Connection conn = null;
            Statement stmt = null;
            ResultSet result = null;

            try
            {
                conn = ds.getConnection();
                stmt = conn.createStatement();
                result = stmt.executeQuery(query);

                if (result != null && result.next())
                {
                    exist = true;
                }
                result.close();
                result = null;
                stmt.close();
                stmt = null;
                conn.close();
                conn = null;
            }
            catch (SQLException e)
            {
                retry = (e.getErrorCode() == 1012 || e.getErrorCode() == 2396);
                System.out.println("e.getErrorCode()=" + e.getErrorCode());
                e.printStackTrace();
                if (!retry) throw new RuntimeException("Query:" + query, e);
            }
            finally
            {
                if (result != null)
                {
                    try
                    {
                        result.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    result = null;
                }
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    stmt = null;
                }
                if (conn != null)
                {
                    try
                    {
                        conn.close();
                    }
                    catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    conn = null;
                }
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);

        return exist;
    }

    /**
     * Converts a Timestamp to a plain java.util.Date with the same millisecond value; null stays
     * null.
     */
    public java.util.Date sqlTimestampToDate(java.sql.Timestamp date)
    {
        if (date != null)
        {
            return new java.util.Date(date.getTime());
        }
        return null;
    }

    /**
     * Reads every remaining row into an Object array with one slot per column, slot i holding
     * column i+1. Dates, timestamps and strings are converted as they are read; the result set is
     * read to its end but not closed here.
     */
    public ArrayList ResultSetToArray(ResultSet result) throws SQLException
    {
        ArrayList resultArray = new ArrayList();

        ResultSetMetaData rsmd = result.getMetaData();
        while (result.next())
        {
            Object[] row = new Object[rsmd.getColumnCount()];
            for (int i = 0; i < row.length; i++)
            {
                row[i] = result.getObject(i + 1);
                // A value whose time part is midnight keeps its java.sql.Date from getObject; one
                // with, say, 14:30:00 is replaced by the Timestamp so the time of day is not lost.
                if (row[i] instanceof java.sql.Date)
                {
                    java.util.Date date = result.getTimestamp(i + 1);
                    java.text.SimpleDateFormat sdFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateStr = sdFormat.format(date);
                    if (dateStr.endsWith("00:00:00"))
                    {
                        row[i] = result.getObject(i + 1);
                    }
                    else
                    {
                        row[i] = date;
                    }
                }
                else if (row[i] instanceof Timestamp)
                {
                    row[i] = sqlTimestampToDate((Timestamp) row[i]);
                }
                else if (row[i] instanceof String)
                {
                    // Every string cell goes through EncoderUTF.ASCII2Utf before it is stored.
                    row[i] = EncoderUTF.ASCII2Utf((String) row[i]);
                }
            }
            resultArray.add(row);
        }

        return resultArray;
    }

    /**
     * Reads one cell by 1-based index. The metadata cast requires the Oracle JDBC driver and
     * throws ClassCastException with any other. NCHAR columns are decoded from raw bytes as
     * UTF-16; java.sql.Date values come back as a Timestamp with their full time; Timestamps
     * become java.util.Date. A null NCHAR value or an encoding failure falls through to getObject.
     */
    public Object getResultCell(java.sql.ResultSet rSet, int index) throws SQLException
    {
        OracleResultSetMetaData meta = (OracleResultSetMetaData) rSet.getMetaData();
        if (meta.isNCHAR(index))
        {
            try
            {
                byte[] bytes = rSet.getBytes(index);
                if (bytes != null)
                {
                    return new String(bytes, "UTF-16");
                }
            }
            catch (UnsupportedEncodingException ex)
            {
            }
        }
        else if (rSet.getObject(index) instanceof java.sql.Date)
        {
            return rSet.getTimestamp(index);
        }
        else if (rSet.getObject(index) instanceof Timestamp)
        {
            return sqlTimestampToDate((Timestamp) rSet.getObject(index));
        }
        return rSet.getObject(index);
    }

    /**
     * Runs the statement built by mystat with params and returns every row as a MyRow keyed by
     * column name. Any SQLException other than code 17002 is rethrown wrapped in RuntimeException;
     * code 17002 is retried as in isExist.
     */
    public ArrayList selectAll(MyStatement mystat, HashMap params)
    {
        ArrayList result = null;

        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            try
            {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();

                // The list is created only once the query has run, so it stays null if every
                // attempt fails before this point.
                result = new ArrayList();
                while (rSet.next())
                {
                    MyRow row = new MyRow();
                    for (int i = 0; i < rSet.getMetaData().getColumnCount(); i++)
                    {
                        // Column names from the metadata are the keys, so two result columns with
                        // the same name leave only the later value in the row.
                        row.put(rSet.getMetaData().getColumnName(i + 1), getResultCell(rSet, i + 1));
                    }
                    result.add(row);
                }
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                // Only error code 17002 leads to another attempt. Any other SQLException is thrown.
                retry = (sqle.getErrorCode() == 17002);
                if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
            }
            finally
            {
                // Runs after every attempt, successful or not, so each attempt's result set,
                // statement and connection are released before a retry.
                PooledConnection.finalizeSQLStatement(this, "selectAll()", conn, rSet, pStat);
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);

        return result;
    }

    /**
     * Only the first row is read. The result is null when there are no rows.
     */
    public MyRow selectOneRow(MyStatement mystat, HashMap params)
    {
        MyRow result = null;

        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            try
            {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();

                if (rSet.next())
                {
                    result = new MyRow();
                    for (int i = 0; i < rSet.getMetaData().getColumnCount(); i++)
                    {
                        result.put(rSet.getMetaData().getColumnName(i + 1), getResultCell(rSet, i + 1));
                    }
                }
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                retry = (sqle.getErrorCode() == 17002);
                if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
            }
            finally
            {
                PooledConnection.finalizeSQLStatement(this, "selectOneRow()", conn, rSet, pStat);
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);

        return result;
    }

    /**
     * Returns column 1 of the first row, or null when there is no row.
     */
    public Object selectOneCell(MyStatement mystat, HashMap params)
    {
        Object result = null;

        PreparedStatement pStat = null;
        ResultSet rSet = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            try
            {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                rSet = pStat.executeQuery();

                if (rSet.next())
                {
                    result = getResultCell(rSet, 1);
                }
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                retry = (sqle.getErrorCode() == 17002);
                if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
            }
            finally
            {
                PooledConnection.finalizeSQLStatement(this, "selectOneCell()", conn, rSet, pStat);
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);
        return result;
    }

    /**
     * Runs a stored procedure built by mystat and returns the values mystat reads back from it.
     * Unlike the select methods it never throws on SQLException: after logging, a non-retried
     * error or exhausted retries return whatever result was last set, null if no attempt got that
     * far.
     */
    public MyRow call(MyStatement mystat, HashMap params)
    {
        MyRow result = null;
        CallableStatement pStat = null;
        Connection conn = null;

        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            try
            {
                conn = getConnection();
                // The lock on mystat covers creating, executing and reading back, so threads
                // sharing one MyStatement cannot interleave these three steps.
                synchronized (mystat)
                {
                    pStat = mystat.createCallableStatement(conn, params);
                    pStat.executeUpdate();

                    result = mystat.getCalledValues(pStat, params);
                }
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
                Log.showLog(this, "call()", sqle);
                System.out.println("mystat:" + mystat.sql);
                retry = (sqle.getErrorCode() == 17002);
            }
            finally
            {
                // A CallableStatement is a PreparedStatement, so the shared cleanup accepts it;
                // there is no result set to close.
                PooledConnection.finalizeSQLStatement(this, "call()", conn, null, pStat);
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);

        return result;
    }

    /**
     * Returns the update count reported by executeUpdate, or -1 when an error is not retried or
     * every attempt fails. No exception reaches the caller.
     */
    public int execute(MyStatement mystat, HashMap params)
    {
        int result = -1;

        PreparedStatement pStat = null;
        Connection conn = null;
        boolean retry = false;
        int retryCount = 0;
        do
        {
            retry = false;
            try
            {
                conn = getConnection();
                pStat = mystat.createStatement(conn, params);
                result = pStat.executeUpdate();
            }
            catch (SQLException sqle)
            {
                sqle.printStackTrace();
                System.out.println("mystat:" + mystat.sql);
                retry = (sqle.getErrorCode() == 17002);
            }
            finally
            {
                // The label passed here is "update()", so log output from this method appears
                // under that name.
                PooledConnection.finalizeSQLStatement(this, "update()", conn, null, pStat);
            }
            if (retry)
            {
                retryCount++;
                if (retryCount > 3)
                {
                    // the server stays unreachable: give up
                    retry = false;
                }
            }
        }
        while (retry);
        return result;
    }

    /**
     * Closes the result set, then the statement, then the connection, each in its own try so a
     * failure closing one does not stop the others; closing the connection returns it to the pool.
     * Any of the three may be null and is then skipped. obj and method are not read here.
     */
    public static void finalizeSQLStatement(Object obj, String method, Connection conn, ResultSet rSet, PreparedStatement pStat)
    {
        try
        {
            if (rSet != null)
            {
                rSet.close();
                rSet = null;
            }
        }
        catch (SQLException sqlef)
        {
            sqlef.printStackTrace();
        }
        try
        {
            if (pStat != null)
            {
                pStat.close();
                pStat = null;
            }
        }
        catch (SQLException sqlef)
        {
            sqlef.printStackTrace();
        }
        try
        {
            if (conn != null)
            {
                conn.close();
                conn = null;
            }
        }
        catch (SQLException sqlef)
        {
            sqlef.printStackTrace();
        }
    }

    /**
     * Exposes the live pool, so a caller can read its settings or borrow connections directly; it
     * is null only if building the pool failed.
     */
    public BasicDataSource getDs()
    {
        return ds;
    }
}
