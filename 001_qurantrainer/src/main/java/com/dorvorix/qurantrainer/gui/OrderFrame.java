/*
 * Runs the word order drill. Next asks Main for the next progress item, initAya offers that aya's
 * words as shuffled buttons, and each click moves a button between the Words and Answer panels.
 * Check walks the Answer panel in order against rightWords, colours each word and changes the
 * item's all-words score. Retry shuffles the same aya again without scoring. As in the missing
 * word drill, the constructor runs the first Next and shows the frame only when an item was found.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;
import com.dorvorix.qurantrainer.dataobjects.WritenWord;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Right places exercise: the aya's words are offered shuffled and the user picks them one by one
 * into the answer line. Scores the all-words progress: +1 all in place, -5 otherwise.
 */
public class OrderFrame extends javax.swing.JFrame {
    private Aya currentAya;
    private final Main main;
    ProgressItem currentProgressItem;
    /**
     * The aya's cleaned words in their true order. Check compares the Answer panel's buttons with
     * it by position.
     */
    ArrayList<String> rightWords = new ArrayList<String>();

    /** Creates new form OrderFrame; the aya given is the point the next item is searched from */
    public OrderFrame(Main main, Aya aya) {
        this.main = main;
        this.currentAya = aya;
        initComponents();
        setLocationRelativeTo(getRootPane());
        jBNext.doClick();   //Init ayat
        if (currentProgressItem != null) setVisible(true); // Next disposed the frame: nothing to test
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jLSura = new JLabel();
        jLabel1 = new JLabel();
        jLAya = new JLabel();
        jPWords = new JPanel();
        jPAnswer = new JPanel();
        jPanel2 = new JPanel();
        jBCheck = new JButton();
        jBRetry = new JButton();
        jBNext = new JButton();
        jLResult = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Right places");
        // Restores the main frame only when the user closes the window, not when Next disposes it.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                main.restoreMainFrame();
            }
        });

        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));
        jLabel3.setText("Sura:");
        jPanel1.add(jLabel3);
        jLSura.setText("1");
        jPanel1.add(jLSura);
        jLabel1.setText(" aya:");
        jPanel1.add(jLabel1);
        jLAya.setText("1");
        jPanel1.add(jLAya);

        jPWords.setBorder(BorderFactory.createTitledBorder("Words"));
        jPWords.setLayout(new FlowLayout(FlowLayout.LEADING));
        // With right to left orientation a LEADING flow starts at the right edge, so the first
        // word picked sits rightmost, as the aya is read.
        jPWords.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jPAnswer.setBorder(BorderFactory.createTitledBorder("Answer"));
        jPAnswer.setLayout(new FlowLayout(FlowLayout.LEADING));
        jPAnswer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jBCheck.setText("Check");
        jBCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCheckActionPerformed(evt);
            }
        });
        jPanel2.add(jBCheck);
        jBRetry.setText("Retry");
        jBRetry.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Retry builds the same aya again: a new shuffle, every word back in Words, the
                // score untouched and Check turned back on.
                initAya(currentAya.getSura(), currentAya.getAya());
                jBCheck.setEnabled(true);
            }
        });
        jPanel2.add(jBRetry);
        jBNext.setText("Next >>");
        jBNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNextActionPerformed(evt);
            }
        });
        jPanel2.add(jBNext);
        // The result label sits in the button row, after Next.
        jLResult.setFont(new Font("Arial", Font.PLAIN, 24));
        jPanel2.add(jLResult);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .add(jPWords, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .add(jPAnswer, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPWords, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPAnswer, GroupLayout.DEFAULT_SIZE, 180, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }

    /**
     * Offers the aya's words (marks stripped as WritenWord.cleanWord does) in shuffled order and
     * empties the answer line.
     */
    public void initAya(int sura, int aya) {
        currentAya = main.getListOfAya().getAya(sura, aya);
        jLSura.setText(Integer.toString(sura));
        jLAya.setText(Integer.toString(aya));
        // Trimming before the split keeps a leading blank from making an empty first word. For
        // example, a cleaned body of " w1  w2 w3" gives [w1, w2, w3].
        rightWords = new ArrayList<String>(Arrays.asList(WritenWord.cleanWord(currentAya.getBody()).trim().split("\\s+")));
        // A copy is shuffled so that rightWords keeps the aya's order.
        ArrayList<String> shuffled = new ArrayList<String>(rightWords);
        Collections.shuffle(shuffled);
        // The buttons of the previous aya, from either panel, are dropped before the new ones are
        // added.
        jPWords.removeAll();
        jPAnswer.removeAll();
        for (int i = 0; i < shuffled.size(); i++) {
            // The button is final so the listener below can use it. A word that occurs twice gets
            // two buttons with the same text, and because Check compares text only, either button
            // may stand in either place.
            final JButton word = new JButton(shuffled.get(i));
            word.setFont(new Font("Arial", Font.PLAIN, 24));
            word.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    // A picked word moves to the end of the answer line, a word of the answer back.
                    (word.getParent() == jPWords ? jPAnswer : jPWords).add(word);
                    // Clears the green or red left by an earlier Check.
                    word.setForeground(Color.BLACK);
                    // Container.add takes the button out of its old panel, so both panels need a
                    // new layout and a repaint.
                    jPWords.revalidate();
                    jPAnswer.revalidate();
                    repaint();
                }
            });
            jPWords.add(word);
        }
        jLResult.setText(" ");
        jPWords.revalidate();
        jPAnswer.revalidate();
        repaint();
    }

    /**
     * Every word picked and in its place: +1, Check off until Next or Retry. Otherwise -5 and the
     * words out of place shown red.
     */
    private void jBCheckActionPerformed(ActionEvent evt) {
        // Picking fewer words than the aya has makes the answer wrong from the start, yet the loop
        // still colours each picked word. The Answer panel never holds more buttons than
        // rightWords has words, because every button comes from it, so rightWords.get(i) stays in
        // range. For example, a right order of w1 w2 w3 and an answer of w1 w3 gives w1 green and
        // w3 red, because place 2 wants w2, and the result is Wrong.
        boolean allRight = jPAnswer.getComponentCount() == rightWords.size();
        for (int i = 0; i < jPAnswer.getComponentCount(); i++) {
            JButton word = (JButton) jPAnswer.getComponent(i);
            boolean inPlace = word.getText().equals(rightWords.get(i));
            word.setForeground(inPlace ? new Color(0, 160, 0) : Color.RED);
            allRight = allRight && inPlace;
        }
        if (allRight) {
            currentProgressItem.incrementAllWords(1);
            // Check goes off so one right order scores only once. Each wrong Check takes 5, so a
            // wrong try, a Retry and a right try give -5 + 1 = -4.
            jBCheck.setEnabled(false);
            jLResult.setText("<html><FONT color=\"#00AA00\">Right</FONT></html>");
        } else {
            currentProgressItem.incrementAllWords(-5);
            jLResult.setText("<html><FONT color=\"#FF0000\">Wrong</FONT></html>");
        }
    }

    private void jBNextActionPerformed(ActionEvent evt) {
        // Searches from the aya shown now, or from the constructor's aya on the first call. A null
        // result disposes the frame.
        ProgressItem item = main.getNextItem(currentAya.getSura(), currentAya.getAya());
        if (item == null) {
            JOptionPane.showConfirmDialog(this, "Nothing to test");
            dispose();
        } else {
            initAya(item.getSura(), item.getAya());
            currentProgressItem = item;
        }
        // Check is turned back on in both branches, so the new aya can be scored.
        jBCheck.setEnabled(true);
    }

    JButton jBCheck;
    private JButton jBRetry;
    private JButton jBNext;
    private JLabel jLAya;
    private JLabel jLSura;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLResult;
    private JPanel jPanel1;
    private JPanel jPanel2;
    JPanel jPWords;
    JPanel jPAnswer;
}
