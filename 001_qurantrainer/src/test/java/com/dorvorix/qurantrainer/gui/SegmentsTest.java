/*
 * Writes aya segments through the Edit Indexes frame into a temporary audio folder, reads the file
 * back with MainFrame.loadIndexes, and steps through the segments in the main window. It checks
 * the file path, the order by frame and the milestone flag. It also checks the fallback to one
 * whole-aya segment once the file is gone.
 */
package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.IndexData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

/**
 * Segment files as Edit Indexes writes them and the main window reads them and steps through them.
 */
public class SegmentsTest {

    /**
     * Formats each segment as frameFrom:textFrom-textTo, with ! after a milestone, and separates
     * them by spaces.
     */
    private static String describe(ArrayList<IndexData> indexes) {
        StringBuilder result = new StringBuilder();
        for (IndexData index : indexes) {
            result.append(index.getFrameFrom()).append(':').append(index.getTextFrom()).append('-')
                    .append(index.getTextTo()).append(index.isMilestone() ? "!" : "").append(' ');
        }
        return result.toString().trim();
    }

    @Test
    public void savedSegmentsAreReadBackInFrameOrder() throws Exception {
        Main main = GuiTestSupport.main();
        File audio = Files.createTempDirectory("audio").toFile();
        Main.applicationSettings.setAudioFilesPath(audio.getPath());
        Aya aya = main.getListOfAya().getAya(1, 2);

        EditIndexFrame frame = new EditIndexFrame(aya);
        // without a file the whole aya is one segment
        assertEquals("0:0-" + aya.getBody().length(), describe(new ArrayList<IndexData>(frame.model)));
        frame.model.clear();
        // The segments are added out of frame order, with arguments frame, text start and text
        // end, so the read-back order shows the sorting.
        frame.addIndex(25, 17, 30);
        frame.addIndex(0, 1, 9);
        frame.addIndex(12, 9, 17);
        // Row 2 holds the segment at frame 12; the milestone column is found by name and converted
        // to its model index.
        frame.model.setValueAt(true, 2, frame.jTIndexes.convertColumnIndexToModel(frame.jTIndexes.getColumnModel().getColumnIndex("milestone")));
        frame.save();
        frame.dispose();

        ArrayList<IndexData> read = MainFrame.loadIndexes(frame.indexFile, aya);
        assertEquals(new File(audio, "001/001002.txt").getPath(), frame.indexFile);
        assertEquals("0:1-9 12:9-17! 25:17-30", describe(read));

        // the main window shows the aya with these segments and steps through them by frame
        MainFrame mainFrame = main.getMainframe();
        mainFrame.initAya(1, 2);
        // Each call gives the segment after the given frame; from frame 30, past the last start,
        // the last segment at 25 is expected again.
        assertEquals(12, mainFrame.initNextIndex(0).getFrameFrom());
        assertEquals(25, mainFrame.initNextIndex(12).getFrameFrom());
        assertEquals(25, mainFrame.initNextIndex(30).getFrameFrom());
        new File(frame.indexFile).delete();
        mainFrame.initAya(1, 2);
        assertEquals(0, mainFrame.initNextIndex(0).getFrameFrom());
    }
}
