/*
 * Contract for a list wrapper that pages data. It calls a LoadMoreHandler to fetch data and a
 * LoadMoreUIHandler to show status, then learns the outcome through loadMoreFinish or
 * loadMoreError.
 */
package in.srain.cube.loadmore;

import android.view.View;
import android.widget.AbsListView;

public interface LoadMoreContainer {

    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    void setOnScrollListener(AbsListView.OnScrollListener l);

    void setLoadMoreView(View loadMoreView);

    void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler);

    void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

    void loadMoreFinish(boolean isEmpty, boolean hasMore);

    void loadMoreError(int errorCode, String errorMessage);
}
