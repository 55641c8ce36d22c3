/*
 * Callback contract that hands a single String result to its implementer.
 */
package com.SolteZo.common.listener;

import com.alipay.android.hackbyte.ClassVerifier;

public interface IPhotoCallback {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void callback(String result);
}
