/*
 * Drives LoadMoreListViewContainer through Robolectric by scrolling a 30-row ListView, and checks
 * the order of handler and UI callbacks recorded in calls. setUp adds the list before the footer,
 * because the footer goes on the tracked ListView. The tests then call loadMoreFinish or
 * loadMoreError by hand in place of a real loader.
 */
package in.srain.cube.loadmore;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewContainerTest {

    private final List<String> calls = new ArrayList<String>();
    private LoadMoreListViewContainer container;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private View loadMoreView;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LoadMoreListViewContainer(activity);
        listView = new ListView(activity);
        container.addView(listView);
        loadMoreView = new TextView(activity);
        container.setLoadMoreView(loadMoreView);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        addItems();
        listView.setAdapter(adapter);
        container.setLoadMoreHandler(c -> calls.add("load"));
        container.setLoadMoreUIHandler(new LoadMoreUIHandler() {
            @Override
            public void onLoading(LoadMoreContainer c) {
                calls.add("loading");
            }

            @Override
            public void onLoadFinish(LoadMoreContainer c, boolean isEmpty, boolean allDataLoaded) {
                calls.add(allDataLoaded ? "finish all" : "finish");
            }

            @Override
            public void onWaitToLoadMore(LoadMoreContainer c) {
                calls.add("wait");
            }

            @Override
            public void onLoadError(LoadMoreContainer c, int errorCode, String errorMessage) {
                calls.add("error");
            }
        });
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Appends 30 rows numbered from the current count, for example item 30 to item 59 on the
     * second call.
     */
    private void addItems() {
        for (int i = 0; i < 30; i++) {
            adapter.add("item " + adapter.getCount());
        }
    }

    private void scrollTo(int position) {
        listView.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void scrollToEnd() {
        // Jumping to the top first makes the move to the last row a real scroll, so onScroll
        // reports the end again.
        scrollTo(0);
        scrollTo(listView.getCount() - 1);
    }

    @Test
    public void scrollToEndLoadsUntilNoMore() {
        scrollToEnd();
        assertEquals(asList("loading", "load"), calls);
        // This is ignored while the first load is still pending, so no second entry appears.
        scrollToEnd();
        // Back at the top, the layout after loadMoreFinish does not find the list at its end.
        scrollTo(0);
        addItems();
        container.loadMoreFinish(false, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList("loading", "load", "finish"), calls);
        scrollToEnd();
        // hasMore false makes the last scroll to the end add nothing after finish all.
        container.loadMoreFinish(false, false);
        scrollToEnd();
        assertEquals(asList("loading", "load", "finish", "loading", "load", "finish all"), calls);
    }

    @Test
    public void errorRetriesAndManualLoadWaitsForClick() {
        scrollToEnd();
        // The error clears only the loading flag, so the next scroll loads again.
        container.loadMoreError(1, "error");
        scrollToEnd();
        assertEquals(asList("loading", "load", "error", "loading", "load"), calls);
        calls.clear();
        container.loadMoreFinish(false, true);
        // With auto-load off, reaching the end only asks the UI to wait; the footer click then
        // starts the load.
        container.setAutoLoadMore(false);
        scrollToEnd();
        assertEquals(asList("finish", "wait"), calls);
        loadMoreView.performClick();
        assertEquals(asList("finish", "wait", "loading", "load"), calls);
    }
}
