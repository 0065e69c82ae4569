/*
 * Binds a double as a named parameter. Non-empty instances go through setDouble and empty ones
 * through setNull with Types.DOUBLE; out-parameters are registered and read as DOUBLE.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class DoubleParam extends GenericNamedParam {
    double value;

    public DoubleParam(String _name, double _value) {
        this(_name, _value, false);
    }

    public DoubleParam(String _name, double _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);


    }

    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setDouble(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.DOUBLE);
    }

    /**
     * Clears empty on every call, so 0.0 is still passed to setDouble as a value, not bound as
     * NULL.
     */
    public void setValue(double _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getDouble yields 0.0 for SQL NULL, so the boxed result is never null.
        return new Double(statement.getDouble(index));
    }

    @Override
    public Object getValue() {
        return new Double(this.value);
    }

    @Override
    public int getType() {
        return Types.DOUBLE;
    }


}
