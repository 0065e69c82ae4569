package com.dorvorix.utils.encrypt.idea;

/**
 * Byte, short and int conversions for the ciphers, all big-endian, and hex text.
 */
public class Util {

    private static final String HEX = "0123456789ABCDEF";

    /** Hex text of the bytes, two digits a byte, that new BigInteger(s, 16) reads */
    public static String toHEX1(byte[] bytes) {
        StringBuilder result = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift drops the sign extension of negative bytes. For example,
            // 0xAB gives "A" then "B".
            result.append(HEX.charAt((bytes[i] >> 4) & 0xF));
            result.append(HEX.charAt(bytes[i] & 0xF));
        }
        return result.toString();
    }

    /** Hex text of the shorts, four digits each, space separated */
    public static String toHEX(short[] data) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                result.append(' ');
            }
            // High byte then low byte: 0x1234 gives "1234".
            result.append(toHEX1(new byte[]{(byte) (data[i] >> 8), (byte) data[i]}));
        }
        return result.toString();
    }

    /** Bytes of hex text; an odd length, as BigInteger.toString(16) gives, reads as a leading 0 */
    public static byte[] hex2byte(String hex) {
        if (hex.length() % 2 != 0) {
            // "abc" becomes "0abc", which gives the bytes 0x0A and 0xBC.
            hex = "0" + hex;
        }
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return result;
    }

    public static int[] byte2int(byte[] bytes) {
        // Trailing bytes short of a whole int are dropped: 6 bytes give 1 int.
        int[] result = new int[bytes.length / 4];
        for (int i = 0; i < result.length; i++) {
            result[i] = ((bytes[i * 4] & 0xFF) << 24) | ((bytes[i * 4 + 1] & 0xFF) << 16)
                    | ((bytes[i * 4 + 2] & 0xFF) << 8) | (bytes[i * 4 + 3] & 0xFF);
        }
        return result;
    }

    public static short[] byte2short(byte[] bytes) {
        short[] result = new short[bytes.length / 2];
        for (int i = 0; i < result.length; i++) {
            // The masks keep a negative low byte from setting the high bits.
            result[i] = (short) (((bytes[i * 2] & 0xFF) << 8) | (bytes[i * 2 + 1] & 0xFF));
        }
        return result;
    }

    public static byte[] short2byte(short[] data) {
        byte[] result = new byte[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            result[i * 2] = (byte) (data[i] >> 8);
            result[i * 2 + 1] = (byte) data[i];
        }
        return result;
    }
}
