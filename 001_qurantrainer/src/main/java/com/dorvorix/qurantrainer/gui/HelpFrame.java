/*
 * Shows a fixed HTML help text for the Writing exercise in a read-only pane with a Close button.
 * The constructor builds, places and shows the dialog in one go, so creating it is all a caller
 * does.
 */
package com.dorvorix.qurantrainer.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Help for the Writing exercise: what the colours of the checked text mean and what the buttons
 * do. It shows itself beside its parent when it is created.
 */
public class HelpFrame extends javax.swing.JDialog {

    /**
     * Static HTML only. The colours and scores it names are not read from the exercise, so they
     * have to be changed by hand when the exercise changes.
     */
    static final String HELP = "<html><body>"
            + "<h3>Writing</h3>"
            + "<p>Write the aya in the upper field and press <b>Check</b>. The lower field shows your words:</p>"
            + "<ul>"
            + "<li><font color=\"#00AA00\">green</font> - the right word in its place</li>"
            + "<li><font color=\"#FF00FF\">magenta</font> - a right word in the wrong place; its place in the aya is in brackets</li>"
            + "<li><font color=\"#AAAA00\">yellow</font> - a word that looks like the right one</li>"
            + "<li><font color=\"#00AAAA\">cyan</font> - a word of the same root (only the vowel marks differ)</li>"
            + "<li><font color=\"#FF0000\">red</font> - a wrong word</li>"
            + "<li><font color=\"#FF0000\">...</font> - a word left out</li>"
            + "</ul>"
            + "<p><b>Check</b> - compares your text with the aya: all right adds 1 to the writing progress, "
            + "anything else takes 5 away.<br>"
            + "<b>Prompt</b> - shows the aya; Check is off until Retry or Next.<br>"
            + "<b>Retry</b> - clears both fields to write the same aya again.<br>"
            + "<b>Next &gt;&gt;</b> - the next aya in training.</p>"
            + "</body></html>";

    public HelpFrame(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Help");
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The editor pane renders the string as HTML. It is read-only so the help cannot be typed
        // over.
        JEditorPane jEPHelp = new JEditorPane("text/html", HELP);
        jEPHelp.setEditable(false);
        JScrollPane jScrollPane1 = new JScrollPane(jEPHelp);
        jScrollPane1.setPreferredSize(new Dimension(480, 380));
        JButton jBClose = new JButton("Close");
        jBClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        JPanel jPanel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        jPanel1.add(jBClose);
        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        pack();
        // Puts the dialog's left edge on the parent's right edge, with the tops aligned. A parent
        // at x 100 and width 600 gives x 700. With no parent, the default place is kept.
        if (parent != null) {
            setLocation(parent.getX() + parent.getWidth(), parent.getY());
        }
        // With modal true, this call blocks until the dialog is closed, so the constructor returns
        // only then.
        setVisible(true);
    }
}
