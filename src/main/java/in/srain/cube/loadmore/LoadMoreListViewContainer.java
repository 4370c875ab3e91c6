/*
 * Wraps a ListView and asks a LoadMoreHandler for the next page when the list scrolls to its last
 * row or when the footer view is clicked. Adding the ListView as a child installs a scroll
 * listener that forwards events to any outside listener and calls onReachEnd at the end. That
 * method either loads at once or, with auto-loading off, tells the UI handler to wait for a click.
 * mLoading and mHasMore gate every load, and loadMoreFinish or loadMoreError must be called after
 * each load to clear mLoading.
 */
package in.srain.cube.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 包含一个 ListView 的加载更多容器，列表滚动到最后一项时加载更多
 */
public class LoadMoreListViewContainer extends FrameLayout implements LoadMoreContainer {

    private ListView mListView;
    private AbsListView.OnScrollListener mOnScrollListener;
    private LoadMoreUIHandler mLoadMoreUIHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mAutoLoadMore = true;
    private boolean mShowLoadingForFirstPage = true;
    /**
     * True until the first loadMoreFinish; with mShowLoadingForFirstPage false it hides the
     * loading UI for the first page only, and loadMoreError leaves it unchanged.
     */
    private boolean mFirstPage = true;
    /**
     * Set when a load starts and cleared only by loadMoreFinish or loadMoreError; while it is set,
     * scroll and click triggers are ignored.
     */
    private boolean mLoading;
    private boolean mHasMore = true;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a ListView child is tracked, and it must be added before setLoadMoreView, which
        // puts the footer on it.
        if (child instanceof ListView) {
            mListView = (ListView) child;
            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScrollStateChanged(view, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (mOnScrollListener != null) {
                        mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    }
                    // True whenever the last row is visible, so it fires on every scroll callback
                    // at the end; the checks in onReachEnd and loadMore stop repeat loads.
                    // Example: first 25, 6 visible, total 30 gives 31 >= 30.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        onReachEnd();
                    }
                }
            });
        }
    }

    private void onReachEnd() {
        if (mLoading || !mHasMore) {
            return;
        }
        if (mAutoLoadMore) {
            loadMore();
        } else if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void loadMore() {
        // 没有处理器时不开始加载，以免加载状态无法结束
        if (mLoading || !mHasMore || mLoadMoreHandler == null) {
            return;
        }
        mLoading = true;
        // Example: with mShowLoadingForFirstPage false the first load skips onLoading, but later
        // loads call it because loadMoreFinish has cleared mFirstPage.
        if (mLoadMoreUIHandler != null && (mShowLoadingForFirstPage || !mFirstPage)) {
            mLoadMoreUIHandler.onLoading(this);
        }
        // The handler is called after mLoading is set, so a handler that calls loadMoreFinish
        // synchronously still leaves the flag cleared.
        mLoadMoreHandler.onLoadMore(this);
    }

    @Override
    public void setShowLoadingForFirstPage(boolean showLoading) {
        mShowLoadingForFirstPage = showLoading;
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mOnScrollListener = l;
    }

    @Override
    public void setLoadMoreView(View loadMoreView) {
        mListView.addFooterView(loadMoreView);
        // A click goes through loadMore, so it is ignored while loading or after the last page,
        // just like a scroll trigger.
        loadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler loadMoreUIHandler) {
        mLoadMoreUIHandler = loadMoreUIHandler;
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    @Override
    public void loadMoreFinish(boolean isEmpty, boolean hasMore) {
        mLoading = false;
        mFirstPage = false;
        // hasMore false stops all further loads, and the UI handler receives its inverse as the
        // all-loaded flag.
        mHasMore = hasMore;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadFinish(this, isEmpty, !hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        // Only the loading flag is reset, so the next scroll to the end or footer click retries
        // the same page.
        mLoading = false;
        if (mLoadMoreUIHandler != null) {
            mLoadMoreUIHandler.onLoadError(this, errorCode, errorMessage);
        }
    }
}
