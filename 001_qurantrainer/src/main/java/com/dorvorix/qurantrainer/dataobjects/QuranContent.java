/*
 * Indexes verses in a two-level HashMap from sura number to aya number to Aya, filled through
 * putAya and read through getAya, getAyaCount and getSize. Looking up a missing sura or aya
 * returns null or 0 rather than throwing.
 */
package com.dorvorix.qurantrainer.dataobjects;

import java.util.HashMap;
import java.util.Iterator;

public class QuranContent {
	/**
	 * An inner map is created only when its first verse is stored, so an absent sura has no entry
	 * at all.
	 */
	HashMap<Integer,HashMap<Integer,Aya>> map=new HashMap<Integer, HashMap<Integer,Aya>>();
	public QuranContent(){
		
	}
	public void putAya(int suraNum,int ayaNum,Aya aya) {
		HashMap<Integer,Aya> suraMap=map.get(suraNum);
		if (suraMap==null) {
			suraMap=new HashMap<Integer,Aya>();
			map.put(suraNum, suraMap);
		}
		// A second verse with the same sura and aya replaces the first.
		suraMap.put(ayaNum, aya);
	}
	public int getAyaCount(int suraNum) {
		HashMap<Integer,Aya> suraMap=map.get(suraNum);
		if (suraMap==null) {
			return 0;
		}
		// Counts stored entries, which equals the highest aya number only if none are missing.
		return suraMap.size();
	}
	public Aya getAya(int suraNum,int ayaNum) {
		HashMap<Integer,Aya> suraMap=map.get(suraNum);
		if (suraMap==null) {
			return null;
		}
		// Null both for an unknown sura and for an unknown aya in a known sura.
		return suraMap.get(ayaNum);
	}
	/**
	 * Sixty rows of two numbers each, ascending by the first number and then the second; it is a
	 * separate static table that the map does not touch.
	 */
	public static final int[][] HISB = new int[][]{
		new int[]{1, 1},
                new int[]{2, 75},
                new int[]{2, 142},
                new int[]{2, 203},
                new int[]{2, 253},
                new int[]{3, 15},
                new int[]{3, 92},
                new int[]{3, 171},
                new int[]{4, 24},
                new int[]{4, 88},
                new int[]{4, 148},
                new int[]{5, 27},
                new int[]{5, 83},
                new int[]{6, 36},
                new int[]{6, 111},
                new int[]{7, 1},
                new int[]{7, 88},
                new int[]{7, 171},
                new int[]{8, 41},
                new int[]{9, 34},
                new int[]{9, 94},
                new int[]{10, 26},
                new int[]{11, 6},
                new int[]{11, 84},
                new int[]{12, 53},
                new int[]{13, 19},
                new int[]{15, 2},
                new int[]{16, 51},
                new int[]{17, 1},
                new int[]{17, 99},
                new int[]{18, 75},
                new int[]{20, 1},
                new int[]{21, 1},
                new int[]{22, 1},
                new int[]{23, 1},
                new int[]{24, 21},
                new int[]{25, 21},
                new int[]{26, 111},
                new int[]{27, 60},
                new int[]{28, 51},
                new int[]{29, 45},
                new int[]{31, 22},
                new int[]{33, 31},
                new int[]{34, 24},
                new int[]{36, 22},
                new int[]{37, 145},
                new int[]{39, 32},
                new int[]{40, 41},
                new int[]{41, 47},
                new int[]{43, 24},
                new int[]{46, 1},
                new int[]{48, 18},
                new int[]{51, 31},
                new int[]{55, 1},
                new int[]{58, 1},
                new int[]{62, 1},
                new int[]{67, 1},
                new int[]{72, 1},
                new int[]{78, 1},
                new int[]{87, 1},
	};
	/**
	 * Adds the symbolsCount of every stored verse, which is the characters left after
	 * cleanContent; HashMap order does not change the sum. Main.main prints this total.
	 */
	public long getSize() {
		long result=0;
		Iterator<HashMap<Integer,Aya>> it=map.values().iterator();
		while(it.hasNext()) {
			HashMap<Integer,Aya> sura=it.next();
			Iterator<Aya> it1=sura.values().iterator();
			while (it1.hasNext()) {
				Aya aya=it1.next();
				result+=aya.symbolsCount();
			}
		}
		return result;
	}
}
