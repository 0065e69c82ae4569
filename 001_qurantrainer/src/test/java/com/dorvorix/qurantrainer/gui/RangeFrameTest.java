package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;

import com.dorvorix.qurantrainer.Main;

import java.util.List;

import org.junit.Test;

public class RangeFrameTest {

    @Test
    public void addsExactlyTheChosenRangeOnce() {
        Main main = GuiTestSupport.main();
        RangeFrame frame = new RangeFrame(main);
        List<AyaSelectPanel> panels = GuiTestSupport.findAll(frame.getContentPane(), AyaSelectPanel.class);
        AyaSelectPanel from = panels.get(0);
        AyaSelectPanel to = panels.get(1);
        to.jSpSura.setValue(2);
        to.jSpAya.setValue(3);
        from.jSpAya.setValue(5);
        assertEquals("1:5 2:3", from.getSura() + ":" + from.getAya() + " " + to.getSura() + ":" + to.getAya());
        GuiTestSupport.button(frame.getContentPane(), "Add").doClick();
        assertEquals("[Sura:1 Aya:5, Sura:1 Aya:6, Sura:1 Aya:7, Sura:2 Aya:1, Sura:2 Aya:2, Sura:2 Aya:3]", main.getLearnedList().toString());

        RangeFrame again = new RangeFrame(main);
        panels = GuiTestSupport.findAll(again.getContentPane(), AyaSelectPanel.class);
        panels.get(1).jSpSura.setValue(2);
        panels.get(1).jSpAya.setValue(3);
        panels.get(0).jSpAya.setValue(5);
        GuiTestSupport.button(again.getContentPane(), "Add").doClick();
        assertEquals(6, main.getLearnedList().size());
    }

    @Test
    public void movingOneEndPastTheOtherPullsItAlong() {
        RangeFrame frame = new RangeFrame(GuiTestSupport.main());
        List<AyaSelectPanel> panels = GuiTestSupport.findAll(frame.getContentPane(), AyaSelectPanel.class);
        AyaSelectPanel from = panels.get(0);
        AyaSelectPanel to = panels.get(1);
        to.jSpAya.setValue(4);
        from.jSpSura.setValue(3);
        from.jSpAya.setValue(6);
        assertEquals("3:6 3:6", from.getSura() + ":" + from.getAya() + " " + to.getSura() + ":" + to.getAya());
        to.jSpSura.setValue(2);
        assertEquals("2:1 2:1", from.getSura() + ":" + from.getAya() + " " + to.getSura() + ":" + to.getAya());
        frame.dispose();
    }
}
