package com.dorvorix.utils.encrypt.idea;

/*========================================================================*
 * IDEA  class implements International Data Encryption Algorithm          *
 * block encryption method                                                 *
 *                                                                         *
 * Brief idea:                                                             *
 *      XOR  - XOR bit to bit                                              *
 *      ADD  - 16-bit unsigned add                                         *
 *      MUL  - 16-bit unsigned multiplication by modulo 2^16+1             *
 *      RL25 - 128-bit key register cyclic left shift by 25 bits           *
 *                                                                         *
 *=========================================================================*/
public class IDEA {
    /**
     * Trace levels: above 0 records input and output, above 1 each round, above 2 the step values,
     * above 3 the subkey tables.
     */
    public int traceLevel = 0;
    public String traceInfo = "";
    // IDEA data constans
    public static final int ROUNDS  = 8;
    public static final int BLOCK_SIZE = 8;              // IDEA has 8-byte block size
    public static final int KEY_LENGTH = 16;             // IDEA has 16-byte key length
    public static final int NUM_SUBKEYS = 6*ROUNDS + 4;  // IDEA uses 52 subkeys

  /*-----------------------------------------------------------------------*
    *                                                                       *
    *                        private variables and constants                *
    *                                                                       *
    *-----------------------------------------------------------------------*/

    private short enkey[][] = new short[ROUNDS+1][6];  // encrypting subkeys
    /**
     * Row i holds the six subkeys of round i. Row ROUNDS holds only the four output-transform
     * keys, and its columns 4 and 5 are never used.
     */
    private short dekey[][] = new short[ROUNDS+1][6];  // decrypting subkeys

  /*-----------------------------------------------------------------------*
    *                                                                       *
    *                        public interface                               *
    *                        ================                               *
    *  encrypt                  - IDEA encryption of the given text         *
    *  decrypt                  - IDEA decryption of the given text         *
    *  setKey                   - create encryption and decription subkeys   *
    *                                                                       *
    *-----------------------------------------------------------------------*/
    /** IDEA encryption for given text array, padding with nulls to a multiple of the block size.
     */
    public byte[] encrypt (byte[] inb) {
    	// Padding always happens, so 5 bytes become 8, and 8 bytes become 16. The caller must keep
    	// the original length for decrypt.
    	byte[] plain = makeBlock(inb);
      if (traceLevel > 0) traceInfo =  "encryptIDEA(" + Util.toHEX1(plain) + ")";
    	byte[] res = doIDEA(plain, enkey);
        if (traceLevel > 0) traceInfo += "  = " + Util.toHEX1(res)+"\n";
    	return res;
    }       // encrypt



    /**
     * cipher must be a whole number of 8-byte blocks. A len larger than the decrypted data makes
     * arraycopy throw, and a len of zero or less returns cipher unchanged.
     */
    public byte[] decrypt (byte[] cipher, int len) {
      if (len <= 0) return cipher;  // nothing to do
      if (traceLevel > 0) traceInfo = "decryptIDEA(" + Util.toHEX1(cipher) + ")";
      byte[] real = doIDEA(cipher, dekey);
      byte[] res = new byte[len];
      System.arraycopy(real,0,res,0,len);
      if (traceLevel > 0) traceInfo += "  = " + Util.toHEX1(res)+"\n";
      return res;
    }       // decrypt

