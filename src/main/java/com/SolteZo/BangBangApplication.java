/*
 * The ClassVerifier reference sits in a branch that never runs, because Boolean.FALSE is false.
 */
package com.SolteZo;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class BangBangApplication {
    public BangBangApplication() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ",
                    ClassVerifier.class.toString());
        }
    }
}
