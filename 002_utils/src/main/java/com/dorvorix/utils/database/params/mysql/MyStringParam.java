/*
 * Holds a String as a named statement parameter: it is bound with setString for input, and a
 * VARCHAR OUT value is registered and read through a CallableStatement.
 */
package com.dorvorix.utils.database.params.mysql;

import com.dorvorix.utils.database.params.GenericNamedParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class MyStringParam extends GenericNamedParam {
    String value;

    public MyStringParam(String _name, String _value){
        super(_name, false);
        this.setValue(_value);
    }

    public MyStringParam(String _name,String _value, boolean _returnValue){
        super(_name, _returnValue);
        this.setValue(_value);
    }

    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        // When value is null, null is handed straight to setString, which JDBC drivers normally
        // send as SQL NULL.
        statement.setString(index, value);
    }
    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException{
        statement.registerOutParameter(index, Types.VARCHAR);
    }
    /**
     * Unlike the numeric parameters, emptiness follows the value here: null sets empty, and any
     * non-null string clears it.
     */
    public void setValue(String _value){
        value = _value;
        empty = (_value == null);
    }
    public Object getValue(){
        return value;
    }
    public Object getValue(CallableStatement statement, int index) throws SQLException{
        return statement.getString(index);
    }
    public int getType(){
        return Types.VARCHAR;
    }

}
