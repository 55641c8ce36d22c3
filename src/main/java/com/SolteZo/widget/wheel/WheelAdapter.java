/*
 * Text data source for a wheel: item count, the string at an index, and a maximum length.
 */
package com.SolteZo.widget.wheel;

import com.alipay.android.hackbyte.ClassVerifier;

public interface WheelAdapter {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
