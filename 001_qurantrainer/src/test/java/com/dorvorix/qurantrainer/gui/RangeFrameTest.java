/*
 * Builds Add Range windows on the shared program and sets their From and To spinners. It checks
 * the learned list after Add and how one end follows the other when moved past it.
 */
package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;

import com.dorvorix.qurantrainer.Main;

import java.util.List;

import org.junit.Test;

public class RangeFrameTest {

    /** Chooses To first, then From, as a user would on a new Add Range window; returns "from to" */
    private static String choose(RangeFrame frame, int fromSura, int fromAya, int toSura, int toAya) {
        List<AyaSelectPanel> panels = GuiTestSupport.findAll(frame.getContentPane(), AyaSelectPanel.class);
        panels.get(1).jSpSura.setValue(toSura);
        panels.get(1).jSpAya.setValue(toAya);
        panels.get(0).jSpSura.setValue(fromSura);
        panels.get(0).jSpAya.setValue(fromAya);
        return panels.get(0).getSura() + ":" + panels.get(0).getAya() + " " + panels.get(1).getSura() + ":" + panels.get(1).getAya();
    }

    @Test
    public void addsExactlyTheChosenRangeOnce() {
        Main main = GuiTestSupport.main();
        // The list is not cleared between the two rounds, so adding the same range twice must
        // still give six entries.
        for (int i = 0; i < 2; i++) {
            RangeFrame frame = new RangeFrame(main);
            assertEquals("1:5 2:3", choose(frame, 1, 5, 2, 3));
            GuiTestSupport.button(frame.getContentPane(), "Add").doClick();
            // 1:5 to 2:3 spans the last three ayas of sura 1 and the first three of sura 2.
            assertEquals("[Sura:1 Aya:5, Sura:1 Aya:6, Sura:1 Aya:7, Sura:2 Aya:1, Sura:2 Aya:2, Sura:2 Aya:3]", main.getLearnedList().toString());
        }
    }

    @Test
    public void movingOneEndPastTheOtherPullsItAlong() {
        RangeFrame frame = new RangeFrame(GuiTestSupport.main());
        // To is set to 1:4 first; From at 3:6 then passes it, so To is pulled up to 3:6.
        assertEquals("3:6 3:6", choose(frame, 3, 6, 1, 4));
        List<AyaSelectPanel> panels = GuiTestSupport.findAll(frame.getContentPane(), AyaSelectPanel.class);
        // Moving To to sura 2, before From, pulls From back to the same place, with the aya reset
        // to 1.
        panels.get(1).jSpSura.setValue(2);
        assertEquals("2:1 2:1", panels.get(0).getSura() + ":" + panels.get(0).getAya() + " " + panels.get(1).getSura() + ":" + panels.get(1).getAya());
        frame.dispose();
    }
}
