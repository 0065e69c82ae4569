package com.dorvorix.utils.tcputil;

import com.dorvorix.utils.Log;
import com.dorvorix.utils.PProgress;
import com.dorvorix.utils.encrypt.RSA;
import com.dorvorix.utils.encrypt.idea.GenIDEA;
import com.dorvorix.utils.encrypt.idea.IDEA;
import com.dorvorix.utils.encrypt.idea.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

/**
 * Класс, созданный для обеспечения возможности канала обмена командами между клиентом и сервером
 * При вызове его методов заботой этого класса является только шифрование и дешифрование сообщений
 * Код этого класса не содержит кода процессирования команд, этот код нужно внести в класс-наследник
 */
public class ClientSession {
    /**
     * вид наблюдения за процессом обмена пакетами
     */
    boolean progressVisible = false;
    /**
     * визуальная компонента, отображающая процесс обмена пакетами
     */
    PProgress progress = new PProgress(0);

    /**
     * поток вывода со стороны клиента, через который посылаются команды
     */
    ObjectOutputStream output;
    /**
     * поток ввода со стороны клиента, по которому принимаются команды
     */
    ObjectInputStream input;
    public int port = 1500;
    public String server = "localhost";

    Socket socket = null;

    int ERROR = 1;

    boolean isConnected = false;
    /**
     * ключ сессии IDEA, которым шифруются команды;
     * серверу передается зашифрованным открытым ключом RSA
     */
    private byte[] sessionKey;
    private IDEA sessionIDEA;
    /**
     * логин пользователя
     */
    String login;
    /**
     * уникальный идентификатор сессии
     */
    String sessionid;
    /**
     * класс шифрования RSA, отвечающий за шифрование ключа сессии и пароля
     */
    RSA sesRSA = new RSA();
    /**
     * буфер отправляемых команд
     */
    Vector sendingVector = null;
    /**
     * буфер с ответами
     */
    Vector replyVector = null;

    /**
     * получаемая команда
     */
    Object command;

    private boolean encryptedMod = false;

/**
 * Конструктор, в котором выставляются начальные парметры
 */
    public ClientSession() {
       progress.setVisible(false);
    }
    /**
     * Дополнение строки пробелами до длины, кратной 8
     * @param st стоковое значение, которое необходимо преобразовать к виду пригодному для
     * шифрования пакетным шифратором IDEA
     * @return преобразованное строковое значение
     */
    private String shrink2block(String st) {
        // Pads with 1 to BLOCK_SIZE bytes, never 0: with an 8-byte block, 13 characters become 16
        // and 16 become 24.
        byte []bytes = new byte[st.length() + (IDEA.BLOCK_SIZE - (st.length() % IDEA.BLOCK_SIZE))];
        byte[] source = st.getBytes();
        for (int i = source.length; i < bytes.length; i++)
            bytes[i] = ' ';
        System.arraycopy(source, 0, bytes, 0, source.length);
        return new String(bytes);
    }

    /**
     * Each exchange is its own HTTP request: write one object, read the reply, close both streams.
     * Returns null on any failure.
     */
    private Object sendReceive(Object comm, String sessionid) {
      try {
          // The server field must hold the servlet's URL. A known session id is appended as a
          // ;jsessionid path parameter so the container finds the same HttpSession.
          URL servletURL = new URL(sessionid != null?server+";jsessionid="+sessionid:server);
          URLConnection urlconn = servletURL.openConnection();
          urlconn.setDoOutput(true);
          urlconn.setDoInput(true);

          // The request body must be written before getInputStream, which sends the request and
          // waits for the response.
          output = new ObjectOutputStream(urlconn.getOutputStream());
          output.writeObject(comm);

          ProgressBarMonitorInputStream monitor = new ProgressBarMonitorInputStream(urlconn.getInputStream());
          input = new ObjectInputStream(monitor);
          comm = input.readObject();
          // Login replies are a single object. Command replies come as a header GenericData whose
          // actualLength sets the progress maximum, followed by the real packet.
          if (!(comm instanceof LoginCommand)) {
            progress.setMax(((GenericData)comm).actualLength);
            progress.setVisible(progressVisible);
            monitor.setProgress(progress);
            comm = input.readObject();
            progress.setVisible(false);
          }
      }
      catch (Exception e) {
        Log.showLog(this, "connect","can not connect");
        e.printStackTrace();
        disconnect();
        return null;
      }
      disconnect();
      return comm;
    }
    /**
     * служебная процедура закрытия потоков
     */
    private void disconnect() {
        try {
            if(output != null) output.close();// stop output
            if(input!= null) input.close();// stop input
        }
        catch(Exception ex) {}
    }
    /**
     * первый шаг процедуры подсоединения к серверу:
     * клиент посылает свой логин и получает открытый ключ RSA
     * @return true, если открытый ключ получен
     */

