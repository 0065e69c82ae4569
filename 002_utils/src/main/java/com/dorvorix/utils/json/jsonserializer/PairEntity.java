package com.dorvorix.utils.json.jsonserializer;

/**
 * One map entry as it is written and read back; the reader rebuilds it through the no-argument
 * constructor and the setters.
 */
public class PairEntity {

  /**
   * Both are kept as Object, so keys need not be strings.
   */
  private Object key;
  private Object value;

  public PairEntity() {
  }

  public PairEntity(Object _key, Object _value) {
    key = _key;
    value = _value;
  }

  public Object getKey() {
    return key;
  }

  public void setKey(Object key) {
    this.key = key;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }
}
