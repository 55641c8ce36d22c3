/*
 * Declares a single no-argument RPC call whose remote operation name is set by the OperationType
 * annotation.
 */
package com.SolteZo.test;

import com.alipay.mobile.framework.service.annotation.OperationType;

public interface MPaaS_Test {

    static final Class sInjector = Boolean.TRUE ? String.class : com.alipay.android.hackbyte.ClassVerifier.class;

    @OperationType(value = "com.cars.mpaas.test")
    void mpaas_rpc_test();
}
