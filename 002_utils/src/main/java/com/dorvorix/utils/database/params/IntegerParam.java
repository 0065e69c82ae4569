/*
 * Binds an int as a named parameter. The base prepairStatement sends setNull with Types.INTEGER
 * while the instance is empty and setInt otherwise; out-parameters are registered as INTEGER and
 * read through getInt.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class IntegerParam extends GenericNamedParam {
    int value;

    public IntegerParam(String _name, int _value) {
        this(_name, _value, false);
    }


    public IntegerParam(String _name, int _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setInt(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.INTEGER);
    }


    /**
     * Clears empty every time, so the instance binds NULL only after a later setEmpty call.
     */
    public void setValue(int _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue() {
        return new Integer(this.value);
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getInt returns 0 for SQL NULL, so a null out-value comes back as Integer 0.
        return new Integer(statement.getInt(index));
    }

    @Override
    public int getType() {
        return Types.INTEGER;
    }

}
