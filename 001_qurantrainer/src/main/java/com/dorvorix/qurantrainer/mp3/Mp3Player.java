/*
 * Plays one MP3 file through a JLayer audio device on a background AsynchPlayer thread, with
 * seeking, pause, stop, an optional end frame and a waveform drawing. open reads the file into a
 * Bitstream, derives the frame count from the first header and sets the state to OPENED. play then
 * starts the thread, whose hooks forward to processStartedPlay, processedFrame and
 * processStopedPlay. Each processedFrame call decodes one frame and writes it to the device, until
 * the stream ends or endFrame is passed. The caller and the playback thread share currentState,
 * currentFrame, audio and bitstream, so the controls that move the stream are synchronized and
 * stop the thread before touching it.
 */
package com.dorvorix.qurantrainer.mp3;

import com.dorvorix.utils.threads.MyParallelProcess;
import com.dorvorix.utils.threads.SmartLog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.advanced.PlaybackEvent;
import javazoom.jl.player.advanced.PlaybackListener;

public class Mp3Player {

	/**
	 * State codes kept in currentState; playback code moves it to PLAYING and STOPPED, pause() to
	 * PAUSED, close to CLOSED.
	 */
	public static final int CLOSED = 0;
	public static final int OPENED = 1;
	public static final int PLAYING = 2;
	public static final int STOPPED = 3;
	public static final int PAUSED = 4;
	
	/**
	 * Volatile because the playback thread writes it in processStartedPlay and processStopedPlay
	 * while other threads read it, as the sleep loop in internalClose does.
	 */
	private volatile int currentState = CLOSED;

	private Bitstream bitstream;
	private Decoder decoder;
	private AudioDevice audio;
	/**
	 * Derived from the first frame header and the file size, or 0 when the stream is empty or the
	 * header cannot be read; setPosition rejects targets above it.
	 */
	private int frameCount;
	/**
	 * Frames read since the last open, counted by both decodeFrame and goForward; only
	 * internalOpen resets it to 0, which is why a backward seek must reopen the file.
	 */
	private int currentFrame;
	private PlaybackListener listener;
	private int lastPosition;
	private PlaybackFrameListener frameListener;
	AsynchPlayer asynchPlayer = new AsynchPlayer();
	private String currentFile;
	/**
	 * Playback stops once currentFrame exceeds this; play() sets it to frameCount, play(int) to
	 * the caller's frame.
	 */
	int endFrame ;
	/**
	 * Taken from the first header; decodeFrame divides the elapsed milliseconds by it to estimate
	 * the position.
	 */
	private float msPerFrame;
	
	/**
	 * playerStartFrame and playerStartPlay hold the frame and the clock time at which the current
	 * run started, the anchor for that estimate.
	 */
	private int playerStartFrame;
	private long playerStartPlay;
	/**
	 * The frame last reported to the frame listener during play, or the target of the last seek.
	 */
	private int realPosition;
	
