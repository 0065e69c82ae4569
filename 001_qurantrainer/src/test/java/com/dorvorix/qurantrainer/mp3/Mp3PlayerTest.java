package com.dorvorix.qurantrainer.mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

import org.junit.Test;

/**
 * tone.mp3: one second of a 440 Hz tone, 22050 Hz mono, 576 samples a frame. The sound device is
 * the ALSA stand-in, which writes what is played to QURANTRAINER_SOUND_FILE, anew for each
 * opened line, complete once the line is closed.
 */
public class Mp3PlayerTest {

    @Test
    public void playsToTheEndFrameAndSeeks() throws Exception {
        String tone = new File(getClass().getResource("tone.mp3").toURI()).getPath();
        File sound = new File(System.getenv("QURANTRAINER_SOUND_FILE"));
        Mp3Player player = new Mp3Player();
        final CountDownLatch finished = new CountDownLatch(1);
        player.setListener(new PlaybackListener() {
            @Override
            public void playbackFinished(PlaybackEvent evt) {
                finished.countDown();
            }
        });
        player.open(tone);
        assertEquals(Mp3Player.OPENED, player.getCurrentState());
        // The one-second tone file holds 41 frames, numbered 0 to 40.
        assertEquals(41, player.getFrameCount());

        // play(10) plays frames 0 to 10 and stops: eleven frames, after which the position is 11.
        player.play(10);
        assertTrue(finished.await(10, TimeUnit.SECONDS));
        assertEquals(11, player.getPosition());
        assertEquals(Mp3Player.STOPPED, player.getCurrentState());

        player.setPosition(3);
        assertEquals(3, player.getPosition());
        // Seeks within 0 to 40 are taken. 42 is past the last frame and leaves the position at 30.
        player.setPosition(30);
        assertEquals(30, player.getPosition());
        player.setPosition(42);
        assertEquals(30, player.getPosition());
        player.close();
        // seeking decodes nothing: the file holds the eleven frames played, 16-bit samples
        assertEquals(11 * 576 * 2, sound.length());
    }

    @Test
    public void closeWhilePlayingStopsAtOnce() throws Exception {
        // eight tones one after the other: longer than the sound stand-in buffers
        byte[] tone = Files.readAllBytes(new File(getClass().getResource("tone.mp3").toURI()).toPath());
        File tones = File.createTempFile("tones", ".mp3");
        tones.deleteOnExit();
        for (int i = 0; i < 8; i++) {
            Files.write(tones.toPath(), tone, StandardOpenOption.APPEND);
        }
        Mp3Player player = new Mp3Player();
        player.open(tones.getPath());
        player.play();
        // Lets playback start before it is closed.
        Thread.sleep(300);
        long start = System.currentTimeMillis();
        player.close();
        // Close must not wait for queued audio to drain. Two seconds is far less than the eight
        // seconds of tones.
        assertTrue(System.currentTimeMillis() - start < 2000);
        assertEquals(Mp3Player.CLOSED, player.getCurrentState());
    }
}
