/*
 * HTTP endpoint for the encrypted command channel: init makes one 2048-bit RSA key pair that every
 * client shares, and each request carries one serialized GenericData. A request with no HTTP
 * session, or no stored GenericServletSession, goes on only if it is a LoginCommand, which creates
 * both. Login steps are answered directly. Other packets are decrypted with the IDEA key kept in
 * the session and handed to the receiveCommands and acception hooks, which here do nothing or
 * refuse.
 */
package com.dorvorix.utils.tcputil;

import com.dorvorix.utils.Log;
import com.dorvorix.utils.encrypt.RSA;
import com.dorvorix.utils.encrypt.idea.IDEA;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Класс, созданный для обеспечения возможности канала обмена командами между клиентом и сервером
 * При вызове его методов заботой этого класса является только шифрование и дешифрование сообщений
 * Код этого класса не содержит кода процессирования команд, этот код нужно внести в класс-наследник
 */
public class GenericServlet extends HttpServlet {

    /**
     * класс, хранящий _приватную_ и _публичную_ сторону ключа,
     * генерируется при запуске сервлета
     */
    RSA mainRSA;
    public static int pakage_id = 1;

    /**
     * инициализация сервлета, создание ключа RSA
     */
    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
        // initGeneric runs before mainRSA is assigned, so an override must not use the RSA key.
        initGeneric(conf);
        mainRSA = new RSA(2048);
        System.out.println("RSA created");
    }

    public void initGeneric(ServletConfig conf) {
    }

    /**
     * обработка подключений пользователей с различными их сессиями
     */
    public void doGet(HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
      System.out.println("address="+request.getRemoteAddr());
        // false means no session is created here, so a stray non-login packet never opens one.
        HttpSession httpsession = request.getSession(false);
        ObjectInputStream in = null;
        try {
          in =  new ObjectInputStream(request.getInputStream());
          // Only the channel's own packets are read before the session is known
          in.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
              "com.dorvorix.utils.tcputil.GenericData;com.dorvorix.utils.tcputil.LoginCommand;java.math.BigInteger;java.lang.Number;!*"));
        }
        catch (Exception ex) {
          Log.showLog(this, "doGet","Can't create connection");
        }
        if(in == null) return;
        GenericData data;
        try {
          // A class outside the filter list makes readObject throw, and the request ends here with
          // no reply object.
          data = (GenericData)in.readObject();
        }
        catch (Exception ex) {
          Log.showLog(this, "doGet","Can't read data object");
          ex.printStackTrace();
          return;
        }

        ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
        GenericServletSession session;
        try {
          // If httpsession is null this call throws, and the catch turns that into session = null,
          // so both missing cases reach the check below.
          session = (GenericServletSession)httpsession.getAttribute("sessionParam");
        }
        catch (Exception ex) {
          session = null;
        }
        if(httpsession == null || session == null) {
          // The response then holds only the stream header, so ClientSession.sendReceive fails to
          // read an object and returns null.
          if(!(data instanceof LoginCommand)) return;
          httpsession = request.getSession();
          session = new GenericServletSession(this, httpsession);
          httpsession.setAttribute("sessionParam", session);
          System.out.println("New session created");
        }
        session = (GenericServletSession)httpsession.getAttribute("sessionParam");
        if(session == null) return;
         session.setStreams(in, out);
        if(data instanceof LoginCommand) {
          System.out.println("Login process start");
          // For CHECK_LOGIN_AND_SET_IDEA this write is the only reply, and the client returns its
          // result field as the login outcome.
          data.result = session.login((LoginCommand)data, session);
          System.out.println("Login process stop");
          try {
          out.writeObject(data);
          }
          catch(Exception ex) {
            Log.showLog(this, "doGet","Can't send login result");
            ex.printStackTrace();
          }
        }
        else {
          // Read from the attribute that checkPassword stores on a successful login; without one
          // it is null.
          IDEA sessionKey = (IDEA)httpsession.getAttribute("sessionKey");
          session.setSessionIDEA(sessionKey);
          // A reply goes out only if receiveCommands calls send on the session during this call.
          session.receive(data);
        }
    }

    public void doPost(HttpServletRequest request,
                       HttpServletResponse response) throws ServletException, IOException {
        // ClientSession's URLConnection with output enabled sends POST, so both methods share one
        // handler.
        doGet(request, response);
    }

    public void doPut(HttpServletRequest request,
                      HttpServletResponse response) throws ServletException, IOException {
    }

    public void doDelete(HttpServletRequest request,
                         HttpServletResponse response) throws ServletException, IOException {
    }

    public void destroy() {
    }

    public void receiveCommands(Object command, String name, GenericServletSession session) {
    }

    /**
     * Refuses every login until a subclass overrides it.
     */
    public boolean acception(String login, String password, GenericServletSession ssession) {
        return false;
    }
}
