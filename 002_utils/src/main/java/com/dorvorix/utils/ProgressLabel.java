package com.dorvorix.utils;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

// Картинка с курсором позиции, который ставится мышью
public class ProgressLabel extends JLabel {
    // Текущая позиция
    private int position;
    // Цвет курсора
    private Color cursorColor;
    // Максимальная позиция
    private int maxValue;

    // Прокручивать ли вид за курсором
    private boolean autoscroll;
    
    public int getPosition() {
        return position;
    }
    
    // Смена позиции, не больше maxValue
    public void setPosition(int position) {
        // Only the upper bound is clamped; negative positions, such as a drag left of the label,
        // pass through unchanged.
        if (position>maxValue)
            position = maxValue;
        this.position = position;
        fireChange();
    }
    
    // Оповещаем слушателей и перерисовываем
    private void fireChange() {
        // Listeners are notified before the scroll and repaint, with a new event for each
        // listener.
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);
        for (int i = 0; i < listeners.length; i++) {
            ChangeListener changeListener = listeners[i];
             if (changeListener != null){
                 changeListener.stateChanged(new ChangeEvent(this));
            }
        }
        // Позиция курсора в пикселях
        int x = positionToX(position);
        
        // Если включено, сдвигаем вид так, чтобы курсор был посередине
        if (autoscroll)
            this.scrollRectToVisible(
                    new Rectangle(x-this.getVisibleRect().width/2,1,  
                                    this.getVisibleRect().width, 10));
        this.repaint();
    }
    
    // Ширина картинки, 0 если её нет
    private int getImageWidth()
    {
        if (getIcon()!=null)
          return getIcon().getIconWidth();
        return 0;
    }

    // Преобразуем x в позицию
    public int xToPosition(int x)
    {
        // Converts pixels to a position by maxValue over the image width. With width 200 and max
        // 1000, x=50 gives 250. With no icon the float division gives Infinity, the cast gives
        // Integer.MAX_VALUE, and setPosition clamps it to maxValue.
        return (int)(x * ((float)maxValue/getImageWidth() ));
    }
    
    // Позицию переводим в x
    public int positionToX(int p)
    {
        // The inverse scale: with width 200 and max 1000, position 250 gives x=50.
        return (int)(p * ((float)getImageWidth()/maxValue));
    }

    public ProgressLabel() {
        super();
        // Adding any motion listener turns on motion events for this component, so
        // processMouseMotionEvent receives drags even though these handlers are empty.
        super.addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {
            }

            public void mouseMoved(MouseEvent e) {
            }
        });
        // Without a mouse listener presses reach processMouseEvent only with mouse events on.
        enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
    }
    
    // Перетаскивание мышью двигает курсор
    protected void processMouseMotionEvent(MouseEvent e)
    {
        if (e.getID()==MouseEvent.MOUSE_DRAGGED)
        {
            // The drag x is in label pixels, which match image pixels because setIcon sizes the
            // label to the icon.
            setPosition(xToPosition(e.getX()));
            repaint();
        }
        super.processMouseMotionEvent(e);
    }

    // Нажатие мышью ставит курсор
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID()==MouseEvent.MOUSE_PRESSED)
        {
            setPosition(xToPosition(e.getX()));
            repaint();
        }
        super.processMouseEvent(e);
  }

  // Рисуем курсор поверх картинки
  public void paint(Graphics g) {
        super.paint(g);
        g.setColor(cursorColor);
        // Same mapping as positionToX, so the drawn line lands where autoscroll centres the view.
        int x = (int)(position * ((float)getImageWidth()/maxValue));
        g.drawLine(x,0,x,this.getHeight());
    }

  // Цвет курсора
  public Color getCursorColor() {
        return cursorColor;
    }
  
  public void setCursorColor(Color cursorColor) {
        this.cursorColor = cursorColor;
    }

  public int getMaxValue() {
        return maxValue;
    }

  public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
    
    // Слушатели изменения позиции
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    public void setIcon(Icon icon) {
        if (icon!=null)
            setSize(new Dimension(icon.getIconWidth(), getSize().height));
        super.setIcon(icon);
    }

    public boolean isAutoscroll() {
        return autoscroll;
    }

    public void setAutoscroll(boolean autoscroll) {
        this.autoscroll = autoscroll;
    }
}
