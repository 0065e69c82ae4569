/*
 * Builds the column list once in the constructor by reflection on the row class. Every cell read
 * and write then invokes that column's getter or setter on the row object at that index. Rows live
 * in the Vector itself, so a row index is a position in it. Listeners hear of changes per cell
 * from setValueAt, or for the whole table from fireTableDataChanged, which callers invoke after
 * moving rows.
 */
package com.dorvorix.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Table model whose rows are the objects it holds (it is a Vector, so ColumnSorter can move them)
 * and whose columns are the row class's properties, one ColumnName2 each: a getter, and a setter
 * where the class has one, else the column is read-only.
 */
public class ObjectTableModel2 extends Vector implements TableModel {

    ArrayList<ColumnName2> columns = new ArrayList<ColumnName2>();
    ArrayList<TableModelListener> listeners = new ArrayList<TableModelListener>();

    public ObjectTableModel2(Class rowClass, Collection rows) {
        super(rows);
        Method[] methods = rowClass.getMethods();
        // Class.getMethods returns public methods, inherited ones too, in no set order, so column
        // order is not fixed and callers look columns up by name.
        for (int i = 0; i < methods.length; i++) {
            Method getmethod = methods[i];
            String name = getmethod.getName();
            int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
            // Skips non-accessors, a bare get or is, methods with parameters, and Object's own
            // accessors such as getClass.
            if (prefix == 0 || name.length() == prefix || getmethod.getParameterTypes().length != 0
                    || getmethod.getDeclaringClass() == Object.class) {
                continue;
            }
            Method setmethod = null;
            try {
                // The setter must take exactly the getter's return type; with no such setter,
                // setmethod stays null.
                setmethod = rowClass.getMethod("set" + name.substring(prefix), getmethod.getReturnType());
            } catch (NoSuchMethodException ex) {
            }
            // getNumber gives the column name number, and isFlag gives flag.
            String identify = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
            columns.add(new ColumnName2(identify, getmethod.getReturnType(), setmethod, getmethod));
        }
    }

    /** Tells the table that rows were added, removed or moved */
    public void fireTableDataChanged() {
        TableModelEvent event = new TableModelEvent(this);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).tableChanged(event);
        }
    }

    public int getRowCount() {
        return size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    public String getColumnName(int columnIndex) {
        return columns.get(columnIndex).identify;
    }

    public Class getColumnClass(int columnIndex) {
        Class fieldClass = columns.get(columnIndex).fieldClass;
        if (fieldClass.isPrimitive()) {
            // JTable chooses renderers and editors by class, so a primitive type is boxed: an int
            // array's element is read back as an Integer, and Integer's class is returned.
            return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(fieldClass, 1), 0).getClass();
        }
        return fieldClass;
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return !columns.get(columnIndex).readonly;
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            return columns.get(columnIndex).getmethod.invoke(get(rowIndex));
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        try {
            columns.get(columnIndex).setmethod.invoke(get(rowIndex), aValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The cell event is sent even when the setter call failed.
        TableModelEvent event = new TableModelEvent(this, rowIndex, rowIndex, columnIndex);
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).tableChanged(event);
        }
    }

    public void addTableModelListener(TableModelListener l) {
        listeners.add(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        listeners.remove(l);
    }
}
