/*
 * Lets the user pick a From and a To aya and adds every aya in that span to the learning list. Two
 * AyaSelectPanel instances report each selection through a callback. After a change, if From now
 * lies after To, the other panel is moved to match, so the range stays ordered. Add walks
 * positions from From to To inclusive, moving to the next sura when the aya number passes that
 * sura's count from main.getListOfAya(), and creates a ProgressItem only where none exists. It
 * then tells the main frame to reset its selected aya progress and closes.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * The constructor makes the window visible, so creating an instance is enough to show it.
 */
public class RangeFrame extends javax.swing.JFrame {

    /**
     * Source of aya counts, progress lookups, the learning list and the main frame.
     */
    private Main main;
    /**
     * From panel; its selection changes go to selectFromAya.
     */
    private AyaSelectPanel ayaSelectPanel1;
    /**
     * To panel; its selection changes go to selectToAya.
     */
    private AyaSelectPanel ayaSelectPanel2;

    
    /**
     * main is stored before initComponents because both panels are built with it.
     */
    public RangeFrame(Main fmain) {
        main = fmain;
        initComponents();
        setVisible(true);
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The panel calls back with the selected Aya as the event source, and the cast depends on
        // that.
        ayaSelectPanel1 = new AyaSelectPanel(main, new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                selectFromAya((Aya) e.getSource());
            }
        });
        ayaSelectPanel2 = new AyaSelectPanel(main, new ActionListener(){

            public void actionPerformed(ActionEvent e) {
                selectToAya((Aya) e.getSource());
            }
        });
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        // Closing the window disposes it with nothing added, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        ayaSelectPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder("From"));

        ayaSelectPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("To"));

        jButton1.setText("Add");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setText("Cancel");
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(ayaSelectPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(ayaSelectPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(33, 33, 33)
                        .addComponent(jButton1, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButton2)))
                .addContainerGap())
        );

        // Gives Add and Cancel the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButton1, jButton2});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(ayaSelectPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(ayaSelectPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Example, supposing sura 2 has 286 ayas: From 2:285 to 3:2 visits 2:285 and 2:286, then aya
     * 287 passes the count, so the walk moves to 3:1, then visits 3:2, and stops at 3:3.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        int fromSura = ayaSelectPanel1.getSura();
        int toSura = ayaSelectPanel2.getSura();
        int fromAya = ayaSelectPanel1.getAya();
        int toAya = ayaSelectPanel2.getAya();
        // Aya count of the sura being walked; it is refreshed whenever the loop moves to the next
        // sura.
        int currentAyaCount = main.getListOfAya().getAyaCount(fromSura);

        // Continues while (fromSura, fromAya) is at or before (toSura, toAya), comparing the sura
        // first. If From lies after To, nothing is added.
        while (!(fromSura > toSura || (fromSura == toSura && fromAya > toAya))) {
            ProgressItem progressItem = main.getProgress(fromSura, fromAya);
            // Positions that already have progress are left as they are, so adding an overlapping
            // range creates no duplicates.
            if (progressItem == null) {
                ProgressItem item = new ProgressItem(fromSura, fromAya);
                main.addLearning(item);
            }
            System.out.println("Sura:" + fromSura + " Aya:" + fromAya + " --- Added");

            fromAya++;
            if (fromAya > currentAyaCount) {
                // 114 is the last sura, so the walk ends there instead of asking for the count of
                // sura 115.
                if (fromSura==114) break;
                fromSura++;
                fromAya = 1;
                currentAyaCount = main.getListOfAya().getAyaCount(fromSura);
            }
        }

        // Runs once, after the whole span has been processed.
        main.getMainframe().resetSelectedAyaProgress();

        dispose();
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        dispose();
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * Returns early while either panel field is still unassigned, which covers callbacks that
     * arrive before both panels are built. Example: moving To to 2:10 while From is 3:5 sets From
     * to 2:10.
     */
    public void selectToAya(Aya aya) {
        if (ayaSelectPanel1 == null || ayaSelectPanel2 == null) return;

        System.out.println(aya.getSura() + ":" + aya.getAya() + ":" + aya.getBody());
        if (!isRangeRight()) {
            ayaSelectPanel1.setSura(ayaSelectPanel2.getSura());
            ayaSelectPanel1.setAya(ayaSelectPanel2.getAya());
        }
    }

    /**
     * Mirror of selectToAya. Example: moving From to 5:1 while To is 4:7 sets To to 5:1.
     */
    public void selectFromAya(Aya aya) {
        if (ayaSelectPanel1 == null || ayaSelectPanel2 == null) return;

        System.out.println(aya.getSura() + ":" + aya.getAya() + ":" + aya.getBody());
        if (!isRangeRight()) {
            ayaSelectPanel2.setSura(ayaSelectPanel1.getSura());
            ayaSelectPanel2.setAya(ayaSelectPanel1.getAya());
        }
    }

    /**
     * Compares the sura first, then the aya. Equal positions count as valid, so 2:5 to 2:5 is a
     * one-aya range.
     */
    public boolean isRangeRight() {
        return ayaSelectPanel1.getSura() < ayaSelectPanel2.getSura()
                || (ayaSelectPanel1.getSura() == ayaSelectPanel2.getSura()
                && ayaSelectPanel1.getAya() <= ayaSelectPanel2.getAya());
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButton1;
    /**
     * Cancel button; it closes the window without adding anything.
     */
    private javax.swing.JButton jButton2;
    // End of variables declaration//GEN-END:variables
}
