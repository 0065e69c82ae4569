/*
 * Generates an RSA modulus and exponent pair and applies textbook modular exponentiation: encrypt
 * raises a BigInteger to publicKey mod modulus, and decrypt raises it to privateKey mod modulus. A
 * holder of only the public half is built with the no-argument constructor plus setModulus and
 * setPublicKey, as main does. decrypt needs privateKey, which only the generating constructor
 * sets.
 */
package com.dorvorix.utils.encrypt;

import com.dorvorix.utils.encrypt.idea.Util;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.SecureRandom;

/** RSA algorithm implementation
 *
 */
public class RSA {

    private BigInteger modulus;
    private BigInteger privateKey;
    private BigInteger publicKey;

    private static final BigInteger one = BigInteger.ONE;
    private static final SecureRandom random = new SecureRandom();
    
    public RSA(){}

    /**
     * The message must be non-negative and below modulus; otherwise it is reduced mod modulus, and
     * decryption returns a different number.
     */
    public BigInteger encrypt(BigInteger message) {
        return message.modPow(publicKey, modulus);
    }

    public BigInteger decrypt(BigInteger message) {
        return message.modPow(privateKey, modulus);
    }
    
    /** create random N-bit RSA public-private key pairs
     *
     * @param N key size in bits
     */
    public RSA(int N) {
        // Two probable primes of N/2 bits each (256 bits each for N=512) give a modulus of about N
        // bits, and phi0 is (p1-1)(p2-1).
        BigInteger p1 = BigInteger.probablePrime(N/2, random);
        BigInteger p2 = BigInteger.probablePrime(N/2, random);
        BigInteger phi0 = (p1.subtract(one)).multiply(p2.subtract(one));
        modulus    = p1.multiply(p2);
        // Retries until the chosen prime is coprime to phi0, so that modInverse below has an
        // inverse. The prime must also lie below modulus and be no smaller than the larger of p1
        // and p2.
        do{
            privateKey = BigInteger.probablePrime(N/2, random);
        } while (privateKey.gcd(phi0).intValue() != 1 || privateKey.compareTo(modulus) != -1 || privateKey.compareTo(p1.max(p2)) == -1);
        publicKey = privateKey.modInverse(phi0);
    }


    public static void main(String[] args) {
        RSA rsa1 = new RSA(512);
        BigInteger p1 = rsa1.getPublicKey(), p2=rsa1.getModulus();
        RSA rsa2 = new RSA();
        rsa2.setPublicKey(p1);
        rsa2.setModulus(p2);
        System.out.println ("public1 = " + Util.toHEX1(p1.toByteArray())+
                "public2 = " + Util.toHEX1(p2.toByteArray()));
        BigInteger enc = null;
        try {
            System.out.println ("v1 = " + Util.toHEX1("Privet".getBytes())+
                "\nv2 = " + Util.toHEX1("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes("UTF-8"))+"\n"+
                Util.hex2byte(Util.toHEX1("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes()))
                );
            enc = rsa2.encrypt(new BigInteger(Util.toHEX1("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes("UTF-16")),16));
        System.out.println ((new String("\u041f\u0440\u0438\u0432\u0435\u0442".getBytes("UTF-8"),"UTF-8")));
            // Decrypts with rsa1, the only instance holding privateKey, and turns the hex digits
            // back into bytes before decoding them as UTF-16.
            System.out.println ("RSA2 "+(new String(Util.hex2byte(rsa1.decrypt(enc).toString(16)),"UTF-16")));
        } catch (UnsupportedEncodingException ex) {
        }
        
    }

    /**
     * @return the modulus
     */
    public BigInteger getModulus() {
        return modulus;
    }

    /**
     * @return the publicKey
     */
    public BigInteger getPublicKey() {
        return publicKey;
    }

    /**
     * @param modulus the modulus to set
     */
    public void setModulus(BigInteger modulus) {
        this.modulus = modulus;
    }

    /**
     * @param publicKey the publicKey to set
     */
    public void setPublicKey(BigInteger publicKey) {
        this.publicKey = publicKey;
    }
    
}
