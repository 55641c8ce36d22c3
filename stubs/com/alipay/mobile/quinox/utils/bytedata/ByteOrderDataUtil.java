// Stand-in for the mobile framework's byte-data helper: length-prefixed UTF-8 strings (big-endian int length, -1 = null).
package com.alipay.mobile.quinox.utils.bytedata;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class ByteOrderDataUtil {
    public static void writeString(OutputStream out, String s) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        if (s == null) {
            d.writeInt(-1);
        } else {
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            d.writeInt(b.length);
            d.write(b);
        }
        d.flush();
    }

    public static String readString(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        int n = d.readInt();
        if (n < 0) return null;
        byte[] b = new byte[n];
        d.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }
}
