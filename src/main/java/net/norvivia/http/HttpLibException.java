package net.norvivia.http;

/**
 * Lib 异常处理
 *
 */
@SuppressWarnings("unused")
public class HttpLibException extends Exception {

    private static final long serialVersionUID = 475022994858770424L;
    /**
     * -1 means no status code was given. Constructors that take no code keep it.
     */
    private int statusCode = -1;

    /**
     * 构造方法
     *
     * @param detailMessage 详情
     */
    public HttpLibException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 构造方法
     *
     * @param exception 异常
     */
    public HttpLibException(Exception exception) {
        super(exception);
    }

    /**
     * 构造方法
     *
     * @param detailMessage 详情
     * @param code status code
     */
    public HttpLibException(String detailMessage, int code) {
        super(detailMessage);
        statusCode = code;
    }

    /**
     * 构造方法
     *
     * @param detailMessage 详情
     * @param exception 异常
     */
    public HttpLibException(String detailMessage, Exception exception) {
        super(detailMessage, exception);
    }

    /**
     * 构造方法
     *
     * @param detailMessage 详情
     * @param exception 异常
     * @param code status code
     */
    public HttpLibException(String detailMessage, Exception exception, int code) {
        super(detailMessage, exception);
        statusCode = code;
    }

    /**
     * 获取错误码
     *
     * @return status code
     */
    public int getStatusCode() {
        return statusCode;
    }

    public HttpLibException() {
    }

    /**
     * The Throwable overloads accept any cause, Errors included. An Exception argument still picks
     * the more specific Exception overload.
     */
    public HttpLibException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpLibException(Throwable throwable) {
        super(throwable);
    }

    public HttpLibException(int code) {
        this.statusCode = code;
    }

    /**
     * The status code can be changed after construction, for example once the response is known.
     */
    public void setStatusCode(int code) {
        this.statusCode = code;
    }

}
