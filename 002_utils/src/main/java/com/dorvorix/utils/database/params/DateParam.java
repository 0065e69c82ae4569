/*
 * Holds a java.util.Date as a Timestamp so the bound value keeps the time of day. An empty
 * instance is bound as NULL of type DATE, and out-parameters are registered as DATE and read
 * through getDate. getValue hands back a new java.util.Date built from the stored milliseconds.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class DateParam extends GenericNamedParam {
    /**
     * Stays null when the constructor receives a null date.
     */
    Timestamp value;

    public DateParam(String _name, java.util.Date _value) {
        this(_name, _value, false);
    }


    public DateParam(String _name, java.util.Date _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setTimestamp(index, value);

    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.DATE);
    }


    public void setValue(Date _value) {
        if (_value == null) {
            // A null date marks the parameter empty, so prepairStatement binds NULL instead of
            // calling setTimestamp with this field.
            setEmpty();
            return;
        }

        value = new Timestamp(_value.getTime());
        empty = false;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        return statement.getDate(index);
    }

    @Override
    public Object getValue() {
        return value == null ? null : new Date(value.getTime());
    }

    @Override
    public int getType() {
        return Types.DATE;
    }

}
