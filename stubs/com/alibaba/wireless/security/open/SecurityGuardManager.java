// Stand-in for the wireless security SDK's manager: serves the safe-token component, which keeps
// the tokens in the app's private preferences (one store per auth code) and signs data with
// HMAC-SHA256 keyed by the token.
package com.alibaba.wireless.security.open;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.avmp.IAVMPSafeTokenComponent;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityGuardManager {
    public static final int ERROR_NOT_INITED = 1001;
    public static final int ERROR_NO_TOKEN = 1002;
    public static final int ERROR_UNSUPPORTED = 1003;
    private static SecurityGuardManager instance;
    private final Context context;
    private final SafeToken safeToken = new SafeToken();

    private SecurityGuardManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SecurityGuardManager getInstance(Context context) throws SecException {
        if (instance == null) {
            instance = new SecurityGuardManager(context);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    public <T> T getInterface(Class<T> type) throws SecException {
        if (type == IAVMPSafeTokenComponent.class) {
            return (T) safeToken;
        }
        throw new SecException("unsupported interface " + type, ERROR_UNSUPPORTED);
    }

    private class SafeToken implements IAVMPSafeTokenComponent {
        private SharedPreferences store;

        @Override
        public synchronized boolean initAVMPSafeToken(String authCode) {
            if (TextUtils.isEmpty(authCode)) {
                return false;
            }
            store = context.getSharedPreferences("avmp_token_" + authCode, Context.MODE_PRIVATE);
            return true;
        }

        private SharedPreferences store() throws SecException {
            if (store == null) {
                throw new SecException("safe token not initialised", ERROR_NOT_INITED);
            }
            return store;
        }

        @Override
        public boolean isTokenExisted(String key) throws SecException {
            return store().contains(key);
        }

        @Override
        public boolean removeToken(String key) throws SecException {
            boolean existed = store().contains(key);
            store().edit().remove(key).commit();
            return existed;
        }

        @Override
        public void saveToken(String key, String token, Object extra, int flag) throws SecException {
            if (TextUtils.isEmpty(token)) {
                throw new SecException("empty token", ERROR_NO_TOKEN);
            }
            store().edit().putString(key, token).commit();
        }

        @Override
        public byte[] signWithToken(String key, byte[] data, int flag) throws SecException {
            String token = store().getString(key, null);
            if (token == null) {
                throw new SecException("no token for " + key, ERROR_NO_TOKEN);
            }
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                byte[] sig = mac.doFinal(data);
                StringBuilder hex = new StringBuilder();
                for (byte b : sig) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString().getBytes(StandardCharsets.US_ASCII);
            } catch (Exception e) {
                throw new SecException(String.valueOf(e), ERROR_NO_TOKEN);
            }
        }
    }
}
