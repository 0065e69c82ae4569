/*
 * JTable that draws every column with one shared LabelRenderer, sorts rows by up to two key
 * columns chosen through columnClicked, and shows a numbered row header beside the table. The row
 * header is built lazily from repaint once the table sits in a scroll pane and has rows. It shares
 * the table's selection model, and its corner label shows the row count. Sorting goes through
 * ColumnSorter on the model and then restores the previously selected row object by identity,
 * scrolling it into view.
 */
package com.dorvorix.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.io.Serializable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class MyRowTable extends JTable implements Serializable {

    public static final String PROP_SAMPLE_PROPERTY = "sampleProperty";
    private String sampleProperty;

    /**
     * Get the value of sampleProperty
     *
     * @return the value of sampleProperty
     */
    public String getSampleProperty() {
        return sampleProperty;
    }

    /**
     * Set the value of sampleProperty
     *
     * @param value new value of sampleProperty
     */
    public void setSampleProperty(String value) {
        String oldValue = sampleProperty;
        this.sampleProperty = value;
        this.firePropertyChange(PROP_SAMPLE_PROPERTY, oldValue, sampleProperty);
    }

    /**
     * Model column indexes of the primary and secondary sort keys; -1 means no key has been chosen
     * yet.
     */
    int sortFirst = -1;
    boolean sortFirstType = ColumnSorter.ASCENDING;
    int sortSecond = -1;
    boolean sortSecondType = ColumnSorter.ASCENDING;
    /**
     * One renderer instance shared by all columns.
     */
    TableCellRenderer myDefaultRenderer = new LabelRenderer();


    /**
     * Only the columns present in the column model right after the model is set get the renderer;
     * columns added later keep the defaults.
     */
    @Override
    public void setModel(TableModel dataModel) {
        super.setModel(dataModel);

        for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
            TableColumn elem = getColumnModel().getColumn(i);
            elem.setCellRenderer(myDefaultRenderer);

        }
          
    }

    public MyRowTable() {
    }
    JLabel jLCorner = new JLabel();
    JTable rowHeader = null;

    /**
     * The header renderer and click listener are installed only here, not by the no-argument
     * constructor.
     */
    public MyRowTable(TableModel model) {

        setRowHeight(28);
        setModel(model);

        jLCorner.setOpaque(true);
        getTableHeader().setDefaultRenderer(new MyTableHeaderRenderer(this));
        getTableHeader().addMouseListener(new ColumnHeaderListener());


    }


    public void removeColumn(String columnName) {
        removeColumn(getColumn(columnName));
    }

    /**
     * Moves the column to view position order, limits its width to between min and max, and shows
     * visualname in the header; getColumn throws if the identifier is unknown.
     */
    public void initColumn(String columnName, String visualname, int order, int min, int max) {
        moveColumn(getColumnModel().getColumnIndex(columnName), order);
        getColumn(columnName).setMaxWidth(max);
        getColumn(columnName).setMinWidth(min);
        getColumn(columnName).setHeaderValue(visualname);

    }

    public void moveToOrder(String columnName, int order) {
        moveColumn(getColumnModel().getColumnIndex(columnName), order);
    }

    public int getFirstSortedFieldIndex() {
        return sortFirst;
    }

    /**
     * Builds the row-header table over lm and attaches it to the enclosing JScrollPane; the table
     * must already sit in a scroll pane's viewport, because the parent of its parent is cast to
     * JScrollPane.
     */
    public void setRowHeader(TableModel lm) {
        rowHeader = new JTable(lm);



        rowHeader.setForeground(getTableHeader().getForeground());
        rowHeader.setBackground(getTableHeader().getBackground());

        // Sharing the selection model keeps a selected row highlighted in both tables.
        rowHeader.setSelectionModel(getSelectionModel());
        rowHeader.getSelectionModel().setSelectionMode(getSelectionModel().getSelectionMode());

        rowHeader.setAutoscrolls(false);

        // Using the same row height keeps the numbers aligned with their rows.
        rowHeader.setRowHeight(getRowHeight());

        rowHeader.setDefaultRenderer(Object.class, new RowHeaderRenderer(this));
        rowHeader.setPreferredScrollableViewportSize(new Dimension(45, 25));
        ((JScrollPane) this.getParent().getParent()).setRowHeaderView(rowHeader);
        ((JScrollPane) this.getParent().getParent()).setCorner("UPPER_LEFT_CORNER", jLCorner);

        jLCorner.setHorizontalAlignment(SwingConstants.CENTER);
        jLCorner.setFont(getTableHeader().getFont());

    }

    public JTable getRowHeader() {
        return rowHeader;
    }

    private boolean visibleRowHeader = true;

    /**
     * When no row header has been built yet, repaint gives generateModel a chance to create it;
     * hiding only detaches the view and keeps rowHeader for later.
     */
    public void setVisibleRowHeader(boolean visible) {
        visibleRowHeader = visible;

        if (visible) {
            if (rowHeader == null) {
                this.repaint();
            } else {
                ((JScrollPane) this.getParent().getParent()).setRowHeaderView(rowHeader);
            }
        } else {
            ((JScrollPane) this.getParent().getParent()).setRowHeaderView(null);
        }

    }

    /**
     * An unknown name is logged rather than thrown; other errors are logged when no column model
     * exists and printed otherwise.
     */
    public void changeColumnName(String name, String title) {

        try {
            getColumnModel().getColumn(getColumnModel().getColumnIndex(name)).setHeaderValue(title);
        } catch (IllegalArgumentException ex1) {
            Log.showLog(this, "changeColumnName(String name,String title)", "No column found for name:" + name);
        } catch (Exception ex) {
            if (getColumnModel() == null) {
                Log.showLog(this, "changeColumnName(String name,String title)", "No data in table");
            } else {
                ex.printStackTrace();
            }
        }


    }

    public void removeRowHeader() {
        ((JScrollPane) this.getParent().getParent()).setRowHeaderView(null);
        rowHeader = null;
    }

    /**
     * Returns 0 rather than failing while no model is set.
     */
    @Override
    public int getRowCount() {

        if (this.getModel() != null) {            
            return super.getRowCount();
        }else {
            return 0;
        }
        
    }

    public int getVectorSize() {
        return getRowCount();
    }

    /**
     * Creates the row header at most once, and only when the table has a parent, at least one row,
     * and the header is allowed to be visible.
     */
    public void generateModel() {
        if (this.getParent() == null ) {
            return;
        }
          if (rowHeader != null ) {
            return;
        }

        if (getRowCount()<=0) {
            return;
        }
        if (!visibleRowHeader ) {
            return;
        }
        TableModel lm = new AbstractTableModel() {

            public int getColumnCount() {
                return 1;
            }

            // Each row-count query also refreshes the corner label, so the label tracks the
            // table's row count.
            public int getRowCount() {
                jLCorner.setText("" + getVectorSize());
                return getVectorSize();
            }

            // Row numbers are 1-based: row 0 shows 1.
            public Object getValueAt(int row, int col) {
                return new Integer(row + 1);
            }
        };
        setRowHeader(lm);


    }

    /**
     * Every repaint first tries to build the row header, then refreshes it together with the
     * table.
     */
    @Override
    public void repaint() {
        generateModel();        


        if (rowHeader != null) {
            rowHeader.revalidate();
               
            rowHeader.repaint();

        }
        super.repaint();

    }

    public void editingCanceled(ChangeEvent e) {
        super.editingCanceled(e);
        this.repaint();
    }

    public void editingStopped(ChangeEvent e) {
        super.editingStopped(e);
        this.repaint();
    }

    /**
     * Three cases, starting from keys first=2 and second=5. Clicking 7 makes 7 first and 2 second;
     * 2 keeps its order, and 7 starts with that same order because sortFirstType is left as it is.
     * Clicking 2 again flips its order. Clicking 5 swaps the keys, so first=5 and second=2, each
     * keeping its own order.
     */
    void columnClicked(int vColIndex, int mColIndex) {
        if (mColIndex != sortFirst && mColIndex != sortSecond) {
            sortSecond = sortFirst;
            sortSecondType = sortFirstType;
            sortFirst = mColIndex;

        } else if (mColIndex == sortFirst) {
            sortFirstType = !sortFirstType;
        } else {
            // Clicking the second key makes it the first key, with its own order, and moves the old
            // first key, with its order, into second place.
            int temp = sortSecond;
            boolean tempType = sortSecondType;
            sortSecond = sortFirst;
            sortSecondType = sortFirstType;
            sortFirst = temp;
            sortFirstType = tempType;
        }



        // After the keys change, the rows are re-sorted and both the header and the table are
        // repainted.
        sort();
        this.tableHeader.repaint();
        repaint();
    }

    /**
     * gets row object indexes and returns array of objects
     */
    public Object[] indexesToObjects(int[] indx) {
        Object[] objs = new Object[indx.length];

        if (getModel() instanceof Vector) {
            for (int i = 0; i < indx.length; i++) {
                objs[i] = ((Vector) getModel()).get(indx[i]);
            }
        } else {
            for (int i = 0; i < indx.length; i++) {
                objs[i] = getModel().getValueAt(indx[i], 0);
            }

        }
        return objs;
    }

    /**
     * gets row object index return object
     */
    public Object indexToObject(int indx) {
            // -1, which getSelectedRow returns when nothing is selected, yields null.
            if(indx==-1) return null;

        if (this.getModel() instanceof Vector) {
            return ((Vector) getModel()).get(indx);
        } else {
            return getModel().getValueAt(indx, 0);
        }

    }

    /**
     * Membership is tested by identity (==), not by equals.
     */
    public boolean isSelected(Object obj, Object[] objs) {
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] == obj) {
                return true;
            }
        }
        return false;
    }

    /**
     * With only one key, the first column is passed as both keys. ColumnSorter reorders rows only
     * when the model is also a Vector. The selected row's object is remembered first and found
     * again afterwards by identity, because its index may change.
     */
    public void sort() {
        if (sortFirst == -1) {
            return;
        }

        Object obj = indexToObject(getSelectedRow());

        if (sortSecond == -1) {
            ColumnSorter.sortAllRowsBy(getModel(), sortFirst, sortFirstType, sortFirst, sortFirstType);
        } else {
            ColumnSorter.sortAllRowsBy(getModel(), sortFirst, sortFirstType, sortSecond, sortSecondType);
        }

        if (obj != null) {
            clearSelection();
            if (getModel() instanceof Vector) {
                for (int i = 0; i < getRowCount(); i++) {
                    if (((Vector) getModel()).get(i) == obj) {
                        setRowSelectionInterval(i, i);
                        return;
                    }
                }
            } else {
                for (int i = 0; i < getRowCount(); i++) {
                    if (getModel().getValueAt(i, 0) == obj) {
                        setRowSelectionInterval(i, i);
                        return;
                    }
                }
            }
        }
    }

    public void setHeaderColor(Color color) {
        getTableHeader().setBackground(color);
        jLCorner.setBackground(color);
        if (rowHeader != null) {
            rowHeader.setBackground(color);
        }
    }

    /**
     * Every programmatic row selection, including the one that restores the selection after sort,
     * also scrolls that row into view.
     */
    @Override
    public void setRowSelectionInterval(int beg, int end) {
        super.setRowSelectionInterval(beg, end);
        scrollRectToVisible(getCellRect(beg, 0, true));
    }

}
