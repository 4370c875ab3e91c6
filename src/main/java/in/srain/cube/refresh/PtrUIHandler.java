package in.srain.cube.refresh;

import in.srain.cube.refresh.indicator.PtrIndicator;

/**
 * 刷新视图事件处理
 */
public interface PtrUIHandler {

    /**
     * 重置刷新指示器 View 时回调，主要用于清除动画
     * @param ptrFrameLayout
     */
    void onUIReset(PtrFrameLayout ptrFrameLayout);

    /**
     * 准备开始的时候回调，如果在此方法内动态修改了指示器的布局参数，可能需要重新执行 requestLayout 
     * @param ptrFrameLayout
     */
    void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout);

    /**
     * 刷新指示器位置变化时回调
     * @param ptrFrameLayout
     * @param isUnderTouch
     * @param status
     * @param ptrIndicator 指示器
     */
    void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);

    /**
     * 刷新开始时回调，可以在此方法中开始刷新的动画
     * @param ptrFrameLayout
     */
    void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout);

    /**
     * 刷新结束时回调，可以在此方法中结束刷新的动画
     * @param ptrFrameLayout
     */
    void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout);

}
