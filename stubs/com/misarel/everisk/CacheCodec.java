// Stand-in for the risk SDK's cache codec: values are kept Base64-encoded in its preferences.
package com.misarel.everisk;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class CacheCodec {
    public static String encode(String value) {
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String value) {
        return new String(Base64.decode(value, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
