package com.dorvorix.utils.tcputil;

import java.io.Serializable;
import java.math.BigInteger;

/**
 * класс команды с помощью которой осуществляется логин пользователей на сервере
 */
public class LoginCommand extends GenericData implements Serializable{
  /**
   * константы - коды стадий общения клиента и сервера для вхожения клиента в систему
   */
  public final static byte GET_PUBLIC_KEY = 1;
  /**
   * step defaults to GET_PUBLIC_KEY, so a command without a set step asks for the public key.
   */
  public final static byte CHECK_LOGIN_AND_SET_IDEA = 2;

  /**
   * в этом поле после окончательного шага взаимодействия (CHECK_LOGIN_AND_SET_IDEA)
   * находится зашифрованный ключ IDEA, который генерируется на клиенте всегда по новой.
   * Он служит для передачи команд от клиента к серверу и обратно, на сервере он хранится
   * в атрибуте сессии "sessionKey"
   */
  BigInteger encodedIDEA = null;
  /**
   * открытые части ключа
   */
  BigInteger publicPart1;
  /**
   * sendPublicKey puts the exponent from getPublicKey in publicPart1 and the modulus in
   * publicPart2; the client reads them in that order.
   */
  BigInteger publicPart2;
  /**
   * зашифрованный пароль клиента
   */
  BigInteger encodedPassword;
  /**
   * код стадии
   */
  byte step = GET_PUBLIC_KEY;
  /**
   * логин клиента
   */
  String login;

  /**
   * Both sides build login commands with this constructor and fill the fields by setters.
   */
  public LoginCommand() {
  }
    /**
     * Sets only login and the inherited encodedData; step stays GET_PUBLIC_KEY.
     */
    public LoginCommand(String _login, byte []_encodedData) {
    this.login = _login;
    this.encodedData = _encodedData;
  }

  public String getLogin() {
    return login;
  }

  public void setLogin(String login) {
    this.login = login;
  }

  public BigInteger getEncodedIDEA() {
    return encodedIDEA;
  }

  public BigInteger getEncodedPassword() {
    return encodedPassword;
  }

  public BigInteger getPublicPart1() {
    return publicPart1;
  }

  public BigInteger getPublicPart2() {
    return publicPart2;
  }

  public void setEncodedIDEA(BigInteger encodedIDEA) {
    this.encodedIDEA = encodedIDEA;
  }

  public void setEncodedPassword(BigInteger encodedPassword) {
    this.encodedPassword = encodedPassword;
  }

  public void setPublicPart1(BigInteger publicPart1) {
    this.publicPart1 = publicPart1;
  }

  public void setPublicPart2(BigInteger publicPart2) {
    this.publicPart2 = publicPart2;
  }
}
