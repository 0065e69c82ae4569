/*
 * Round-trip checks for the IDEA block cipher with a generated key, for RSA encryption by a holder
 * of only the public exponent and modulus, and for Util's hex, byte, int and short conversions.
 */
package com.dorvorix.utils.encrypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dorvorix.utils.encrypt.idea.GenIDEA;
import com.dorvorix.utils.encrypt.idea.IDEA;
import com.dorvorix.utils.encrypt.idea.Util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class CipherTest {

    @Test
    public void ideaDecryptsWhatItEncrypted() {
        byte[] plain = "\u041f\u0440\u0438\u0432\u0435\u0442, several blocks long".getBytes(StandardCharsets.UTF_8);
        IDEA idea = new IDEA();
        idea.setKey(new GenIDEA().createIDEA_Key());
        byte[] cipher = idea.encrypt(plain);
        // The output is padded to whole blocks, so decrypt is given the plain length to cut the
        // padding off again.
        assertEquals(0, cipher.length % IDEA.BLOCK_SIZE);
        // Only the first plain.length bytes are compared, so the padding bytes play no part.
        assertFalse(Arrays.equals(Arrays.copyOf(cipher, plain.length), plain));
        assertArrayEquals(plain, idea.decrypt(cipher, plain.length));
    }

    @Test
    public void rsaDecryptsWhatItsPublicHalfEncrypted() {
        RSA keys = new RSA(512);
        // publicHalf is given only the public key and the modulus, so encryption needs no private
        // part.
        RSA publicHalf = new RSA();
        publicHalf.setPublicKey(keys.getPublicKey());
        publicHalf.setModulus(keys.getModulus());
        // Java's UTF_16 encoder starts with the byte-order mark FE FF, so the first byte is
        // nonzero and the hex round trip through BigInteger loses no leading byte.
        byte[] secret = "password".getBytes(StandardCharsets.UTF_16);
        BigInteger cipher = publicHalf.encrypt(new BigInteger(Util.toHEX1(secret), 16));
        assertArrayEquals(secret, Util.hex2byte(keys.decrypt(cipher).toString(16)));
    }

    @Test
    public void hexAndWordConversions() {
        byte[] bytes = {(byte) 0x0A, (byte) 0xFF, 0x00, (byte) 0x80};
        // Each byte becomes two upper-case hex digits, with leading zeros kept.
        assertEquals("0AFF0080", Util.toHEX1(bytes));
        // BigInteger drops the leading zero digit: odd length reads as a leading 0
        assertArrayEquals(bytes, Util.hex2byte(new BigInteger(Util.toHEX1(bytes), 16).toString(16)));
        // The four bytes are read big-endian into one int: 0A FF 00 80 gives 0x0AFF0080.
        assertArrayEquals(new int[]{0x0AFF0080}, Util.byte2int(bytes));
        assertArrayEquals(bytes, Util.short2byte(Util.byte2short(bytes)));
    }
}
