/*
 * Request body for the province list cache call, holding the client's version_no and a shared
 * BaseDTO, both public and initially null.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 省列表对象.
 */
public class WFPdInitProvinceCacheDTO {
    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * BaseDTO
     */
    public BaseDTO baseDTO;

    public WFPdInitProvinceCacheDTO() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so construction logs nothing.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
