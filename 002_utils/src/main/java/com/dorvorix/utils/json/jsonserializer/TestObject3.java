/*
 * An ArrayList subclass with one string property, val1.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.util.ArrayList;

public class TestObject3 extends ArrayList {

  private String val1;

  public TestObject3(String val1) {
    this.val1 = val1;
  }

  public TestObject3() {

  }

  public String getVal1() {
    return val1;
  }

  public void setVal1(String val1) {
    this.val1 = val1;
  }

  @Override
  public String toString() {
    StringBuilder buffer = new StringBuilder();
    buffer.append(val1);
    buffer.append("\n");
    for (int i = 0; i < size(); i++) {
      Object object = get(i);
      buffer.append("test" + i + ":" + object + "\n");
    }
    return buffer.toString();
  }
}
