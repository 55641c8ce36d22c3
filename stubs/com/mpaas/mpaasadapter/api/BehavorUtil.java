// Stand-in for the mobile framework's adapter behaviour log: an event through the behaviour logger.
package com.mpaas.mpaasadapter.api;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

import java.util.HashMap;
import java.util.Map;

public class BehavorUtil {
    public static void event(String seedId, String p1, String p2, HashMap<String, String> ext) {
        Behavor b = new Behavor();
        b.setSeedID(seedId);
        b.setParam1(p1);
        b.setParam2(p2);
        if (ext != null) for (Map.Entry<String, String> e : ext.entrySet()) b.addExtParam(e.getKey(), e.getValue());
        LoggerFactory.getBehavorLogger().event(null, b);
    }
}
