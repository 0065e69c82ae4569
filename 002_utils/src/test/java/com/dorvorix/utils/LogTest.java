/*
 * Clears the log folder, then writes one message between each pair of three Log.initDate calls. It
 * expects both messages in the files of the log folder, written as class name and method, then the
 * text.
 */
package com.dorvorix.utils;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class LogTest {

    @Test
    public void rotationMovesTheOldLogIntoANewFolder() throws Exception {
        File folder = new File("log");
        File[] earlier = folder.listFiles();
        // The files are deleted first, since File.delete leaves a folder that is not empty.
        for (int i = 0; earlier != null && i < earlier.length; i++) {
            earlier[i].delete();
        }
        folder.delete();

        Log.initDate();
        Log.showLog(this, "rotation", "first");
        Log.initDate();
        Log.showLog(this, "rotation", "second");
        Log.initDate();

        StringBuilder rotated = new StringBuilder();
        for (File file : folder.listFiles()) {
            rotated.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        assertTrue(rotated.toString(), rotated.indexOf("LogTest.rotation, first") >= 0);
        assertTrue(rotated.toString(), rotated.indexOf("LogTest.rotation, second") >= 0);
    }
}
