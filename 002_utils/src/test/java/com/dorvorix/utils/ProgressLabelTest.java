/*
 * Checks that pressing or dragging on a ProgressLabel sets its position in proportion to where the
 * mouse is across the icon's width, that it clamps at the maximum, and that it tells change
 * listeners.
 */
package com.dorvorix.utils;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

public class ProgressLabelTest {

    @Test
    public void pressAndDragMoveTheCursor() {
        final ProgressLabel label = new ProgressLabel();
        label.setIcon(new ImageIcon(new BufferedImage(200, 10, BufferedImage.TYPE_INT_RGB)));
        label.setMaxValue(1000);
        // One-element array so the lambda can record the position; -1 means no change event has
        // arrived yet.
        final int[] told = {-1};
        label.addChangeListener(evt -> told[0] = label.getPosition());

        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 50, 5, 1, false));
        // x = 50 on a 200-pixel-wide icon with a maximum of 1000 gives 50 / 200 * 1000 = 250.
        assertEquals(250, told[0]);
        // past the picture's end the cursor stops at the last position
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, 0, 400, 5, 1, false));
        assertEquals(1000, told[0]);
    }
}
