/*
 * Describes one column of an ObjectTableModel2: identifier, value class, and getter and setter
 * methods; the column is read-only exactly when no setter is given, and it prints as its
 * identifier.
 */
package com.dorvorix.utils;

import java.lang.reflect.Method;

/**
 * This class contains all info about column in ObjectTableModel2 instance
 */
class ColumnName2 {

    public String identify;
    public Class fieldClass;
    public boolean readonly;
    Method setmethod;
    Method getmethod;

    ColumnName2(String _identify, Class _fieldClass, Method _setmethod, Method _getmethod) {
        identify = _identify;
        fieldClass = _fieldClass;
        readonly = _setmethod == null;
        setmethod = _setmethod;
        getmethod = _getmethod;
    }

    public String toString() {
        return identify;
    }
}
