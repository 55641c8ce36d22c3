// Stand-in for the dynamic-release core's start timing (when a release check runs).
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

public enum StartTiming {
    WHEN_START(1), WHEN_BACKGROUND(2), WHEN_USER(3);

    private final int value;

    StartTiming(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
