/*
 * Wraps a byte as a named statement parameter. The GenericNamedParam base chooses between setNull
 * with NUMERIC and setByte, and out-parameters are registered as NUMERIC and read back through
 * getByte.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

public class ByteParam extends GenericNamedParam {
    byte value;

    public ByteParam(String _name, byte _value) {
        this(_name, _value, false);
    }


    public ByteParam(String _name, byte _value, boolean _returnValue) {
        super(_name, _returnValue);
        setValue(_value);
    }


    @Override
    public void prepairValue(PreparedStatement statement, int index) throws SQLException {
        statement.setByte(index, value);
    }

    @Override
    public void registerParam(CallableStatement statement, int index) throws SQLException {
        statement.registerOutParameter(index, Types.NUMERIC);
    }


    /**
     * Clears empty, so after construction the byte is always bound unless setEmpty is called
     * later.
     */
    public void setValue(byte _value) {
        this.value = _value;
        empty = false;
    }

    @Override
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        // getByte returns 0 when the out-value is SQL NULL, so NULL and zero look the same here.
        return new Byte(statement.getByte(index));
    }

    @Override
    public Object getValue() {
        return new Byte(value);
    }

    @Override
    public int getType() {
        return Types.NUMERIC;
    }
}
