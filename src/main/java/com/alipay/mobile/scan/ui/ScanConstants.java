/*
 * Declares one constant that always evaluates to String.class, since its condition is constant
 * true.
 */
package com.alipay.mobile.scan.ui;

import com.alipay.android.hackbyte.ClassVerifier;

public interface ScanConstants {

    Class VERIFIER_CLASS = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;
}
