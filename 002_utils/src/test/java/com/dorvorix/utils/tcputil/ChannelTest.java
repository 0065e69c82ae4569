/*
 * Starts Jetty on the loopback address and mounts EchoServlet at /channel. ClientSession
 * subclasses then log in with a wrong and a right password and send two commands, which the
 * servlet answers with text naming the logged-in user. The server is stopped even when an
 * assertion fails.
 */
package com.dorvorix.utils.tcputil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/**
 * A GenericServlet subclass in Jetty and a ClientSession subclass talking to it, as the README's
 * example joins them.
 */
public class ChannelTest {

    /**
     * Accepts only the login reader with the matching password; each command is answered through
     * session.send with the name and the command joined as text.
     */
    public static class EchoServlet extends GenericServlet {
        @Override
        public boolean acception(String login, String password, GenericServletSession ssession) {
            return "reader".equals(login) && "secret".equals(password);
        }

        @Override
        public void receiveCommands(Object command, String name, GenericServletSession session) {
            session.send(name + " asked: " + command);
        }
    }

    static class EchoClient extends ClientSession {
        /**
         * Points the inherited server field at the servlet's URL on the given port.
         */
        EchoClient(int port) {
            server = "http://127.0.0.1:" + port + "/channel";
        }

        Object ask(Object command) throws Exception {
            return sendAndWait(command);
        }
    }

    @Test
    public void loginThenEncryptedCommand() throws Exception {
        Server jetty = new Server();
        // No port is set, so Jetty binds port 0 and the system picks a free one, read after start
        // with getLocalPort.
        ServerConnector connector = new ServerConnector(jetty);
        connector.setHost("127.0.0.1");
        jetty.addConnector(connector);
        // SESSIONS turns on HTTP session handling for the servlet context.
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.addServlet(EchoServlet.class, "/channel");
        jetty.setHandler(context);
        jetty.start();
        try {
            int port = connector.getLocalPort();
            // A separate client takes the failed login, so the successful client starts with no
            // earlier state.
            assertFalse(new EchoClient(port).login("reader", "wrong"));

            EchoClient client = new EchoClient(port);
            assertTrue(client.login("reader", "secret"));
            assertEquals("reader asked: sura 1", client.ask("sura 1"));
            // The integer 2 comes back as text through the servlet's string concatenation.
            assertEquals("reader asked: 2", client.ask(2));
        } finally {
            jetty.stop();
        }
    }
}
