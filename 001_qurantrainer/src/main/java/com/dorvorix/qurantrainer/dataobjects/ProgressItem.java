/*
 * Tracks practice progress for one verse, identified only by its sura and aya. Equality, hashing
 * and ordering all use those two numbers, so a bare new ProgressItem(sura, aya) locates a stored
 * entry. Three counters, clamped at zero by the increment methods, are folded by progress() into
 * one score from 0 to 1.
 */
package com.dorvorix.qurantrainer.dataobjects;

public class ProgressItem implements Comparable {
 private  int sura;
 private  int aya;
 private long nextRetry;

 private int rightCount;
 private int progressMissingWord;
 private int progressAllWords;
 private int progressWriting;




 public ProgressItem(){
     
 }
  
 public ProgressItem(int sura, int aya) {
        this.sura = sura;
        this.aya = aya;
    }
  
    public long getNextRetry() {
        return nextRetry;
    }

    public void setNextRetry(long nextRetry) {
        this.nextRetry = nextRetry;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

   
  /**
   * The exact-class check means a subclass instance never equals a ProgressItem with the same sura
   * and aya.
   */
  @Override
    public boolean equals(Object obj) {
      if (obj == null) {
            return false;
        }
    if (getClass() != obj.getClass()) {
            return false;
        }
      ProgressItem other = (ProgressItem) obj;
       if (this.getSura() != other.getSura()) {
            return false;
        }
        if (this.getAya() != other.getAya()) {
            return false;
        }
   return true;
  }
    @Override
  public int hashCode() {
    int hash = 7;
    hash = 53 * hash + this.getSura();
    hash = 53 * hash + this.getAya();
    return hash;
  }
 @Override
  public String toString(){
	    return "Sura:"+getSura()+" Aya:"+getAya();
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
 * Clamps at zero: a value of 2 incremented by -5 becomes 0.
 */
public void incrementMissingWord(int inc) {
    setProgressMissingWord(Math.max(getProgressMissingWord() + inc,0));
}
public void incrementAllWords(int inc) {
    setProgressAllWords(Math.max(getProgressAllWords() + inc,0));
}

public void incrementWriting(int inc) {
    setProgressWriting(Math.max(getProgressWriting() + inc,0));
}

/**
 * @return the progressMissingWord
 */
public int getProgressMissingWord() {
    return progressMissingWord;
}

/**
 * @param progressMissingWord the progressMissingWord to set
 */
public void setProgressMissingWord(int progressMissingWord) {
    this.progressMissingWord = progressMissingWord;
}

/**
 * @return the progressAllWords
 */
public int getProgressAllWords() {
    return progressAllWords;
}

/**
 * @param progressAllWords the progressAllWords to set
 */
public void setProgressAllWords(int progressAllWords) {
    this.progressAllWords = progressAllWords;
}

/**
 * @return the progressWriting
 */
public int getProgressWriting() {
    return progressWriting;
}

/**
 * @param progressWriting the progressWriting to set
 */
public void setProgressWriting(int progressWriting) {
    this.progressWriting = progressWriting;
}
   
/**
 * Each term is capped at 5 and the sum is divided by 15. The first term is the missing-word count
 * until either other counter is positive, then a full 5. The second is the all-words count until
 * writing is positive, then 5. The third is the writing count. Missing 3 alone gives 3/15 = 0.2;
 * all-words 2 gives (5+2+0)/15 ≈ 0.47; writing 5 gives 1.0.
 */
public double progress() {
    return ((double)Math.min(progressAllWords<=0 && progressWriting<=0?progressMissingWord :5,5)+
            Math.min(progressWriting>0?5:progressAllWords,5)+
            Math.min(progressWriting,5))/15.0;
}

    /**
     * A null or non-ProgressItem argument compares as -1; otherwise items order by sura and then
     * by aya difference, so (1,7) sorts before (2,5).
     */
    @Override
    public int  compareTo(Object o) {
        if (o == null) {
            return -1;
        }
        if (!(o instanceof ProgressItem)) {
            return -1;
        }
        ProgressItem that  = (ProgressItem) o;
        if (that.getSura() > this.getSura()) {
            return -1;
        }
        if (that.getSura() < this.getSura()) {
            return 1;
        }
         return this.getAya()-that.getAya();
    }
}
