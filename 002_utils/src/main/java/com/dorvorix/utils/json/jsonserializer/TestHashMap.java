/*
 * A HashMap subclass carrying one extra string, which toString leaves out.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.util.HashMap;

public class TestHashMap extends HashMap {

  private String value;

  public TestHashMap(String value) {
    this.value = value;
  }

  public TestHashMap() {

  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    Object[] objects = keySet().toArray();
    for (int i = 0; i < objects.length; i++) {
      Object testObject = objects[i];
      result.append(i);
      result.append(": ");
      result.append(testObject);
      result.append(" :");
      result.append(get(testObject));
      result.append('\n');
    }

    return result.toString();
  }

}
