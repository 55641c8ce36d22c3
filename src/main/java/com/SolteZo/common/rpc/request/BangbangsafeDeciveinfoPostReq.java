/*
 * Wrapper whose single public field carries a DeviceInfoDTO payload; it stays null until assigned,
 * and toString reports it.
 */
package com.SolteZo.common.rpc.request;

import android.util.Log;

import com.SolteZo.common.rpc.model.DeviceInfoDTO;
import com.alipay.android.hackbyte.ClassVerifier;

public class BangbangsafeDeciveinfoPostReq {
    /**
     * 请求体
     */
    public DeviceInfoDTO _requestBody;

    /**
     * default constructor
     */
    public BangbangsafeDeciveinfoPostReq() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition unboxes to false, so nothing is logged here.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    @Override
    public String toString() {
        // Shows the payload through its own toString, or _requestBody=null when the field was
        // never assigned.
        return "BangbangsafeDeciveinfoPostReq{" +
                "_requestBody=" + _requestBody +
                '}';
    }
}
