// Stand-in for the dynamic-release core's timing entry of a start strategy.
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TimingConfig implements Serializable {
    public int when;
    public List<TypeConfig> typeConfigs = new ArrayList<TypeConfig>();

    public TimingConfig() {
    }

    public TimingConfig(int when, List<TypeConfig> typeConfigs) {
        this.when = when;
        this.typeConfigs = typeConfigs;
    }
}
