/*
 * Edits the application-wide settings held in the static Main.applicationSettings through a set of
 * Swing controls. The constructor first builds every widget and listener in initComponents and
 * only then copies each setting into its control, because the control fields are null until that
 * call returns. Pressing Ok reads all the controls back in one pass, converting the auto-test time
 * between minutes and milliseconds. It then asks the owner's Main to save the settings and pushes
 * the auto-test, hint visibility and hint size changes to that owner, which must be a MainFrame
 * because the Ok handler casts getParent() to it. Two ButtonGroups turn the radio buttons into two
 * exclusive choices, and each choice is stored as separate boolean settings.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;

/**
 * Modal preferences dialog over the main window. Its controls are loaded from
 * Main.applicationSettings when it is built and are written back only when Ok is pressed, so
 * Cancel or closing the window leaves the settings unchanged.
 */
public class PrefsDialog extends javax.swing.JDialog {

    /**
     * parent becomes the owner window, and modal decides whether setVisible(true) blocks until the
     * dialog is disposed. Every control is filled from the current settings here, after
     * initComponents has created them.
     */
    public PrefsDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();

        // These two buttons are selected first as defaults for their groups. Inside a ButtonGroup,
        // setSelected(true) on another button moves the selection while setSelected(false) leaves
        // it where it is. So a true flag below replaces the default, and false flags keep it: if
        // every test-type flag is false, One part stays selected.
        jRBOnePart.setSelected(true);
        jRBStartFromCurrent.setSelected(true);
        jTFQuranPath.setText(Main.applicationSettings.getAudioFilesPath());
        jSpinner1.setValue(Main.applicationSettings.getPlaybackRetryCount());
        // Stored milliseconds become whole minutes by integer division: 300000 / 60 / 1000 gives
        // 5, 90000 gives 1, and anything under 60000 gives 0.
        jSpAutoTest.setValue(Main.applicationSettings.getAutoTestTimeMillis() / 60 / 1000);
        // jRBCurrentOnly and jRBRandom share bGSelect, so if both settings were true, the later
        // call for jRBRandom wins and Random is shown; Sequently stays selected only when both are
        // false.
        jRBCurrentOnly.setSelected(Main.applicationSettings.isAutoTestCurrentOnly());
        jChBTestByParts.setSelected(Main.applicationSettings.isAudioTestByParts());
        jChBShowHint.setSelected(Main.applicationSettings.isShowHint());
        // jRBParanoicMode, jRBWithPrevious and jRBAlwaysStartFromFirst share bGTestType, so when
        // more than one of these flags is true, the true flag set last in this sequence is the one
        // shown.
        jRBParanoicMode.setSelected(Main.applicationSettings.isParanoicMode());
        jRBRandom.setSelected(Main.applicationSettings.isRandomTest());
        jRBWithPrevious.setSelected(Main.applicationSettings.isWithPrevious());
        jRBAlwaysStartFromFirst.setSelected(Main.applicationSettings.isAlwaysStartFromFirst());
        jChBAutoTestEnabled.setSelected(Main.applicationSettings.isAutoTestEnabled());
        jSpHintSize.setValue(Main.applicationSettings.getHintFontSize());

    }

    /**
     * Creates every control, routes each listener to a private handler below, and arranges the
     * controls with GroupLayout. It must run before any control field is read or written.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        bGSelect = new javax.swing.ButtonGroup();
        bGTestType = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        jTFQuranPath = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jSpinner1 = new javax.swing.JSpinner();
        jPTest = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jSpAutoTest = new javax.swing.JSpinner();
        jChBTestByParts = new javax.swing.JCheckBox();
        jLabel4 = new javax.swing.JLabel();
        jChBShowHint = new javax.swing.JCheckBox();
        jChBAutoTestEnabled = new javax.swing.JCheckBox();
        jPTestType = new javax.swing.JPanel();
        jRBOnePart = new javax.swing.JRadioButton();
        jRBWithPrevious = new javax.swing.JRadioButton();
        jRBAlwaysStartFromFirst = new javax.swing.JRadioButton();
        jRBParanoicMode = new javax.swing.JRadioButton();
        jPanel2 = new javax.swing.JPanel();
        jRBCurrentOnly = new javax.swing.JRadioButton();
        jRBStartFromCurrent = new javax.swing.JRadioButton();
        jRBRandom = new javax.swing.JRadioButton();
        jPanel4 = new javax.swing.JPanel();
        jBOk = new javax.swing.JButton();
        jBCancel = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jSpHintSize = new javax.swing.JSpinner();

        // A title-bar close only disposes the dialog and reads no control, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Quran audio path:");

        // Placeholder text; the constructor overwrites it with the stored path as soon as this
        // method returns.
        jTFQuranPath.setText("Download and put here path to Quran recitation.");
        // The tooltip gives the expected file naming: sura 2, aya 255 would be <recitation
        // folder>/002/002255.mp3, with both numbers zero-padded to three digits.
        jTFQuranPath.setToolTipText("Audio files should be stored as:\n<recitation folder>/<sura number 3 digits>/<sura number 3 digits><aya number 3 digits>.mp3");

        jLabel2.setText("Retry count:");

        // Retry count from 1 to 20 in steps of 1; the initial 1 is replaced by the stored count in
        // the constructor.
        jSpinner1.setModel(new javax.swing.SpinnerNumberModel(1, 1, 20, 1));

        jPTest.setBorder(javax.swing.BorderFactory.createTitledBorder("Audio test"));
        jPTest.setMinimumSize(new java.awt.Dimension(70, 60));
        jPTest.setPreferredSize(new java.awt.Dimension(50, 100));

        jLabel3.setText("Auto test time(min):");

        // Auto-test time is entered in whole minutes from 1 to 60. Ok multiplies it by 60000, so
        // the largest stored value is 3600000 ms, well inside int range.
        jSpAutoTest.setModel(new javax.swing.SpinnerNumberModel(1, 1, 60, 1));

        jChBTestByParts.setText("Test by parts");

        // The Audio test panel places its label, minutes spinner and Test by parts checkbox on one
        // baseline-aligned row, and trailing space absorbs any extra width.
        GroupLayout jPTestLayout = new GroupLayout(jPTest);
        jPTest.setLayout(jPTestLayout);
        jPTestLayout.setHorizontalGroup(
            jPTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPTestLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpAutoTest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jChBTestByParts)
                .addContainerGap(256, Short.MAX_VALUE))
        );
        jPTestLayout.setVerticalGroup(
            jPTestLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPTestLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel3)
                .addComponent(jSpAutoTest)
                .addComponent(jChBTestByParts))
        );

        // The blue foreground colours the link line, while the HTML forces the first line to
        // black.
        jLabel4.setForeground(new java.awt.Color(0, 2, 255));
        jLabel4.setText("<html><body><Font color=\"BLACK\">You can download audio files from: </FONT><br><u><a href=\"http://zekr.org/resources.html\">http://zekr.org/resources.html</a></u></body></html>");
        // A JLabel does not follow links inside its HTML, so a mouse listener on the whole label
        // opens the address when any part of the label is clicked.
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }
        });

        jChBShowHint.setText("Show hint");
        // The listener forwards to a handler that does nothing; the checkbox value matters only
        // when Ok is pressed.
        jChBShowHint.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jChBShowHintActionPerformed(evt);
            }
        });

        jChBAutoTestEnabled.setText("Auto test enabled");
        // Toggling this checkbox updates the Audio test panel at once, before Ok is pressed.
        jChBAutoTestEnabled.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jChBAutoTestEnabledActionPerformed(evt);
            }
        });

        // A JPanel uses FlowLayout by default, so the four test-type buttons sit in one row;
        // bGTestType allows only one of them to be selected.
        jPTestType.setBorder(javax.swing.BorderFactory.createTitledBorder("Test type:"));
        bGTestType.add(jRBOnePart);
        jRBOnePart.setText("One part");
        jPTestType.add(jRBOnePart);

        bGTestType.add(jRBWithPrevious);
        jRBWithPrevious.setText("Part with previous");
        jPTestType.add(jRBWithPrevious);

        bGTestType.add(jRBAlwaysStartFromFirst);
        jRBAlwaysStartFromFirst.setText("Start from First part");
        jPTestType.add(jRBAlwaysStartFromFirst);

        bGTestType.add(jRBParanoicMode);
        jRBParanoicMode.setText("Paranoic test mode");
        jPTestType.add(jRBParanoicMode);

        // The aya-selection choice: Current only, Sequently and Random are exclusive through
        // bGSelect, and only Current only and Random have settings of their own.
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("Select aya:"));
        jPanel2.setPreferredSize(new java.awt.Dimension(50, 100));
        bGSelect.add(jRBCurrentOnly);
        jRBCurrentOnly.setText("Current only");
        jPanel2.add(jRBCurrentOnly);

        bGSelect.add(jRBStartFromCurrent);
        jRBStartFromCurrent.setText("Sequently");
        jPanel2.add(jRBStartFromCurrent);

        bGSelect.add(jRBRandom);
        jRBRandom.setText("Random");
        jPanel2.add(jRBRandom);

        // Centres the Ok and Cancel buttons with a 100-pixel horizontal gap between them.
        jPanel4.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 100, 5));

        jBOk.setText("Ok");
        jBOk.setMinimumSize(new java.awt.Dimension(80, 30));
        jBOk.setPreferredSize(new java.awt.Dimension(100, 30));
        jBOk.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBOkActionPerformed(evt);
            }
        });
        jPanel4.add(jBOk);

        jBCancel.setText("Cancel");
        jBCancel.setMinimumSize(new java.awt.Dimension(80, 30));
        jBCancel.setPreferredSize(new java.awt.Dimension(100, 30));
        jBCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBCancelActionPerformed(evt);
            }
        });
        jPanel4.add(jBCancel);

        jLabel5.setText("Size:");

        // Hint font size from 12 to 100, showing 24 until the constructor loads the stored size.
        jSpHintSize.setModel(new javax.swing.SpinnerNumberModel(24, 12, 100, 1));

        // The content pane stacks, top to bottom: the path row, the download label, the
        // retry/checkbox/hint-size row, the Audio test panel, the Select aya panel, the Test type
        // panel and the button row. The 133-pixel gap before the path field leaves room for
        // jLabel1, which shares the path field's row but sits in the same parallel group.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jPTestType, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(133, 133, 133)
                        .addComponent(jTFQuranPath, GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE))
                    .addComponent(jLabel1, GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel4, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinner1, GroupLayout.DEFAULT_SIZE, 138, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jChBAutoTestEnabled)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jChBShowHint)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpHintSize, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jPTest, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 611, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTFQuranPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jChBAutoTestEnabled)
                    .addComponent(jChBShowHint)
                    .addComponent(jLabel5)
                    .addComponent(jSpHintSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPTest, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPTestType, GroupLayout.DEFAULT_SIZE, 69, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jPanel4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        // Gives the Audio test and Select aya panels the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jPTest, jPanel2});

        // Sizes the dialog to the preferred size of its layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Releases the dialog without reading any control.
     */
    private void jBCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jBCancelActionPerformed

    /**
     * The first statement casts the owner, so an owner that is not a MainFrame throws
     * ClassCastException before any setting has changed. Settings are saved before the frame is
     * refreshed, and setHintSize reads the size back from the settings object, so it has to come
     * after setHintFontSize.
     */
    private void jBOkActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBOkActionPerformed

        ((MainFrame) getParent()).autoTestEnabled(jChBAutoTestEnabled.isSelected());

        // Whatever text is in the field is stored, including an empty string.
        Main.applicationSettings.setAudioFilesPath(jTFQuranPath.getText());
        // Spinner values are read through Number so that any boxed numeric type the spinner holds
        // is accepted.
        Main.applicationSettings.setPlaybackRetryCount(((Number) jSpinner1.getValue()).intValue());
        // Minutes to milliseconds: a spinner value of 5 becomes 5 * 1000 * 60 = 300000.
        Main.applicationSettings.setAutoTestTimeMillis(((Number) jSpAutoTest.getValue()).intValue() * 1000 * 60);
        // Each radio button is stored as its own flag: Current only gives currentOnly true and
        // random false, Random gives the reverse, and Sequently leaves both false.
        Main.applicationSettings.setAutoTestCurrentOnly(jRBCurrentOnly.isSelected());
        Main.applicationSettings.setAudioTestByParts(jChBTestByParts.isSelected());
        Main.applicationSettings.setShowHint(jChBShowHint.isSelected());
        // bGTestType lets at most one of these three flags be true; One part is stored as all
        // three false.
        Main.applicationSettings.setParanoicMode(jRBParanoicMode.isSelected());
        Main.applicationSettings.setRandomTest(jRBRandom.isSelected());
        Main.applicationSettings.setWithPrevious(jRBWithPrevious.isSelected());
        Main.applicationSettings.setAlwaysStartFromFirst(jRBAlwaysStartFromFirst.isSelected());
        Main.applicationSettings.setAutoTestEnabled(jChBAutoTestEnabled.isSelected());
        // The hint size is stored here first, because the owner's setHintSize call below reads it
        // back from the settings.
        Main.applicationSettings.setHintFontSize(((Number) jSpHintSize.getValue()).intValue());

        ((MainFrame) getParent()).getMain().saveApplicationSettings();
        ((MainFrame) getParent()).setShowText(jChBShowHint.isSelected());
        ((MainFrame) getParent()).setHintSize(Main.applicationSettings.getHintFontSize());

        // Dispose comes last, after the settings are saved and the owner is updated.
        dispose();
    }//GEN-LAST:event_jBOkActionPerformed

    /**
     * Opens the download page in the system browser. Desktop.getDesktop throws
     * UnsupportedOperationException where desktop browsing is unavailable, and browse can throw
     * IOException; each such failure is printed, and the dialog stays open.
     */
    private void jLabel4MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel4MouseClicked

        try {
            Desktop.getDesktop().browse(new URI("http://zekr.org/resources.html"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }//GEN-LAST:event_jLabel4MouseClicked

    /**
     * Does nothing; the checkbox value is taken only by the Ok handler.
     */
    private void jChBShowHintActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jChBShowHintActionPerformed
    }//GEN-LAST:event_jChBShowHintActionPerformed

    private void jChBAutoTestEnabledActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jChBAutoTestEnabledActionPerformed
        // The panel follows the checkbox. Enabling a JPanel does not change the enabled state of
        // its child components.
        jPTest.setEnabled(jChBAutoTestEnabled.isSelected());
    }//GEN-LAST:event_jChBAutoTestEnabledActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Stand-alone launcher. Main.applicationSettings must already be set up, because the
        // constructor reads it. The parent is a plain JFrame, so pressing Ok here would fail on
        // the cast to MainFrame.
        java.awt.EventQueue.invokeLater(new Runnable() {

            // Runs on the event dispatch thread, where Swing components have to be created.
            public void run() {
                PrefsDialog dialog = new PrefsDialog(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    // Ok and Cancel call dispose, which does not fire windowClosing, so only a
                    // title-bar close reaches System.exit.
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                // The dialog is modal, so this call blocks until the dialog is disposed.
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup bGSelect;
    /**
     * Keeps the four test-type radio buttons mutually exclusive.
     */
    private javax.swing.ButtonGroup bGTestType;
    private javax.swing.JButton jBCancel;
    private javax.swing.JButton jBOk;
    /**
     * Drives the enabled state of jPTest and maps to the auto-test-enabled setting.
     */
    private javax.swing.JCheckBox jChBAutoTestEnabled;
    private javax.swing.JCheckBox jChBShowHint;
    private javax.swing.JCheckBox jChBTestByParts;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    /**
     * Audio test panel; its enabled flag follows jChBAutoTestEnabled.
     */
    private javax.swing.JPanel jPTest;
    private javax.swing.JPanel jPTestType;
    private javax.swing.JPanel jPanel2;
    /**
     * Row that holds Ok and Cancel.
     */
    private javax.swing.JPanel jPanel4;
    private javax.swing.JRadioButton jRBAlwaysStartFromFirst;
    private javax.swing.JRadioButton jRBCurrentOnly;
    private javax.swing.JRadioButton jRBOnePart;
    private javax.swing.JRadioButton jRBParanoicMode;
    private javax.swing.JRadioButton jRBRandom;
    private javax.swing.JRadioButton jRBStartFromCurrent;
    private javax.swing.JRadioButton jRBWithPrevious;
    /**
     * Auto-test time in minutes, converted to and from the stored milliseconds.
     */
    private javax.swing.JSpinner jSpAutoTest;
    /**
     * Hint font size, passed to the owner after Ok.
     */
    private javax.swing.JSpinner jSpHintSize;
    /**
     * Playback retry count, 1 to 20.
     */
    private javax.swing.JSpinner jSpinner1;
    /**
     * Recitation folder path, stored as typed.
     */
    private javax.swing.JTextField jTFQuranPath;
    // End of variables declaration//GEN-END:variables
}
