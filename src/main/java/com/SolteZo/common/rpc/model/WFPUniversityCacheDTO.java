/*
 * Request body for the university cache call, holding the client's version_no and a shared
 * BaseDTO, both public and null after construction.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 大学缓存对象.
 */
public class WFPUniversityCacheDTO {
    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * BaseDTO
     */
    public BaseDTO baseDTO;

    public WFPUniversityCacheDTO() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // The condition unboxes to false, so this call is never reached.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
