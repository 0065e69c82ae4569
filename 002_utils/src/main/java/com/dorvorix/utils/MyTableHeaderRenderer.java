/*
 * Renders each MyRowTable header cell as a centered label with a triangle icon when its model
 * column is the first sort key (16 px icon) or the second (12 px icon). One label instance is
 * reused for every cell: getTableCellRendererComponent configures it and stores the view column
 * index, which paint later uses to size a border to that column's header.
 */
package com.dorvorix.utils;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

// Отрисовка заголовков таблицы со значками сортировки
class MyTableHeaderRenderer extends JLabel implements TableCellRenderer{

    Icon ascendingIcon1 = new TriangleIcon(16,ColumnSorter.ASCENDING);
    Icon descendingIcon1 = new TriangleIcon(16,ColumnSorter.DESCENDING);
    Icon ascendingIcon2 = new TriangleIcon(12,ColumnSorter.ASCENDING);
    Icon descendingIcon2 = new TriangleIcon (12,ColumnSorter.DESCENDING);
    Icon icon;
    
    int vColIndex;
    
    MyRowTable table;
    
    public MyTableHeaderRenderer(MyRowTable table) {
        this.table=table;
    }
    
    public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus,
            int rowIndex, int vColIndex){
        MyRowTable rowtable = (MyRowTable) table;

       // Sort keys are compared as model indices, so after the user reorders columns the icon
       // still lands on the right header.
       int mIndex = table.convertColumnIndexToModel(vColIndex);

       if (rowtable.sortFirst==mIndex)
       {
           if (rowtable.sortFirstType)
               icon=ascendingIcon1;
           else
               icon=descendingIcon1;
       }
       else if (rowtable.sortSecond==mIndex)
       {
           if (rowtable.sortSecondType)
               icon=ascendingIcon2;
           else
               icon=descendingIcon2;
       }
       else
           icon=null;
       
       setIcon(icon);
        
        setFont(table.getTableHeader().getFont());
        // Kept for paint, which runs after this method has returned.
        this.vColIndex=vColIndex;
        setHorizontalAlignment(CENTER);

        setText(value.toString());
        setToolTipText((String)value);
        
        return this;
    }
    
    public void paint(Graphics g)
    {
        setBackground(table.getTableHeader().getBackground());
        setForeground(table.getTableHeader().getForeground());
        g.setFont(table.getTableHeader().getFont());
        super.paint(g);
        Rectangle rectangle=table.getTableHeader().getHeaderRect(vColIndex);
        // The left and top edges fall at -1, outside the painted area, so only the right and
        // bottom lines show as cell separators.
        g.drawRect(-1,-1,rectangle.width-1,rectangle.height);
    }
}
