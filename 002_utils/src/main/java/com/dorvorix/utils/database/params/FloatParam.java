/*
 * Wraps a float as a named parameter. GenericNamedParam.prepairStatement picks setNull with
 * Types.FLOAT while the instance is empty and setFloat otherwise; out-parameters use FLOAT for
 * both registration and reading.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class FloatParam extends GenericNamedParam {
    float value;

    public FloatParam(String _name, float _value) {
        this(_name, _value, false);
    }


    public FloatParam(String _name, float _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setFloat(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.FLOAT);
    }


    /**
     * Marks the parameter non-empty on every call, so the constructor alone never leaves it NULL.
     */
    public void setValue(float _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue() {
        return new Float(this.value);
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getFloat returns 0 for SQL NULL, so the boxed result is never null.
        return new Float(statement.getFloat(index));
    }

    @Override
    public int getType() {
        return Types.FLOAT;
    }

}
