package com.dorvorix.utils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

/**
 * Hands a click on MyRowTable's header to the table as the clicked column's view and model index.
 */
class ColumnHeaderListener extends MouseAdapter {

    public void mouseClicked(MouseEvent evt) {
        JTable table = ((JTableHeader) evt.getSource()).getTable();
        int vColIndex = table.getColumnModel().getColumnIndexAtX(evt.getX());
        // -1 when the click falls right of the last column. Other tables are ignored.
        if (vColIndex == -1 || !(table instanceof MyRowTable)) {
            return;
        }
        ((MyRowTable) table).columnClicked(vColIndex, table.convertColumnIndexToModel(vColIndex));
    }
}
