package com.alibaba.wireless.security.avmpsdk;

import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public static final class string {
        public static final int app_name = 0x1d070000;

        public string() {
            if (Boolean.FALSE) {
                Log.v("hackbyte ", ClassVerifier.class.toString());
            }
        }
    }

}
