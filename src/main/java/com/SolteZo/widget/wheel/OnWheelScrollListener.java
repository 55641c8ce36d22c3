/*
 * Pair of callbacks bracketing a wheel scroll, one when motion starts and one when it finishes,
 * each given the wheel.
 */
package com.SolteZo.widget.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 转盘滚动事件接口
 */
public interface OnWheelScrollListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * 滚动开始时，回调此方法。
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚动完成时，回调此方法。
     */
    void onScrollingFinished(WheelView wheel);
}
