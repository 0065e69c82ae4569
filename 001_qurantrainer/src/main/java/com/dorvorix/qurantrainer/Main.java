/*
 * Loads the text resource quran-simple.txt into a QuranContent, then the learned list and settings
 * from JSON files in the working directory, and only then builds the MainFrame with this instance.
 * The learned list holds ProgressItem entries keyed by sura and aya. getNextItem picks the next
 * one in order or at random, as the MainFrame reports, and the percentage methods weight entries
 * by symbol counts from QuranContent. I/O and parse failures are printed and swallowed, so a
 * missing file leaves the defaults in place.
 */
package com.dorvorix.qurantrainer;

import com.dorvorix.qurantrainer.dataobjects.ApplicationSettings;
import com.dorvorix.qurantrainer.dataobjects.Aya;
import com.dorvorix.qurantrainer.dataobjects.ProgressItem;
import com.dorvorix.qurantrainer.dataobjects.QuranContent;
import com.dorvorix.qurantrainer.gui.MainFrame;
import com.dorvorix.utils.json.jsonserializer.JSONObjectInput;
import com.dorvorix.utils.json.jsonserializer.JSONObjectOutput;
import com.dorvorix.utils.threads.SmartLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class Main {

    public static final SmartLog logger = new SmartLog();
    private QuranContent listOfAya = new QuranContent();

    /**
     * Replaced as a whole by loadLearned when the file is non-blank; getNextItem re-sorts it in
     * place.
     */
    ArrayList<ProgressItem> learned = new ArrayList<ProgressItem>();
    private MainFrame mainframe;
    public static ApplicationSettings applicationSettings = new ApplicationSettings();

    public Main() {
        loadFromFile();
        loadLearned();
        loadApplicationSettings();
        mainframe = new MainFrame(this);
    }

    /**
     * Loads only the text: learned stays empty, settings keep their defaults and mainframe stays
     * null, so randomSelect cannot be called on this instance.
     */
    public Main(boolean test) {
        loadFromFile();
    }

    /**
     * Reads with FileReader's default charset; on any error the message is printed and whatever
     * was read is returned, which is an empty string for a missing file.
     */
    public String loadFile(String filename) {
        StringBuilder buffer = new StringBuilder();
        try (FileReader reader = new FileReader(filename)) {
            int ch;
            while ((ch = reader.read()) != -1) {
                buffer.append((char) ch);
            }
        } catch (IOException ex) {
            System.out.println("users file=" + new File(filename).getAbsolutePath());
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * Creates or truncates the file; failures are printed, never thrown to the caller.
     */
    public static void saveFile(String filename, String content) {
        try (FileWriter writer = new FileWriter(filename)) {
            writer.write(content);
        } catch (IOException ex) {
            System.out.println("users file=" + new File(filename).getAbsolutePath());
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    public void loadLearned() {
        try {
            String content = loadFile("learned.txt");
            // A missing file yields an empty string, readJSON returns null and the current list is
            // kept; the cast checks only that the result is an ArrayList, not its element type.
            ArrayList<ProgressItem> result = (ArrayList<ProgressItem>)this.readJSON(content);
            if (result != null) {
                learned = result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveLearned() {
        try {
            saveFile("learned.txt", printJSON(learned));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final JSONObjectOutput serializerOut = new JSONObjectOutput();
    public final JSONObjectInput serializerIn = new JSONObjectInput();

    public  String printJSON(Object obj) throws IOException {
        StringBuilder builder = new StringBuilder();
        serializerOut.writeObject(builder, obj);
        return builder.toString();
    }

    /**
     * Deserializes an object from JSON text; returns null for blank input.
     */

    public  Object readJSON(String fileData) 
            throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException, NoSuchMethodException {
        // Whitespace-only input also counts as blank, so a file holding only spaces is treated
        // like a missing one.
        if (fileData.trim().length() == 0) {
            return null;
        }
        return serializerIn.readObject(fileData);
    }

    public static void main(String[] args) {
        if (args.length > 0) {
            for (int i = 0; i < args.length; i++) {
                String string = args[i];
                // Only arguments with exactly one colon are considered: log:3 sets the level to 3,
                // while log:3:4 or verbose:2 are ignored; a non-numeric level is printed and
                // skipped.
                String[] parts = string.split(":");
                if (parts.length == 2) {
                    if (parts[0].equalsIgnoreCase("log")) {
                        try {
                            logger.currentLogLevel = Integer.parseInt(parts[1]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        Main main = new Main();
        long size = main.getListOfAya().getSize();
        System.out.println("Symbols count:" + size);
    }

    public void loadFromFile() {
        BufferedReader buffer = null;
        try {
            buffer = new BufferedReader(new InputStreamReader(Main.class.getResourceAsStream("quran-simple.txt"), "UTF-8"));
            String line = null;
            //Read File Line By Line
            line = buffer.readLine();
            long count = 0;
            int ayaPos=1;
            while (line != null) {
                // The limit of 3 keeps any further '|' inside the text field, so 2|5|a|b gives
                // sura 2, aya 5 and text a|b.
                String[] parts = line.split("\\|", 3);
                int sura = 0;
                int aya = 0;
                // Lines whose first two fields are not integers, such as a blank line, are skipped
                // before ayaPos advances, so ayaPos is a 1-based running count of stored verses in
                // file order.
                try {
                    sura = Integer.parseInt(parts[0]);
                    aya = Integer.parseInt(parts[1]);
                } catch (Exception e) {
                    line = buffer.readLine();
                    continue;
                }
                getListOfAya().putAya(sura, aya, new Aya(sura, aya, parts[2],ayaPos));
                ayaPos++;
                count++;
                // Integer division makes this true only for multiples of 1000: 2000/1000*1000 is
                // 2000, but 1500/1000*1000 is 1000.
                if (count / 1000 * 1000 == count) {
                    System.out.println("count:" + count);
                }
                line = buffer.readLine();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (buffer != null) {
                try {
                    buffer.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public QuranContent getListOfAya() {
        return listOfAya;
    }

    public void addLearning(ProgressItem progressItem) {
        learned.add(progressItem);
    }

    public ProgressItem getProgress(int suraNum, int ayaNum) {
        // ProgressItem.equals compares only sura and aya, so this bare key finds the stored item
        // together with its counters.
        int i = learned.indexOf(new ProgressItem(suraNum, ayaNum));
        if (i == -1) {
            return null;
        } else {
            return learned.get(i);
        }
    }

    public boolean isHaveWord() {
        return learned.size() != 0;
    }

    /**
     * In sequential mode it sorts learned by sura then aya and returns the first item after the
     * given position, wrapping to the first item at the end. For (2,5), (1,7), (3,1) and position
     * (2,5) it returns (3,1); from (3,1) it wraps to (1,7). In random mode the index runs from 0
     * to size-1, since Math.random() is below 1.
     */
    public ProgressItem getNextItem(int sura, int aya) {
        if (isHaveWord() == false) {
            return null;
        }
        if (randomSelect() == false) {
            Collections.sort(learned);
            for (int i = 0; i < learned.size(); i++) {
                ProgressItem progressItem = learned.get(i);
                if (progressItem.getSura() > sura || (progressItem.getSura() == sura && progressItem.getAya() > aya)) {
                    return progressItem;
                }
            }
            return learned.get(0);
        } else {
            return learned.get((int)Math.floor(Math.random() * learned.size()));
        }
    }

    public boolean randomSelect() {
        return getMainframe().isRandomSelected();
    }

    public void restoreMainFrame() {
        getMainframe().restore();
    }

    /**
     * Sums each learned verse's symbol count times its progress (0 to 1) and divides by the fixed
     * constant 687754, not by getSize(). One item of 100 symbols at progress 0.5 gives 50 / 687754
     * * 100, about 0.0073 percent. Every learned pair must exist in the loaded text, since getAya
     * returns null otherwise.
     */
    public float learnPercentage() {
        float result = 0;
        Iterator<ProgressItem> it = learned.iterator();
        while (it.hasNext()) {
            ProgressItem progressItem = it.next();
            Aya learnedAya = getListOfAya().getAya(progressItem.getSura(), progressItem.getAya());
            result += learnedAya.symbolsCount() * progressItem.progress();
        }
        return (result / 687754) * 100;
    }

    /**
     * Same as learnPercentage but counts every learned verse in full, ignoring progress.
     */
    public float selectedPercentage() {
        float result = 0;
        Iterator<ProgressItem> it = learned.iterator();
        while (it.hasNext()) {
            ProgressItem progressItem = it.next();
            Aya learnedAya = getListOfAya().getAya(progressItem.getSura(), progressItem.getAya());
            result += learnedAya.symbolsCount();
        }
        return (result / 687754) * 100;
    }

    public ArrayList<ProgressItem> getLearnedList() {
        return learned;
    }

    private void loadApplicationSettings() {
        try {
            String content = loadFile("quranTrainerSettings.txt");
            ApplicationSettings result = (ApplicationSettings)this.readJSON(content);
            if (result != null) {
                applicationSettings = result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveApplicationSettings() {
        try {
            saveFile("quranTrainerSettings.txt", printJSON(applicationSettings));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @return the mainframe
     */
    public MainFrame getMainframe() {
        return mainframe;
    }
}
