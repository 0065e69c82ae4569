/*
 * Binds a short as a named parameter. The base prepairStatement sends setNull with Types.TINYINT
 * while the instance is empty and setShort otherwise; out-parameters are registered as TINYINT and
 * read through getShort.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ShortParam extends GenericNamedParam {
    short value;

    public ShortParam(String _name, short _value) {
        this(_name, _value, false);
    }


    public ShortParam(String _name, short _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setShort(index, value);

    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.TINYINT);

    }

    /**
     * Every call clears empty, so only setEmpty makes the parameter bind NULL.
     */
    public void setValue(short _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue() {
        return new Short(this.value);
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getShort returns 0 for SQL NULL, so the boxed Short is never null.
        return new Short(statement.getShort(index));
    }

    @Override
    public int getType() {
        return Types.TINYINT;
    }
}
