/*
 * Wraps one TestObject reference behind a getter and setter, giving the serializer a nested
 * property to follow.
 */
package com.dorvorix.utils.json.jsonserializer;

public class TestObject2 {

  private TestObject obj;

  public TestObject2() {
  }

  public TestObject2(TestObject _obj) {
    obj = _obj;
  }

  public TestObject getObj() {
    return obj;
  }

  public void setObj(TestObject obj) {
    this.obj = obj;
  }

  @Override
  public String toString() {
    return "obj:" + obj;
  }
}
