/*
 * Forwards the progress dialog's windowClosed event to PProgress.this_windowClosed.
 */
package com.dorvorix.utils;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class PProgress_this_windowAdapter extends WindowAdapter {
  private PProgress adaptee;
  PProgress_this_windowAdapter(PProgress adaptee) {
    this.adaptee = adaptee;
  }
  public void windowClosed(WindowEvent windowEvent) {
    adaptee.this_windowClosed(windowEvent);
  }
}
