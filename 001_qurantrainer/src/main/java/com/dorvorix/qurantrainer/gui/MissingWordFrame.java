/*
 * Runs the missing word drill. Each Next asks Main for the next progress item, shows that aya with
 * one random word replaced by a red gap, and waits for the user to type the word. Check compares
 * the typed word with the hidden one and changes the item's missing-word score. The fields
 * currentAya, currentProgressItem and missingWord carry the state from Next to Check. The
 * constructor triggers the first Next itself, so the frame appears only when there is something to
 * test.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;
import com.dorvorix.qurantrainer.dataobjects.WritenWord;

import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Missing word exercise: the aya is shown with one word, chosen at random, left out; the user types
 * it. Scores the missing-word progress as WritingLearnFrame scores writing: +1 right, -5 wrong.
 */
public class MissingWordFrame extends javax.swing.JFrame {
    /**
     * The aya on screen. Before the first item it is the constructor's aya, and Next searches
     * onward from it.
     */
    private Aya currentAya;
    private final Main main;
    /**
     * The item whose score Check changes; it is null until Next finds one.
     */
    ProgressItem currentProgressItem;
    /**
     * The word taken out of the shown aya, in the aya's own spelling; Check compares the answer
     * with it.
     */
    String missingWord;

    /** Creates new form MissingWordFrame; the aya given is the point the next item is searched from */
    public MissingWordFrame(Main main, Aya aya) {
        this.main = main;
        this.currentAya = aya;
        initComponents();
        // Right to left is set after initComponents so that it applies to the components built
        // there.
        jTPContent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jTFAnswer.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        // The root pane is not showing yet, so the frame is centered on the screen.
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
        jPanel2 = new JPanel();
        jBCheck = new JButton();
        jBNext = new JButton();
        jScrollPane1 = new JScrollPane();
        jTPContent = new JTextPane();
        jTFAnswer = new JTextField();
        jLResult = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Missing word");
        // Only closing the window brings back the main frame. The dispose that Next does when
        // nothing is left does not go through windowClosing.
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

        jPanel2.setBorder(BorderFactory.createEtchedBorder());
        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));
        jBCheck.setText("Check");
        jBCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCheckActionPerformed(evt);
            }
        });
        jPanel2.add(jBCheck);
        jBNext.setText("Next >>");
        jBNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNextActionPerformed(evt);
            }
        });
        jPanel2.add(jBNext);

        jTPContent.setContentType("text/html");
        jTPContent.setEditable(false);
        jScrollPane1.setViewportView(jTPContent);
        jTFAnswer.setFont(new Font("Arial", Font.PLAIN, 36));
        // Pressing Enter in the answer field acts as Check. While Check is disabled, doClick does
        // nothing, so Enter after a right answer scores nothing.
        jTFAnswer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCheck.doClick();
            }
        });
        jLResult.setFont(new Font("Arial", Font.PLAIN, 24));
        jLResult.setText(" ");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
            .add(jTFAnswer, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
            .add(jLResult, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTFAnswer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLResult, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }

    /**
     * Shows the aya with one random word replaced by a gap.
     */
    public void initAya(int sura, int aya) {
        currentAya = main.getListOfAya().getAya(sura, aya);
        jLSura.setText(Integer.toString(sura));
        jLAya.setText(Integer.toString(aya));
        // Words are split on runs of whitespace and joined again below with one space each.
        String[] words = currentAya.getBody().split("\\s+");
        // Math.random is below 1, so the index runs from 0 to length - 1. With 7 words and 0.62, 7
        // × 0.62 = 4.34 floors to 4, which is the fifth word.
        int missing = (int) Math.floor(Math.random() * words.length);
        missingWord = words[missing];
        StringBuilder text = new StringBuilder("<FONT size=\"27\" face=\"Arial\">");
        for (int i = 0; i < words.length; i++) {
            // The gap is five underscores whatever the word's length, so it gives no hint of how
            // long the word is.
            text.append(i == missing ? "<FONT color=\"#FF0000\">_____</FONT>" : words[i]).append(' ');
        }
        jTPContent.setText(text.append("</FONT>").toString());
        // The answer and the result are cleared for the new aya. The result gets a blank rather
        // than empty text so its row keeps its height.
        jTFAnswer.setText("");
        jLResult.setText(" ");
    }

    /**
     * Right (marks stripped, as WritenWord compares): +1 and Check is off until Next. Wrong or
     * empty: -5 and the right word is shown.
     */
    private void jBCheckActionPerformed(ActionEvent evt) {
        // The answer is trimmed first, so spaces typed around the word do not make it wrong.
        if (new WritenWord(jTFAnswer.getText().trim(), false).equals(new WritenWord(missingWord, false))) {
            currentProgressItem.incrementMissingWord(1);
            // Check is turned off so one right answer scores only once. After a wrong answer it
            // stays on, and each further wrong Check takes 5 more. For example, wrong, wrong,
            // right gives -5 - 5 + 1 = -9.
            jBCheck.setEnabled(false);
            jLResult.setText("<html><FONT color=\"#00AA00\">Right</FONT></html>");
        } else {
            currentProgressItem.incrementMissingWord(-5);
            jLResult.setText("<html><FONT color=\"#FF0000\">Wrong, the word is: " + missingWord + "</FONT></html>");
        }
    }

    private void jBNextActionPerformed(ActionEvent evt) {
        // The search starts from the aya shown now, or from the constructor's aya on the first
        // call.
        ProgressItem item = main.getNextItem(currentAya.getSura(), currentAya.getAya());
        if (item == null) {
            JOptionPane.showConfirmDialog(this, "Nothing to test");
            dispose();
        } else {
            initAya(item.getSura(), item.getAya());
            // The item is set right after initAya, so currentProgressItem and the shown aya change
            // together.
            currentProgressItem = item;
        }
        // Check is turned back on in both branches, so the new aya can be scored even after a
        // right answer turned it off.
        jBCheck.setEnabled(true);
    }

    JButton jBCheck;
    JButton jBNext;
    private JLabel jLAya;
    private JLabel jLSura;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JLabel jLResult;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JTextPane jTPContent;
    JTextField jTFAnswer;
}
