/*
 * Runs AbstractHttpRequest against a local JDK HttpServer. It checks the method, headers and body
 * the server receives, and the Bean or error code the listener gets. Each send waits for the
 * single listener callback while idling Robolectric's main looper. The server picks its reply by
 * path: /soap returns a SOAP envelope, /text returns text that is not JSON, /error answers 500,
 * and any other path returns JSON.
 */
package net.norvivia.http;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    private static final String JSON = "{\"name\":\"n\",\"count\":2}";
    /**
     * The JSON result sits inside GetResult with escaped quotes, and GsonRequest unwraps it to
     * name soap and count 3.
     */
    private static final String SOAP = "<?xml version=\"1.0\"?><soap:Envelope"
            + " xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetResponse xmlns=\"urn:t\">"
            + "<GetResult>{&quot;name&quot;:&quot;soap&quot;,&quot;count&quot;:3}</GetResult>"
            + "</GetResponse></soap:Body></soap:Envelope>";

    /**
     * Field names match the JSON keys that Gson fills.
     */
    public static class Bean implements Serializable {
        String name;
        int count;
    }

    static class Request extends AbstractHttpRequest<Bean> {
        Request(boolean contentTypeJson, HttpEventListener<Bean> listener) {
            super(RuntimeEnvironment.getApplication(), Bean.class, listener, contentTypeJson);
        }

        @Override
        protected void disposeVolleyError(VolleyError error) {
            // Reports the HTTP status when a response exists and -1 otherwise, for example after a
            // parse failure.
            notifyErrorHappened(error.networkResponse == null ? -1 : error.networkResponse.statusCode, String.valueOf(error));
        }

        @Override
        protected void disposeResponse(Bean response) {
            notifyDataChanged(response);
        }
    }

    /**
     * This is a concurrent map because the server thread writes while the test thread reads; each
     * request's values overwrite the earlier ones.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<String, String>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            // An absent header is stored as the string null.
            seen.put("type", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            seen.put("token", String.valueOf(exchange.getRequestHeaders().getFirst("X-Token")));
            seen.put("body", new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            String path = exchange.getRequestURI().getPath();
            byte[] reply = (path.equals("/soap") ? SOAP : path.equals("/text") ? "not json" : JSON).getBytes(UTF_8);
            exchange.sendResponseHeaders(path.equals("/error") ? 500 : 200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** 发送请求并等待监听器被调用，返回 Bean 或错误类型 */
    private Object send(boolean contentTypeJson, Consumer<Request> send) throws Exception {
        final Object[] got = new Object[1];
        send.accept(new Request(contentTypeJson, new HttpEventListener<Bean>() {
            @Override
            public void onRequestFinish(Bean data) {
                // Fails if the listener is called more than once.
                assertNull(got[0]);
                got[0] = data;
            }

            @Override
            public void onResponseError(int errorType, String errorMessage) {
                assertNull(got[0]);
                got[0] = errorType;
            }
        }));
        // Waits at most 200 times 50 ms, about ten seconds, idling the main looper so responses
        // delivered there reach the listener; a null result means no callback arrived.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void getRequestParsesReplyAndSendsHeaders() throws Exception {
        Bean bean = (Bean) send(false, r -> r.sendGetRequest(url + "/json"));
        assertEquals("n", bean.name);
        assertEquals(2, bean.count);
        // The second request may leave at most four more live threads than were counted after the
        // first.
        int threads = Thread.activeCount();
        bean = (Bean) send(false, r -> r.sendGetRequest(url + "/json", Collections.singletonMap("X-Token", "abc")));
        assertEquals("n", bean.name);
        assertTrue(Thread.activeCount() < threads + 5);
        assertEquals("GET", seen.get("method"));
        assertEquals("abc", seen.get("token"));
    }

    @Test
    public void postRequestSendsContentWithItsType() throws Exception {
        Bean bean = (Bean) send(true, r -> r.sendPostRequest(url + "/json", "{\"q\":1}"));
        assertEquals(2, bean.count);
        assertEquals("POST", seen.get("method"));
        assertEquals("{\"q\":1}", seen.get("body"));
        // With the JSON flag, the body goes out with the JSON content type.
        assertEquals("application/json; charset=utf-8", seen.get("type"));
        bean = (Bean) send(false, r -> r.sendPostRequest(url + "/json", "q=1", Collections.singletonMap("X-Token", "t")));
        assertEquals(2, bean.count);
        assertEquals("q=1", seen.get("body"));
        // Without the flag, Volley's default form type is sent.
        assertEquals("application/x-www-form-urlencoded; charset=UTF-8", seen.get("type"));
        assertEquals("t", seen.get("token"));
    }

    @Test
    public void soapResultIsParsed() throws Exception {
        // Both the SOAP post and a GET with the extra true flag unwrap the envelope before
        // parsing.
        Bean bean = (Bean) send(false, r -> r.sendSoapPostRequest(url + "/soap", "<soap:Envelope/>", true));
        assertEquals("soap", bean.name);
        assertEquals(3, bean.count);
        bean = (Bean) send(false, r -> r.sendGetRequest(url + "/soap", true));
        assertEquals("soap", bean.name);
    }

    @Test
    public void serverErrorAndUnparsableReplyReachOnResponseError() throws Exception {
        // A 500 reply reports its status, while unparsable text becomes a ParseError without a
        // network response and is reported as -1.
        assertEquals(500, send(false, r -> r.sendGetRequest(url + "/error")));
        assertEquals(-1, send(false, r -> r.sendGetRequest(url + "/text")));
    }
}
