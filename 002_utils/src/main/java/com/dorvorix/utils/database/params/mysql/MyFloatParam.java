/*
 * Holds a float as a named statement parameter: it is bound with setFloat for input, and a FLOAT
 * OUT value is registered and read through a CallableStatement.
 */
package com.dorvorix.utils.database.params.mysql;

import com.dorvorix.utils.database.params.GenericNamedParam;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class MyFloatParam extends GenericNamedParam {
    float value;

    public MyFloatParam(String _name, float _value){
        super(_name, false);
        setValue(_value);
    }

    public MyFloatParam(String _name,float _value, boolean _returnValue){
        super(_name, _returnValue);
        setValue(_value);
    }

    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setFloat(index, value);
    }
    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException{
        statement.registerOutParameter(index, Types.FLOAT);
    }
    /**
     * A primitive cannot be null, so every assignment clears the empty flag, including one of
     * 0.0f.
     */
    public void setValue(float _value){
        value = _value;
        empty = false;
    }
    public Object getValue(){
        return new Float(value);
    }
    /**
     * JDBC getFloat yields 0.0f for an SQL NULL, so a NULL OUT value comes back as Float 0.0
     * rather than null.
     */
    public Object getValue(CallableStatement statement, int index) throws SQLException{
        return new Float(statement.getFloat(index));
    }
    public int getType(){
        return Types.FLOAT;
    }

}
