/*
 * Lets the user edit the timing segments of one aya. The constructor loads them from the aya's
 * text file into a table model through MainFrame.loadIndexes, opens the aya's mp3 and draws its
 * waveform. The waveform cursor and the player follow each other, and the fromPlayer flag keeps a
 * move that comes from the player from being sent back as a seek. Add, Remove and cell edits
 * change only the model. Nothing reaches the file until Save sorts the list by frame and rewrites
 * it whole. The constructor's order matters, because initWave needs both the built components and
 * the opened player.
 */
package com.dorvorix.qurantrainer.gui;

import com.dorvorix.qurantrainer.Main;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.IndexData;
import com.dorvorix.qurantrainer.mp3.Mp3Player;
import com.dorvorix.qurantrainer.mp3.PlaybackFrameListener;
import com.dorvorix.utils.MyRowTable;
import com.dorvorix.utils.ObjectTableModel2;
import com.dorvorix.utils.ProgressLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Edits the segment file of one aya (SSS/SSSAAA.txt beside its mp3): each segment starts at a
 * frame of the recitation and covers a range of the aya's text. The waveform's cursor is the
 * player's frame; Add makes a segment from the cursor and the text selection.
 */
public class EditIndexFrame extends javax.swing.JFrame {

    private final Aya currentAya;
    final String indexFile;
    final Mp3Player player = new Mp3Player();
    final ObjectTableModel2 model;
    /**
     * True only while the player's frame callback moves the cursor. The cursor's change listener
     * then skips player.setPosition, so playback is not told to seek to where it already is.
     */
    private boolean fromPlayer = false;

    public EditIndexFrame(Aya aya) {
        currentAya = aya;
        // Both files share one base path, with sura and aya padded to three digits. For sura 2,
        // aya 255 the base ends in 002/002255, and then .txt names the segments and .mp3 the
        // sound.
        String base = String.format(Main.applicationSettings.absoluteAudioFilesPath() + File.separatorChar + "%1$03d" + File.separatorChar + "%1$03d%2$03d", aya.getSura(), aya.getAya());
        indexFile = base + ".txt";
        // The model is built before initComponents because the table is created on it there.
        model = new ObjectTableModel2(IndexData.class, MainFrame.loadIndexes(indexFile, aya));
        initComponents();
        player.open(base + ".mp3");
        initWave();
    }

