/*
 * Exercises HttpClient.post against a loopback JDK HttpServer that echoes the request body back.
 * The first test checks the request method, the status and the echoed bytes. The second test posts
 * to a port with no listener and expects null rather than an exception.
 */
package app.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    @Test
    public void postSendsTheBytesAndGivesTheResponse() throws Exception {
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A one-element array lets the handler lambda, which can only capture effectively final
        // locals, hand the method back to the test thread.
        String[] method = new String[1];
        server.createContext("/report", exchange -> {
            method[0] = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Sending the exact body length as the content length lets the client read a
            // fixed-size body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Try-with-resources closes the Response and its body, and the finally block stops the
        // server even when an assertion fails.
        try (Response response = HttpClient.getInstance()
                .post("http://127.0.0.1:" + server.getAddress().getPort() + "/report", new byte[]{1, 2, 3})) {
            assertEquals("POST", method[0]);
            assertEquals(200, response.code());
            assertArrayEquals(new byte[]{1, 2, 3}, response.body().bytes());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void postGivesNullWhenNoServerAnswers() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once yields a port that was free and now has no
        // listener, so the post's connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }

        assertNull(HttpClient.getInstance().post("http://127.0.0.1:" + port + "/report", new byte[]{1}));
    }
}
