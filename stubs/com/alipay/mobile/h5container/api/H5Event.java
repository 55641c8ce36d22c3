// Stand-in for the H5 container's bridge event: one JavaScript bridge call (action + params) on a page.
package com.alipay.mobile.h5container.api;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

public class H5Event {
    public enum Error { UNKNOWN_ERROR }

    private final String action;
    private final JSONObject param;
    private final H5Page target;
    private boolean keepCallback;

    public H5Event(String action, JSONObject param, H5Page target) {
        this.action = action;
        this.param = param == null ? new JSONObject() : param;
        this.target = target;
    }

    public String getAction() {
        return action;
    }

    public JSONObject getParam() {
        return param;
    }

    public Object getTarget() {
        return target;
    }

    public Activity getActivity() {
        return target == null ? null : target.getActivity();
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean isKeepCallback() {
        return keepCallback;
    }
}