	public synchronized void setPosition(int position) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		SmartLog.logit(SmartLog.LOG_DEBUG_LEVEL_2,
				new Object[] { "Set player position:", position });
		try {
			if (getCurrentState() == CLOSED)
				return;
			// Equal frames, negative targets and targets above frameCount are ignored; frameCount
			// itself is accepted.
			if (currentFrame == position || position < 0
					|| position > getFrameCount())
				return;
				// Captured before internalStop, because stopping moves a PLAYING state to STOPPED
				// and the resume below needs the earlier value.
				int lastState = getCurrentState();
				internalStop();

				// seeking backwards requires reopening the stream
				if (currentFrame > position)
					internalOpen(currentFile);

				// Skips forward by reading headers without decoding, so nothing is heard; each
				// skipped frame still fires a frame event, and a read exception is printed while
				// the loop goes on.
				while (currentFrame < position) {
					try {
						if (!goForward())
							break;
					} catch (JavaLayerException e) {
						e.printStackTrace();
					}
				}
				// Reports the requested position even when the stream ended before reaching it.
				fireFrameChanged(position);

				realPosition=position;
				// A paused or stopped player stays put; only a running one restarts, and
				// processStartedPlay re-anchors the time estimate at the new frame.
				if (lastState == PLAYING)
					internalPlay();

		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public int getPosition() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try{
		return currentFrame;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void play() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getCurrentState() == CLOSED)
				return;
			// Plays to the end of the stream; a later play(int) call replaces this limit.
			endFrame=getFrameCount();
			internalPlay();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void play(int lendFrame) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getCurrentState() == CLOSED)
				return;
			// No range check: a value above frameCount plays to the stream end, and one below
			// currentFrame stops after a single decoded frame.
			endFrame=lendFrame;
			internalPlay();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void pause() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getCurrentState() == CLOSED)
				return;
			// State is set to PAUSED before internalStop, so the stopped thread keeps it and sends
			// no finished event.
			currentState = PAUSED;
			internalStop();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void stop() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getCurrentState() == CLOSED)
				return;
			// The state becomes STOPPED only if the thread was PLAYING; an OPENED or PAUSED player
			// keeps its state.
			internalStop();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void waitForEnd() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getCurrentState() == CLOSED)
				return;
			
			// Holds the object lock while waiting, so every other synchronized control blocks
			// until the playback thread ends.
			asynchPlayer.waitForEnd();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void internalPlay() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			// Does not set PLAYING itself; the state changes when the thread's processStarted hook
			// runs.
			asynchPlayer.startThread();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void internalStop() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {

			asynchPlayer.stopThread();
			System.out.println("Start wait");
			
			// Waits only when not already STOPPED; a pause also joins the playback thread, so no
			// seek or new play reads the stream beside it.
			if (getCurrentState() != STOPPED)
				asynchPlayer.waitForEnd();
			System.out.println("Stop wait");

		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void open(String filename) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			internalOpen(filename);
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public synchronized void close() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			internalClose();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}

	}

	/**
	 * Closes on a new thread, so the caller does not wait for the playback thread to end; the close
	 * takes the object lock like close().
	 */
	public void aclose() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			new Thread() {
				public void run() {
					close();
				}
			}.start();
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void internalOpen(String filename) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {

			// Stored before internalClose so a backward seek can reopen the same file and
			// paintFrames can read it, even when this open fails.
			currentFile = filename;
			internalClose();

			try {
				File file = new File(filename);
				FileInputStream fis = new FileInputStream(file);

				System.out.println("file length:" + file.length());
				bitstream = new Bitstream(fis);

				int fileSize = (int) (file.length());
				audio = FactoryRegistry.systemRegistry().createAudioDevice();
				// The device takes its output format from this Decoder, which decodeFrame then
				// uses for every frame.
				audio.open(decoder = new Decoder());
				initFrameCount(fileSize);

				currentFrame = 0;
				// On any failure above, the state stays CLOSED and every public control becomes a
				// no-op; the stream opened so far is closed below.
				currentState = OPENED;

			} catch (Exception e) {

				System.out.println("Problem playing file " + filename);
				e.printStackTrace();
				audio = null;
				try {
					if (bitstream != null)
						bitstream.close();
				} catch (BitstreamException ex) {
					ex.printStackTrace();
				}

			}
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void internalClose() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			// Stops the thread, then waits until its stop step has moved the state off PLAYING.
			if (getCurrentState() == PLAYING)
				asynchPlayer.stopThread();
			while (getCurrentState() == PLAYING)
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
			if (getCurrentState() == CLOSED)
				return;
			// A second stop and wait handles a player that was not PLAYING above, such as a PAUSED
			// or OPENED one.
			asynchPlayer.stopThread();
			asynchPlayer.waitForEnd();
			AudioDevice out = audio;
			if (out != null) {

				// Cleared before the close so decodeFrame, which rereads audio before writing,
				// drops its frame rather than writing to a closed device.
				audio = null;
				// this may fail, so ensure object state is set up before
				// calling this method.

				out.close();
				lastPosition = out.getPosition();

				try {
					bitstream.close();
				} catch (BitstreamException e) {

					e.printStackTrace();
				}
				System.out.println("Player Closed");
			}
			// Reached even when no device was open, so a failed open still ends in CLOSED.
			currentState = CLOSED;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private PlaybackEvent createEvent(int id) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
		return createEvent(audio, id);
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private PlaybackEvent createEvent(AudioDevice dev, int id) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			// The event has a null source, and its position is the device's own playback position,
			// not a frame number.
			return new PlaybackEvent(null, id, dev.getPosition());
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void initFrameCount(int fileSize) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			Header h = bitstream.readFrame();
			// An empty stream gives 0 frames and leaves msPerFrame at the value from the previous
			// file.
			if (h == null) {
				frameCount = 0;
				return;
			}

			try {
				frameCount = h.max_number_of_frames(fileSize);
				setMsPerFrame(h.ms_per_frame());
			} finally {
				// The header is put back so the first frame is still decoded when playback starts.
				bitstream.unreadFrame();
			}
		} catch (Exception e) {
			e.printStackTrace();
			frameCount = 0;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public int getFrameCount() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			return frameCount;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	protected boolean goForward() throws JavaLayerException {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			Header h = bitstream.readFrame();
			if (h == null) {
				return false;
			}
			currentFrame++;
			fireFrameChanged(currentFrame);
			// closeFrame releases this frame's data so the next readFrame starts at the following
			// frame.
			bitstream.closeFrame();
			return true;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	/**
	 * Draws a waveform of currentFile on g: a green background with one blue vertical line per
	 * sample, centred on the middle row. It reads through its own streams and decoders, so the
	 * playback position does not move, but it decodes the whole file twice. Before any open,
	 * currentFile is null, and the NullPointerException from the File constructor is caught and
	 * printed before g is touched.
	 */
	public void paintFrames(Graphics2D g, int maxWidth, int maxHeight) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		FileInputStream fis = null;
		try {
			File file = new File(currentFile);
			fis = new FileInputStream(file);

			Bitstream paintBits = new Bitstream(fis);
			Decoder localdecoder = new Decoder();

			g.setColor(Color.GREEN);
			g.fillRect(0, 0, maxWidth, maxHeight);
			g.setColor(Color.BLUE);
			Header h = null;
			int x = 0;
			// first pass: count the samples to scale the width
			while ((h = paintBits.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) localdecoder.decodeFrame(h,
						paintBits);
				// x sums the buffer lengths, which count interleaved values over all channels, and
				// becomes the scale of the second pass.
				x += output.getBufferLength();
				paintBits.closeFrame();
			}
			paintBits.close();
			fis.close();

			file = new File(currentFile);
			fis = new FileInputStream(file);
			paintBits = new Bitstream(fis);
			localdecoder = new Decoder();

			float maxX = x;
			x = 0;
			System.out.println("maxX:" + maxX);
			while ((h = paintBits.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) localdecoder.decodeFrame(h,
						paintBits);
				short[] buffer = output.getBuffer();
				for (int i = 0; i < output.getBufferLength(); i++) {
					int frameFreq = buffer[i];
					// Maps the sample index onto the width: with maxX 1000000 and maxWidth 500,
					// sample 200000 lands at dx 100.
					int dx = (int) ((float) x * ((float) maxWidth) / maxX);
					// Scales the sample by maxHeight over the sample rate, then divides by 1.4:
					// sample 14000 at 44100 Hz with maxHeight 200 gives dy 45, a line from row 78
					// to 122. A negative sample draws the same span with its ends swapped.
					int dy = (int) ((float) frameFreq
							* ((float) maxHeight / output.getSampleFrequency()) / 1.4);
					g.drawLine(dx, -dy / 2 + maxHeight / 2, dx, dy / 2
							+ maxHeight / 2);
					x++;
				}
				paintBits.closeFrame();
			}
			paintBits.close();
			fis.close();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null)
					fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}

	}

	protected boolean decodeFrame() throws JavaLayerException {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			// audio is null once internalClose has run; returning false then lets processedFrame
			// stop the thread.
			AudioDevice out = audio;
			if (out == null)
				return false;

			Header h = bitstream.readFrame();

			if (h == null) {
				// Flushing at the end of the stream lets the samples already written finish before
				// the thread stops.
				out.flush();
				return false;
			}
			
			currentFrame++;
			// position estimated from the elapsed wall-clock time since playback started
			realPosition=	playerStartFrame+(int)((System.currentTimeMillis()-getPlayerStartTime())/getMsPerFrame());
			// The listener gets this clock estimate, not currentFrame: a run started at frame 100
			// with 26.12 ms per frame reports 138 after 1000 ms.
			fireFrameChanged(getRealPosition());

			SampleBuffer output = (SampleBuffer) decoder.decodeFrame(h,
					bitstream);

			// Reread because internalClose may have cleared it while the frame was decoding.
			out = audio;
			if (out != null) {
				out.write(output.getBuffer(), 0, output.getBufferLength());
			}

			bitstream.closeFrame();
			return true;
		}

		catch (RuntimeException ex) {
			// Runtime errors from the decoder are wrapped so the handler in processedFrame stops
			// playback.
			throw new JavaLayerException("Exception decoding audio frame", ex);
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public void setFrameListener(PlaybackFrameListener lframeListener) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			frameListener = lframeListener;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void fireFrameChanged(int currentFrame) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			if (getFrameListener() != null)
				getFrameListener().playbackFrame(currentFrame);
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private boolean processedFrame() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			try {
				// The end check follows the write: with currentFrame 10 and endFrame 11, frames 11
				// and 12 are both written, and the stop comes after the second.
				if (!decodeFrame() || endFrame<currentFrame)
					asynchPlayer.selfStop();
			} catch (JavaLayerException e) {
				e.printStackTrace();
				asynchPlayer.selfStop();
			}
			// Always true; the end of playback is signalled through selfStop, not through the
			// return value.
			return true;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private class AsynchPlayer extends MyParallelProcess {
		public AsynchPlayer() {
			super("Asynchronous player", 1000);		
		}



		public void processStarted() {
			SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
			try {
			Mp3Player.this.processStartedPlay();
			} finally {
				SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
			}
		}

		public boolean processed() {
			SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
			try {
			return Mp3Player.this.processedFrame();
			} finally {
				SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
			}
		}

		public void processStoped() {
			SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
			try {
			Mp3Player.this.processStopedPlay();
			} finally {
				SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
			}
		}
	}

	private void processStartedPlay() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {

		currentState = PLAYING;
		
		// Anchors the estimate in decodeFrame at the frame and time at which this run starts.
		playerStartFrame=currentFrame;
		playerStartPlay=System.currentTimeMillis();
		if (getListener() != null)
			getListener().playbackStarted(createEvent(PlaybackEvent.STARTED));
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	private void processStopedPlay() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {

			// Only a run that was playing becomes STOPPED; a PAUSED state is kept, and no finished
			// event fires for it.
			if (currentState == PLAYING)
				currentState = STOPPED;
			AudioDevice out = audio;
			if (out != null) {
				out.flush();
				if (getListener() != null
						&& currentState==STOPPED)
					getListener().playbackFinished(
							createEvent(out, PlaybackEvent.STOPPED));
			}
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public PlaybackListener getListener() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			return listener;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public void setListener(PlaybackListener listener) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			this.listener = listener;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public PlaybackFrameListener getFrameListener() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			return frameListener;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public int getCurrentState() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			return currentState;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public float getMsPerFrame() {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			return msPerFrame;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public void setMsPerFrame(float msPerFrame) {
		SmartLog.logitStart(SmartLog.LOG_TRACE_LEVEL_1);
		try {
			this.msPerFrame = msPerFrame;
		} finally {
			SmartLog.logitStop(SmartLog.LOG_TRACE_LEVEL_1);
		}
	}

	public long getPlayerStartTime() {
		return playerStartPlay;
	}

	/**
	 * During play this is the clock estimate; getPosition returns the decoded frame count, which
	 * can differ.
	 */
	public int getRealPosition() {
		return realPosition;
	}

	public int getPlayerStartFrame() {
		return playerStartFrame;
	}

}
