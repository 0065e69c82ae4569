/*
 * Shows an undecorated 300x25 dialog centered on the screen holding one progress bar, visible as
 * soon as it is constructed. The bar's maximum is the dialog's pixel width, so setValue rescales a
 * caller value from 0..max into pixels and paints the bar at once, which lets a loop on the
 * calling thread show progress. Callers end it with close.
 */
package com.dorvorix.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

// Окно без рамки с полосой прогресса по центру экрана
public class PProgress extends JDialog {
    JProgressBar jProgressBar1 = new JProgressBar();
    BorderLayout borderLayout1 = new BorderLayout();
    
    double scale;
    int max;
    
    public PProgress(int max) {
        init(max);
    }
    
    public PProgress(JDialog parent,int max )
    {
        super(parent);
        init(max);
    }

    private void init(int max)
    {
    try {
      setUndecorated(true);
      jbInit();
      
      setSize(300,25);
      
      this.max = max;
      scale = ((double)this.getWidth()/(double)max);
      
      Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
      Dimension frameSize = this.getSize();
      if (frameSize.height > screenSize.height) {
        frameSize.height = screenSize.height;
      }
      if (frameSize.width > screenSize.width) {
        frameSize.width = screenSize.width;
      }
      // The size is clamped to the screen first, so a dialog larger than the screen is placed at 0
      // rather than at a negative offset.
      this.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
      
      setVisible(true);
      // Read after setSize, so the maximum is 300; with max 100000 a value of 50000 becomes
      // 50000/100000*300 = 150.
      jProgressBar1.setMaximum(this.getWidth());
      
    }
    catch(Exception e) {
      e.printStackTrace();
    }
    
    }
    
    private void jbInit() throws Exception {
      this.getContentPane().setLayout(borderLayout1);
      jProgressBar1.setDoubleBuffered(true);
      jProgressBar1.setStringPainted(true);
      // The adapter forwards windowClosed to this_windowClosed.
      this.addWindowListener(new PProgress_this_windowAdapter(this));
      this.getContentPane().add(jProgressBar1, BorderLayout.CENTER);
    }
    
    public void setValue(int v)
    {
        if (v>max && v < 1)
        {
            return;
        }
        // Переводим значение в шкалу полосы
        v = (int)((double)v/max*jProgressBar1.getMaximum());
        // With 100000 steps over 300 pixels about 333 consecutive values map to the same pixel,
        // and these calls return here without repainting.
        if (v==jProgressBar1.getValue())
            return;
        jProgressBar1.setValue(v);
        // Paints synchronously instead of queuing a repaint.
        jProgressBar1.paintImmediately(0,0,jProgressBar1.getWidth(), jProgressBar1.getHeight());
    }
    
    public static void main (String args [])
    {
        PProgress p = new PProgress(100000);
        for (int i=0;i<100000;i++)
        {
            p.setValue(i);
            System.out.println(i);
        }
        
        p.dispose();
    }

    public void close()
    {
        this.dispose();
    }

    public void this_windowClosed(WindowEvent windowEvent) {

    }

    public void setMax(int max) {
        this.max = max;
    }

}
