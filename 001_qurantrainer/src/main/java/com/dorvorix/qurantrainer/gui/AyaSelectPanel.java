package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Picks one aya by sura and aya spinners, as the main window does, and shows its text. A change
 * made on the panel calls the listener with the chosen Aya as the event source, once already
 * while the panel is built; setSura and setAya change the choice without calling it.
 */
public class AyaSelectPanel extends JPanel {

    /**
     * setMain, the ActionListener, the selected-Aya event, the adjusting flag: the listener is
     * kept for the panel's life and called from ayaChanged.
     */
    private final Main main;
    private final ActionListener listener;
    /**
     * True only while setSura or setAya move a spinner, so the text still follows the change but
     * the listener is not called.
     */
    private boolean adjusting = false;

    public AyaSelectPanel(Main fmain, ActionListener flistener) {
        main = fmain;
        listener = flistener;
        initComponents();
        ayaChanged();
    }

    private void initComponents() {
        jPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jSpSura = new JSpinner(new SpinnerNumberModel(1, 1, 114, 1));
        // The sura spinner starts at 1, so the first aya range is sura 1's aya count.
        jSpAya = new JSpinner(new SpinnerNumberModel(1, 1, main.getListOfAya().getAyaCount(1), 1));
        jTABody = new JTextArea(3, 40);

        jSpSura.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSpSuraStateChanged(evt);
            }
        });
        jSpAya.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                ayaChanged();
            }
        });
        jPanel1.add(new JLabel("Sura"));
        jPanel1.add(jSpSura);
        jPanel1.add(new JLabel("Aya"));
        jPanel1.add(jSpAya);

        jTABody.setEditable(false);
        jTABody.setLineWrap(true);
        jTABody.setWrapStyleWord(true);
        jTABody.setFont(new Font("Arial", Font.PLAIN, 20));
        jTABody.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);

        setLayout(new BorderLayout());
        add(jPanel1, BorderLayout.NORTH);
        add(new JScrollPane(jTABody), BorderLayout.CENTER);
    }

    private void jSpSuraStateChanged(ChangeEvent evt) {
        // As in the main window: the aya range follows the sura and the aya starts again at 1.
        jSpAya.setModel(new SpinnerNumberModel(1, 1, main.getListOfAya().getAyaCount(getSura()), 1));
        // JSpinner.setModel fires no change event to the spinner's listeners, so the text and the
        // listener are updated here; this also covers an aya that was already 1.
        ayaChanged();
    }

    private void ayaChanged() {
        Aya aya = main.getListOfAya().getAya(getSura(), getAya());
        jTABody.setText(aya.getBody());
        jTABody.setCaretPosition(0);
        // Only a change made by the user on the panel reaches the listener.
        if (!adjusting) {
            listener.actionPerformed(new ActionEvent(aya, ActionEvent.ACTION_PERFORMED, "select"));
        }
    }

    public int getSura() {
        return (Integer) jSpSura.getValue();
    }

    public int getAya() {
        return (Integer) jSpAya.getValue();
    }

    /**
     * A sura change resets the aya to 1 through the sura spinner's listener, so call setAya only
     * after setSura.
     */
    public void setSura(int sura) {
        adjusting = true;
        try {
            jSpSura.setValue(sura);
        } finally {
            adjusting = false;
        }
    }

    public void setAya(int aya) {
        adjusting = true;
        try {
            jSpAya.setValue(aya);
        } finally {
            adjusting = false;
        }
    }

    private JPanel jPanel1;
    JSpinner jSpSura;
    JSpinner jSpAya;
    private JTextArea jTABody;
}