   /*-----------------------------------------------------------------------*
    * setKey: given a key of length KEY_LENGTH, create encryption and       *
    *         decryption subkeys.                                           *
    * Encryption subkeys are taken 16 bits at a time from the key, which is *
    * rotated left by 25 bits after every 8 subkeys.                        *
    * Decryption subkeys are derived from the encryption subkeys in         *
    * reverse round order.                                                  *
    *-----------------------------------------------------------------------*/
     public void setKey (byte[] key) {
    	// A null or wrong-length key returns silently and keeps the previous subkeys.
    	if (key == null) return;
    	if (key.length != KEY_LENGTH) return;
    	int[] longkeys = Util.byte2int(key);
        if (traceLevel > 0) traceInfo = "setKey(" + Util.toHEX1(key) + ")\n";
    	int skn = 0;            // current subkey #
    	// Each pass takes 8 subkeys from four 32-bit words, then rotates the 128-bit key by 25
    	// bits. Seven passes give room for 56, and the break stops at 52.
    	for (int i=0; i<=(NUM_SUBKEYS/8); ++i) {    //(52/8) = 6.5
    		for (int j=0; j<4; ++j) {
    			// skn is always even, so skn and skn+1 always fall in the same row of six.
    			enkey[skn/6][skn%6] = (short)(longkeys[j] >>> 16);
    			enkey[skn/6][(skn+1)%6] = (short)longkeys[j];
    			if ((skn += 2) >= NUM_SUBKEYS) break;
    		}
    		longkeys = RL25(longkeys);
    	}
        if (traceLevel > 3) {
            traceInfo += "  Encryption keys:\n";
            for (int i=0; i<ROUNDS+1; ++i) traceInfo +=  "    Round " + (i+1) + "\t" + Util.toHEX(enkey[i]) +"\n";
        }
    	// Encryption key is calculated already, now calculate decryption key
    	for (int i = 0; i <= ROUNDS; ++i) {	// of "round"
    		dekey[i][0] = inv(enkey[ROUNDS-i][0]);
    		if (i == 0 || i == ROUNDS) {
    			dekey[i][1] = (short)-enkey[ROUNDS-i][1];
    			dekey[i][2] = (short)-enkey[ROUNDS-i][2];
    		} else {
    			// Middle rounds swap the two additive keys, because doIDEA swaps the middle words
    			// between rounds.
    			dekey[i][1] = (short)-enkey[ROUNDS-i][2];
    			dekey[i][2] = (short)-enkey[ROUNDS-i][1];
    		}
    		dekey[i][3] = inv(enkey[ROUNDS-i][3]);
    		// Last two subkeys are exactly the same
    		if (i != ROUNDS) {
    			// The multiply-add layer is its own inverse, so these keys are copied unchanged
    			// from the preceding encryption round.
    			dekey[i][4] = enkey[ROUNDS-i-1][4];
    			dekey[i][5] = enkey[ROUNDS-i-1][5];
    		}
    	}
        if (traceLevel > 3) {
            traceInfo += "  Decryption keys:\n";
            for (int i=0; i<ROUNDS+1; ++i) traceInfo +=  "    Round " + (i+1) + "\t" + Util.toHEX(dekey[i]) +"\n";
        }
    }       // setKey

    private byte[] doIDEA(byte[] inp, short[][] key) {
    	short[] step = new short[14];
    	short[] data = Util.byte2short(inp);
        // Each 8-byte block (four shorts) is encrypted on its own with the same subkeys.
        for (int iall=0; iall<data.length; iall+=4) {
            for (int i = 0; i < ROUNDS; ++i) {  // rounds of IDEA algorithm
                if (traceLevel > 1) traceInfo += "\n  Round " + (i + 1) + "\tX = " + Util.toHEX(data) + "; SK = " + Util.toHEX(key[i]);
                step[0] = mul(data[0+iall], key[i][0]);                  // step 1
                step[1] = (short) (data[1+iall] + key[i][1]);            // step 2
                step[2] = (short) (data[2+iall] + key[i][2]);            // step 3
                step[3] = mul(data[3+iall], key[i][3]);                  // step 4
                step[4] = (short) (step[0] ^ step[2]);                   // step 5
                step[5] = (short) (step[1] ^ step[3]);                   // step 6
                step[6] = mul(step[4], key[i][4]);                       // step 7
                step[7] = (short) (step[5] + step[6]);                   // step 8
                step[8] = mul(step[7], key[i][5]);                       // step 9
                step[9] = (short) (step[6] + step[8]);                   // step 10
                step[10] = (short) (step[0] ^ step[8]);                  // step 11
                step[11] = (short) (step[2] ^ step[8]);                  // step 12
                step[12] = (short) (step[1] ^ step[9]);                  // step 13
                step[13] = (short) (step[3] ^ step[9]);                  // step 14

                data[0+iall] = step[10];
                data[1+iall] = step[11];
                data[2+iall] = step[12];
                data[3+iall] = step[13];
                if (traceLevel > 2) traceInfo += "\n    steps=" + Util.toHEX(step);
            }
            // Undoes the middle-word swap of the last round, which the output transform expects
            // unswapped.
            data[1+iall] = step[12];
            data[2+iall] = step[11];
            if (traceLevel > 1) traceInfo += "\n  Output\tX = " + Util.toHEX(data) + "; SK = " + Util.toHEX(key[ROUNDS]) + "\n";
            data[0+iall] = mul(data[0+iall], key[ROUNDS][0]);                // step 1
            data[1+iall] = (short) (data[1+iall] + key[ROUNDS][1]);          // step 2
            data[2+iall] = (short) (data[2+iall] + key[ROUNDS][2]);          // step 3
            data[3+iall] = mul(data[3+iall], key[ROUNDS][3]);                // step 4
        }
    	return Util.short2byte(data);
    }   // doIDEA

