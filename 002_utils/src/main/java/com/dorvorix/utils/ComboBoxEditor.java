/*
 * Cell editor whose value is chosen from the given items in a combo box.
 */
package com.dorvorix.utils;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public class ComboBoxEditor<k> extends  DefaultCellEditor {

  public  ComboBoxEditor(k[] items) {
    super(new JComboBox(items));
  }


}