    private void initComponents() {
        setTitle("Indexes " + currentAya.getSura() + ":" + currentAya.getAya());
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Stops playback and closes the player before the window is disposed, so the sound does
        // not go on after the frame is gone.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                player.stop();
                player.aclose();
            }
        });

        jTPText = new JTextPane();
        // The HTML style sheet sets the aya's size. The text is read-only, so selecting it is the
        // only way to choose a text range.
        jTPText.setContentType("text/html");
        ((javax.swing.text.html.HTMLDocument) jTPText.getDocument()).getStyleSheet().addRule("body { font-family: Arial; font-size: 28pt; }");
        jTPText.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
        jTPText.setText(currentAya.getBody());
        jTPText.setEditable(false);
        JScrollPane jSPText = new JScrollPane(jTPText);
        jSPText.setPreferredSize(new Dimension(800, 150));

        jPLWave = new ProgressLabel();
        jPLWave.setCursorColor(Color.RED);
        jPLWave.setAutoscroll(true);
        jPLWave.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if (!fromPlayer) {
                    // A move the user makes on the waveform seeks the player to that frame.
                    player.setPosition(jPLWave.getPosition());
                }
            }
        });
        jSPWave = new JScrollPane(jPLWave);
        jSPWave.setPreferredSize(new Dimension(800, 145));

        JPanel jPButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addButton(jPButtons, "Play", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                player.play();
            }
        });
        addButton(jPButtons, "Pause", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                player.pause();
            }
        });
        addButton(jPButtons, "Stop", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                player.stop();
            }
        });
        addButton(jPButtons, "Add", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The new segment starts at the cursor's frame and spans the selection, as offsets
                // in the pane's document. With nothing selected, both offsets are the caret
                // position.
                addIndex(jPLWave.getPosition(), jTPText.getSelectionStart(), jTPText.getSelectionEnd());
            }
        });
        addButton(jPButtons, "Remove", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Does nothing when no row is selected. The removal stays in memory until Save.
                if (jTIndexes.getSelectedRow() != -1) {
                    model.remove(jTIndexes.getSelectedRow());
                    model.fireTableDataChanged();
                }
            }
        });
        addButton(jPButtons, "Save", new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    save();
                } catch (IOException ex) {
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(EditIndexFrame.this, "Can not save " + indexFile + ": " + ex.getMessage());
                }
            }
        });

        jTIndexes = new MyRowTable(model);
        // The color property of IndexData is not offered as a column here.
        jTIndexes.removeColumn("color");
        JScrollPane jSPIndexes = new JScrollPane(jTIndexes);
        jSPIndexes.setPreferredSize(new Dimension(800, 200));

        JPanel jPTop = new JPanel(new BorderLayout());
        jPTop.add(jSPText, BorderLayout.NORTH);
        jPTop.add(jSPWave, BorderLayout.CENTER);
        jPTop.add(jPButtons, BorderLayout.SOUTH);
        getContentPane().add(jPTop, BorderLayout.NORTH);
        getContentPane().add(jSPIndexes, BorderLayout.CENTER);
        pack();
    }

    private void addButton(JPanel panel, String text, ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        panel.add(button);
    }

    /**
     * Draws the recitation's waveform under the cursor, and lets the player move the cursor.
     */
    private void initWave() {
        int frames = player.getFrameCount();
        jPLWave.setMaxValue(frames);
        // With no frames the cursor range is 0 and no image is drawn.
        if (frames > 0) {
            // The image is two pixels per frame and at least 780 wide. So 200 frames give 780
            // pixels, and 1000 frames give 2000 pixels, which jSPWave scrolls.
            BufferedImage wave = new BufferedImage(Math.max(780, frames * 2), 120, BufferedImage.TYPE_INT_RGB);
            player.paintFrames(wave.createGraphics(), wave.getWidth(), wave.getHeight());
            jPLWave.setIcon(new ImageIcon(wave));
        }
        player.setFrameListener(new PlaybackFrameListener() {
            public void playbackFrame(int frame) {
                fromPlayer = true;
                // The finally clears fromPlayer even if setPosition throws, so later moves by the
                // user still seek.
                try {
                    jPLWave.setPosition(frame);
                } finally {
                    fromPlayer = false;
                }
            }
        });
    }

    void addIndex(int frameFrom, int textFrom, int textTo) {
        // A new segment is never a milestone and goes to the end of the list; Save puts it into
        // frame order.
        model.add(new IndexData(frameFrom, textFrom, textTo, false));
        model.fireTableDataChanged();
    }

    /**
     * Writes the segments in frame order, one a line: frameFrom, textFrom, textTo and milestone,
     * tab-separated, as MainFrame reads them.
     */
    void save() throws IOException {
        // Commits a cell that is still being edited, so the value typed into it is written too.
        if (jTIndexes.isEditing()) {
            jTIndexes.getCellEditor().stopCellEditing();
        }
        // Sorts the model itself, so the table also shows frame order after saving. For example,
        // frames 900, 120, 450 are written as 120, 450, 900.
        Collections.sort(model, new Comparator<IndexData>() {
            public int compare(IndexData o1, IndexData o2) {
                return o1.getFrameFrom() - o2.getFrameFrom();
            }
        });
        model.fireTableDataChanged();
        // Creates the sura directory when the audio folder lacks it.
        new File(indexFile).getParentFile().mkdirs();
        // FileWriter replaces the whole file and uses the platform's default encoding.
        FileWriter writer = new FileWriter(indexFile);
        try {
            // A header line starting with -- comes first, then one line per segment with the
            // boolean written as true or false.
            writer.write("-- frameFrom\ttextFrom\ttextTo\tmilestone\n");
            for (int i = 0; i < model.size(); i++) {
                IndexData index = (IndexData) model.get(i);
                writer.write(index.getFrameFrom() + "\t" + index.getTextFrom() + "\t" + index.getTextTo() + "\t" + index.isMilestone() + "\n");
            }
        } finally {
            // Closed in finally so the file is released even when a write fails. The IOException
            // still reaches the Save button, which reports it in a dialog.
            writer.close();
        }
    }

    private JTextPane jTPText;
    private ProgressLabel jPLWave;
    private JScrollPane jSPWave;
    MyRowTable jTIndexes;
}
