/*
 * Holds a single identity-hash value that can be set after construction.
 */
package com.dorvorix.utils.json.jsonserializer;

public class LinkObject {

  private int uniqueHash;

  public LinkObject(int _uniqueHash) {
    uniqueHash = _uniqueHash;
  }

  public int getUniqueHash() {
    return uniqueHash;
  }

  public void setUniqueHash(int uniqueHash) {
    this.uniqueHash = uniqueHash;
  }

}
