package net.norvivia.http;

/**
 * 监听接口：HTTP 监听器
 * @param <T>
 */
public interface HttpEventListener<T> {

    void onRequestFinish(T data);

    /**
     * errorType is whatever value the subclass passes to notifyErrorHappened.
     */
    void onResponseError(int errorType, String errorMessage);
}
