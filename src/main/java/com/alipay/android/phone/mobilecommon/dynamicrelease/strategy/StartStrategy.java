/*
 * Holds timing entries and gathers, for one timing value, the type configs of every entry with
 * that value into a new list.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 加载策略
 */
public class StartStrategy implements Serializable {
    public List<TimingConfig> timingConfigs = new ArrayList<TimingConfig>();

    /**
     * Matching entries are merged in list order, so repeated timing values add up; no match yields
     * an empty list.
     */
    public List<TypeConfig> getTypeConfig(int when) {
        List<TypeConfig> typeConfigs = new ArrayList<TypeConfig>();
        for (TimingConfig timingConfig : timingConfigs) {
            if (timingConfig.when == when) {
                typeConfigs.addAll(timingConfig.typeConfigs);
            }
        }
        return typeConfigs;
    }
}
