/*
 * Binds a string as a named VARCHAR parameter. A null value leaves it empty, so the base binds
 * NULL of type VARCHAR; otherwise setString is used. Out-parameters are registered as VARCHAR and
 * read with getString.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class StringParam extends GenericNamedParam {
    String value;

    public StringParam(String _name, String _value) {
        this(_name, _value, false);
    }


    public StringParam(String _name, String _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setString(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.VARCHAR);
    }

    public void setValue(String _value) {
        this.value = _value;
        // A string of length zero is not null, so it still counts as a value and goes through
        // setString.
        empty = (_value == null);
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getString returns null for SQL NULL, so callers may receive null here.
        return (statement.getString(index));
    }

    @Override
    public int getType() {
        return Types.VARCHAR;
    }
}
