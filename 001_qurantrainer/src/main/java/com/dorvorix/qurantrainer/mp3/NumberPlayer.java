/*
 * Speaks a number by playing clips one after another on the calling thread: the hundreds, then the
 * tens from 20 up, then the rest, each from its own MP3. Clip names without a path separator come
 * from NumbersSounds, other names from disk. Each clip is decoded frame by frame into a freshly
 * opened JLayer audio device that is closed before the next clip, so every call blocks until its
 * sound has been written.
 */
package com.dorvorix.qurantrainer.mp3;

import com.dorvorix.qurantrainer.numbers.NumbersSounds;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;

public class NumberPlayer {

	private Bitstream bitstream;
	private Decoder decoder;
	private AudioDevice audio;

	/**
	 * 110 plays 100.mp3 and then 10.mp3, since remainders under 20 are a single clip; 125 plays
	 * 100.mp3, 20.mp3 and 5.mp3; 0 plays nothing.
	 */
	public void play(int number)
	{
		try{
			audioOpen();
			if (number > 99) {
				int hundreds = (number / 100) * 100;
				number = number - hundreds;
				
				// The device is closed and reopened between clips, so each clip starts on a fresh
				// device.
				playStream(hundreds+".mp3");
				audioClose();
				audioOpen();
			}
			
			if (number > 19) {
				int tens = (number / 10) * 10;
				number = number - tens;
				playStream(tens+".mp3");
				audioClose();
				audioOpen();
			}
			
			if (number != 0) {
				playStream(number+".mp3");
			}
			audioClose();
		}catch(Exception ex){
			ex.printStackTrace();
			audioClose();
		}
	}
	
	public void playsura() {
		try{
			audioOpen();
			playStream("sura.mp3");	
			
			audio.flush();
			audioClose();
		}catch(Exception ex){
			ex.printStackTrace();
			audioClose();
		}
	}

	public void playayat() {
		try{
			audioOpen();
			playStream("ayat.mp3");	
			
			audio.flush();
			audioClose();
		}catch(Exception ex){
			ex.printStackTrace();
			audioClose();
		}
	}
	
	public static void main(String[] args) {
		NumberPlayer numberPlayer= new NumberPlayer();
		numberPlayer.play(110);

	}

	/**
	 * Writes every frame of one clip to the already opened device; the stream is closed even when
	 * decoding fails, but the device stays open for the caller to close.
	 */
	public void playStream(String filename) {
		try {
			streamOpen(filename);
				while(decodeFrame());

		} catch (JavaLayerException ex) {
			ex.printStackTrace();
		

		} finally{
		
			streamClose();
		}
	}
	

	protected boolean decodeFrame() throws JavaLayerException {
		try {
			AudioDevice out = audio;
			// bitstream stays null when streamOpen failed, and audio is null when audioOpen
			// failed; either way the clip is skipped.
			if (out == null || bitstream == null)
				return false;

			Header h = bitstream.readFrame();

			if (h == null) {

				return false;
			}

			SampleBuffer output = (SampleBuffer) decoder.decodeFrame(h,
					bitstream);

			out = audio;
			if (out != null) {
				out.write(output.getBuffer(), 0, output.getBufferLength());
				
			}
		
			bitstream.closeFrame();
			return true;
		}

		catch (RuntimeException ex) {
			throw new JavaLayerException("Exception decoding audio frame", ex);
		}
	}
	
	private void streamOpen(String filename) {

		bitstream = null;
		try {
			InputStream in = null;
			// plain names are bundled sounds, paths are files on disk
			if (filename.indexOf('/')==-1&&filename.indexOf('\\')==-1) {
				System.out.println("Problem playing file " + filename);
				in = NumbersSounds.getSound(filename);
			}
			else
			{
				File file = new File(filename);
				in = new FileInputStream(file);
			}

			bitstream = new Bitstream(in);
		} catch (Exception e) {
			System.out.println("Problem playing file " + filename);
			e.printStackTrace();

		}
	}
	
	private void streamClose() {

		try {
			if (bitstream != null)
				bitstream.close();
		} catch (BitstreamException ex) {
			ex.printStackTrace();

		}
	}

	private void audioOpen() {
		try {

			audio = FactoryRegistry.systemRegistry().createAudioDevice();
			audio.open(decoder = new Decoder());

		} catch (Exception e) {

			e.printStackTrace();
			audio = null;

		}
	}
	
	/**
	 * Flushing first lets the written samples finish before the device closes, so the clip is not
	 * cut off.
	 */
	private void audioClose() {
		AudioDevice out = audio;
		if (out != null) {
			out.flush();
			audio = null;
			// this may fail, so ensure object state is set up before
			// calling this method.
			out.close();
			System.out.println("Player Closed");
		}
	}

	/**
	 * Plays one path or bundled clip name, on a device opened just for it.
	 */
	public void playFile(String mp3file) {
		try{
			audioOpen();
			playStream(mp3file);
			audio.flush();
			audioClose();
		}catch(Exception ex){
			ex.printStackTrace();
			audioClose();
		}
	}

}
