/*
 * Declares start, finish and getDesc; sInjector always holds String.class because its condition is
 * true.
 */
package com.SolteZo.common.view.loading;

import com.alipay.android.hackbyte.ClassVerifier;

public interface LoadingInterface {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void start();

    void finish();

    String getDesc();
}
