/*
 * Carries a string bound with the national character form. Each path that touches the statement
 * first unwraps it to the Oracle interface and sets FORM_NCHAR for the index, then uses the
 * standard setString, registerOutParameter or getString. A null string makes the parameter empty,
 * so it binds NULL of type NVARCHAR.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;

/**
 * National-character string parameter; every statement passed in must be or wrap (as the pool's
 * statements do) an Oracle JDBC statement, or unwrap throws SQLException.
 */
public class NVarcharString extends GenericNamedParam {
    String value;

    public NVarcharString(String _name, String _value) {
        this(_name, _value, false);
    }


    public NVarcharString(String _name, String _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        // Set ahead of setString so that the bind at this index uses the national character form.
        statement.unwrap(OraclePreparedStatement.class).setFormOfUse(index, OraclePreparedStatement.FORM_NCHAR);
        statement.setString(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        OracleCallableStatement oracleStatement = statement.unwrap(OracleCallableStatement.class);

        // The out-parameter at this index gets the same FORM_NCHAR setting before it is registered
        // as NVARCHAR.
        oracleStatement.setFormOfUse(index, OraclePreparedStatement.FORM_NCHAR);
        oracleStatement.registerOutParameter(index, Types.NVARCHAR);
    }


    public void setValue(String _value) {
        this.value = _value;
        // A null string empties the parameter, while any non-null string, even one of length zero,
        // makes it non-empty.
        this.empty = (_value == null);
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        OracleCallableStatement oracleStatement = statement.unwrap(OracleCallableStatement.class);

        // FORM_NCHAR is set again on the index before reading, matching the form used when the
        // parameter was registered.
        oracleStatement.setFormOfUse(index, OraclePreparedStatement.FORM_NCHAR);
        return statement.getString(index);
    }


    @Override
    public int getType() {
        return Types.NVARCHAR;
    }

}
