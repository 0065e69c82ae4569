/*
 * Holds an int as a named statement parameter: it is bound with setInt for input, and an INTEGER
 * OUT value is registered and read through a CallableStatement.
 */
package com.dorvorix.utils.database.params.mysql;

import com.dorvorix.utils.database.params.GenericNamedParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class MyIntegerParam extends GenericNamedParam {
    int value;

    public MyIntegerParam(String _name, int _value){
        super(_name, false);
        setValue(_value);
    }

    public MyIntegerParam(String _name,int _value, boolean _returnValue){
        super(_name, _returnValue);
        setValue(_value);
    }

    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setInt(index, value);
    }
    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException{
        statement.registerOutParameter(index, Types.INTEGER);
        
    }
    /**
     * Any int counts as a value, zero included, so the empty flag is always cleared here.
     */
    public void setValue(int _value){
        value = _value;
        empty = false;
    }
    public Object getValue(){
        return new Integer(value);
    }
    /**
     * getInt returns 0 for SQL NULL, so the caller cannot tell a NULL result from a real zero.
     */
    public Object getValue(CallableStatement statement, int index) throws SQLException{
        return new Integer(statement.getInt(index));
    }
    public int getType(){
        return Types.INTEGER;
    }

}
