/*
 * Feeds synthetic touch gestures to a PtrFrameLayout whose header is 100 pixels tall, and checks
 * content offsets and the order of handler callbacks. setUp measures and lays out the frame at 480
 * by 800 so the header height is known. canRefresh controls what the PtrHandler answers.
 */
package in.srain.cube.refresh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import in.srain.cube.refresh.indicator.PtrIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PtrFrameLayoutTest {

    private final List<String> calls = new ArrayList<String>();
    private PtrFrameLayout frame;
    private View content;
    private boolean canRefresh = true;

    private void record(String call) {
        // Consecutive duplicates are dropped, so a run of position changes shows up as a single
        // position entry.
        if (calls.isEmpty() || !calls.get(calls.size() - 1).equals(call)) {
            calls.add(call);
        }
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        frame = new PtrFrameLayout(context);
        frame.addView(new View(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        content = new View(context);
        frame.addView(content);
        frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return canRefresh;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                record("refresh");
            }
        });
        frame.addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
                record("reset");
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
                record("prepare");
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                record("position");
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
                record("begin");
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                record("complete");
            }
        });
        frame.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 480, 800);
    }

    private void touch(int action, int y) {
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    /**
     * Down at 0, two moves to half and then full distance, then up. Example with 150: the first
     * move enters PREPARE at 75, the second reaches 150, and the release is past the 100 pixel
     * header.
     */
    private void pull(int distance) {
        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, distance / 2);
        touch(MotionEvent.ACTION_MOVE, distance);
        touch(MotionEvent.ACTION_UP, distance);
    }

    @Test
    public void pullPastHeaderRefreshesUntilComplete() {
        content.setClickable(true);
        pull(150);
        // The cancel sent when the pull starts clears the pressed state of the clickable content.
        assertFalse(content.isPressed());
        assertEquals(asList("prepare", "position", "begin", "refresh"), calls);
        // Loading settles the content at the header height.
        assertEquals(100, content.getTop());
        calls.clear();
        frame.refreshComplete();
        // The move back to 0 happens while COMPLETE, so reset fires once, after position.
        assertEquals(asList("complete", "position", "reset"), calls);
        assertEquals(0, content.getTop());
        calls.clear();
        // A second pull behaves the same, showing the status is back at INIT.
        pull(150);
        assertEquals(asList("prepare", "position", "begin", "refresh"), calls);
    }

    @Test
    public void refusedPullMovesNothingAndShortPullResets() {
        canRefresh = false;
        // checkCanDoRefresh returns false, so moves go to the children and nothing is reported.
        pull(150);
        assertTrue(calls.isEmpty());
        assertEquals(0, content.getTop());
        canRefresh = true;
        // Example: 60 is under the 100 pixel header, so the release springs back to 0 and resets
        // without a refresh.
        pull(60);
        assertEquals(asList("prepare", "position", "reset"), calls);
        assertEquals(0, content.getTop());
    }
}
