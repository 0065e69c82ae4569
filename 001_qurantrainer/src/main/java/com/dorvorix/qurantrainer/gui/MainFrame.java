/*
 * Runs the main Swing window of a Quran memorization trainer. It shows one aya as right-to-left
 * HTML and splits its audio into segments read from a per-aya index file. It plays the audio
 * whole, as one clicked segment, or as a training sequence of repeated and growing segment runs.
 * The Mp3Player listeners call playerPlaybackFinished, which chains each next segment on a new
 * thread, and playerPlaybackFrame, which moves the red highlight as frames pass. A background
 * Tester thread can pick the next learning item, announce it, set the spinners and click a play
 * button. It then waits on the volatile testFinished flag, which the playback callbacks set.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.IndexData;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;
import com.dorvorix.qurantrainer.dataobjects.QuranContent;
import com.dorvorix.qurantrainer.mp3.Mp3Player;
import com.dorvorix.qurantrainer.mp3.NumberPlayer;
import com.dorvorix.qurantrainer.mp3.PlaybackFrameListener;
import com.dorvorix.utils.threads.MyParallelProcess;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

public class MainFrame extends javax.swing.JFrame {

    /** Creates new form MainFrame */
    public MainFrame(Main mainApp) {
        main = mainApp;
        // The generated components must exist before the style sheet, orientation and spinner
        // values below can be applied to them.
        initComponents();

        // The body rule is added to the HTML document's style sheet, so every aya body set later
        // with setText uses this 48 pt family.
        java.awt.Font font = new java.awt.Font("Arial", java.awt.Font.PLAIN, 48);
        final String bodyRule = "body { font-family: " + font.getFamily() + "; " +
                "font-size: " + font.getSize() + "pt; }";
        ((javax.swing.text.html.HTMLDocument)jTextPane1.getDocument()).getStyleSheet().addRule(bodyRule);
        jTextPane1.setComponentOrientation(java.awt.ComponentOrientation.RIGHT_TO_LEFT);

        setLocationRelativeTo(getRootPane());

        // Loads aya 1:1 so that currentAya and indexes are filled before any handler that reads
        // them can run.
        initAya(1, 1);
        setVisible(true);

        resetSumPercentage();
        initImageProgress();
        try {
            // Two zero-length highlights are registered once and their tags kept. After that,
            // highlight() and the mouse-move handler only move them with changeHighlight. A red
            // one marks the segment being played and a light gray one marks the segment under the
            // mouse.
            tag = jTextPane1.getHighlighter().addHighlight(0, 0, highLight);
            tag2 = jTextPane1.getHighlighter().addHighlight(0, 0, highLight2);
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }

        // Both callbacks come from the player, so the handlers they reach may run off the event
        // thread.
        player.setListener(new PlaybackListener() {
            @Override
            public void playbackFinished(PlaybackEvent evt) {
                playerPlaybackFinished(evt);
            }
        });
        player.setFrameListener(new PlaybackFrameListener() {

            @Override
            public void playbackFrame(int frame) {
                playerPlaybackFrame(frame);
            }
        });

        ontopdisplay.setVisible(true);

        // The sura must be set before the aya. Changing the sura rebuilds the aya spinner model
        // starting at 1, which would overwrite an aya value set earlier.
        jSpSura.setValue(new Integer(Main.applicationSettings.getSura()));
        jSpAya.setValue(new Integer(Main.applicationSettings.getAya()));
        // When enabled in the settings, this starts the Tester thread, so automatic tests can
        // begin as soon as the window is built.
        autoTestEnabled(Main.applicationSettings.isAutoTestEnabled());
        
        resetSelectedAyaProgress();
        ontopdisplay.setHintSize(Main.applicationSettings.getHintFontSize());
    }
    /**
     * Speaks sura and aya numbers when startTest announces the item it picked.
     */
    NumberPlayer numberPlayer = new NumberPlayer();
    Mp3Player player = new Mp3Player();
    private Aya currentAya; // current active aya
    private final Main main; // link to program main object
    /**
     * Overview strip of the progress bar. Its x coordinates are the getAyaPos values of ayas, and
     * it is rescaled into jLProgress whenever the window is resized or activated.
     */
    BufferedImage progressImage = new BufferedImage(6236, 20, BufferedImage.TYPE_INT_BGR);
    /**
     * Window state saved just before the learning frames iconify this window, and put back by
     * restore().
     */
    int lastExtState; // last extended state stack
    /**
     * Segments of the current aya in file order. readIndexes replaces the whole list whenever
     * another aya is loaded.
     */
    private ArrayList<IndexData> indexes = new ArrayList<IndexData>();
    /**
     * Position in indexes of the segment the training sequence is on, moved by
     * playerPlaybackFinished.
     */
    int indexNumber = 0;
    /**
     * Plays of the current segment so far. It is compared with the configured retry count.
     */
    int retryCount = 0;
    DefaultHighlighter.DefaultHighlightPainter highLight = new DefaultHighlighter.DefaultHighlightPainter(Color.red);
    private Object tag = null;
    /**
     * Time of the last segment start. In training mode it sets how long the next segment waits.
     */
    private long playStartTime;
    DefaultHighlighter.DefaultHighlightPainter highLight2 = new DefaultHighlighter.DefaultHighlightPainter(Color.LIGHT_GRAY);
    private Object tag2 = null;
    /**
     * True only in training mode. When it is false, the first finished playback ends the run and
     * sets testFinished.
     */
    boolean playAllParts = false;
    /**
     * When false, each finished segment moves on at once with no replays.
     */
    boolean retryPlay = false;
    ProgressItem currentTestItem; // current item that is tested now
    Tester tester = new Tester();
    private boolean trainingMode;
    /**
     * Next segment whose start frame the frame callback is waiting for. Null stops the moving
     * highlight.
     */
    IndexData nextIndexData;
    /**
     * Written by the playback callbacks and polled by startTest on the Tester thread, hence
     * volatile.
     */
    volatile boolean testFinished;
    OnTopDisplay ontopdisplay = new OnTopDisplay(this);
    /**
     * Number of segments played together in one step of the training sequence. It starts at 1 and
     * grows by one after each full pass.
     */
    int doubleTestLength = 1;
    /**
     * Segment that playback goes back to when the setting to always start from the first is on.
     */
    IndexData milestoneIndex; // milestone index currently available
    
    /**
     * Runs after each finished playback. In training mode it picks the next segment and run
     * length, then starts that run on a new thread so the player callback can return.
     */
    public void playerPlaybackFinished(PlaybackEvent evt) {
        if(!playAllParts){
            testFinished = true;
            ontopdisplay.setShowText(false);
            return;
        }
        // Each call to this method is one finished segment. The segment is replayed until
        // retryCount passes the configured retry count. The jump to the next segment happens at
        // once when retryPlay is false. In that case the counter goes back to 1, because the
        // first play of the next segment counts as try one.
        retryCount++;
        if (retryCount > Main.applicationSettings.getPlaybackRetryCount() || !retryPlay) {
            retryCount = 1;
            // Steps by the current run length, so with doubleTestLength 2 the runs begin at
            // segments 0, 2, 4 and so on.
            indexNumber += doubleTestLength;
            if(indexNumber > indexes.size()-1){
                doubleTestLength++; // new iteration
                indexNumber=0;
                // Four segments in paranoid mode, for example: a pass with length 1 plays 0,1,2,3,
                // and a pass with length 2 plays 0,2. Length 3 is above 4/2 and so jumps to 4,
                // which plays 0 to the end of the file. The next pass raises it to 5, which is
                // more than 4, and the run finishes. Without paranoid mode the run finishes after
                // the first pass.
                if(doubleTestLength > indexes.size() || 
                        !Main.applicationSettings.isParanoicMode()){
                    //finish all
                    testFinished=true;
                    ontopdisplay.setShowText(false);
                    return;
                }else{
                    // not finished, longer parts still to be remembered
                    if(doubleTestLength > indexes.size()/2){
                        doubleTestLength = indexes.size();
                    }
                }
            }
        }
        //check if current index is milestone
        IndexData index = indexes.get(indexNumber);
        // The first segment reached after a reset becomes the milestone even when the current
        // segment is not marked as one.
        if(milestoneIndex == null){
            milestoneIndex = indexes.get(0);
        } else if(index.isMilestone()){
            milestoneIndex = index;
        }
        
        // choose right index to start from
        if(Main.applicationSettings.isAlwaysStartFromFirst()){
            index = milestoneIndex;
        } else if(Main.applicationSettings.isWithPrevious() && indexNumber > 0){
            index = indexes.get(indexNumber-1);
        } else {
            index = indexes.get(indexNumber);
        }
        
        
        final IndexData tempIndex = index;
        int endFrame = player.getFrameCount(); // end frame
        // The end is the start frame of the segment doubleTestLength places ahead. If there is no
        // such segment, playback runs to the end of the file.
        if( indexes.size()-1 - indexNumber >= doubleTestLength){
            endFrame = indexes.get(indexNumber+doubleTestLength).getFrameFrom();
        }
        final int endFrameF = endFrame;            
        final int startFrameF = index.getFrameFrom();            
        
        // A new thread runs each step because the training pause sleeps and play is called from
        // the finished-callback of the last play.
        new Thread(){
            @Override
            public void run() {
                try {
                    player.setPosition(startFrameF);
                    if (trainingMode) {
                        // Waits as long as the time since the last segment start, about the length
                        // of the run just heard. Without this wait the next segment would follow
                        // at once.
                        Thread.sleep(System.currentTimeMillis() - getPlayerStartTime());
                    }
                    highlight(tempIndex);
                    setPlayStartTime(System.currentTimeMillis());
                    // Sets the frame-driven highlight before play starts, so the first frame
                    // callbacks already compare against the next segment.
                    nextIndexData = initNextIndex(startFrameF);
                    // Plays 10 frames past the computed end, capped at the file's frame count.
                    player.play(Math.min(endFrameF + 10, player.getFrameCount()));
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
        
    }
    
    /**
     * Returns the first segment whose start frame is after the given frame, or the last segment
     * when none is. With starts 0, 40 and 90, frame 50 gives the segment at 90 and frame 95 gives
     * the last one. It returns null only for an empty list.
     */
    public IndexData initNextIndex(int frame){
        if(indexes.size()==0) return null;

        for(int i = 0; i < indexes.size(); i++){
            IndexData index = indexes.get(i);
            if(index.getFrameFrom() > frame){
                return index;
            }
        }
        return indexes.get(indexes.size() - 1);
    }

    /**
     * Called by the player for each decoded frame. Once the frame passes the awaited segment's
     * start, that segment is highlighted and the next one after this frame becomes the target.
     */
    public void playerPlaybackFrame(int frame) {
        if(nextIndexData == null) return; // no more frames available
        if(nextIndexData.getFrameFrom() < frame){                
            // go to next frame
            highlight(nextIndexData);
            nextIndexData = initNextIndex(frame);
        }
    }
    
    public void resetSumPercentage(){
        // The format prints the number with two decimals and a percent sign, for example 12.5
        // gives "12.50%".
        jLSumPercent.setText(String.format("%1$2.2f%2$s", getMain().learnPercentage(), "%"));
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jSpSura = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jSpAya = new javax.swing.JSpinner();
        jButton4 = new javax.swing.JButton();
        jBPlay = new javax.swing.JButton();
        jBPlayTraining = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        jBTrainAdd = new javax.swing.JButton();
        jButton1 = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextPane1 = new javax.swing.JTextPane();
        jPanel2 = new javax.swing.JPanel();
        jBMissingWord = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jButton6 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        jLProgress = new javax.swing.JLabel();
        jBPreferences = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jLAyaProgress = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLSelectedProgress = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLSumPercent = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Quran Trainer");
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowActivated(java.awt.event.WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText("Sura");
        jPanel1.add(jLabel3);

        // 114 is the top value of the sura spinner. jSpSuraStateChanged replaces the aya spinner's
        // model with the real aya count whenever the sura changes.
        jSpSura.setModel(new javax.swing.SpinnerNumberModel(1, 1, 114, 1));
        jSpSura.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpSuraStateChanged(evt);
            }
        });
        jPanel1.add(jSpSura);

        jLabel1.setText("Aya");
        jPanel1.add(jLabel1);

        // This range of the aya spinner is in force only until the first change of the sura
        // spinner rebuilds it.
        jSpAya.setModel(new javax.swing.SpinnerNumberModel(1, 1, 7, 1));
        jSpAya.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpAyaStateChanged(evt);
            }
        });
        jPanel1.add(jSpAya);

        jButton4.setText("Next >>");
        jButton4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton4);

        jBPlay.setText("Play");
        jBPlay.setPreferredSize(new java.awt.Dimension(100, 30));
        jBPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPlayActionPerformed(evt);
            }
        });
        jPanel1.add(jBPlay);

        jBPlayTraining.setText("Play Training");
        jBPlayTraining.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPlayTrainingActionPerformed(evt);
            }
        });
        jPanel1.add(jBPlayTraining);

        jButton5.setText("Edit Indexes");
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton5);

        jBTrainAdd.setText("Add to Training");
        jBTrainAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBTrainAddActionPerformed(evt);
            }
        });
        jPanel1.add(jBTrainAdd);

        jButton1.setText("Add Range");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        jPanel1.add(jButton1);

        // The pane shows each aya body as HTML. The highlight offsets in IndexData are positions
        // in this document's model.
        jTextPane1.setContentType("text/html");
        jTextPane1.setEditable(false);
        jTextPane1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                jTextPane1MousePressed(evt);
            }
        });
        jTextPane1.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                jTextPane1MouseMoved(evt);
            }
        });
        jScrollPane1.setViewportView(jTextPane1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jBMissingWord.setText("Missing word");
        jBMissingWord.setPreferredSize(new java.awt.Dimension(160, 30));
        jBMissingWord.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBMissingWordActionPerformed(evt);
            }
        });
        jPanel2.add(jBMissingWord);

        jButton3.setText("Right places");
        jButton3.setPreferredSize(new java.awt.Dimension(160, 30));
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton3);

        jButton6.setText("Writing");
        jButton6.setPreferredSize(new java.awt.Dimension(160, 30));
        jButton6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton6ActionPerformed(evt);
            }
        });
        jPanel2.add(jButton6);

        jPanel3.setLayout(new java.awt.BorderLayout());

        jLProgress.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));
        jLProgress.setPreferredSize(new java.awt.Dimension(0, 20));
        jLProgress.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(java.awt.event.ComponentEvent evt) {
                jLProgressComponentResized(evt);
            }
        });
        jPanel3.add(jLProgress, java.awt.BorderLayout.CENTER);

        jBPreferences.setText("Preferences");
        jBPreferences.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jBPreferencesActionPerformed(evt);
            }
        });

        jLabel2.setText("Progress: ");

        jLAyaProgress.setText("0");

        jLabel5.setText(" Sum:");

        jLSelectedProgress.setText("0");

        jLabel4.setText(" Learned:");

        jLSumPercent.setText("0");

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1060, Short.MAX_VALUE)
            .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1060, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel2)
                .add(5, 5, 5)
                .add(jLAyaProgress)
                .add(5, 5, 5)
                .add(jLabel5)
                .add(5, 5, 5)
                .add(jLSelectedProgress)
                .add(5, 5, 5)
                .add(jLabel4)
                .add(5, 5, 5)
                .add(jLSumPercent)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 211, Short.MAX_VALUE)
                .add(jBPreferences)
                .addContainerGap())
            .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 1060, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                            .add(jBPreferences, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, Short.MAX_VALUE)))
                    .add(layout.createSequentialGroup()
                        .add(14, 14, 14)
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLAyaProgress)
                            .add(jLabel5)
                            .add(jLSelectedProgress)
                            .add(jLabel4)
                            .add(jLSumPercent))))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        pack();
    }
    // </editor-fold>//GEN-END:initComponents

    public void initAya(int suraNum, int ayaNum) {
        // Loads the aya and its learning progress, shows its body, and reloads the segment list
        // from the matching index file.
        Aya aya = getMain().getListOfAya().getAya(suraNum, ayaNum);
        ProgressItem progressItem = getMain().getProgress(suraNum, ayaNum);
        if(progressItem == null){
            jLAyaProgress.setText("0");
        }else{
            // progress() is scaled by 100 here, so a progress of 0.5 is shown as "50.00%".
            jLAyaProgress.setText(String.format("%1$2.2f%2$s", progressItem.progress()*100, "%"));
        }
        currentAya = aya;
        jTextPane1.setText(aya.getBody());
        // For sura 2, aya 5 this builds <audio path>/002/002005.txt, the same folder and number
        // pattern the play handlers use for the .mp3 file.
        readIndexes(String.format(Main.applicationSettings.absoluteAudioFilesPath() + File.separatorChar + "%1$03d" + File.separatorChar + "%1$03d%2$03d.txt", currentAya.getSura(), currentAya.getAya()));
    }

    /**
     * Moves the red highlight to the given segment and shows its text in the on-top display. A
     * null segment clears both.
     */
    public void highlight(IndexData index) {
        try {
            if(index == null){
                ontopdisplay.setText("");
                jTextPane1.getHighlighter().changeHighlight(tag, 0, 0);
            }else{
                int startPos = index.getTextFrom();
                // If the end offset is below the start offset, the range collapses to zero length
                // instead of giving a negative length to getText.
                int endPos = Math.max(index.getTextTo(), index.getTextFrom());
                ontopdisplay.setText(jTextPane1.getText(startPos, endPos-startPos));
                jTextPane1.getHighlighter().changeHighlight(tag, startPos, endPos);
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }

    private void jSpSuraStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpSuraStateChanged
        // The aya spinner gets a new model with value 1 and an upper bound equal to the selected
        // sura's aya count. The aya is then loaded from both spinner values.
        jSpAya.setModel(new javax.swing.SpinnerNumberModel(1, 1, getMain().getListOfAya().getAyaCount((Integer) jSpSura.getValue()), 1));
        initAya((Integer) jSpSura.getValue(), (Integer) jSpAya.getValue());
    }//GEN-LAST:event_jSpSuraStateChanged

    private void jSpAyaStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpAyaStateChanged
        initAya((Integer) jSpSura.getValue(), (Integer) jSpAya.getValue());
    }//GEN-LAST:event_jSpAyaStateChanged

    private void jButton4ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton4ActionPerformed
        // getNextValue returns null at the last aya, so "Next" moves on to the following sura
        // instead, if there is one. Setting the sura resets the aya to 1 through
        // jSpSuraStateChanged.
        Object next = jSpAya.getNextValue();
        if (next == null) {
            if (jSpSura.getNextValue() != null) jSpSura.setValue(jSpSura.getNextValue());
        } else {
            jSpAya.setValue(next);
        }
    }//GEN-LAST:event_jButton4ActionPerformed

    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing

        System.out.println("save");
        // The current spinner position is stored, so the next start restores it through the
        // constructor.
        Main.applicationSettings.setSura(((Number)jSpSura.getValue()).intValue());
        Main.applicationSettings.setAya(((Number)jSpAya.getValue()).intValue());

        getMain().saveApplicationSettings();
        getMain().saveLearned();
        // Stops the Tester thread so no automatic test starts while the application is closing.
        tester.stopThread();
    }//GEN-LAST:event_formWindowClosing

    private void jBTrainAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBTrainAddActionPerformed
        int suraNum = (Integer) jSpSura.getValue();
        int ayaNum = (Integer) jSpAya.getValue();
        ProgressItem progressItem = getMain().getProgress(suraNum, ayaNum);
        // An item is added only when the aya has no progress entry yet, so clicking twice never
        // creates duplicates.
        if (progressItem == null) {
            ProgressItem item = new ProgressItem(suraNum, ayaNum);
            getMain().addLearning(item);
        }
        resetSelectedAyaProgress();
    }//GEN-LAST:event_jBTrainAddActionPerformed

    private void jBMissingWordActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBMissingWordActionPerformed
        if (getMain().isHaveWord()) {
            // The learning window gets an Aya with the current sura, an aya number one below the
            // current one and an empty body. This window is iconified after its state is saved, so
            // restore() can bring it back.
            new MissingWordFrame(getMain(), new Aya(currentAya.getSura(), currentAya.getAya()-1, "", 0));
            lastExtState = getExtendedState();
            setExtendedState(MainFrame.ICONIFIED);
        }
    }//GEN-LAST:event_jBMissingWordActionPerformed

    private void jButton6ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton6ActionPerformed
        if (getMain().isHaveWord()) {
            new WritingLearnFrame(getMain(), new Aya(currentAya.getSura(), currentAya.getAya()-1, "", 0));
            lastExtState = getExtendedState();
            setExtendedState(MainFrame.ICONIFIED);
        }
    }//GEN-LAST:event_jButton6ActionPerformed

    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        if (getMain().isHaveWord()) {
            new OrderFrame(getMain(), new Aya(currentAya.getSura(), currentAya.getAya()-1, "", 0));
            lastExtState = getExtendedState();
            setExtendedState(MainFrame.ICONIFIED);
        }
    }//GEN-LAST:event_jButton3ActionPerformed

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        // Opens the range window with the main object only. The current aya is not passed.
        new RangeFrame(getMain());

    }//GEN-LAST:event_jButton1ActionPerformed

    private void jLProgressComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_jLProgressComponentResized
    }//GEN-LAST:event_jLProgressComponentResized

    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized
        // Scales the full progress strip to the window width less 30 pixels and the label's
        // height. The event argument is unused, so other methods call this with null.
        jLProgress.setIcon(new ImageIcon(progressImage.getScaledInstance(getWidth() - 30, jLProgress.getHeight(), java.awt.Image.SCALE_SMOOTH)));
    }//GEN-LAST:event_formComponentResized

    private void formWindowActivated(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
        formComponentResized(null);
        // Redrawing on activation picks up progress changed in the learning windows while this one
        // was iconified.
        initImageProgress();
        ProgressItem progressItem = getMain().getProgress(currentAya.getSura(), currentAya.getAya());
        if(progressItem == null){
            jLAyaProgress.setText("0");
        }else{
            jLAyaProgress.setText(String.format("%1$2.2f%2$s", progressItem.progress()*100, "%"));
        }
    }//GEN-LAST:event_formWindowActivated

    private void jBPlayTrainingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBPlayTrainingActionPerformed
        if( Main.applicationSettings.isShowHint() ){
            // The hint text window is shown only when the setting asks for it.
            // playerPlaybackFinished hides it again when the run finishes.
            ontopdisplay.setShowText(true);
        }
        // These flags turn playerPlaybackFinished into the training sequencer: chaining segments,
        // replaying each one, and pausing between them.
        playAllParts = true;
        retryPlay = true;
        trainingMode = true;
        doubleTestLength = 1;
        String mp3file = String.format(Main.applicationSettings.absoluteAudioFilesPath() + File.separatorChar + "%1$03d" + File.separatorChar + "%1$03d%2$03d.mp3", currentAya.getSura(), currentAya.getAya());
        System.out.println(mp3file);
        player.open(mp3file);
        System.out.println("Size:" + player.getFrameCount());
        indexNumber = 0;
        milestoneIndex = null; // milestones of an earlier aya don't count here
        setPlayStartTime(System.currentTimeMillis());
        retryCount = 0;
        testFinished = false;
        // Starts the listener chain. When this playback finishes, playerPlaybackFinished raises
        // retryCount from 0 to 1 and, with a retry limit of 1 or more, stays on segment 0 for its
        // first real play.
        player.play(0);

    }//GEN-LAST:event_jBPlayTrainingActionPerformed

    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // The editor gets the current aya. It can build its own list through loadIndexes.
        EditIndexFrame editFrame = new EditIndexFrame(currentAya);
        editFrame.setVisible(true);
    }//GEN-LAST:event_jButton5ActionPerformed

    private void jTextPane1MouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTextPane1MouseMoved

        try {
            // Keeps the gray highlight on the segment under the mouse, or clears it when the point
            // lies in no segment.
            IndexData index = getIndexByPoint(evt.getPoint());
            if (index == null) {
                jTextPane1.getHighlighter().changeHighlight(tag2, 0, 0);
            } else {
                jTextPane1.getHighlighter().changeHighlight(tag2, index.getTextFrom(), Math.max(index.getTextTo(), index.getTextFrom()));
            }
        } catch (BadLocationException ex) {
            ex.printStackTrace();
        }
    }//GEN-LAST:event_jTextPane1MouseMoved

    private void jTextPane1MousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTextPane1MousePressed
        // A click plays just one segment. With these flags cleared, playerPlaybackFinished ends
        // the run and sets testFinished.
        playAllParts = false;
        retryPlay = false;
        trainingMode = false;
        IndexData index = getIndexByPoint(evt.getPoint());
        if (index != null) {
            highlight(index);
            String mp3file = String.format(Main.applicationSettings.absoluteAudioFilesPath() + File.separatorChar + "%1$03d" + File.separatorChar + "%1$03d%2$03d.mp3", currentAya.getSura(), currentAya.getAya());
            System.out.println(mp3file);
            player.open(mp3file);
            System.out.println("Size:" + player.getFrameCount());
            // indexOf finds the list position of the clicked segment, so its successor can give
            // the end frame.
            indexNumber = indexes.indexOf(index);
            int endFrame = player.getFrameCount();
            // The segment ends where the next one starts. For the last segment playback runs to
            // the end of the file.
            if (indexNumber < indexes.size() - 1) {
                endFrame = indexes.get(indexNumber + 1).getFrameFrom();
            }
            player.setPosition(index.getFrameFrom());
            setPlayStartTime(System.currentTimeMillis());
            if( Main.applicationSettings.isShowHint() ){
                ontopdisplay.setShowText(true);
            }
            player.play(endFrame);
        }

    }//GEN-LAST:event_jTextPane1MousePressed

    private void jBPreferencesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBPreferencesActionPerformed
        PrefsDialog dlg = new PrefsDialog(this, true);
        dlg.setVisible(true);
    }//GEN-LAST:event_jBPreferencesActionPerformed

    /**
     * Starts or stops the Tester thread. It is called from the constructor with the saved setting.
     */
    public void autoTestEnabled(boolean enabled){
        if(enabled){
            tester.startThread();
        }else{
            tester.stopThread();
        }
            
    }
    
    private void jBPlayActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jBPlayActionPerformed
        if( Main.applicationSettings.isShowHint() ){
            ontopdisplay.setShowText(true);
        }
        // Clearing playAllParts makes the single full playback end the run and set testFinished.
        playAllParts = false;
        retryPlay = false;
        trainingMode = false;
        
        String mp3file = String.format(Main.applicationSettings.absoluteAudioFilesPath() + File.separatorChar + "%1$03d" + File.separatorChar + "%1$03d%2$03d.mp3", currentAya.getSura(), currentAya.getAya());
        System.out.println(mp3file);
        player.open(mp3file);
        System.out.println("Size:" + player.getFrameCount());
        indexNumber = 0;
        setPlayStartTime(System.currentTimeMillis());
        int endFrame = player.getFrameCount();
        if(indexes.size()>0){
            highlight(indexes.get(0));
        }
        testFinished = false;
        // The file is played in full. Segment highlights then follow frame callbacks from
        // nextIndexData, which is set before play() starts them.
        nextIndexData = initNextIndex(player.getPosition());
        // Plays to one frame past the file's frame count, and only the frame callback moves the
        // highlight along.
        player.play(endFrame+1);
        
        
    }//GEN-LAST:event_jBPlayActionPerformed
    /**
     * Maps a mouse point to a model offset, then returns the first segment that strictly contains
     * it. An offset exactly on a segment's start or end matches none.
     */
    public IndexData getIndexByPoint(Point p) {
        int caret = jTextPane1.viewToModel(p);        
        
        IndexData index = null;
        for (int i = 0; i < indexes.size(); i++) {
            IndexData indexData = indexes.get(i);
            if (indexData.getTextFrom() < caret && caret < indexData.getTextTo()) {
                index = indexData;
                break;
            }
        }
        return index;
    }

    /**
     * Redraws the whole progress strip. It paints a white background, gray bands from
     * QuranContent.HISB, then one colored vertical line per learned item, and finally rescales it
     * into the label.
     */
    public void initImageProgress() {
        java.awt.Graphics g = progressImage.getGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, progressImage.getWidth(), progressImage.getHeight());
        g.setColor(Color.LIGHT_GRAY);

        int[][] constAyaPos = QuranContent.HISB;
        
        int sayaPos = 0;
        // Even entries open a band and odd entries close it. The rectangle is drawn from the
        // opening position with the band's width.
        for (int i = 0; i < constAyaPos.length; i++) {
            int[] ayaId = constAyaPos[i];
            // Each HISB entry is a sura and aya pair, and the band's x coordinates come from that
            // aya's getAyaPos.
            int ayaPos = getMain().getListOfAya().getAya(ayaId[0], ayaId[1]).getAyaPos();
            // i / 2 * 2 == i is true exactly for even i, because integer division drops the
            // remainder.
            if (i / 2 * 2 == i) {
                sayaPos = ayaPos;
            } else {
                g.fillRect(sayaPos, 0, ayaPos - sayaPos, progressImage.getHeight());
            }
        }

        // draw progress
        ArrayList<ProgressItem> learned = getMain().getLearnedList();
        Iterator<ProgressItem> it = learned.iterator();
        while (it.hasNext()) {
            ProgressItem progressItem = it.next();

            // The line color comes from progress: 1.0 gives green, above 0.66 blue, above 0.33
            // magenta, and anything else stays red.
            Color color = Color.RED;
            double progress = progressItem.progress();
            if (progress == 1.0) {
                color = Color.GREEN;
            } else if (progress > 0.66) {
                color = Color.BLUE;
            } else if (progress > 0.33) {
                color = Color.MAGENTA;
            } else if (progress > 0.5) {
                color = Color.ORANGE;
            }
            int ayaPos = getMain().getListOfAya().getAya(progressItem.getSura(), progressItem.getAya()).getAyaPos();
            g.setColor(color);
            g.drawLine(ayaPos, 0, ayaPos, progressImage.getHeight());
        }
        // Rescales the new strip into the label, so the change shows without waiting for a resize.
        formComponentResized(null);
    }

    public boolean isRandomSelected() {
        return Main.applicationSettings.isRandomTest();
    }

    /**
     * Puts back the window state saved when a learning window iconified this frame.
     */
    public void restore() {
        setExtendedState(lastExtState); // conditional restore
    }

    /**
     * A new list is assigned instead of clearing the old one, so a thread still holding the old
     * list keeps an unchanged copy.
     */
    private void readIndexes(String filename) {
        indexes = loadIndexes(filename, currentAya); // replace the list at once
    }

    /**
     * Reads a segment file as described above; without the file the whole aya is one segment.
     * EditIndexFrame starts from the same list.
     */
    static ArrayList<IndexData> loadIndexes(String filename, Aya currentAya) {
        // Each non-comment line holds tab-separated fields: three integers and an optional boolean
        // that defaults to false when absent.
        File file = new File(filename);
        ArrayList<IndexData> indexesTemp = new ArrayList<IndexData>();
        if(file.exists()){
        BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(file));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    // Lines starting with "--" are skipped. Blank lines and lines with fewer than
                    // three fields are dropped by the length check below.
                    if(line.startsWith("--")) continue; // ignore comments
                    // The limit of 4 keeps any tabs after the third field inside the fourth field.
                    String params[] = line.split("\t", 4);
                    if (params.length > 2) {
                        try{
                            indexesTemp.add(new IndexData(Integer.parseInt(params[0]), Integer.parseInt(params[1]), Integer.parseInt(params[2]), params.length > 3 && Boolean.parseBoolean(params[3])));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } finally {
                // The reader is closed in every case, including after a read error, and a failed
                // close is only printed.
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }else{ // no file whole content as 1 part
            // Without an index file, a single segment covers the whole aya body. The lists used by
            // the play and highlight code are therefore never empty after a load.
            IndexData index = new IndexData(0, 0);
            index.setTextTo(currentAya.getBody().length());
            indexesTemp.add(index);
        }
        return indexesTemp;
    }

    private void setPlayStartTime(long currentTimeMillis) {
        playStartTime = currentTimeMillis;
    }

    private long getPlayerStartTime() {
        return playStartTime;
    }

    public Main getMain() {
        return main;
    }

    /**
     * Runs on the Tester thread. It picks the next learning item, announces and selects it, waits
     * 10 seconds, starts playback, then blocks until a playback callback sets testFinished.
     */
    public void startTest() {
        ProgressItem item = null;
        // It continues after the last tested item, unless the setting limits tests to the current
        // aya. In that case the search starts from the aya number one below the displayed aya.
        if(currentTestItem != null && !Main.applicationSettings.isAutoTestCurrentOnly()){
            item = main.getNextItem(currentTestItem.getSura(), currentTestItem.getAya());
        }else{
            item = main.getNextItem(currentAya.getSura(), currentAya.getAya()-1);
        }
        
        // With no item returned, nothing is announced and the spinners are left as they are.
        if(item == null) return;
        
        currentTestItem = item;
        // Speaks the sura word, the sura number, the aya word and the aya number, in that order.
        numberPlayer.playsura();
        numberPlayer.play(item.getSura());
        numberPlayer.playayat();
        numberPlayer.play(item.getAya());
        // init aya testing
        jSpSura.setValue(currentTestItem.getSura()); // activate the item
        jSpAya.setValue(currentTestItem.getAya());
        
        try {
            Thread.sleep(10000);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        // doClick runs the same handlers as a user press: training by parts when the setting asks
        // for it, otherwise one full play.
        if(Main.applicationSettings.isAudioTestByParts() && indexes.size()>0){
            jBPlayTraining.doClick();
        }else{
            jBPlay.doClick();
        }
        
        // wait for finished playing
        while(!testFinished){
            
            // Polls every 100 ms. The flag is volatile, so the write from the playback thread is
            // seen here.
            try {
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setShowText(boolean selected) {
        ontopdisplay.setShowText(selected);        
    }
    /**
     * Shows the selected-items percentage from the main object, formatted like the other progress
     * labels.
     */
    public void resetSelectedAyaProgress() {
        jLSelectedProgress.setText(String.format("%1$2.2f%2$s", getMain().selectedPercentage(), "%"));
    }

    void setHintSize(int hintFontSize) {
        ontopdisplay.setHintSize(hintFontSize);
    }

    /**
     * Background process that waits the configured auto-test interval and then runs one startTest
     * on each call to processed.
     */
    class Tester extends MyParallelProcess{
        public Tester() {
            super("tester", 100);
        }

        public void processStarted() {
        }

        public boolean processed() {
            try {
                sleep(Main.applicationSettings.getAutoTestTimeMillis());
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            // startTest blocks until playback finishes, so the next interval starts only after the
            // current test ends.
            startTest();
            return true;
        }

        public void processStoped() {
        }
        
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jBMissingWord;
    private javax.swing.JButton jBPlay;
    private javax.swing.JButton jBPlayTraining;
    private javax.swing.JButton jBPreferences;
    private javax.swing.JButton jBTrainAdd;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton6;
    private javax.swing.JLabel jLAyaProgress;
    private javax.swing.JLabel jLProgress;
    private javax.swing.JLabel jLSelectedProgress;
    private javax.swing.JLabel jLSumPercent;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSpinner jSpAya;
    private javax.swing.JSpinner jSpSura;
    private javax.swing.JTextPane jTextPane1;
    // End of variables declaration//GEN-END:variables
}
