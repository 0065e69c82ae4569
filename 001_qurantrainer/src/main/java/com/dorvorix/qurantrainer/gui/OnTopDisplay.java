package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;

import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * Always-on-top hint window: the segment being played, at the hint font size, while showing is on.
 * Its place is the settings' hint position, and a move by the user is kept there.
 */
public class OnTopDisplay extends javax.swing.JDialog {

    private String text = "";
    private boolean showText = false;
    private final JLabel jLText = new JLabel(" ", SwingConstants.CENTER);

    public OnTopDisplay(MainFrame parent) {
        super(parent, "Hint", false);
        setAlwaysOnTop(true);
        // The hint never takes the keyboard focus from the exercise window.
        setFocusableWindowState(false);
        // Closing only hides the window, so the same instance can be shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        jLText.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        getContentPane().add(jLText);
        pack();
        setHintSize(Main.applicationSettings.getHintFontSize());
        setLocation(Main.applicationSettings.hintTextPosition());
        addComponentListener(new ComponentAdapter() {
            public void componentMoved(ComponentEvent evt) {
                // Only moves while the window is showing are saved, so the setLocation above does
                // not write the position back.
                if (isShowing()) {
                    Main.applicationSettings.initHintTextPosition(getLocation());
                }
            }
        });
    }

    public void setText(String ftext) {
        text = ftext;
        refresh();
    }

    public void setShowText(boolean fshowText) {
        showText = fshowText;
        refresh();
    }

    public void setHintSize(int size) {
        jLText.setFont(new Font("Arial", Font.PLAIN, size));
        refresh();
    }

    private void refresh() {
        // A blank label keeps the window's height when nothing is shown.
        jLText.setText(showText && text.length() > 0 ? text : " ");
        // At least 300 wide, with 40 px beside the text: text 500 px wide gives a 540 px window.
        setSize(Math.max(300, jLText.getPreferredSize().width + 40), getPreferredSize().height);
    }
}
