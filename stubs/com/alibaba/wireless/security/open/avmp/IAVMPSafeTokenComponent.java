// Stand-in for the wireless security SDK's safe-token component: tokens kept per key, data
// signed with a token.
package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

public interface IAVMPSafeTokenComponent {
    boolean initAVMPSafeToken(String authCode) throws SecException;

    boolean isTokenExisted(String key) throws SecException;

    boolean removeToken(String key) throws SecException;

    void saveToken(String key, String token, Object extra, int flag) throws SecException;

    /** The signature as ASCII hex digits. */
    byte[] signWithToken(String key, byte[] data, int flag) throws SecException;
}
