/*
 * Binds a boolean as a named JDBC parameter. While the instance is empty, prepairStatement in
 * GenericNamedParam sends setNull with Types.BOOLEAN; otherwise prepairValue calls setBoolean.
 * Out-parameters are registered and read back as BOOLEAN.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class BooleanParam extends GenericNamedParam {
    boolean value;

    public BooleanParam(String _name, boolean _value) {
        this(_name, _value, false);
    }


    public BooleanParam(String _name, boolean _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setBoolean(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.BOOLEAN);
    }


    /**
     * Every call, including the one from the constructor, clears empty, so only setEmpty makes
     * this parameter bind NULL.
     */
    public void setValue(boolean _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // JDBC getBoolean gives false for SQL NULL, so a null out-value reads as false.
        return statement.getBoolean(index);
    }

    @Override
    public Object getValue() {
        return new Boolean(this.value);
    }

    @Override
    public int getType() {
        return Types.BOOLEAN;
    }
}
