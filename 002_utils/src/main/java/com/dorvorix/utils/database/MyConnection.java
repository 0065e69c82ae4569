package com.dorvorix.utils.database;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.dbcp.BasicDataSource;

/**
 * This class allows handling many datasource clients at the same time and provides simplified access
 * to get properly results.
 * @see BasicDataSource
 *
 *
 */
public class MyConnection {
	/**
	 * Null until initPool runs; the close inside initPool tolerates that through its catch.
	 */
	private BasicDataSource ds=null;
    String url;
    String username;
    String password;
	/**
	 * Builds a pool at once; the connection values are kept so initPool and initSingle can rebuild
	 * it later.
	 */
	public MyConnection(String _url, String _username, String _password) {
		super();
		this.url = _url;
		this.username = _username;
		this.password = _password;
		initPool();
	}
	
	public void initPool(){
	    try {
			try {
				// Closes any previous pool before replacing it; the NullPointerException on first
				// use is swallowed by the empty catch.
				ds.close();
			} catch (Exception ex) {
			}
	        ds = new BasicDataSource();
	        ds.setDriverClassName("com.mysql.jdbc.Driver");
	        ds.setUrl(url);
	        ds.setUsername(username);
	        ds.setPassword(password);
	        
	        // Pool of 10 initial and at most 65 active connections, each validated with "select 1"
	        // when borrowed.
	        ds.setInitialSize(10);
	        ds.setTestOnBorrow(true);
	        ds.setValidationQuery("select 1");
	        ds.setMaxActive(65);

	    } catch (Exception ex) {
        	ex.printStackTrace();
        }
        
	}
	
	/**
	 * Same as initPool but caps the pool at one connection, so concurrent callers wait for each
	 * other.
	 */
	public void initSingle(){
	    try {
			try {
				ds.close();
			} catch (Exception ex) {
			}
	        ds = new BasicDataSource();
	        ds.setDriverClassName("com.mysql.jdbc.Driver");
	        ds.setUrl(url);
	        ds.setUsername(username);
	        ds.setPassword(password);
	        
	        ds.setInitialSize(1);
	        ds.setTestOnBorrow(true);
	        ds.setValidationQuery("select 1");
	        ds.setMaxActive(1);

	    } catch (Exception ex) {
        	ex.printStackTrace();
        }
        
	}
	
	
	public void closeAll() {
		try {
			ds.close();
		} catch (SQLException ex) {
			// nop
		}
	}

	public Connection getConnection() throws SQLException{
		return ds.getConnection();
	}

	/**
	 * Convert {@link Timestamp} type to {@link Date}
	 * @param date
	 * @return
	 */
	public Date sqlTimestampToDate(Timestamp date) {
		if (date!=null){
			return new Date(date.getTime());
		}
		return null;
	}
	/**
	 * Use this method to access results to make correct casting
	 * @param rSet
	 * @param index
	 * @return
	 * @throws SQLException
	 */
	public Object getResultCell(ResultSet rSet, int index) throws SQLException {
		return rSet.getObject(index);
	}
	/**
	 * Return array of rows (MyRow) as result of query specified with MyStatement and query parameters
	 * @param mystat
	 * @param params
	 * @return
	 */
	public ArrayList selectAll(MyStatement mystat, HashMap params) {
		// A failure with anything but error code 17002 is thrown.
		ArrayList result = null;
		PreparedStatement pStat=null;
		ResultSet rSet = null;
		Connection conn = null;
		boolean retry=false;
		do {
			retry=false;
			try {
				conn = getConnection();
				pStat=mystat.createStatement(conn,params);
				rSet = pStat.executeQuery();
				 
				result=new ArrayList();
				while (rSet.next()) {
				    MyRow row=new MyRow();
				    for(int i=0; i < rSet.getMetaData().getColumnCount();i++){
				    	row.put(rSet.getMetaData().getColumnLabel(i+1),getResultCell(rSet, i+1));
				    }
				    result.add(row);
				 }

			} catch (SQLException sqle) {
				sqle.printStackTrace();
				// Only error code 17002 triggers another attempt, with no limit on the number of
				// retries.
				retry = (sqle.getErrorCode()==17002);
				if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
			} finally {
				// Closes the result set, statement and connection on every pass, including those
				// that are retried.
				finalizeSQLStatement(this, "selectAll()", conn, rSet, pStat);
			}
		}while (retry);
		return result;

	}
	/**
	 * Return one row (MyRow) as result of query. Beware to call only if we are sure about result to return only one row.
	 * @param mystat
	 * @param params
	 * @return
	 */
	public MyRow selectOneRow(MyStatement mystat, HashMap params) {
		MyRow result=null;
		PreparedStatement pStat=null;
		ResultSet rSet = null;
		Connection conn = null;
		boolean retry=false;
		do {
			retry=false;
			try {
				conn = getConnection();
				pStat=mystat.createStatement(conn,params);
				rSet = pStat.executeQuery();
				 

				// Only the first row is read; any further rows are ignored.
				if (rSet.next()) {
				    result=new MyRow();
				    for(int i=0; i < rSet.getMetaData().getColumnCount();i++){
				    	result.put(rSet.getMetaData().getColumnLabel(i+1),getResultCell(rSet, i+1));
				    }
				 }

			} catch (SQLException sqle) {
				sqle.printStackTrace();
				retry = (sqle.getErrorCode()==17002);
				if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
			} finally {
				finalizeSQLStatement(this, "selectOneRow()", conn, rSet, pStat);
			}
		}while (retry);
		return result;

	}
	/**
	 * Return one value (String, Float, Integer etc.) as a result of query. Beware to call only if we are sure about result to return only one row.
	 * @param mystat
	 * @param params
	 * @return
	 */
	public Object selectOneCell(MyStatement mystat, HashMap params) {
		Object result=null;
		PreparedStatement pStat=null;
		ResultSet rSet = null;
		Connection conn = null;
		boolean retry=false;
		do {
			retry=false;
			try {
				conn = getConnection();
				pStat=mystat.createStatement(conn,params);
				rSet = pStat.executeQuery();
				

				// Returns column 1 of the first row, or null when there are no rows.
				if (rSet.next()) {
					result=getResultCell(rSet,1);
				}

			} catch (SQLException sqle) {
				sqle.printStackTrace();
				retry = (sqle.getErrorCode()==17002);
				if (!retry) throw new RuntimeException("Query:" + mystat.sql, sqle);
			} finally {
				finalizeSQLStatement(this, "selectOneCell()", conn, rSet, pStat);
			}
		}while (retry);
		return result;
	}

