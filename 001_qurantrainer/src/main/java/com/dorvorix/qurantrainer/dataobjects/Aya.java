/*
 * Holds one verse with its sura, aya, 1-based file position and normalized text, and counts the
 * characters left after stop marks are removed.
 */
package com.dorvorix.qurantrainer.dataobjects;

public class Aya {

    private  int sura;
    private  int aya;
    private  String body;
    private final int ayaPos;

    public Aya(int sura, int aya, String body,int fayaPos) {
        this.sura=sura;
        this.aya = aya;
        this.body = adaptation(body);
        this.ayaPos=fayaPos;
    }

    /**
     * After trimming, puts U+0651 before any directly preceding mark from U+064B to U+0650, then
     * deletes every U+0670.
     */
    public static String adaptation(String larabic) {
        return larabic.trim().
                replaceAll("(\u064B|\u064C|\u064D|\u064E|\u064F|\u0650)(\u0651)", "$2$1").
                replaceAll("\u0670", "");
    }

    /**
     * @return the sura
     */
    public int getSura() {
        return sura;
    }

    /**
     * @return the aya
     */
    public int getAya() {
        return aya;
    }

    /**
     * @return the body
     */
    public String getBody() {
        return body;
    }

    
     /**
      * Strips U+06D6 to U+06ED, U+06AD and U+06BD; symbolsCount is the length of this result.
      */
     public String cleanContent() {
        // delete stop characters
        return body.replaceAll("[\u06D6-\u06ED]|\u06AD|\u06BD", "");
    }
    
    public  long symbolsCount() {
        return cleanContent().length();
    }

    /**
     * @return the ayaPos
     */
    public int getAyaPos() {
        return ayaPos;
    }

}
