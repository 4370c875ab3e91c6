package net.norvivia.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;

import in.srain.cube.util.CLog;

import java.util.Map;

/**
 * 虚拟的HTTP 网络请求类，作为网络请求类的父类
 *
 * @param <T> 请求返回的实体类
 */
public class HttpNetworkRequest<T> extends GsonRequest<T> {

    /**
     * Default timeout.
     */
    private static final int DEFAULT_REQUEST_TIMEOUT = 8000;

    /**
     * Default max retry attempts.
     */
    private static final int DEFAULT_MAX_RETRY_ATTEMPTS = 2;

    /**
     * Default back off multiplier.
     */
    private static final float DEFAULT_BACK_OFF_MULTIPLIER = 2f;

    /**
     * Create a POST network request.
     *
     * @param url 请求的URL地址
     * @param clazz Model Object Class
     * @param requestPostContent 要发送到服务器的POST内容
     * @param listener 返回结果的监听器
     * @param errorListener 异常解析器
     * @param context 上下文环境
     * @param isSoapResponse 是否返回Soap格式
     * @param headers 请求头
     * @param contentTypeJson 是否使用json format解析请求参数
     */
    public HttpNetworkRequest(String url, Class<T> clazz,
                              String requestPostContent, Response.Listener<T> listener,
                              Response.ErrorListener errorListener,
                              Context context, boolean isSoapResponse, Map<String, String> headers, boolean contentTypeJson) {
        // This constructor always uses POST. Use the other one to choose the method.
        this(Method.POST, url, clazz, requestPostContent, listener, errorListener,
                context, isSoapResponse, headers, contentTypeJson);
    }

    /**
     * An alternate construction method which could be used by other class like Get.
     *
     * @param method 请求方式
     * @param url 请求的URL地址
     * @param clazz Model Object Class
     * @param requestPostContent 要发送到服务器的POST内容
     * @param listener 返回结果的监听器
     * @param errorListener 异常解析器
     * @param context 上下文环境
     * @param isSoapResponse 是否返回Soap格式
     * @param headers 请求头
     * @param contentTypeJson 是否使用json format解析请求参数
     */
    public HttpNetworkRequest(int method, String url, Class<T> clazz,
                              String requestPostContent, Response.Listener<T> listener,
                              Response.ErrorListener errorListener,
                              Context context, boolean isSoapResponse, Map<String, String> headers, boolean contentTypeJson) {
        // Headers are not passed to the parent constructor. They are merged in below once the
        // parent has been built.
        super(method, url, clazz, requestPostContent, listener, errorListener,
                context, isSoapResponse, contentTypeJson);
        // Logs the whole body at debug level. For GET this prints null.
        CLog.d("Lib", "requestBody:" + requestPostContent);
        // Volley grows the timeout by timeout × multiplier on each retry. That gives three
        // attempts with 8000, 24000 and 72000 ms timeouts.
        setRetryPolicy(new DefaultRetryPolicy(DEFAULT_REQUEST_TIMEOUT,
                DEFAULT_MAX_RETRY_ATTEMPTS, DEFAULT_BACK_OFF_MULTIPLIER));
        // Caller headers are added to the map returned by getHeaders and replace entries with the
        // same key. If getHeaders fails, they are dropped silently and the request is still sent.
        try {
            if (headers != null) {
                getHeaders().putAll(headers);
            }
        } catch (AuthFailureError e) {
            // 获取请求头失败时忽略附加的请求头
        }
    }
}
