/*
 * Wraps a java.util.Date as a named statement parameter. setValue copies the date into a
 * Timestamp, and prepairValue binds that Timestamp as an IN value. registerParam and
 * getValue(CallableStatement, int) declare and read the parameter as a DATE OUT value. A null Date
 * marks the parameter empty and stores nothing.
 */
package com.dorvorix.utils.database.params.mysql;

import com.dorvorix.utils.database.params.GenericNamedParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;

public class MyDateParam extends GenericNamedParam {
    Timestamp value;

    public MyDateParam(String _name, Date _value){
        super(_name, false);
        this.setValue(_value);
    }

    public MyDateParam(String _name,Date _value, boolean _returnValue){
        super(_name, _returnValue);
        this.setValue(_value);
    }

    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setTimestamp(index, value);
    }
    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException{
        statement.registerOutParameter(index, Types.DATE);
    }
    public void setValue(Date _value){
        if (_value == null) this.setEmpty();
        else {
            // Only the millisecond instant is copied, so later changes to the caller's Date do not
            // reach the bound value.
            value = new Timestamp(_value.getTime());
            empty = false;
        }
    }
    public Object getValue(CallableStatement statement, int index) throws SQLException{
        return statement.getDate(index);
    }
    public Object getValue(){
        return value == null ? null : new Date(value.getTime());
    }
    @Override
    public int getType(){
        return Types.DATE;
    }

}
