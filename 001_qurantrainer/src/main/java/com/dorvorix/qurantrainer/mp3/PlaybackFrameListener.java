package com.dorvorix.qurantrainer.mp3;

/**
 * Receives the frame number whenever the player's position changes, including during seeks.
 */
public interface PlaybackFrameListener {

 
    /**
     * Called when the playback position moves to another frame.
     * @param currentFrame The frame number.
     */
    void playbackFrame(int currentFrame);
 

}
