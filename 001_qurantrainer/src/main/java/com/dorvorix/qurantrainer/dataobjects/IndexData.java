package com.dorvorix.qurantrainer.dataobjects;

import com.dorvorix.utils.Colorable;

import java.awt.Color;

/**
 * Links a frame position to a text range; getColor returns null, so callers get no color of its
 * own.
 */
public class IndexData implements Colorable {
	int frameFrom;
	int textFrom;
	private int textTo;
	private boolean milestone;
	public IndexData(int lframeFrom,int ltextFrom) {
		// textTo defaults to 0 and milestone to false.
		this(lframeFrom,ltextFrom,0,false);
	}
	public IndexData(int lframeFrom,int ltextFrom,int ltextTo,boolean lmilestone) {
		frameFrom=lframeFrom;
		textFrom=ltextFrom;
		textTo=ltextTo;
		milestone=lmilestone;
	}
	public int getFrameFrom() {
		return frameFrom;
	}
	public int getTextFrom() {
		return textFrom;
	}
	@Override
	public Color getColor() {
		return null;
	}
	/**
	 * @param lframeFrom the frameFrom to set
	 */
	public void setFrameFrom(int lframeFrom) {
		frameFrom = lframeFrom;
	}
	/**
	 * @param ltextFrom the textFrom to set
	 */
	public void setTextFrom(int ltextFrom) {
		textFrom = ltextFrom;
	}
	/**
	 * @return the textTo
	 */
	public int getTextTo() {
		return textTo;
	}
	/**
	 * @param textTo the textTo to set
	 */
	public void setTextTo(int textTo) {
		this.textTo = textTo;
	}
	/**
	 * @return the milestone
	 */
	public boolean isMilestone() {
		return milestone;
	}
	/**
	 * @param milestone the milestone to set
	 */
	public void setMilestone(boolean milestone) {
		this.milestone = milestone;
	} 
}
