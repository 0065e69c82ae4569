/*
 * Opens a named sound file bundled in this package's classpath folder.
 */
package com.dorvorix.qurantrainer.numbers;

import java.io.InputStream;

public class NumbersSounds {
    public static InputStream getSound(String name) {
         // The leading slash makes the path absolute; a missing resource gives null.
         return NumbersSounds.class.getResourceAsStream("/com/dorvorix/qurantrainer/numbers/" + name);
    }
}
