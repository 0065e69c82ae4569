/*
 * Server-side state of one client, kept in its HTTP session, for the two login steps and the
 * encrypted command exchange. login dispatches on the step code. Step one returns the servlet's
 * RSA public key and the HTTP session id. Step two decrypts the password and the IDEA key with the
 * private key, checks them through the servlet's acception, and stores the IDEA cipher in the
 * session. After that, receive decrypts a command for the servlet's receiveCommands, and send
 * encrypts a reply; setStreams must come first on each request.
 */
package com.dorvorix.utils.tcputil;

import com.dorvorix.utils.Log;
import com.dorvorix.utils.encrypt.idea.IDEA;
import com.dorvorix.utils.encrypt.idea.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.net.SocketException;

import javax.servlet.http.HttpSession;

public class GenericServletSession {

    ObjectInputStream input;
    ObjectOutputStream output;
    GenericServlet servlet;
    //служит для хранения информации и идентификации сеанса
    String name;
    public Object dataobject;
    boolean isAccepted = false;
    private byte[] sessionKey;
    private IDEA sessionIDEA;

    private boolean encryptedMod = false;

    HttpSession session;

    public GenericServletSession(GenericServlet _servlet, HttpSession _session) {
        servlet = _servlet;
        try {
            session = _session;
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    public void setStreams(ObjectInputStream _in, ObjectOutputStream _out) {
        input = _in;
        output = _out;
    }

    public boolean sendPublicKey(LoginCommand loginCommand) {
        System.out.println(loginCommand.login + ": sendPublicKey");
        System.out.println("public1 = " + Util.toHEX1(servlet.mainRSA.getPublicKey().toByteArray()) +
                "public2 = " + Util.toHEX1(servlet.mainRSA.getModulus().toByteArray()));
        BigInteger publicKey = servlet.mainRSA.getPublicKey();
        BigInteger modulus = servlet.mainRSA.getModulus();
        loginCommand.publicPart1 = publicKey;
        loginCommand.publicPart2 = modulus;
        // The client appends this id as ;jsessionid= to later URLs, which is how step two and
        // later commands find this object again.
        loginCommand.sessionid = session.getId();
        try {
            output.writeObject(loginCommand);
            return true;
        } catch (Exception ex) {
            Log.showLog(this, "login", "Can't send public key");
            ex.printStackTrace();
            return false;
        }
    }

    public boolean checkPassword(LoginCommand loginCommand, GenericServletSession ssession) {
        System.out.println(loginCommand.login + ": checkPassword");
        String password;
        /**
         * Расшифровка пароля
         */
        try {
            // The hex digits are turned back into the client's UTF-16 bytes; getBytes("UTF-16")
            // starts with a byte-order mark, so the leading byte is nonzero and the number drops
            // no leading zero bytes.
            password = new String(Util.hex2byte(servlet.mainRSA.
                    decrypt(loginCommand.encodedPassword).
                    toString(16)), "UTF-16");
        } catch (Exception ex) {
            Log.showLog(this, "login", "Can't decrypt password:");
            ex.printStackTrace();
            return false;
        }
        /**
         * проверка логина/пароля, вызов acception происходит у наследника этого класса
         */
        boolean accept = acception(loginCommand.getLogin(), password, ssession);
        // On refusal name and the key are not set here, and doGet sends the packet back with
        // result false.
        if (!accept) {
            return false;
        }
        name = loginCommand.getLogin();
        /**
         * Расшифровка ключа IDEA
         */
        try {
            // The number loses the key's leading zero bytes: pad back to the key's 16 bytes
            sessionKey = Util.hex2byte(String.format("%32s", servlet.mainRSA.
                    decrypt(loginCommand.encodedIDEA).toString(16)).replace(' ', '0'));
        } catch (Exception ex) {
            Log.showLog(this, "login", "Can't decrypt session key");
            ex.printStackTrace();
            return false;
        }
        sessionIDEA = new IDEA();
        sessionIDEA.setKey(sessionKey);
        // Stored in the HTTP session because doGet reloads the cipher from this attribute on every
        // non-login request.
        session.setAttribute("sessionKey", sessionIDEA);
        return true;
    }

    public boolean login(LoginCommand loginCommand, GenericServletSession session) {
        // A step code other than these two returns false without writing anything.
        if (loginCommand.step == LoginCommand.GET_PUBLIC_KEY) {
            return sendPublicKey(loginCommand);
        } else if (loginCommand.step == LoginCommand.CHECK_LOGIN_AND_SET_IDEA) {
            return checkPassword(loginCommand, session);
        }
        return false;
    }

    public void close() {
    }

    public void send(Object command) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ObjectOutputStream encryptoutput = new ObjectOutputStream(out);
            encryptoutput.writeObject(command);
            byte[] encrbyt = out.toByteArray();
            // Length before encryption, carried so the client can pass it to decrypt along with
            // the data.
            int len = encrbyt.length;
            encrbyt = sessionIDEA.encrypt(encrbyt);
            GenericData data = new GenericData(name, encrbyt, len);
            // The client's receive returns null for a packet whose result is false, so this must
            // be set.
            data.setResult(true);
            // A header packet with empty data goes first: ClientSession.sendReceive reads its
            // actualLength as the progress maximum, then reads the encrypted packet and keeps only
            // that one.
            GenericData datalen = new GenericData(name, new byte[0], len);
            output.writeObject(datalen);
            output.writeObject(data);
            // Closing the stream ends this HTTP response, so send can reply only once per request.
            output.close();
        } catch (IOException e) {
            Log.showLog(this, "send", "Can't send command");
            e.printStackTrace();
        }

    }

    public Object receive(GenericData data) {
        try {
            byte[] decrypbyt = data.getEncodedData();
            decrypbyt = sessionIDEA.decrypt(decrypbyt, data.getActualLength());
            ByteArrayInputStream in = new ByteArrayInputStream(decrypbyt);
            ObjectInputStream encryptInput = new ObjectInputStream(in);
            Object command = encryptInput.readObject();
            // Called before returning, within the same request, so an override can still reply
            // with send.
            receiveCommands(command);
            return command;
        } catch (Exception e) {
            // Only this socket message gets a short log line; every other failure prints a stack
            // trace, and both paths return null.
            if (e instanceof SocketException && e.getMessage().equals("Can not receive data")) {
                Log.showLog(this, "send", e.getMessage());
            } else {
                e.printStackTrace();
            }
            return null;
        }
    }

    public void receiveCommands(Object command) {
        servlet.receiveCommands(command, name, this);
    }

    public boolean acception(String login, String password, GenericServletSession ssession) {
        return servlet.acception(login, password, ssession);
    }

    public void setInput(ObjectInputStream input) {
        this.input = input;
    }

    public void setOutput(ObjectOutputStream output) {
        this.output = output;
    }

    public void setSessionIDEA(IDEA sessionIDEA) {
        this.sessionIDEA = sessionIDEA;
    }

    public GenericServlet getServlet() {
        return servlet;
    }
}
