/*
 * Represents one written word, stripped at construction of the same marks that Aya.cleanContent
 * removes, with flags for right, looks-like, wrong-place and same-root that callers set. like()
 * scores similarity as the longest common subsequence of the two words' roots over their average
 * length. getRoot strips marks U+064B to U+0655 before these comparisons. Equality and hashing
 * depend only on the stored value.
 */
package com.dorvorix.qurantrainer.dataobjects;

public class WritenWord {
	private String value;
	private boolean right;
        private int position=0;
        private boolean looksLike=false;
        private boolean wrongPlace=false;
        private boolean sameRoot=false;

        public WritenWord(String value, boolean right) {
		super();
		// Only the constructor cleans the value; setValue stores its argument unchanged.
		this.value = cleanWord(value);
		this.right = right;
	}
	/**
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the right
	 */
	public boolean isRight() {
		return right;
	}

	/**
	 * @param right the right to set
	 */
	public void setRight(boolean right) {
		this.right = right;
	}

     /**
     * @return the position
     */
    public int getPosition() {
        return position;
    }

    /**
     * @param position the position to set
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * marks starts as a match grid of this root's chars against that root's chars. Filling it from
     * the bottom-right makes each match cell 1 plus the best cell strictly below and right of it,
     * so the top-level max is the longest common subsequence length. For Привед and Пеееед the
     * chain П, е, д gives 3, divided by (6+6)/2 = 6, returning 0.5.
     */
    public float like(String that) {
        char[] thatChars = getRoot(that).toCharArray();
        char[] thisChars = getRoot(value).toCharArray();
        int[][] marks = new int[thisChars.length][thatChars.length];
        for (int i = 0; i < thatChars.length; i++) {
            char	thatchar = thatChars[i];
          for (int j = 0; j < thisChars.length; j++) {
              char thischar = thisChars[j];
                if (thatchar == thischar) {
                    marks[j][i] = 1;
                } else {
                    marks[j][i] = 0;
                }
            }
        }
        for (int i = marks.length-1; i >=0; i--) {
            int[] is = marks[i];
            System.out.println("");
            for (int j = is.length-1; j >=0; j--) {
                int k = is[j];
                if (k==1) {
                    marks[i][j] = 1+max(marks,i+1,j+1);
                }
            }             
        }
        float sameCount=max(marks,0,0);
        // Integer division happens before the float division; an average below 1 counts as 1.
        return sameCount/Math.max(1, (thatChars.length+thisChars.length)/2);
    }
     /**
      * Largest value in rows from x and columns from y onward; an empty region returns 0, which
      * ends each chain at the grid's last row or column.
      */
     public int max(int[][] array,int x,int y) {
         int result=0;
         for (int i = x; i < array.length; i++) {
            int[] is = array[i];
            for (int j = y; j < is.length; j++) {
                int k = is[j];
                if (k>result) {
                result=k;
                }
            }             
        }
      return result; 
    }
    public static void main(String[] args) {
        WritenWord word=new WritenWord("Привед",false);
        System.out.println(word.like("Пеееед"));
    }

    /**
     * @param result the looksLike to set
     */
    public void setLooksLike(boolean result) {
        looksLike = result;
    }
    /**
     * @return the looksLike
     */
    public boolean isLooksLike() {
        return looksLike;
    }

    /**
     * @param result the wrongPlace to set
     */
    public void setWrongPlace(boolean result) {
        wrongPlace = result;
    }

    /**
     * @return the wrongPlace
     */
    public boolean isWrongPlace() {
        return wrongPlace;
    }

    /**
     * Compares the roots of the given text and this value; it neither reads nor sets the sameRoot
     * field.
     */
    public boolean sameRoot(String svalue) {
        return getRoot(svalue).equals(getRoot(getValue()));
    }

    public static String getRoot(String value) {
        return value.replaceAll("\u064B|\u064C|\u064D|\u064E|\u064F|\u0650|\u0651|\u0652|\u0653|\u0654|\u0655|", "");
    }

   

    /**
     * @return the sameRoot
     */
    public boolean isSameRoot() {
        return sameRoot;
    }

    /**
     * @param sameRoot the sameRoot to set
     */
    public void setSameRoot(boolean sameRoot) {
        this.sameRoot = sameRoot;
    }

    @Override
    public String toString() {
        return value;
    }

     @Override
    public boolean equals(Object obj) {
       if (obj==null) {
            return false;
        }
       if (obj==this) {
            return true;
        }
       if (!(obj instanceof WritenWord)) {
            return false;
        }
        WritenWord that = (WritenWord)obj;
        String thatValue=that.getValue();
        // The reference check covers both values being null; otherwise String.equals decides.
        if (thatValue==value) {
            return true;
        }
        if (thatValue==null) {
            return false;
        }
        return thatValue.equals(value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /**
     * Removes U+06D6 to U+06ED, U+06AD and U+06BD, the same set as Aya.cleanContent.
     */
    public static String cleanWord(String word) {
        return word.replaceAll("[\u06D6-\u06ED]|\u06AD|\u06BD", "");
    }
}
