/*
 * Base for Volley requests. The send methods build an HttpNetworkRequest that uses this object as
 * both its success and error listener, and add it to one RequestQueue that all instances share and
 * that is created on first use. Volley replies arrive in onResponse or onErrorResponse, which pass
 * them to the abstract disposeResponse or disposeVolleyError. Subclasses then hand the results to
 * the optional HttpEventListener through notifyDataChanged or notifyErrorHappened.
 */
package net.norvivia.http;

import android.content.Context;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.Serializable;
import java.util.Map;

/**
 * 虚拟的 HttpRequest 实现类，所有其他自定义 HTTPRequest 应该继承此类
 * 
 * @param <T> Class Type
 */
public abstract class AbstractHttpRequest<T extends Serializable> implements
        Response.Listener<T>, Response.ErrorListener {

    /**
     * Used to obtain the shared queue and passed to every request built.
     */
    protected Context context;
    /**
     * Result class handed to each HttpNetworkRequest, which fixes the type T that onResponse
     * receives.
     */
    private Class<T> clazz;
    private boolean contentTypeJson;

    /**
     * May be null, in which case the notify methods do nothing.
     */
    private HttpEventListener<T> httpEventListener;

    /**
     * Static, so all subclasses and instances add to the same queue.
     */
    private static RequestQueue requestQueue;

    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param clazz 返回结果类型
     */
    public AbstractHttpRequest(Context context, Class<T> clazz) {
        // Leaves the listener null, so results are dropped unless setHttpEventListener is called
        // before a notify.
        this(context, clazz, null);
    }

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param clazz 返回结果类型
     * @param httpEventListener 监听器
     */
    public AbstractHttpRequest(Context context, Class<T> clazz, HttpEventListener<T> httpEventListener) {
        // Request content-type JSON defaults to false.
        this(context, clazz, httpEventListener, false);
    }

    /**
     * 创建HTTP请求类
     */
    public AbstractHttpRequest(Context context, Class<T> clazz, HttpEventListener<T> httpEventListener, boolean contentTypeJson) {
        this.context = context;
        this.clazz = clazz;
        this.httpEventListener = httpEventListener;
        this.contentTypeJson = contentTypeJson;
    }

    /**
     * 获取POST请求实体
     */
    private HttpNetworkRequest<T> getRequestForPost(String url,
                                                    String postContent, boolean isSoapResponse, Map<String, String> headers) {
        // This object is passed twice, as both the success listener and the error listener, so
        // every outcome returns to onResponse or onErrorResponse.
        return new HttpNetworkRequest<T>(Method.POST, url, clazz, postContent,
                this, this, context, isSoapResponse, headers, contentTypeJson);
    }

    /**
     * 获取GET的实体
     */
    private HttpNetworkRequest<T> getRequestForGet(String url,
            boolean isSoapResponse, Map<String, String> headers) {
        // A GET carries a null body.
        return new HttpNetworkRequest<T>(Method.GET, url, clazz, null, this,
                this, context, isSoapResponse, headers, contentTypeJson);
    }

    /**
     * 获取共用的请求队列
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        // Synchronized, so two threads calling at once still create only one queue. The
        // application context keeps the shared queue from holding on to a short-lived context.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * 发送GET请求
     * 
     * @param url URL地址
     */
    protected void sendGetRequest(String url) {
        // Sends a plain GET, with no SOAP flag and no extra headers.
        getRequestQueue(context).add(getRequestForGet(url, false, null));
    }

    /**
     * 发送带请求头的get请求
     *
     * @param url url
     * @param headers 请求头
     */
    protected void sendGetRequest(String url, Map<String, String> headers) {
        getRequestQueue(context).add(getRequestForGet(url, false, headers));
    }

    /**
     * 发送GET请求
     *
     * @param url URL地址
     * @param isSoapResponse 是否soap response
     */
    protected void sendGetRequest(String url, boolean isSoapResponse) {
        getRequestQueue(context).add(getRequestForGet(url, isSoapResponse, null));
    }

    /**
     * 发送POST请求
     * 
     * @param url URL地址
     * @param postContent POST内容
     */
    protected void sendPostRequest(String url, String postContent) {
        getRequestQueue(context).add(getRequestForPost(url, postContent, false, null));
    }

    /**
     * 发送POST请求
     * @param url URL地址
     * @param postContent POST内容
     * @param headers 需要指定的请求头
     */
    protected void sendPostRequest(String url, String postContent, Map<String, String> headers) {
        getRequestQueue(context).add(getRequestForPost(url, postContent, false, headers));
    }

    /**
     * 发送SoapPOST请求
     * 
     * @param url URL地址
     * @param postContent POST内容
     * @param isSoapResponse 是否返回Soap格式
     */
    protected void sendSoapPostRequest(String url, String postContent,
            boolean isSoapResponse) {
        // The only POST overload that passes isSoapResponse through, and it sends no extra
        // headers.
        getRequestQueue(context).add(getRequestForPost(url, postContent, isSoapResponse, null));
    }

    /**
     * Forwards every Volley failure to the subclass, which decides what errorType and message to
     * report.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        disposeVolleyError(error);
    }

    /**
     * Forwards every parsed result to the subclass before any listener is notified.
     */
    @Override
    public void onResponse(T response) {
        disposeResponse(response);
    }

    /**
     * 处理Volley返回的错误信息
     * 
     * @param error VolleyError
     */
    abstract protected void disposeVolleyError(VolleyError error);

    /**
     * 处理Response
     * 
     * @param response 需要被处理的对象
     */
    abstract protected void disposeResponse(T response);

    /**
     * 获取HttpEventListener
     * 
     * @return HttpEventListener
     */
    public HttpEventListener<T> getHttpEventListener() {
        return httpEventListener;
    }

    /**
     * 设置HttpEventListener
     * 
     * @param httpEventListener HttpEventListener
     */
    public void setHttpEventListener(HttpEventListener<T> httpEventListener) {
        // The field is read only when a notify runs, so a listener set while a request is in
        // flight still receives that request's result.
        this.httpEventListener = httpEventListener;
    }

    /**
     * 通知
     */
    protected void notifyDataChanged(T object) {
        // With no listener, the result is silently discarded.
        if (httpEventListener != null) {
            httpEventListener.onRequestFinish(object);
        }
    }

    /**
     * 通知错误
     */
    protected void notifyErrorHappened(int errorType, String errorMessage) {
        // With no listener, the error is silently discarded.
        if (httpEventListener != null) {
            httpEventListener.onResponseError(errorType, errorMessage);
        }
    }

}
