/*
 * Callback fired when a wheel's value moves from oldValue to newValue; sInjector always holds
 * String.class.
 */
package com.SolteZo.widget.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 转盘变化事件接口
 */
public interface OnWheelChangedListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    /**
     * 旧值变化为新值时回调此方法。
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