  public boolean getPublicKey() {
        // A new LoginCommand has step GET_PUBLIC_KEY, and no session id is sent, so the server
        // opens a new session.
        LoginCommand loginCommand = new LoginCommand();
        loginCommand.setLogin(login);
        try {
        loginCommand = (LoginCommand)sendReceive(loginCommand, null);
        // The returned id is used by every later request to reach the session holding this login.
        sessionid = loginCommand.getSessionid();
        }
        catch (Exception ex) {
            Log.showLog(this, "login", "Can't send login command");
            ex.printStackTrace();
            return false;
        }
        if (loginCommand == null)
            return false;

        try {
         // publicPart1 is the exponent and publicPart2 the modulus, matching how the server fills
         // them.
         sesRSA.setPublicKey(loginCommand.getPublicPart1());
         sesRSA.setModulus(loginCommand.getPublicPart2());
        }
        catch (Exception ex) {
            Log.showLog(this, "login", "Can't receive RSA key");
            ex.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * второй шаг процедуры подсоединения к серверу:
     * новый ключ IDEA и пароль шифруются полученным открытым ключом RSA и посылаются серверу
     * @param password пароль пользователя
     * @return результат проверки логина и пароля на сервере
     */

    public boolean sendLogin(String password) {
        LoginCommand loginCommand = new LoginCommand();
        // A fresh IDEA key is made at every login and replaces any earlier one.
        sessionIDEA = new IDEA();
        GenIDEA genIDEA = new GenIDEA();
        sessionKey = genIDEA.createIDEA_Key();
        sessionIDEA.setKey(sessionKey);

          try {
            loginCommand.setLogin(login);
            // Key and password travel as numbers built from their hex form. The server pads the
            // key back to its length. The "UTF-16" encoding starts the password with the FE FF
            // mark, so no leading zero byte is lost.
            loginCommand.setEncodedIDEA(sesRSA.encrypt(new BigInteger(Util.toHEX1(sessionKey), 16)));
            loginCommand.setEncodedPassword(sesRSA.encrypt(
                new BigInteger(Util.toHEX1(password.getBytes("UTF-16")), 16))
                );
            // Without this step the server would treat the packet as a new public key request.
            loginCommand.step = LoginCommand.CHECK_LOGIN_AND_SET_IDEA;
            loginCommand = (LoginCommand)sendReceive(loginCommand, sessionid);
            // A null reply fails the cast chain here and ends in the catch as false.
            return loginCommand.result;
          }
          catch (Exception ex) {
              Log.showLog(this, "login", "Can't send login, password and IDEA");
              ex.printStackTrace();
              return false;
          }
    }
      /**
       *
       * @param login логин пользователя
     * @param password пароль пользователя
     * @return - true : авторизация произошла успешно
     *         - false : отказано в авторизации
     */
    public boolean login(String login, String password) {
        // login must be stored first, because getPublicKey sends it.
        this.login = login;
        if (!getPublicKey())
            return false;
        return sendLogin(password);
    }
    /**
     * процедура более высокого уровня, чем обычный обмен командами:
     * этот метод вызывается классом-наследника для передачи команды серверу
     * и получения ответа
     * @param command команда которая должны быть послана и обрабатываться
     * у противоположной стороны
     * @return команда получаемая от сервера или null, если обмен не удался
     */
  protected synchronized Object sendAndWait(Object command) throws InvalidClassException {
    // synchronized because the shared stream fields and sessionIDEA serve one exchange at a time.
    // Needs a successful login first, or sessionIDEA is null.
    GenericData gcommand = (GenericData)sendReceive(send(command), sessionid);
    if(gcommand == null) return null;
    return receive(gcommand);
  }
/**
 * процедура получения команды передаваемой пакетом от сервера
 * @param data пакет, из которого нужно выделить команду
 * @return выделенная команда, если операция завершается неудачей, то команда равна null
 */
    private Object receive(GenericData data) throws InvalidClassException {
    try {
        // A packet marked result false carries no command.
        if(!data.result)
            return null;
        byte decrypbyt[] = data.getEncodedData();
        // actualLength drops the block padding added by encryption.
        decrypbyt = sessionIDEA.decrypt(decrypbyt, data.getActualLength());
        ByteArrayInputStream in = new ByteArrayInputStream(decrypbyt);
        ObjectInputStream encryptInput = new ObjectInputStream(in);
        return encryptInput.readObject();
    } catch(InvalidClassException ex) {
        // Rethrown so a class mismatch reaches the caller instead of turning into null.
        throw ex;
    } catch (Exception e) {
        Log.showLog(this, "receive","can not receve command");
        if(e instanceof EOFException)
            System.out.println(e);
        else
            e.printStackTrace();
        return null;
    }
  }
    /**
     * процедура шифрования команды для отправки
     * @param command команда которая шифруется
     * @return зашифрованная команда
     */
   private GenericData send(Object command) {
       try {
           ByteArrayOutputStream out = new ByteArrayOutputStream();
           ObjectOutputStream encryptoutput = new ObjectOutputStream(out);
           encryptoutput.writeObject(command);
           byte[] encrbyt = out.toByteArray();
           // The length is taken before encryption pads to the block size; the receiver trims back
           // to it.
           int len = encrbyt.length;
           encrbyt = sessionIDEA.encrypt(encrbyt);
           // The login goes into the packet's sessionid field.
           GenericData data = new GenericData(login, encrbyt, len);
           return data;
       }
       catch (IOException e) {
         Log.showLog(this, "send","Can not send command");
         System.out.println(e);
         return null;
       }
  }
    
    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
    }
}
