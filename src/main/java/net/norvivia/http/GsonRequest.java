/*
 * A Volley request that sends an optional UTF-8 string body and turns the reply into an object of
 * the given class with Gson. parseNetworkResponse runs first and builds the result, unwrapping a
 * SOAP envelope when isSoapResponse is set. deliverResponse then hands the parsed object to the
 * listener. Parse failures go to the error listener as a ParseError instead.
 */
package net.norvivia.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;

import org.xml.sax.InputSource;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 使用 Gson 解析返回结果的 Volley 请求
 *
 * @param <T> 返回结果的类型
 */
public class GsonRequest<T> extends Request<T> {

    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final String requestPostContent;
    private final Response.Listener<T> listener;
    private final boolean isSoapResponse;
    private final boolean contentTypeJson;
    private final Map<String, String> headers = new HashMap<String, String>();

    /**
     * 构造方法，参数同 {@link HttpNetworkRequest}
     */
    public GsonRequest(int method, String url, Class<T> clazz, String requestPostContent,
                       Response.Listener<T> listener, Response.ErrorListener errorListener,
                       Context context, boolean isSoapResponse, boolean contentTypeJson) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.requestPostContent = requestPostContent;
        this.listener = listener;
        this.isSoapResponse = isSoapResponse;
        this.contentTypeJson = contentTypeJson;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The same map instance is returned on every call.
        return headers;
    }

    @Override
    public String getBodyContentType() {
        // Without the JSON flag, Volley's default form content type is used, as HttpRequestTest
        // expects.
        return contentTypeJson ? "application/json; charset=utf-8" : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() {
        // A null content sends no body.
        return requestPostContent == null ? null : requestPostContent.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the reply's Content-Type header, falling back to UTF-8.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            if (isSoapResponse) {
                // soap:Body 内结果元素的文本才是 JSON
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                // Takes the first element with local name Body in any namespace. Its text content
                // joins all nested text and unescapes entities, so the test's GetResult text
                // becomes plain JSON. A reply without Body throws here and ends up as a
                // ParseError.
                text = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)))
                        .getElementsByTagNameNS("*", "Body").item(0).getTextContent();
            }
            return Response.success(gson.fromJson(text, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Catches XML, charset and Gson failures alike, and the resulting error carries no
            // network response.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
