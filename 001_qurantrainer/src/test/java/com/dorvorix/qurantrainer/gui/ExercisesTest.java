/*
 * Drives the missing-word, word-order and writing frames by setting their fields and clicking
 * their buttons, then reads the scores on the one trained ProgressItem. Each test takes the shared
 * program with a cleared list, and train() adds that item. After a right first answer gives 1,
 * each test forces the score to 7 and answers wrongly, expecting 2. One test checks that an empty
 * list shows no exercise.
 */
package com.dorvorix.qurantrainer.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The three exercises on sura 1 aya 2 ("al-hamdu lillahi rabbi l-alamin", four words), the only
 * verse in training.
 */
public class ExercisesTest {

    private Main main;

    /**
     * Resets the shared program and puts sura 1 aya 2 in training as a fresh item; it also sets
     * main for the test to use.
     */
    private ProgressItem train() {
        main = GuiTestSupport.main();
        ProgressItem item = new ProgressItem(1, 2);
        main.addLearning(item);
        return item;
    }

    @Test
    public void nothingToTestShowsNoExercise() throws Exception {
        main = GuiTestSupport.main();
        final AtomicBoolean built = new AtomicBoolean();
        // The frame is built on this thread, so an option dialog shown during construction would
        // hold it. This helper disposes such dialogs every 100 ms until built is set.
        Thread answer = new Thread() {
            public void run() {
                // answers the "Nothing to test" question until the exercise is built
                while (!built.get()) {
                    for (final Window window : Window.getWindows()) {
                        if (window instanceof JDialog && window.isShowing()
                                && !GuiTestSupport.findAll((JDialog) window, JOptionPane.class).isEmpty()) {
                            // Disposal goes through the event thread, where Swing windows are
                            // changed.
                            SwingUtilities.invokeLater(window::dispose);
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        // As a daemon, the helper cannot keep the test JVM running.
        answer.setDaemon(true);
        answer.start();
        WritingLearnFrame frame = new WritingLearnFrame(main, new Aya(1, 1, "", 0));
        built.set(true);
        // With nothing in training the frame is expected to stay hidden.
        assertFalse(frame.isVisible());
    }

    @Test
    public void missingWordScores() {
        ProgressItem item = train();
        MissingWordFrame frame = new MissingWordFrame(main, new Aya(1, 1, "", 0));
        assertTrue(main.getListOfAya().getAya(1, 2).getBody().contains(frame.missingWord));
        frame.jTFAnswer.setText(frame.missingWord);
        frame.jBCheck.doClick();
        assertEquals(1, item.getProgressMissingWord());
        assertFalse(frame.jBCheck.isEnabled());

        // From a forced 7, a wrong answer is expected to leave 2, not 7 or 0.
        item.setProgressMissingWord(7);
        frame.jBNext.doClick();
        frame.jTFAnswer.setText("");
        frame.jBCheck.doClick();
        assertEquals(2, item.getProgressMissingWord());
        // A further answer on the same word, given as escaped text; the test expects the score to
        // fall from 2 to 0.
        frame.jTFAnswer.setText("\u0631\u064e\u0628\u0651");
        frame.jBCheck.doClick();
        assertEquals(0, item.getProgressMissingWord());
        frame.dispose();
    }

    /**
     * Clicks, for each word in turn, the first word button with that text; the break keeps a
     * repeated word from clicking two buttons.
     */
    private static void pick(OrderFrame frame, List<String> words) {
        for (String word : words) {
            for (JButton button : GuiTestSupport.findAll(frame.jPWords, JButton.class)) {
                if (button.getText().equals(word)) {
                    button.doClick();
                    break;
                }
            }
        }
    }

    @Test
    public void rightPlacesScores() {
        ProgressItem item = train();
        OrderFrame frame = new OrderFrame(main, new Aya(1, 1, "", 0));
        assertEquals(4, frame.rightWords.size());
        pick(frame, frame.rightWords);
        // The test expects each picked button to leave the word panel, so none remain once all
        // four are chosen.
        assertEquals(0, frame.jPWords.getComponentCount());
        frame.jBCheck.doClick();
        assertEquals(1, item.getProgressAllWords());

        item.setProgressAllWords(7);
        GuiTestSupport.button(frame.getContentPane(), "Retry").doClick();
        // Swapping the first two words puts two words out of place.
        List<String> swapped = new java.util.ArrayList<String>(frame.rightWords);
        java.util.Collections.swap(swapped, 0, 1);
        pick(frame, swapped);
        frame.jBCheck.doClick();
        assertEquals(2, item.getProgressAllWords());
        frame.dispose();
    }

    @Test
    public void writingScoresAndMarksWrongPlaces() throws Exception {
        ProgressItem item = train();
        WritingLearnFrame frame = new WritingLearnFrame(main, new Aya(1, 1, "", 0));
        List<JTextPane> panes = GuiTestSupport.findAll(frame.getContentPane(), JTextPane.class);
        // The result pane is the one with HTML content; the other pane takes the typed answer.
        JTextPane answer = panes.get(0).getContentType().equals("text/html") ? panes.get(1) : panes.get(0);
        JTextPane result = panes.get(0) == answer ? panes.get(1) : panes.get(0);
        String[] words = main.getListOfAya().getAya(1, 2).getBody().split(" ");

        answer.setText(String.join(" ", words));
        GuiTestSupport.button(frame.getContentPane(), "Check").doClick();
        assertEquals(1, item.getProgressWriting());

        item.setProgressWriting(7);
        GuiTestSupport.button(frame.getContentPane(), "Retry").doClick();
        answer.setText(words[1] + " " + words[0] + " " + words[2] + " " + words[3]);
        GuiTestSupport.button(frame.getContentPane(), "Check").doClick();
        assertEquals(2, item.getProgressWriting());
        // The result HTML must contain #ff00ff, which the test takes as the mark for a misplaced
        // word; the text serves as the failure message.
        assertTrue(result.getText(), result.getText().toLowerCase().contains("#ff00ff"));

        // The ? button is clicked with no check after it, so it fails the test only by throwing.
        GuiTestSupport.button(frame.getContentPane(), "?").doClick();
        frame.dispose();
    }
}
