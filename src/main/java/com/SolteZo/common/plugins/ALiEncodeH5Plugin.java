/*
 * Handles the H5 bridge action aLiEncode, which lets page script save a token, check for one, or
 * build an encoded payload through ALiAuthModule. onPrepare registers the action. handleEvent
 * reads type and serviceId, initialises the module's wireless guard with the page activity, runs
 * one branch and replies with a JSONObject holding type, result and data. The encode branch splits
 * qr_data, appends a four-byte seconds timestamp and two zero bytes, and passes that buffer to the
 * module. It returns the first seven characters followed by standard Base64 of the decoded tail,
 * timestamp, zero bytes and the module's hex output turned into bytes.
 */
package com.SolteZo.common.plugins;

import android.util.Log;

import com.SolteZo.module.ali.token.ALiAuthModule;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.io.UnsupportedEncodingException;

public class ALiEncodeH5Plugin extends H5SimplePlugin {
    public static final String eventAction = "aLiEncode";

    public ALiEncodeH5Plugin() {
        if (Boolean.FALSE) {
            Log.v("hackbyte ", ClassVerifier.class.toString());
        }
    }

    public void onPrepare(H5EventFilter filter) {
        filter.addAction(eventAction);
    }

    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // Other actions return false so the event is not consumed here. A matching event always
        // returns true and gets one reply; an unrecognised type gets a reply holding only type.
        if (!eventAction.equals(event.getAction())) {
            return false;
        }
        String type = event.getParam().getString("type");
        String serviceId = event.getParam().getString("serviceId");
        ALiAuthModule module = ALiAuthModule.getInstance();
        module.initWirelessGuard(event.getActivity());
        JSONObject jobj = new JSONObject();
        jobj.put("type", type);
        switch (type) {
            case "save": {
                String key = event.getParam().getString("content");
                // The module's integer return goes back to the page as a string in result.
                int save = module.saveWirelessToken(serviceId, key);
                jobj.put("result", save + "");
                jobj.put("data", "");
                break;
            }
            case "encode":
                try {
                    String content = event.getParam().getJSONObject("content").getString("qr_data");
                    long sysTime = event.getParam().getJSONObject("content").getLong("timestamp");
                    // The first 7 characters are plain text, the rest is URL-safe Base64
                    String code1To6 = content.substring(0, 7);
                    // qr_data must hold at least seven characters; the tail is everything from
                    // index 7 on.
                    String code7to14 = content.substring(7);
                    byte[] decode1to6 = code1To6.getBytes("utf-8");
                    byte[] decode7to14 = safeUrlBase64Decode(code7to14);
                    // Dividing by 1000 turns the timestamp into seconds before packing, e.g. 5000
                    // becomes 5, giving the bytes {0, 0, 0, 5}.
                    byte[] timestamp = toByteArray((int) (sysTime / 1000L));
                    // A two-byte length field set to zero.
                    byte[] appDataLength = {0, 0};
                    // Buffer given to the module, in order: the seven plain-text bytes, the
                    // decoded tail, the timestamp, then the length field.
                    byte[] waitToSignContent = addBytes(decode1to6, decode7to14);
                    waitToSignContent = addBytes(waitToSignContent, timestamp);
                    waitToSignContent = addBytes(waitToSignContent, appDataLength);
                    byte[] signedContent = bytesTrans(module.generateEncodeContent(serviceId, waitToSignContent));
                    // A null from the module stays null through bytesTrans and is reported as
                    // result 0.
                    if (signedContent == null) {
                        jobj.put("result", "0");
                        jobj.put("data", "");
                    } else {
                        // The first seven bytes are left out here because they are sent back as
                        // plain text in front of the Base64.
                        byte[] waitToBase64 = addBytes(decode7to14, timestamp);
                        waitToBase64 = addBytes(waitToBase64, appDataLength);
                        waitToBase64 = addBytes(waitToBase64, signedContent);
                        jobj.put("result", "1");
                        jobj.put("data", code1To6 + Base64.encode(waitToBase64));
                    }
                } catch (UnsupportedEncodingException e) {
                    jobj.put("result", "0");
                    jobj.put("data", "");
                }
                break;
            case "check":
                // Unlike the other branches, result here is an Integer, 1 or 0.
                jobj.put("result", Integer.valueOf(module.isTokenExisted(serviceId) ? 1 : 0));
                jobj.put("data", "");
                break;
            default:
                break;
        }
        context.sendBridgeResult(jobj);
        return true;
    }

    // Big-endian, lowest 4 bytes
    private byte[] toByteArray(long i) {
        // For example, 258 gives {0, 0, 1, 2}.
        return new byte[]{(byte) ((int) ((-16777216 & i) >> 24)), (byte) ((int) ((16711680 & i) >> 16)), (byte) ((int) ((65280 & i) >> 8)), (byte) ((int) ((i & 255) >> 0))};
    }

    /**
     * Reads bArray as ASCII hex digits, two per output byte, so "1f" becomes 0x1F. Each digit
     * parses to 0–15, and the high nibble is shifted left four places and ORed with the low one.
     * An even length is expected, and a non-hex character makes Byte.parseByte throw
     * NumberFormatException.
     */
    private byte[] bytesTrans(byte[] bArray) {
        if (bArray == null) {
            return null;
        }
        byte[] trans = new byte[(bArray.length / 2)];
        for (int i = 0; i < bArray.length; i += 2) {
            char a = (char) bArray[i];
            char b = (char) bArray[i + 1];
            trans[i / 2] = (byte) ((Byte.parseByte(a + "", 16) << 4) | Byte.parseByte(b + "", 16));
        }
        return trans;
    }

    private byte[] addBytes(byte[] data1, byte[] data2) {
        byte[] temp = new byte[(data1.length + data2.length)];
        System.arraycopy(data1, 0, temp, 0, data1.length);
        System.arraycopy(data2, 0, temp, data1.length, data2.length);
        return temp;
    }

    /**
     * Maps the URL-safe '-' and '_' back to '+' and '/' and pads the text to a multiple of four.
     * For a length of 10, mod4 is 2, so "====".substring(2) appends "==".
     */
    private byte[] safeUrlBase64Decode(String safeBase64Str) {
        String base64Str = safeBase64Str.replace('-', '+').replace('_', '/');
        int mod4 = base64Str.length() % 4;
        if (mod4 > 0) {
            return Base64.decode(base64Str + "====".substring(mod4));
        }
        return Base64.decode(base64Str);
    }
}
