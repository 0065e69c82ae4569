package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.IndexData;
import com.dorvorix.qurantrainer.dataobjects.QuranContent;

import java.awt.Color;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.junit.Test;

public class MainFrameTest {

    @Test
    public void nextMovesOnAndStopsAtTheLastAya() {
        MainFrame frame = GuiTestSupport.main().getMainframe();
        JSpinner sura = null;
        JSpinner aya = null;
        for (JSpinner spinner : GuiTestSupport.findAll(frame.getContentPane(), JSpinner.class)) {
            if (((SpinnerNumberModel) spinner.getModel()).getMaximum().equals(114)) {
                sura = spinner;
            } else {
                aya = spinner;
            }
        }
        sura.setValue(1);
        aya.setValue(7);
        GuiTestSupport.button(frame.getContentPane(), "Next >>").doClick();
        assertEquals("2:1", sura.getValue() + ":" + aya.getValue());
        sura.setValue(114);
        aya.setValue(6);
        GuiTestSupport.button(frame.getContentPane(), "Next >>").doClick();
        assertEquals("114:6", sura.getValue() + ":" + aya.getValue());
    }

    @Test
    public void progressBandCoversItsOwnAyas() {
        Main main = GuiTestSupport.main();
        MainFrame frame = main.getMainframe();
        frame.initImageProgress();
        int open = main.getListOfAya().getAya(QuranContent.HISB[0][0], QuranContent.HISB[0][1]).getAyaPos();
        int close = main.getListOfAya().getAya(QuranContent.HISB[1][0], QuranContent.HISB[1][1]).getAyaPos();
        assertEquals(Color.LIGHT_GRAY.getRGB(), frame.progressImage.getRGB((open + close) / 2, 0));
        assertEquals(Color.WHITE.getRGB(), frame.progressImage.getRGB(close + (close - open) / 2, 0));
    }

    @Test
    public void playTrainingStartsFromItsOwnMilestone() {
        MainFrame frame = GuiTestSupport.main().getMainframe();
        frame.milestoneIndex = new IndexData(40, 0);
        GuiTestSupport.button(frame.getContentPane(), "Play Training").doClick();
        assertNull(frame.milestoneIndex);
    }
}
