/*
 * Runs a Swing writing drill for a single aya: the user types the aya into the top right-to-left
 * pane, and Check grades the attempt in the lower HTML pane. Check splits the typed text and the
 * aya body into word lists and pairs each typed word with an unused reference word. It then flags
 * words that break the reference order, fills skipped positions with "..." placeholders, renders
 * colour-coded HTML and adjusts the current ProgressItem. Next asks Main for the following item
 * and loads it, or closes the window when none is left. The handlers share currentAya,
 * currentProgressItem and the retry flag, and the constructor depends on Next having run before
 * the window is shown.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;
import com.dorvorix.qurantrainer.dataobjects.WritenWord;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.html.HTMLDocument;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class WritingLearnFrame extends javax.swing.JFrame {
    /**
     * Aya being tested; Check compares the typed text against its body, and Next reads its sura
     * and aya to ask Main for the next item.
     */
    private Aya currentAya;
    private final Main main;
    /**
     * Stays null until Next first finds an item; Check adds to or subtracts from its writing
     * score.
     */
    ProgressItem currentProgressItem;
    /**
     * Set to true by a failed Check and cleared by initAya and retry(); a later successful Check
     * reads it to decide whether the panes are cleared for another attempt.
     */
    boolean retry = false;

    /** Creates new form WritingLearnFrame */
    public WritingLearnFrame(Main main, Aya aya) {
        this.main = main;
        this.currentAya = aya;
        initComponents();
        // Typing pane runs right to left so the aya's words appear in reading order.
        jTPContent.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        Font bodyFont = new Font("Arial", Font.PLAIN, 24);
        String bodyRule = "body { font-family: " + bodyFont.getFamily() + "; " +
              "font-size: " + bodyFont.getSize() + "pt; }";
        // Replaces the 36-point font set in initComponents with the 24-point Arial, so this line
        // has to stay after initComponents.
        jTPContent.setFont(bodyFont);
        ((HTMLDocument)jTextPane1.getDocument()).getStyleSheet().addRule(bodyRule);
        jTextPane1.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jSplitPane1.setDividerLocation(0.5);
        setLocationRelativeTo(getRootPane());
        // Runs the Next handler synchronously to load the first item after the aya passed in; that
        // aya must be non-null because the handler reads its sura and aya.
        jBNext.doClick();   //Init ayat
        if (currentProgressItem != null) setVisible(true); // Next disposed the frame: nothing to test
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jButton2 = new JButton();
        jPanel1 = new JPanel();
        jLabel3 = new JLabel();
        jLSura = new JLabel();
        jLabel1 = new JLabel();
        jLAya = new JLabel();
        jPanel2 = new JPanel();
        jBCheck = new JButton();
        jBPrompt = new JButton();
        jBHelp = new JButton();
        jBNext = new JButton();
        jButton1 = new JButton();
        jSplitPane1 = new JSplitPane();
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jScrollPane3 = new JScrollPane();
        jTPContent = new JTextPane();

        jButton2.setText("Prompt");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Writing");
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                formWindowClosing(evt);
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
        jBCheck.setText("Check");
        jBCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBCheckActionPerformed(evt);
            }
        });

        jBPrompt.setText("Prompt");
        jBPrompt.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBPromptActionPerformed(evt);
            }
        });

        jBHelp.setText("?");
        jBHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBHelpActionPerformed(evt);
            }
        });

        jBNext.setText("Next >>");
        jBNext.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBNextActionPerformed(evt);
            }
        });

        jButton1.setText("Retry");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jBCheck)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jBPrompt)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButton1)
                .add(48, 48, 48)
                .add(jBNext, GroupLayout.PREFERRED_SIZE, 87, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, 203, Short.MAX_VALUE)
                .add(jBHelp, GroupLayout.PREFERRED_SIZE, 41, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Gives Check, Prompt and Retry one common width.
        jPanel2Layout.linkSize(new Component[] {jBCheck, jBPrompt, jButton1}, GroupLayout.HORIZONTAL);

        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jBCheck)
                    .add(jBPrompt)
                    .add(jBHelp)
                    .add(jButton1)
                    .add(jBNext))
                .addContainerGap(16, Short.MAX_VALUE))
        );

        jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // A weight of 1.0 gives all extra height to the top (left) component, the typing pane,
        // when the window grows.
        jSplitPane1.setResizeWeight(1.0);
        jSplitPane1.addContainerListener(new ContainerAdapter() {
            public void componentAdded(ContainerEvent evt) {
                jSplitPane1ComponentAdded(evt);
            }
        });

        // Check and Prompt write HTML into this pane, so it must use the HTML content type.
        jTextPane1.setContentType("text/html");
        jTextPane1.setEditable(false);
        jScrollPane1.setViewportView(jTextPane1);

        jSplitPane1.setRightComponent(jScrollPane1);

        // The typing pane holds plain text so getText returns exactly what the user typed.
        jTPContent.setContentType("text");
        jTPContent.setFont(new Font("Bitstream Vera Sans", 0, 36));
        jScrollPane3.setViewportView(jTPContent);

        jSplitPane1.setLeftComponent(jScrollPane3);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSplitPane1, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        pack();
    }//GEN-END:initComponents

    public void initAya(int sura, int aya) {
        // Loads the aya from Main's list and updates the sura and aya labels; the Check button is
        // not re-enabled here, and Next does that separately.
        setCurrentAya(main.getListOfAya().getAya(sura, aya));
        retry = false;
        jTPContent.setText("");
        jTextPane1.setText("");
    }

    /**
     * Clears both panes and re-enables Check so the same aya can be written again; the aya and the
     * score are left unchanged.
     */
    public void retry() {
        retry = false;
        jTPContent.setText("");
        jTextPane1.setText("");
        jBCheck.setEnabled(true);
    }
    
    private void jBCheckActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBCheckActionPerformed
        try {
            // Reading from offset 0 for the full document length stays inside the document, so the
            // BadLocationException catch is not expected to trigger.
            ArrayList<WritenWord> checkedWords = createWrittenWordList(jTPContent.getDocument().getText(0, jTPContent.getDocument().getLength()).trim());
            ArrayList<WritenWord> rightWords = createWrittenWordList(currentAya.getBody());
            // compare must run before wrongPlaces and fillSpacesByDots, because both of them read
            // the positions it assigns.
            compare(checkedWords, rightWords);
            wrongPlaces(checkedWords, rightWords);
            checkedWords = fillSpacesByDots(checkedWords, rightWords.size());

            jTextPane1.setText(print(checkedWords, true));
            // Success gives +1 and disables Check, so one attempt cannot be scored twice; failure
            // gives -5 and arms retry.
            if (allIsRight(checkedWords)) {
                currentProgressItem.incrementWriting(1);
                jBCheck.setEnabled(false);
                // After an earlier failure, a correct attempt also clears the panes and the
                // coloured result so the aya must be written once more; that new attempt starts
                // with retry false.
                if (retry) {
                    retry();
                }

            } else {
                currentProgressItem.incrementWriting(-5);
                retry = true;
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one unmatched WritenWord per whitespace-separated token of the cleaned text; blank
     * tokens from repeated spaces are skipped, so an empty string gives an empty list.
     */
    public ArrayList<WritenWord> createWrittenWordList(String source) {
        source = WritenWord.cleanWord(source);

        String[] writtenArray = source.split("\\s", 0);

        ArrayList<WritenWord> writtenWords = new ArrayList<WritenWord>();
        for (int i = 0; i < writtenArray.length; i++) {
            if (writtenArray[i].trim().length() != 0) {
                writtenWords.add(new WritenWord(writtenArray[i], false));
            }
        }
        return writtenWords;
    }

    /**
     * Checks the matched typed words in typed order; unmatched words (position 0) are skipped. A
     * word is flagged if its position is below the previous matched word's or below the highest
     * in-order position so far. For example, positions 1,4,2,3: 1 and 4 pass (maxPos 4), 2 is
     * flagged, and 3 is also flagged because 3 < 4, even though it follows 2.
     */
    public void wrongPlaces(ArrayList<WritenWord> checkedWords, ArrayList<WritenWord> rightWords) {
        int maxPos = 1;
        WritenWord prevWord = null;
        for (int i = 0; i < checkedWords.size(); i++) {
            WritenWord checkedWord = checkedWords.get(i);
            if (checkedWord.getPosition() != 0) {
                // The first matched word is never flagged because prevWord is still null.
                if (prevWord != null && (checkedWord.getPosition() < prevWord.getPosition() || checkedWord.getPosition() < maxPos)) {
                    checkedWord.setWrongPlace(true);
                } else {
                    maxPos = checkedWord.getPosition();
                }
                // prevWord moves on even past a flagged word, while maxPos only grows on words
                // that are in place.
                prevWord = checkedWord;
            }
        }

    }





    /**
     * Positions are 1-based reference indexes and 0 means unmatched. Setting the position on both
     * sides uses up that reference word, so duplicates pair in order. For example, typed "a a"
     * against reference "a b a" gives positions 1 and 3.
     */
    private void compare(ArrayList<WritenWord> checkedWords, ArrayList<WritenWord> rightWords) {
        for (int i = 0; i < checkedWords.size(); i++) {
            WritenWord checkedWord = checkedWords.get(i);
            if (checkedWord.getPosition() == 0) {
                // For each reference word, equals is tried first, then sameRoot, then a like score
                // above 0.9, and only then the next reference word. An earlier reference word that
                // shares the root therefore wins over a later exact match.
                for (int j = 0; j < rightWords.size(); j++) {
                    WritenWord mustWord = rightWords.get(j);
                    if (mustWord.getPosition() == 0) {
                        if (checkedWord.equals(mustWord)) {
                            checkedWord.setPosition(j + 1);
                            mustWord.setPosition(j + 1);
                            checkedWord.setRight(true);
                            break;
                        }
                        if (checkedWord.sameRoot(mustWord.getValue())) {
                            checkedWord.setPosition(j + 1);
                            mustWord.setPosition(j + 1);
                            checkedWord.setSameRoot(true);
                            break;
                        }
                        if (checkedWord.like(mustWord.getValue()) > 0.9) {
                            checkedWord.setPosition(j + 1);
                            mustWord.setPosition(j + 1);
                            checkedWord.setLooksLike(true);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The colour follows a fixed order: wrong place (magenta), then right (green), looks-like
     * (yellow), same root (cyan), else red. Each word is wrapped in its own closing FONT tag.
     */
    public String print(ArrayList<WritenWord> writtenWords, boolean shownumbers) {
        StringBuilder result = new StringBuilder();

        result.append("<FONT size=\"27\" face=\"Arial\">");
        for (int i = 0; i < writtenWords.size(); i++) {
            WritenWord writtenWord = writtenWords.get(i);
            boolean colored = false;
            if (writtenWord.isWrongPlace()) {
                colored = true;
                result.append("<FONT color=\"#FF00FF\">");   //Magenta
            } else
            if (writtenWord.isRight()) {
                colored = true;
                result.append("<FONT color=\"#00FF00\">");  //green
            } else
            if (writtenWord.isLooksLike()) {
                colored = true;
                result.append("<FONT color=\"#FFFF00\">");   //yellow
            } else
            if (writtenWord.isSameRoot()) {
                colored = true;
                result.append("<FONT color=\"#00FFFF\">");  //cyan
            } else {
                colored = true;
                result.append("<FONT color=\"#FF0000\">");  //red
            }
            // Writes each word and its position to standard output as a trace; the HTML is not
            // affected.
            System.out.print(writtenWord.getValue() + "=" + writtenWord.getPosition() + " ");
            result.append(writtenWord.getValue());
            // The reference position is shown in brackets only for matched words that are out of
            // place, so the user can see where they belong.
            if (shownumbers && writtenWord.getPosition() != 0 && writtenWord.isWrongPlace()) {
                result.append("[");
                result.append(writtenWord.getPosition());
                result.append("]");
            }
            if (colored) {
                result.append("</FONT>");
            }
            result.append(" ");
        }
        result.append("\n<br>");
        result.append("</FONT>");
        System.out.println();
        return result.toString();
    }

    private void jButton2ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        // Shows the reference body in the same outer font that print uses.
        jTextPane1.setText("<FONT size=\"27\" face=\"Arial\">" + currentAya.getBody() + "</FONT>");
    }//GEN-LAST:event_jButton2ActionPerformed

    private void jSplitPane1ComponentAdded(ContainerEvent evt) {//GEN-FIRST:event_jSplitPane1ComponentAdded
    }//GEN-LAST:event_jSplitPane1ComponentAdded

    private void jBPromptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBPromptActionPerformed
        // Showing the answer disables Check, so no score can be earned for this aya until Next or
        // Retry re-enables it.
        jTextPane1.setText(currentAya.getBody());
        jBCheck.setEnabled(false);
    }//GEN-LAST:event_jBPromptActionPerformed

    private void jBHelpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBHelpActionPerformed
        new HelpFrame(this, false);
    }//GEN-LAST:event_jBHelpActionPerformed

    private void jBNextActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jBNextActionPerformed
        // Main picks the item that follows the current sura and aya.
        ProgressItem item = main.getNextItem(currentAya.getSura(), currentAya.getAya());
        // With no item left, the frame closes. currentProgressItem keeps its previous value, which
        // is null on the first call, so the constructor does not show the frame.
        if (item == null) {
            JOptionPane.showConfirmDialog(this, "Nothing to test");
            // windowClosing fires only when the user closes the window, so disposing here does not
            // call formWindowClosing.
            dispose();
        } else {
            initAya(item.getSura(), item.getAya());
            currentProgressItem = item;
        }
        // Re-enables Check in both branches, undoing a disable left by an earlier success or
        // Prompt.
        jBCheck.setEnabled(true);
    }//GEN-LAST:event_jBNextActionPerformed

    private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        // Runs when the user closes the window and hands control back to Main's main frame.
        main.restoreMainFrame();
    }//GEN-LAST:event_formWindowClosing

    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        retry();
    }//GEN-LAST:event_jButton1ActionPerformed

    /**
     * Also updates the header labels, so the header always shows the aya being tested.
     */
    public void setCurrentAya(Aya currentAya) {
        this.currentAya = currentAya;
        jLSura.setText(Integer.toString(currentAya.getSura()));
        jLAya.setText(Integer.toString(currentAya.getAya()));
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jBCheck;
    private JButton jBHelp;
    private JButton jBNext;
    private JButton jBPrompt;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLAya;
    private JLabel jLSura;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane3;
    private JSplitPane jSplitPane1;
    private JTextPane jTPContent;
    private JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables

    WritenWord DOTS = new WritenWord("...", false);

    /**
     * Builds the display list in typed order. Before each in-place matched word it inserts dots
     * for the skipped reference positions that no wrong-place word holds. Each unmatched typed
     * word seen so far cancels one such gap instead. For example, with in-place words at 1 and 4
     * and one unmatched word between them, gap 2 is cancelled and gap 3 gets dots: w1, unmatched,
     * "...", w4.
     */
    private ArrayList<WritenWord> fillSpacesByDots(ArrayList<WritenWord> checkedWords, int maxWordCount) {
        ArrayList<WritenWord> result = new ArrayList<WritenWord>();
        WritenWord prevWord = null;
        int wrongWordsCount = 0;
        for (int i = 0; i < checkedWords.size(); i++) {
            WritenWord checkedWord = checkedWords.get(i);
            // Only in-place matched words bound the gaps; words that are unmatched or out of place
            // are added where they were typed.
            if (checkedWord.getPosition() != 0 && !checkedWord.isWrongPlace()) {
                // Positions before the first in-place word are never filled, because there is no
                // prevWord yet.
                if (prevWord != null) {
                    for (int j = prevWord.getPosition() + 1; j < checkedWord.getPosition(); j++) {
                        if (!containWrongPositionedWord(checkedWords, j)) {
                            // wrongWordsCount never resets, so an unmatched word can cancel a gap
                            // that comes later, not only the next one.
                            if (wrongWordsCount > 0) {
                                wrongWordsCount--;
                            } else {
                                WritenWord dots = new WritenWord("...", false);
                                dots.setPosition(j);
                                result.add(dots);
                            }
                        }
                    }
                }
                result.add(checkedWord);
                prevWord = checkedWord;
            } else {
                if (checkedWord.getPosition() == 0) {
                    wrongWordsCount++;
                }
                result.add(checkedWord);
            }
        }
        // Pads with the shared DOTS object until the list is as long as the reference, for example
        // from 3 entries to 5 for a five-word aya; a longer list is left as it is.
        for (int i = result.size(); i < maxWordCount; i++) {
            result.add(DOTS);
        }

        return result;
    }

    /**
     * Linear scan that reports whether any out-of-place word claims reference position j, so that
     * slot gets no dots.
     */
    private boolean containWrongPositionedWord(ArrayList<WritenWord> checkedWords, int j) {
        for (int i = 0; i < checkedWords.size(); i++) {
            WritenWord checkedWord = checkedWords.get(i);
            if (checkedWord.isWrongPlace() && j == checkedWord.getPosition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every entry, placeholders included, must be right and in place; an empty list counts as
     * right.
     */
    private boolean allIsRight(ArrayList<WritenWord> checkedWords) {
        for (int i = 0; i < checkedWords.size(); i++) {
            WritenWord writenWord = checkedWords.get(i);
            // a right word in the wrong place does not make the aya written right
            if (!writenWord.isRight() || writenWord.isWrongPlace()) {
                return false;
            }
        }
        return true;
    }
}
