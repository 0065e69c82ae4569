/*
 * Produces random IDEA keys: createIDEA_Key fills a new array of IDEA.KEY_LENGTH bytes, 16, from a
 * fresh SecureRandom on each call and returns it without keeping a copy.
 */
package com.dorvorix.utils.encrypt.idea;

import java.security.SecureRandom;

public class GenIDEA {
    private IDEA  myIDEA;

    private static final String  usage =
      "Usage:\nGenIDEA [n]\n\t- generate 1 [n] random IDEA triples\n";

    public GenIDEA() {
    }

     /*-----------------------------------------------------------------------*
     * createIDEA_Key: generate a random IDEA key of 16 bytes                *
     *-----------------------------------------------------------------------*/
    public byte[] createIDEA_Key() {
      SecureRandom gen = new SecureRandom();
      byte[]    key = new byte[IDEA.KEY_LENGTH];
      gen.nextBytes(key);
      return key;
    }
}
