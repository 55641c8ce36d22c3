package com.SolteZo.bs.bankcard.delegate;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;

public interface SipBoxInterface {

    /**
     * Interface fields are public static final. Boolean.TRUE makes this always String.class, so
     * ClassVerifier is only referenced.
     */
    Class sInjector = Boolean.TRUE ? String.class : ClassVerifier.class;

    //obtain system param from outside
    JSONObject getSystemConfig();

    //cancel to input secret
    void cancel();

    //determine to input secret, binding to bridge instance
    void determine(JSONObject jsonObject);

}
