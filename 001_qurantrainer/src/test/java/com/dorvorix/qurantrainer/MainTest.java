/*
 * Loads the verse text and checks its shape: 114 suras summing to 6236 verses and the lengths of
 * the first two suras. It also checks that the last verse carries position 6236, that every HISB
 * entry's sura and aya exist, and that sura 115 has none.
 */
package com.dorvorix.qurantrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.dorvorix.qurantrainer.dataobjects.QuranContent;

import org.junit.Test;

public class MainTest {

    @Test
    public void loadsEveryVerse() {
        QuranContent text = new Main(true).getListOfAya();
        int verses = 0;
        for (int sura = 1; sura <= 114; sura++) {
            verses += text.getAyaCount(sura);
        }
        assertEquals(6236, verses);
        assertEquals(7, text.getAyaCount(1));
        assertEquals(286, text.getAyaCount(2));
        assertEquals(6236, text.getAya(114, 6).getAyaPos());
        for (int[] hisb : QuranContent.HISB) {
            assertNotNull(text.getAya(hisb[0], hisb[1]));
        }
        assertNull(text.getAya(115, 1));
    }
}
