// Stand-in for the secure-input crypto library's per-box store (a handle into SipCryptorJni).
package com.lorvatix.mobile.sipcryptor;

public class SipCryptor {
    public final long handle = SipCryptorJni.create();
}
