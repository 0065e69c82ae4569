package com.dorvorix.utils;

import java.awt.Color;

/**
 * Interface to objects  capable returning lot of color
 */
public interface Colorable {
        /**
         * Returns the background for the row holding this object; null means use the table's own
         * background.
         */
        public Color getColor();
}
