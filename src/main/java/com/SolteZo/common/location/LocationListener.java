/*
 * Listener that receives a location result as a fastjson JSONObject with an integer code.
 */
package com.SolteZo.common.location;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;

public interface LocationListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onLocationResult(JSONObject result, int code);
}
