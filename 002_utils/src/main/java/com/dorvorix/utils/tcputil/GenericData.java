/*
 * Serializable packet used in both directions between ClientSession and the servlet. encodedData
 * holds an IDEA-encrypted serialized command, and actualLength holds its byte count before
 * encryption, which is passed to IDEA decrypt with the data. result tells the client whether a
 * reply is present. LoginCommand extends it for the handshake.
 */
package com.dorvorix.utils.tcputil;

import java.io.Serializable;

/**
 * класс - предок для всех команд, посылаемых между клиентом и сервером
 */

public class GenericData  implements Serializable {

  byte [] encodedData;
  /**
   * размер шифруемых данных
   */
  int actualLength;
  /**
   * true  - если сервер готов передать данные клиенту
   * false - если сервер еще не готов
   */
  boolean result;
  String sessionid = "";

  public GenericData() {
    super();
  }

  /**
   * The first argument goes into sessionid; the senders shown pass the login name here.
   */
  public GenericData(String _sessionid, byte[] _encodedData, int _actualLength) {
    super();
    this.sessionid = _sessionid;
    this.encodedData = _encodedData;
    this.actualLength = _actualLength;
  }

  public byte[] getEncodedData() {
    return encodedData;
  }

  public boolean isResult() {
    return result;
  }

  public String getSessionid() {
    return sessionid;
  }

  public int getActualLength() {
    return actualLength;
  }

  public void setResult(boolean result) {
    this.result = result;
  }

  public void setSessionid(String sessionid) {
    this.sessionid = sessionid;
  }

  public void setActualLength(int actualLength) {
    this.actualLength = actualLength;
  }

  public String toString() {
    return getClass().getName() + ": "
        + "\n\t actualLength=" + actualLength
        + "\n\t sessionid=" + sessionid
        + "\n\t result=" + result
        + "\n\t encodedData=" + (encodedData==null?"is null":(""+encodedData.length));
  }

}
