/*
 * Holds five properties with a no-argument constructor and a getter and setter for each, so it can
 * be rebuilt through the setters alone. toString prints all five for comparing output.
 */
package com.dorvorix.utils.json.jsonserializer;

import java.util.Date;

/**
 * Test bean for the demo mains: a name, a text value, a number, a date and a flag.
 */
public class TestObject {

  private String name;
  private String value;
  private int number;
  private Date date;
  private boolean flag;

  public TestObject() {
  }

  public TestObject(String _name, String _value, int _number, Date _date, boolean _flag) {
    name = _name;
    value = _value;
    number = _number;
    date = _date;
    flag = _flag;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public int getNumber() {
    return number;
  }

  public void setNumber(int number) {
    this.number = number;
  }

  public Date getDate() {
    return date;
  }

  public void setDate(Date date) {
    this.date = date;
  }

  /**
   * The boolean property uses the is prefix, where the others use get.
   */
  public boolean isFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }

  @Override
  public String toString() {
    // String concatenation prints a null name, value or date as null.
    return "name:" + name + " value:" + value + " number:" + number + " date:" + date + " flag:" + flag;
  }
}
