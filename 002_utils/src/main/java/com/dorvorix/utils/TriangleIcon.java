/*
 * Draws a square triangle icon of the given size, filled orange and outlined green, pointing down
 * when orient is true and up otherwise. Width and height both equal size, and the vertices are
 * inset 2 pixels horizontally and 4 vertically from the icon's edges.
 */
package com.dorvorix.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// Класс использующийся в MyTableHeaderRenderer
class TriangleIcon implements Icon {
    
        // Размер значка
        int size;
        // Направление треугольника
        boolean orient;

        public TriangleIcon(int size, boolean orient) {

            setSize(size);
            setOrient(orient);
        }

        void setSize(int size) {
            this.size=size;
        }
        
        void setOrient(boolean orient) {
            this.orient=orient;
        }
        
        public int getIconHeight() {
            return size;
        }

        public int getIconWidth() {
            return size;
        }
        
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Центр
            int middle = size/2;
            // Координаты x и y трех вершин треугольника
            int xPoints[],yPoints[];
            
            if (orient) {
                // Вершиной вниз
                xPoints = new int[] {x+2,x+middle,x+size-2 };
                // For size 16 drawn at (0,0) the vertices are (2,4), (8,12) and (14,4).
                yPoints = new int[] {y+4,y+size-4,y+4 };
            } else{
                
                // Вершиной вверх
                xPoints = new int[] {x+2,x+middle,x+size-2 };
                // Same x coordinates with the y values swapped, so the apex sits at y+4 and the
                // base at y+size-4.
                yPoints = new int[] {y+size-4,y+4,y+size-4 };
            }

            // Заливка
            g.setColor(Color.orange);
            g.fillPolygon(xPoints,yPoints,xPoints.length);
            // Контур
            g.setColor(Color.green);
            g.drawPolygon(xPoints,yPoints,xPoints.length);
            
        }
    }
