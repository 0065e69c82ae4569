/*
 * Builds forty progress entries for sura 2, ayas 1 to 40, with the three scores varied by aya (aya
 * % 3, aya % 2, and 1 on every fifth aya). It writes them with printJSON, reads the text back with
 * readJSON, and checks the count, the order and every score.
 */
package com.dorvorix.qurantrainer;

import static org.junit.Assert.assertEquals;

import com.dorvorix.qurantrainer.dataobjects.ProgressItem;

import java.util.ArrayList;

import org.junit.Test;

public class LearnedListTest {

    @Test
    public void longTrainingListIsReadBackItemByItem() throws Exception {
        ArrayList<ProgressItem> learned = new ArrayList<ProgressItem>();
        for (int aya = 1; aya <= 40; aya++) {
            ProgressItem item = new ProgressItem(2, aya);
            item.setProgressMissingWord(aya % 3);
            item.setProgressAllWords(aya % 2);
            item.setProgressWriting(aya % 5 == 0 ? 1 : 0);
            learned.add(item);
        }
        Main main = new Main(true);
        ArrayList<ProgressItem> read = (ArrayList<ProgressItem>) main.readJSON(main.printJSON(learned));

        assertEquals(40, read.size());
        for (int i = 0; i < 40; i++) {
            ProgressItem item = learned.get(i);
            ProgressItem back = read.get(i);
            // Each score is also compared on its own, so a lost score fails the test whatever
            // equals compares.
            assertEquals(item, back);
            assertEquals(item.getProgressMissingWord(), back.getProgressMissingWord());
            assertEquals(item.getProgressAllWords(), back.getProgressAllWords());
            assertEquals(item.getProgressWriting(), back.getProgressWriting());
        }
    }
}
