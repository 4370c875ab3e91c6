/*
 * Lets the user drag the first child (the header) and the second child (the content) down from the
 * top, and starts a refresh when they are released at least one header height down.
 * dispatchTouchEvent turns vertical moves into movePos calls. movePos shifts both children, stores
 * the offset in the shared PtrIndicator, and moves the status from INIT to PREPARE and back.
 * onRelease either moves to the header height and enters LOADING or springs back to zero.
 * Registered PtrUIHandlers are told of each step in order, and refreshComplete ends LOADING and
 * returns the status to INIT.
 */
package in.srain.cube.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import in.srain.cube.refresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新布局：第一个子 View 为刷新指示器，第二个为内容
 */
public class PtrFrameLayout extends FrameLayout {

    /**
     * Status cycle: INIT, then PREPARE once pulled away from zero, then LOADING after a release
     * past the header, then COMPLETE only briefly inside refreshComplete before reset returns to
     * INIT.
     */
    public final static byte PTR_STATUS_INIT = 1;
    public final static byte PTR_STATUS_PREPARE = 2;
    public final static byte PTR_STATUS_LOADING = 3;
    public final static byte PTR_STATUS_COMPLETE = 4;

    private final PtrIndicator mPtrIndicator = new PtrIndicator();
    private final List<PtrUIHandler> mPtrUIHandlers = new ArrayList<PtrUIHandler>();
    private PtrHandler mPtrHandler;
    private byte mStatus = PTR_STATUS_INIT;
    private float mLastY;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler ptrUIHandler) {
        mPtrUIHandlers.add(ptrUIHandler);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Requires at least two children. The header's bottom and the content's top are both
        // placed at the current offset, so a relayout keeps the shift made by movePos; the header
        // height is refreshed here for the release check.
        View header = getChildAt(0);
        View content = getChildAt(1);
        int pos = mPtrIndicator.getCurrentPosY();
        mPtrIndicator.setHeaderHeight(header.getMeasuredHeight());
        header.layout(0, pos - header.getMeasuredHeight(), header.getMeasuredWidth(), pos);
        content.layout(0, pos, content.getMeasuredWidth(), pos + content.getMeasuredHeight());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With no handler, or while loading or completing, touches go straight to the children and
        // cannot move the layout.
        if (mPtrHandler == null || mStatus == PTR_STATUS_LOADING || mStatus == PTR_STATUS_COMPLETE) {
            return super.dispatchTouchEvent(e);
        }
        int pos = mPtrIndicator.getCurrentPosY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = e.getY();
                mPtrIndicator.setUnderTouch(true);
                super.dispatchTouchEvent(e);
                // Returning true on down keeps the rest of the gesture coming to this layout even
                // if no child takes it.
                return true;
            case MotionEvent.ACTION_MOVE:
                float offsetY = e.getY() - mLastY;
                mLastY = e.getY();
                // 已下拉时随手指移动；在顶部时只有可以刷新才开始下拉
                if (pos > 0 || offsetY > 0 && mPtrHandler.checkCanDoRefresh(this, getChildAt(1), getChildAt(0))) {
                    if (pos == 0) {
                        // 开始下拉时取消子 View 的按下状态
                        MotionEvent cancel = MotionEvent.obtain(e);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                    }
                    // Example: at 75, a move of 75 more pixels goes to 150; any fraction of
                    // offsetY is dropped by the int cast.
                    movePos(pos + (int) offsetY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPtrIndicator.setUnderTouch(false);
                // A release at zero is passed on as a normal up or cancel, while a release during
                // a pull is consumed.
                if (pos > 0) {
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    private void onRelease() {
        // Example with a 100 pixel header: a release at 150 settles at 100 and begins loading,
        // while a release at 60 springs back to 0, which resets through movePos.
        if (mStatus == PTR_STATUS_PREPARE && mPtrIndicator.isOverOffsetToRefresh()) {
            movePos(mPtrIndicator.getHeaderHeight());
            mStatus = PTR_STATUS_LOADING;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshBegin(this);
            }
            // UI handlers hear onUIRefreshBegin before the PtrHandler starts the refresh.
            mPtrHandler.onRefreshBegin(this);
        } else {
            movePos(0);
        }
    }

    /**
     * 刷新结束时调用，指示器回到顶部
     */
    public void refreshComplete() {
        mStatus = PTR_STATUS_COMPLETE;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIRefreshComplete(this);
        }
        // The status is COMPLETE during this move, so movePos does not reset; reset runs afterward
        // and calls onUIReset once.
        movePos(0);
        reset();
    }

    private void reset() {
        mStatus = PTR_STATUS_INIT;
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIReset(this);
        }
    }

    private void movePos(int to) {
        int last = mPtrIndicator.getCurrentPosY();
        // Offsets below zero are clamped, and an unchanged offset sends no callbacks.
        to = Math.max(0, to);
        if (to == last) {
            return;
        }
        mPtrIndicator.setCurrentPos(to);
        // Leaving zero from INIT is the only path into PREPARE, and it happens before the position
        // callbacks so they already see the new status.
        if (last == 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : mPtrUIHandlers) {
                handler.onUIRefreshPrepare(this);
            }
        }
        getChildAt(0).offsetTopAndBottom(to - last);
        getChildAt(1).offsetTopAndBottom(to - last);
        invalidate();
        for (PtrUIHandler handler : mPtrUIHandlers) {
            handler.onUIPositionChange(this, mPtrIndicator.isUnderTouch(), mStatus, mPtrIndicator);
        }
        // Back at zero without a refresh having started, the status returns to INIT.
        if (to == 0 && mStatus == PTR_STATUS_PREPARE) {
            reset();
        }
    }
}
