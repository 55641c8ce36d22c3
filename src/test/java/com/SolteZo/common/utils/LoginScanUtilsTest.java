package com.SolteZo.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginScanUtilsTest {

    @Test
    public void tokenKeyIsPickedBySeventhCharFromTheEnd() {
        // 7th from the end is '3' -> the key starts at index 3 of SEQ012
        String token = "abcdefghijklmnopqrstu3vwxyz1";
        assertEquals("defghijklmnopqrs", LoginScanUtils.getTokenKey(token));
        // a letter picks its place in the alphabet: 'c' -> 2
        assertEquals("cdefghijklmnopqr", LoginScanUtils.getTokenKey("abcdefghijklmnopqrstucvwxyz1"));
        // too short for a 16-char key, or empty: no key
        assertEquals("", LoginScanUtils.getTokenKey("abcZ123456"));
        assertEquals("", LoginScanUtils.getTokenKey(""));
    }

    @Test
    public void qrLoginPayloadRoundTripsWithTheTokenKey() {
        String token = "abcdefghijklmnopqrstu3vwxyz1";
        String sealed = LoginScanUtils.encryTokenRC4("uuid-42", token);
        assertNotEquals("uuid-42", sealed);
        assertEquals("uuid-42", LoginScanUtils.decryRC4(sealed, LoginScanUtils.getTokenKey(token)));
        assertEquals(null, LoginScanUtils.decryRC4(null, "k"));
    }
}
