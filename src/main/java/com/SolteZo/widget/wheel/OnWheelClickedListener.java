/*
 * Callback invoked with the wheel and the index of the item tapped on it.
 */
package com.SolteZo.widget.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 转盘点击事件接口
 */
public interface OnWheelClickedListener {
	Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	/**
	 * 点击转盘时，回调此接口
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
