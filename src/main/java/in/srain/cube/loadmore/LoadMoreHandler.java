/*
 * Callback that receives the container asking for its next page.
 */
package in.srain.cube.loadmore;

/**
 * 加载更多处理器，处理 “加载更多” 后的业务逻辑，比如异步加载网络数据。
 */
public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
