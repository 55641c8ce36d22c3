/*
 * Builds the start strategy from a JSON string stored in the app's private "DynamicReleaseTools"
 * preferences, or from built-in defaults when nothing is stored. create is the only entry point;
 * the defaults spread the module types over three timing entries, and a stored value is parsed
 * with fastjson into StartStrategy.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.strategy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 加载策略
 */
public class StartStrategyFactory {
    public static StartStrategy create(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DynamicReleaseTools", Context.MODE_PRIVATE);
        String defaultConfig = prefs.getString("dynamicrelease_start_strategy", null);
        // A null or empty stored value selects the defaults; any non-empty value is parsed, so a
        // stored string replaces the defaults entirely rather than merging with them.
        return TextUtils.isEmpty(defaultConfig) ? createDefault() : parseConfig(defaultConfig);
    }

    /**
     * The start and background timings each get one type config listing hotpatch, bundle, birdnest
     * and cmd; the user timing gets only bundle.
     */
    private static StartStrategy createDefault() {
        StartStrategy startStrategy = new StartStrategy();

        Integer[] moduleTypeArray = {
                DynamicResourceBizType.HOTPATCH.getValue(),
                DynamicResourceBizType.BUNDLE.getValue(),
                DynamicResourceBizType.BIRDNEST.getValue(),
                DynamicResourceBizType.CMD.getValue()
        };
        TypeConfig typeConfig = new TypeConfig(0L, Arrays.asList(moduleTypeArray));
        List<TypeConfig> typeConfigs = new ArrayList<TypeConfig>();
        typeConfigs.add(typeConfig);
        TimingConfig timingConfig = new TimingConfig(StartTiming.WHEN_START.getValue(), typeConfigs);
        startStrategy.timingConfigs.add(timingConfig);

        Integer[] moduleTypeArray2 = {
                DynamicResourceBizType.HOTPATCH.getValue(),
                DynamicResourceBizType.BUNDLE.getValue(),
                DynamicResourceBizType.BIRDNEST.getValue(),
                DynamicResourceBizType.CMD.getValue()
        };
        TypeConfig typeConfig2 = new TypeConfig(0L, Arrays.asList(moduleTypeArray2));
        List<TypeConfig> typeConfigs2 = new ArrayList<TypeConfig>();
        typeConfigs2.add(typeConfig2);
        TimingConfig timingConfig2 = new TimingConfig(StartTiming.WHEN_BACKGROUND.getValue(), typeConfigs2);
        startStrategy.timingConfigs.add(timingConfig2);

        Integer[] moduleTypeArray3 = {DynamicResourceBizType.BUNDLE.getValue()};
        TypeConfig typeConfig3 = new TypeConfig(0L, Arrays.asList(moduleTypeArray3));
        List<TypeConfig> typeConfigs3 = new ArrayList<TypeConfig>();
        typeConfigs3.add(typeConfig3);
        TimingConfig timingConfig3 = new TimingConfig(StartTiming.WHEN_USER.getValue(), typeConfigs3);
        startStrategy.timingConfigs.add(timingConfig3);
        return startStrategy;
    }

    private static StartStrategy parseConfig(String str) {
        // fastjson maps the JSON fields onto StartStrategy's public fields and the result is
        // returned as parsed; a malformed string throws out of create instead of falling back to
        // the defaults.
        StartStrategy obj = JSON.parseObject(str, StartStrategy.class);
        return obj;
    }

}
