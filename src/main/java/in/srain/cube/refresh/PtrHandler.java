package in.srain.cube.refresh;

import android.view.View;

/**
 * 下拉刷新处理器
 */
public interface PtrHandler {

    /**
     * 检查是否可以执行刷新动作
     * 如果有列表，则一般可能需要判断列表是否滚动到了顶部，
     * @param frame
     * @param content 列表控件
     * @param header 刷新指示器
     * @return
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * 已经准备好，可以执行刷新时触发
     * @param frame
     */
    void onRefreshBegin(final PtrFrameLayout frame);

}
