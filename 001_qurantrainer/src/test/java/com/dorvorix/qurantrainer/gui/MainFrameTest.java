/*
 * Checks two main-window buttons on the shared program. Next steps from the last aya of sura 1 to
 * 2:1, and Play Training clears a milestone index set beforehand.
 */
package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvorix.qurantrainer.dataobjects.IndexData;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class MainFrameTest {

    @Test
    public void nextMovesOnToTheNextSura() {
        MainFrame frame = GuiTestSupport.main().getMainframe();
        JSpinner sura = null;
        JSpinner aya = null;
        for (JSpinner spinner : GuiTestSupport.findAll(frame.getContentPane(), JSpinner.class)) {
            // Only the sura spinner has 114 as its maximum; the other spinner found is taken as
            // the aya spinner.
            if (((SpinnerNumberModel) spinner.getModel()).getMaximum().equals(114)) {
                sura = spinner;
            } else {
                aya = spinner;
            }
        }
        sura.setValue(1);
        // Sura 1 has seven ayas, so 1:7 is its last and Next must cross into sura 2.
        aya.setValue(7);
        GuiTestSupport.button(frame.getContentPane(), "Next >>").doClick();
        assertEquals("2:1", sura.getValue() + ":" + aya.getValue());
    }

    @Test
    public void playTrainingStartsFromItsOwnMilestone() {
        MainFrame frame = GuiTestSupport.main().getMainframe();
        frame.milestoneIndex = new IndexData(40, 0);
        GuiTestSupport.button(frame.getContentPane(), "Play Training").doClick();
        assertNull(frame.milestoneIndex);
    }
}
