/*
 * Renders table and list cells as a borderless text field. Dates are formatted with a shared
 * pattern, numbers are right-aligned, null shows as empty text, and everything else shows its
 * toString. Each get...RendererComponent call stores text, selection, focus and background in
 * fields, and paint reads them back, so one instance can be reused for every cell it draws. In a
 * table backed by ObjectTableModel2, a row object implementing Colorable supplies its own
 * background.
 */
package com.dorvorix.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.text.DateFormatter;

/**
 * This is renderer for java JTable evey cell to render when using MyRowTable
 */
public class LabelRenderer extends JTextField implements TableCellRenderer, ListCellRenderer {

    String longText;
    /**
     * Static, so one formatter is shared by every renderer and by DateToStr; replacing it affects
     * them all.
     */
    public static DateFormatter formatter = new DateFormatter(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"));
    /**
     * Background computed by the last render call and painted again in paint.
     */
    Color bColor;
    Color selColor;
    boolean sel;
    JTable table;
    /**
     * Formats a date with the shared formatter, returning an empty string instead of throwing when
     * formatting fails.
     */
    public static String DateToStr(Date date){
          try {
                  return formatter.valueToString(date);
              } catch (ParseException ex) {
                  return "";
              }
    }
    
    /**
     * Same object as this renderer, so text and alignment set through it land on the returned
     * component.
     */
    JTextField contained = this;//LabelRenderer.this

    private boolean focus;

   public LabelRenderer() {
        super();
        this.setBorder(null);
    }


    /**
     * Replaces the shared static formatter with one for the given SimpleDateFormat pattern, so
     * every renderer, not just this one, switches to it.
     */
    public LabelRenderer(String _dateFormat) {
        this();
        formatter = new DateFormatter(new SimpleDateFormat(_dateFormat));
    }


    /**
     * Text is chosen first, then the background: the table background by default, the row object's
     * color for Colorable rows, darkened one step when selected.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, final int row, int column)
    {

        if (value instanceof java.util.Date){
          try {
              contained.setText(formatter.valueToString(value));
          } catch (ParseException ex) {
              ex.printStackTrace();
          }

        }else if (value != null) {
            contained.setText(value.toString());
        }else{
            contained.setText("");
        }
           
        
        sel = isSelected;
        focus = hasFocus;
        setFont(table.getFont());
        this.table = table;

        TableModel model = table.getModel();
        bColor = table.getBackground();
        //prepar background of cell ,use color from value from vector
        if (model instanceof ObjectTableModel2) {
            ObjectTableModel2 objectModel = (ObjectTableModel2) model;
            // A Colorable row object lends its own color; a null color or a non-Colorable row
            // falls back to the table background.
            Object val = objectModel.get(row); // gets representing object
            if (val instanceof Colorable) { // if this object have his own color relative to him data
                bColor = ((Colorable) val).getColor();
                if (bColor == null) {//this object may have null color
                    bColor = table.getBackground(); //system background
                }

            } else {
                bColor = table.getBackground();
            }
        }

        if (value instanceof Number) {
            contained.setHorizontalAlignment(RIGHT);
        } else {
            contained.setHorizontalAlignment(LEFT);
        }
        // Selection is shown only by darkening the chosen background, not by the table's selection
        // colors.
        if (sel) {
            bColor = bColor.darker();
        }
        setForeground(table.getForeground());
        setBackground(bColor);

        longText = contained.getText();

       return this;

    }

    /**
     * Fills the stored background itself before the text field paints, then draws a red outline
     * over a cell that had focus when it was last rendered.
     */
    public void paint(java.awt.Graphics g) {
        if ( sel) {  
            setForeground(table.getForeground());
            setBackground(bColor);
           
        } else {
            setForeground(table.getForeground());
            setBackground(bColor);
        }


        g.setColor(bColor);
        g.fillRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        
        //if the text contains a backslash, move the caret to its end
        
        if (contained.getText().indexOf('\\') != -1) {
            contained.setSelectionStart(contained.getText().length());
 
        }

        super.paint(g);
        if (focus) {
            g.setColor(Color.RED);
            g.drawRect(0, 0, this.getWidth() - 1, this.getHeight() - 1);
        }
    }


    /**
     * List version of the same logic without the Colorable lookup or focus tracking; the
     * background is the list's, darkened when selected.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (value instanceof java.util.Date){
          try {
              contained.setText(formatter.valueToString(value));
          } catch (ParseException ex) {
              ex.printStackTrace();
          }

        }else if (value != null) {
            contained.setText(value.toString());
        }else{
            contained.setText("");
        }
                sel = isSelected;
        setFont(list.getFont());

            bColor = list.getBackground();

        if (value instanceof Number) {
            contained.setHorizontalAlignment(RIGHT);
        } else {
            contained.setHorizontalAlignment(LEFT);
        }
        if (sel) {
            bColor = bColor.darker();
            setForeground(list.getForeground());
            setBackground(bColor);
           
        } else {
            setForeground(list.getForeground());
            setBackground(bColor);
        }
        
        longText = contained.getText();

       return this;

    }
}
