/*
 * Base of the named parameter types. It keeps the name, the return-value flag and the empty state.
 * Its prepairStatement binds NULL with the subclass's getType when the parameter is empty, or
 * defers to the subclass's prepairValue otherwise.
 */
package com.dorvorix.utils.database.params;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class GenericNamedParam {
    String name;
    /**
     * Starts true, so a parameter that never receives a value is bound as NULL.
     */
    protected boolean empty = true;
    private boolean returnValue = false;

    public GenericNamedParam() {
    }

    public GenericNamedParam(String _name, boolean _returnValue) {
        this.name = _name;
        this.returnValue = _returnValue;
    }

    public void prepairStatement(PreparedStatement statement, int index) throws SQLException {
        if (empty)
            statement.setNull(index, getType());
        else
            prepairValue(statement, index);
    }

    public void prepairValue(PreparedStatement statement, int index) throws SQLException {

    }

    public void registerParam(CallableStatement statement, int index) throws SQLException {

    }


    public boolean isReturnValue() {
        return returnValue;
    }

    public Object getValue() {
        return null;
    }

    /**
     * Used unless a subclass overrides it; returns whatever object getObject maps the out-value
     * to.
     */
    public Object getValue(CallableStatement statement, int index) throws SQLException {
        return statement.getObject(index);
    }

    public String getName() {
        return name;
    }

    public void setEmpty() {
        empty = true;
    }

    public int getType() {
        return java.sql.Types.NULL;

    }

}
