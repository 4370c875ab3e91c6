/*
 * Holds the pull state shared by PtrFrameLayout and its UI handlers: the current offset, the
 * header height set on each layout, and whether a finger is down.
 */
package in.srain.cube.refresh.indicator;

/**
 * 下拉的位置信息，供刷新视图读取
 */
public class PtrIndicator {

    private int mCurrentPos;
    private int mHeaderHeight;
    private boolean mIsUnderTouch;

    /**
     * 当前位置，0 为内容在顶部
     */
    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public void setCurrentPos(int current) {
        mCurrentPos = current;
    }

    /**
     * 刷新指示器的高度
     */
    public int getHeaderHeight() {
        return mHeaderHeight;
    }

    public void setHeaderHeight(int height) {
        mHeaderHeight = height;
    }

    /**
     * 手指是否按下
     */
    public boolean isUnderTouch() {
        return mIsUnderTouch;
    }

    public void setUnderTouch(boolean underTouch) {
        mIsUnderTouch = underTouch;
    }

    /**
     * 是否已超过刷新点
     */
    public boolean isOverOffsetToRefresh() {
        // Example: an offset of 150 with a height of 100 is over, while 60 is not; equality counts
        // as over.
        return mCurrentPos >= mHeaderHeight;
    }
}
