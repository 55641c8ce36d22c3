// Stand-in for the dynamic-release core's type entry of a start strategy (delay, resource types).
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import java.io.Serializable;
import java.util.List;

public class TypeConfig implements Serializable {
    public long delay;
    public List<Integer> types;

    public TypeConfig() {
    }

    public TypeConfig(long delay, List<Integer> types) {
        this.delay = delay;
        this.types = types;
    }
}