     /*-----------------------------------------------------------------------*
    *          multiplication modulo 2^16+1                                 *
    *-----------------------------------------------------------------------*/
    private static short mul (int a, int b) {
      // Operands are unsigned 16-bit values, and 0 stands for 2^16, which is -1 modulo 65537. So 0
      // times b gives 1 - b.
      a &= 0xFFFF;
      b &= 0xFFFF;
      if (a != 0) {
        if (b != 0) {
          // The product reaches at most 65535^2, which is below 2^32, so the >>> and mask read it
          // as unsigned. Since 2^16 is -1 modulo 65537, the result is low minus high. For example,
          // 256*256 gives 0 - 1 + 1 = 0, meaning 2^16.
          int p = a * b;
          b = p & 0xFFFF;
          a = p >>> 16;
          return (short) (b - a + ((b < a) ? 1 : 0));
        } else return (short) (1 - a);
      } else return (short) (1 - b);
    }       // mul

     /*-----------------------------------------------------------------------*
    *                    multiplicative inverse of X modulo MODMUL          *
    *-----------------------------------------------------------------------*/
    private static short inv(short nn) {
      final int MODMUL = 65537; // (2^16 + 1)
      long  n  = nn & 0xFFFF;
      // 0 (standing for 2^16, which is -1) and 1 are their own inverses.
      if (n <= 1) return (short) n;
      long  g0 = MODMUL;
      long  g1 = n;
      long  g2 = 0;
      long  v0 = 0;
      long  v1 = 1;
      long  v2 = 0;

      // extended Euclidean algorithm
      while (g1 != 0) {
        long y = g0 / g1;
        g2 = g0 - y * g1;
        v2 = v0 - y * v1;
        g0 = g1;
        g1 = g2;
        v0 = v1;
        v1 = v2;
      }
      // A negative Bezout coefficient is moved into range, e.g. inv(3) = 21846, since 3*21846 =
      // 65538, which is 1 modulo 65537. Values above 32767 wrap in the short cast, and mul masks
      // them back.
      if (v0 < 0) v0 = v0 + MODMUL;
      return (short) v0;
    }       // inv


    private static int[] RL25(int[] reg){
    	// reg[0] is the most significant word; its top 25 bits wrap into the low end of reg[3].
    	// The array is changed in place and also returned.
    	int top25 = reg[0] >>> 7;			// "left" part
    	reg[0] = (reg[0] << 25) | (reg[1] >>> 7);
    	reg[1] = (reg[1] << 25) | (reg[2] >>> 7);
    	reg[2] = (reg[2] << 25) | (reg[3] >>> 7);
    	reg[3] = (reg[3] << 25) | top25;		// combine with 25 bits
    	return reg;
    }

    public byte[] makeBlock(byte[] barray) { // создаёт блок с длиной, кратной 8 и заполняет нулями
        // Always adds 1 to 8 zero bytes, e.g. lengths 0, 5 and 8 give 8, 8 and 16.
        byte[] bytes = new byte[(barray.length + (BLOCK_SIZE - (barray.length%BLOCK_SIZE)))];
        System.arraycopy(barray, 0, bytes, 0, barray.length);
        return bytes;
    }       // makeBlock

    public static void main(String[] args) {
        GenIDEA gen = new GenIDEA();
        IDEA idea = new IDEA();
        idea.setKey(gen.createIDEA_Key());
        System.out.println(new String(idea.decrypt(idea.encrypt("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes()),"\u041f\u0440\u0438\u0432\u0435\u0442".getBytes().length)));
    }
}
