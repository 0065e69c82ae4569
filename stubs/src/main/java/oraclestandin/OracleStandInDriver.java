/*
 * Stand-in for an Oracle database server, for tests and tries on machines where none can be had
 * (not part of the library). A JDBC driver for URLs "jdbc:oracle-standin:<H2 database>", for
 * example "jdbc:oracle-standin:mem:test", that hands every call on to an embedded H2 database in
 * Oracle mode and presents what the Oracle driver's callers cast to: statements as
 * OraclePreparedStatement / OracleCallableStatement (setFormOfUse is accepted and changes nothing),
 * result metadata as OracleResultSetMetaData. Columns declared NCHAR, NVARCHAR or NVARCHAR2 in
 * CREATE TABLE are kept as the domain NATIONAL_TEXT, so isNCHAR can tell them; getBytes gives
 * their values as UTF-16, as Oracle's national character set does.
 */
package oraclestandin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSetMetaData;

public class OracleStandInDriver implements Driver {

    static final String PREFIX = "jdbc:oracle-standin:";

    static {
        try {
            DriverManager.registerDriver(new OracleStandInDriver());
        } catch (SQLException ex) {
            throw new ExceptionInInitializerError(ex);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        Connection h2 = DriverManager.getConnection("jdbc:h2:" + url.substring(PREFIX.length()) + ";MODE=Oracle", info);
        try (Statement statement = h2.createStatement()) {
            statement.execute("CREATE DOMAIN IF NOT EXISTS NATIONAL_TEXT AS VARCHAR(4000)");
        }
        return wrap(h2, Connection.class, h2);
    }

    /** National types in table definitions become the NATIONAL_TEXT domain */
    static String rewrite(String sql) {
        if (!sql.trim().toUpperCase().matches("(CREATE|ALTER)\\s+TABLE\\b[\\s\\S]*")) {
            return sql;
        }
        // A declared length such as NVARCHAR2(200) is dropped here, so longer values are stored,
        // where Oracle rejects them.
        return sql.replaceAll("(?i)\\bN(VARCHAR2?|CHAR)\\s*(\\(\\s*\\d+\\s*(CHAR|BYTE)?\\s*\\))?", "NATIONAL_TEXT");
    }

    static boolean isNational(Connection h2, ResultSetMetaData meta, int column) throws SQLException {
        try (PreparedStatement statement = h2.prepareStatement(
                "SELECT DOMAIN_NAME FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = ? AND COLUMN_NAME = ?")) {
            statement.setString(1, meta.getTableName(column));
            statement.setString(2, meta.getColumnName(column));
            try (ResultSet result = statement.executeQuery()) {
                return result.next() && "NATIONAL_TEXT".equals(result.getString(1));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static <T> T wrap(Object target, Class<T> type, Connection h2) {
        return (T) Proxy.newProxyInstance(OracleStandInDriver.class.getClassLoader(), new Class[]{type}, new Handler(target, h2));
    }

    /** Hands each call on to the H2 object, wrapping what comes back in the Oracle types */
    static class Handler implements InvocationHandler {
        final Object target;
        final Connection h2;

        Handler(Object target, Connection h2) {
            this.target = target;
            this.h2 = h2;
        }

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            // Oracle's setFormOfUse marks a parameter as national text; here the call is dropped.
            if (name.equals("setFormOfUse")) {
                return null;
            }
            if (name.equals("unwrap") && ((Class<?>) args[0]).isInstance(proxy)) {
                return proxy;
            }
            if (name.equals("isNCHAR")) {
                return isNational(h2, (ResultSetMetaData) target, (Integer) args[0]);
            }
            if (name.equals("getBytes") && target instanceof ResultSet && args[0] instanceof Integer
                    && isNational(h2, ((ResultSet) target).getMetaData(), (Integer) args[0])) {
                String value = ((ResultSet) target).getString((Integer) args[0]);
                return value == null ? null : value.getBytes(StandardCharsets.UTF_16);
            }
            if (args != null && args.length > 0 && args[0] instanceof String && !(target instanceof ResultSet)) {
                args[0] = rewrite((String) args[0]);
            }
            if (!method.getDeclaringClass().isInstance(target)) {
                // Any other Oracle-only method throws here, where the Oracle driver's statements
                // carry it out.
                throw new SQLFeatureNotSupportedException("Oracle stand-in has no " + name);
            }
            Object result;
            try {
                result = method.invoke(target, args);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            if (result instanceof CallableStatement) {
                return wrap(result, OracleCallableStatement.class, h2);
            }
            if (result instanceof PreparedStatement) {
                return wrap(result, OraclePreparedStatement.class, h2);
            }
            if (result instanceof Statement) {
                return wrap(result, Statement.class, h2);
            }
            if (result instanceof ResultSet) {
                return wrap(result, ResultSet.class, h2);
            }
            if (result instanceof ResultSetMetaData) {
                return wrap(result, OracleResultSetMetaData.class, h2);
            }
            return result;
        }
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
