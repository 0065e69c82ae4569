/*
 * Puts Row objects in an ObjectTableModel2 under a MyRowTable and clicks column headers through
 * real mouse events. It checks the row order, which columns are editable, and the background each
 * row gets from its Colorable colour.
 */
package com.dorvorix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Test;

public class MyRowTableTest {

    /**
     * Number has a setter and name does not, so only number is an editable column; getColor marks
     * number 1 yellow.
     */
    public static class Row implements Colorable {
        private int number;
        private String name;

        public Row(int number, String name) {
            this.number = number;
            this.name = name;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getName() {
            return name;
        }

        public Color getColor() {
            return number == 1 ? Color.YELLOW : null;
        }
    }

    private static void clickHeader(MyRowTable table, String column) {
        JTableHeader header = table.getTableHeader();
        // The click lands two pixels inside the column's header rectangle, which
        // ColumnHeaderListener maps back to the column.
        int x = header.getHeaderRect(table.getColumnModel().getColumnIndex(column)).x + 2;
        header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 2, 1, false));
    }

    private static String names(MyRowTable table) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < table.getRowCount(); i++) {
            result.append(table.getValueAt(i, table.getColumnModel().getColumnIndex("name")));
        }
        return result.toString();
    }

    @Test
    public void headerClicksSortAndReverse() {
        ObjectTableModel2 model = new ObjectTableModel2(Row.class,
                Arrays.asList(new Row(3, "x"), new Row(1, "c"), new Row(4, "a"), new Row(2, "b")));
        MyRowTable table = new MyRowTable(model);
        // Sizing and layout give the header real column rectangles for the clicks to hit.
        table.setSize(400, 200);
        table.getTableHeader().setSize(400, 20);
        table.doLayout();

        clickHeader(table, "number");
        // Ascending by number: 1 c, 2 b, 3 x, 4 a.
        assertEquals("cbxa", names(table));
        clickHeader(table, "number");
        // A second click on the same column reverses the order.
        assertEquals("axbc", names(table));
        // another column sorts first now, in the order the first one had
        clickHeader(table, "name");
        // Names in descending order x, c, b, a, the direction the last sort had.
        assertEquals("xcba", names(table));

        int number = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex("number"));
        int name = table.convertColumnIndexToModel(table.getColumnModel().getColumnIndex("name"));
        assertTrue(model.isCellEditable(0, number));
        assertTrue(!model.isCellEditable(0, name));
        // Model row 0 is whichever object the sorts left first; the boxed 7 is unboxed for
        // setNumber.
        model.setValueAt(7, 0, number);
        assertEquals(7, ((Row) model.get(0)).getNumber());
    }

    @Test
    public void rowsAreColouredByTheirObject() {
        ObjectTableModel2 model = new ObjectTableModel2(Row.class, Arrays.asList(new Row(1, "a"), new Row(2, "b")));
        JTable table = new MyRowTable(model);
        LabelRenderer renderer = new LabelRenderer();
        renderer.getTableCellRendererComponent(table, "a", false, false, 0, 0);
        // Row 0 holds number 1, whose colour is yellow; row 1 has no colour and shows the table
        // background.
        assertEquals(Color.YELLOW, renderer.getBackground());
        renderer.getTableCellRendererComponent(table, "b", false, false, 1, 0);
        assertEquals(table.getBackground(), renderer.getBackground());

        // a table over another model: the table's background, darker when selected
        JTable plain = new JTable(new Object[][]{{"a"}}, new Object[]{"c"});
        LabelRenderer plainRenderer = new LabelRenderer();
        plainRenderer.getTableCellRendererComponent(plain, "a", true, false, 0, 0);
        assertEquals(plain.getBackground().darker(), plainRenderer.getBackground());
    }
}
