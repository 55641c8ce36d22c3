/*
 * Request body for the ticket type cache call, holding the client's version_no and a shared
 * BaseDTO, both public and null until assigned.
 */
package com.SolteZo.common.rpc.model;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

/**
 * 票类型列表对象.
 */
public class WFPTicketTypeCacheDTO {
    /**
     * 服务端版本号
     */
    public String version_no;

    /**
     * BaseDTO
     */
    public BaseDTO baseDTO;

    public WFPTicketTypeCacheDTO() {
        // 从不执行，仅保留对 ClassVerifier 的引用
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so this line never runs and the constructor does
            // nothing visible.
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

}
