package com.dorvorix.qurantrainer.dataobjects;

import java.awt.Point;
import java.io.File;

/**
 * Persisted user preferences, serialized to JSON by Main; the field initializers are the values
 * used when no settings file exists.
 */
public class ApplicationSettings {

    private String audioFilesPath = "";
    private int playbackRetryCount = 3;
    /**
     * Interval in milliseconds; 60000 is one minute.
     */
    private int autoTestTimeMillis = 60000;
    private boolean autoTestCurrentOnly = false;
    private boolean audioTestByParts = false;
    private boolean showHint = true;
    private int hintTextPositionX = 0;
    private int hintTextPositionY = 0;
    private boolean paranoicMode = true;
    private boolean randomTest = false;
    private boolean withPrevious = true;
    private boolean alwaysStartFromFirst = false;
    private boolean autoTestEnabled = false;
    /**
     * Stored position in the text, 1-based, starting at sura 1 aya 1.
     */
    private int aya = 1;
    private int sura = 1;
    private int hintFontSize = 24;

    /**
     * @return the audioFilesPath
     */
    public String getAudioFilesPath() {
        return audioFilesPath;
    }

    /**
     * A relative path resolves against the current working directory at call time.
     */
    public String absoluteAudioFilesPath() {
        return new File(getAudioFilesPath()).getAbsolutePath();
    }

    /**
     * @param audioFilesPath the audioFilesPath to set
     */
    public void setAudioFilesPath(String audioFilesPath) {
        this.audioFilesPath = audioFilesPath;
    }

    /**
     * @return the playbackRetryCount
     */
    public int getPlaybackRetryCount() {
        return playbackRetryCount;
    }

    /**
     * @param playbackRetryCount the playbackRetryCount to set
     */
    public void setPlaybackRetryCount(int playbackRetryCount) {
        this.playbackRetryCount = playbackRetryCount;
    }

    /**
     * @return the autoTestTimeMillis
     */
    public int getAutoTestTimeMillis() {
        return autoTestTimeMillis;
    }

    /**
     * @param autoTestTimeMillis the autoTestTimeMillis to set
     */
    public void setAutoTestTimeMillis(int autoTestTimeMillis) {
        this.autoTestTimeMillis = autoTestTimeMillis;
    }

    /**
     * @return the autoTestCurrentOnly
     */
    public boolean isAutoTestCurrentOnly() {
        return autoTestCurrentOnly;
    }

    /**
     * @param autoTestCurrentOnly the autoTestCurrentOnly to set
     */
    public void setAutoTestCurrentOnly(boolean autoTestCurrentOnly) {
        this.autoTestCurrentOnly = autoTestCurrentOnly;
    }

    /**
     * @return the audioTestByParts
     */
    public boolean isAudioTestByParts() {
        return audioTestByParts;
    }

    /**
     * @param audioTestByParts the audioTestByParts to set
     */
    public void setAudioTestByParts(boolean audioTestByParts) {
        this.audioTestByParts = audioTestByParts;
    }

    /**
     * @return the showHint
     */
    public boolean isShowHint() {
        return showHint;
    }

    /**
     * @param showHint the showHint to set
     */
    public void setShowHint(boolean showHint) {
        this.showHint = showHint;
    }

    /**
     * Returns a new Point each call; changing it does not change the settings, use
     * initHintTextPosition for that.
     */
    public Point hintTextPosition() {
        return new Point(getHintTextPositionX(), getHintTextPositionY());
    }
    
    /**
     * Stores both coordinates from the given point; a null point throws.
     */
    public void initHintTextPosition(Point aPoint) {
        setHintTextPositionX(aPoint.x);
        setHintTextPositionY(aPoint.y);
    }

    /**
     * @return the hintTextPositionX
     */
    public int getHintTextPositionX() {
        return hintTextPositionX;
    }

    /**
     * @param hintTextPositionX the hintTextPositionX to set
     */
    public void setHintTextPositionX(int hintTextPositionX) {
        this.hintTextPositionX = hintTextPositionX;
    }

    /**
     * @return the hintTextPositionY
     */
    public int getHintTextPositionY() {
        return hintTextPositionY;
    }

    /**
     * @param hintTextPositionY the hintTextPositionY to set
     */
    public void setHintTextPositionY(int hintTextPositionY) {
        this.hintTextPositionY = hintTextPositionY;
    }

    /**
     * @return the paranoicMode
     */
    public boolean isParanoicMode() {
        return paranoicMode;
    }

    /**
     * @param paranoicMode the paranoicMode to set
     */
    public void setParanoicMode(boolean paranoicMode) {
        this.paranoicMode = paranoicMode;
    }

    /**
     * @return the randomTest
     */
    public boolean isRandomTest() {
        return randomTest;
    }

    /**
     * @param randomTest the randomTest to set
     */
    public void setRandomTest(boolean randomTest) {
        this.randomTest = randomTest;
    }

    /**
     * @return the withPrevious
     */
    public boolean isWithPrevious() {
        return withPrevious;
    }

    /**
     * @param withPrevious the withPrevious to set
     */
    public void setWithPrevious(boolean withPrevious) {
        this.withPrevious = withPrevious;
    }

    /**
     * @return the alwaysStartFromFirst
     */
    public boolean isAlwaysStartFromFirst() {
        return alwaysStartFromFirst;
    }

    /**
     * @param alwaysStartFromFirst the alwaysStartFromFirst to set
     */
    public void setAlwaysStartFromFirst(boolean alwaysStartFromFirst) {
        this.alwaysStartFromFirst = alwaysStartFromFirst;
    }

    /**
     * @return the autoTestEnabled
     */
    public boolean isAutoTestEnabled() {
        return autoTestEnabled;
    }

    /**
     * @param autoTestEnabled the autoTestEnabled to set
     */
    public void setAutoTestEnabled(boolean autoTestEnabled) {
        this.autoTestEnabled = autoTestEnabled;
    }

    /**
     * @return the aya
     */
    public int getAya() {
        return aya;
    }

    /**
     * @param aya the aya to set
     */
    public void setAya(int aya) {
        this.aya = aya;
    }

    /**
     * @return the sura
     */
    public int getSura() {
        return sura;
    }

    /**
     * @param sura the sura to set
     */
    public void setSura(int sura) {
        this.sura = sura;
    }

    /**
     * @return the hintFontSize
     */
    public int getHintFontSize() {
        return hintFontSize;
    }

    /**
     * @param hintFontSize the hintFontSize to set
     */
    public void setHintFontSize(int hintFontSize) {
        this.hintFontSize = hintFontSize;
    }
}
