// Stand-in for the secure keyboard's encrypted result pair.
package com.lorvatix.mobile.sipkeyboard;

public class EncryptedResult {
    public String encryptedValue;
    public String encryptedClientRandom;
}
