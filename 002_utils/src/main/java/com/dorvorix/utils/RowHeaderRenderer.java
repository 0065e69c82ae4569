/*
 * One label serves every row-number cell. Each call resets its font, colours and text from the
 * main table's header as they are at call time, then returns the label itself.
 */
package com.dorvorix.utils;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws MyRowTable's row numbers in the look of its column header.
 */
class RowHeaderRenderer extends JLabel implements TableCellRenderer {

    MyRowTable table;

    public RowHeaderRenderer(MyRowTable table) {
        this.table = table;
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }

    public Component getTableCellRendererComponent(JTable rowTable, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        setFont(table.getTableHeader().getFont());
        setForeground(table.getTableHeader().getForeground());
        // Selected rows take the main table's selection colour, so the row number shows the
        // selection too.
        setBackground(isSelected ? table.getSelectionBackground() : table.getTableHeader().getBackground());
        setText(value == null ? "" : value.toString());
        return this;
    }
}
