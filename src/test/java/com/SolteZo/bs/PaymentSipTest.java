/*
 * Drives the secure-keyboard password dialog under Robolectric. open() shows it with a fixed
 * config, type() taps digit keys on whichever keyboard popup is current, and the determine
 * callback stores its answer in a one-slot array. The first test decrypts that answer with DESede
 * keys cut from SHA-256 digests: one from the server random alone, which recovers the client
 * random, and one from server random plus client random, which recovers the password. The second
 * test checks that unequal entries leave the answer empty and show the tip.
 */
package com.SolteZo.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SolteZo.bs.bankcard.BOCBsInstance;
import com.SolteZo.bs.bankcard.delegate.SipBoxInterface;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The withdrawal password is typed twice on the secure keyboard; only matching entries answer. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSipTest {
    /**
     * A one-element array lets the anonymous callback write the result; it stays null when
     * determine is never called.
     */
    private final JSONObject[] answer = new JSONObject[1];

    private void open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final JSONObject config = new JSONObject();
        // This randomKey string is reused in the test as the first decryption seed, so the two
        // must stay equal.
        config.put("randomKey", "server-random-7");
        config.put("cipherType", 0);
        config.put("serverRandomCipherType", 1);
        BOCBsInstance.getInstance().showSipBoxDialog(activity, new SipBoxInterface() {
            public JSONObject getSystemConfig() {
                return config;
            }

            public void cancel() {
            }

            public void determine(JSONObject result) {
                answer[0] = result;
            }
        });
        // Runs the posted main-looper work so that the dialog and its keyboard popup exist before
        // typing starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the keys on the keyboard that is up (the focused box's). */
    private static void type(String digits) {
        for (char c : digits.toCharArray()) {
            // The popup is fetched again for every key, so once focus moves to the second box the
            // taps go to whichever keyboard is then the latest popup.
            ViewGroup keys = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Fails the test when no view labelled with the digit exists in the popup's tree.
            assertTrue(tap(keys, String.valueOf(c)));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; it clicks that view
     * and returns performClick's result, or false when nothing matches.
     */
    private static boolean tap(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                return v.performClick();
            }
            if (v instanceof ViewGroup && tap((ViewGroup) v, label)) {
                return true;
            }
        }
        return false;
    }

    private static byte[] decrypt(byte[] keySeed, String base64) throws Exception {
        // The key is the first 24 bytes of the seed's SHA-256 digest, the key length DESede takes;
        // the mode and padding have to match the ones used to encrypt the answer.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(keySeed), 24);
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        return c.doFinal(Base64.getDecoder().decode(base64));
    }

    @Test
    public void matchingEntriesAnswerTheEncryptedPasswordPairs() throws Exception {
        open();
        type("123456");
        type("123456");
        // Four fields are expected in the answer, and the test inspects three of them.
        assertEquals(4, answer[0].size());
        byte[] server = "server-random-7".getBytes(StandardCharsets.UTF_8);
        byte[] clientRandom = decrypt(server, answer[0].getString("cardPwdRandomCR"));
        // The second seed is the server bytes followed by the client-random bytes, server.length +
        // clientRandom.length bytes in all.
        byte[] seed = Arrays.copyOf(server, server.length + clientRandom.length);
        System.arraycopy(clientRandom, 0, seed, server.length, clientRandom.length);
        assertEquals("123456", new String(decrypt(seed, answer[0].getString("cardEncryptPwdRes")), StandardCharsets.UTF_8));
        assertTrue(answer[0].getString("cardAuthEncryptPwdRes").length() > 0);
    }

    @Test
    public void differingEntriesOnlyShowTheMismatchTip() {
        open();
        type("123456");
        type("654321");
        // A null answer shows that determine was never called after the mismatch.
        assertNull(answer[0]);
        TextView tips = ShadowDialog.getLatestDialog().findViewById(com.SolteZo.common.R.id.errorTips);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals("两次输入密码不一致，请重新输入", tips.getText().toString());
    }
}