	public MyRow call(MyStatement mystat, HashMap params) {
		MyRow result=null;
		CallableStatement pStat=null;
		Connection conn = null;
		boolean retry=false;
		do {
			retry=false;
			try {
				conn = getConnection();
				// Locks on the statement object, so calls sharing one MyStatement run one at a
				// time.
				synchronized (mystat) {
					pStat=mystat.createCallableStatement(conn,params);				
					pStat.executeUpdate();
					result=mystat.getCalledValues(pStat,params);
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				Log.showLog(this,"call()",sqle);
				retry = (sqle.getErrorCode()==17002);
			} finally {
				finalizeSQLStatement(this, "call()", conn, null, pStat);
			}
		}while (retry);
		return result;
	}


	/**
	 * Execute query
	 * @param mystat
	 * @param params
	 * @return first generated key if any, otherwise the update count
	 */
	public int execute(MyStatement mystat, HashMap params) throws SQLException {
		// Stays -1 only if nothing completes; an SQLException is always rethrown, so the retry
		// flag set below never loops.
		int result=-1;
		PreparedStatement pStat=null;
		Connection conn = null;
		boolean retry=false;
		do {
			retry=false;
			try {
				conn = getConnection();
				 pStat=mystat.createStatement(conn,params,java.sql.Statement.RETURN_GENERATED_KEYS);
				 result=pStat.executeUpdate();
				 
				 ResultSet keyset=pStat.getGeneratedKeys();
				 // A generated key replaces the update count, e.g. an insert that creates id 42
				 // returns 42 instead of 1.
				 if (keyset.next()) result=((Number)getResultCell(keyset,1)).intValue();

			} catch (SQLException sqle) {
				sqle.printStackTrace();
				retry = (sqle.getErrorCode()==17002);
				throw sqle;
			} finally {
				finalizeSQLStatement(this, "update()", conn, null, pStat);
			}
		}while (retry);
		return result;

	}


	/**
	 * @param conn
	 * @param rSet
	 * Close all connections and statements
	 */
	public static void finalizeSQLStatement(Object obj, String method, Connection conn, ResultSet rSet, PreparedStatement pStat) {
		// Closes in reverse order of opening; each close failure is printed and does not stop the
		// later closes.
		try {
			if (rSet!=null) {rSet.close();rSet=null;}
		} catch (SQLException sqlef) {
			sqlef.printStackTrace();
		}
		try {
			if (pStat != null) {pStat.close();pStat = null;}
		} catch (SQLException sqlef) {
			sqlef.printStackTrace();
		}
		try {
			if (conn != null) {conn.close();conn = null;}
		} catch (SQLException sqlef) {
			sqlef.printStackTrace();
		}

	}

	public BasicDataSource getDs() {
		return ds;
	}
	
	
}
