package in.srain.cube.loadmore;

/**
 * 加载更多
 * 显示状态，包括 “加载中”、“加载错误”、“加载完成” 等
 */
public interface LoadMoreUIHandler {

    /**
     * 加载中 
     */
    void onLoading(LoadMoreContainer container);

    /**
     * 加载完成
     * @param isEmpty 是否全部加载完（没有更多数据）
     * @param allDataLoaded 数据加载完成
     */
    void onLoadFinish(LoadMoreContainer container, boolean isEmpty, boolean allDataLoaded);

    /**
     * 等待加载更多
     */
    void onWaitToLoadMore(LoadMoreContainer container);

    /**
     * 加载错误
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage);

}
