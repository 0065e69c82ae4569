/*
 * Wraps a long as a named parameter. Empty instances bind as NULL of type NUMERIC and others
 * through setLong; out-parameters are registered as NUMERIC and read with getLong.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class LongParam extends GenericNamedParam {
    long value;

    public LongParam(String _name, long _value) {
        this(_name, _value, false);
    }


    public LongParam(String _name, long _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setLong(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.NUMERIC);
    }


    /**
     * Clears empty, so zero is bound as the value 0, not as NULL.
     */
    public void setValue(long _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue() {
        return new Long(this.value);
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getLong gives 0 for SQL NULL, so the returned Long is never null.
        return new Long(statement.getLong(index));
    }

    @Override
    public int getType() {
        return Types.NUMERIC;
    }

}
