// Stand-in for the secure-input native crypto library, written with JDK ciphers. Each handle keeps
// the typed characters, the server random and a client random. The client random is encrypted
// with a key from the server random; the value is encrypted with a key from both randoms
// (AES for server-random type 0, DESede for type 1; ECB, PKCS5 padding; Base64, or hex for
// output type 1).
package com.lorvatix.mobile.sipcryptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SipCryptorJni {
    static final int E_INVALID_HANDLE = -2147024809;
    static final int E_NO_SERVER_RANDOM = -536805372;
    static final int E_CRYPTO = -536805371;

    private static final class State {
        final StringBuilder value = new StringBuilder();
        final byte[] clientRandom = new byte[16];
        String serverRandom;
        int serverRandomType;
    }

    private static final Map<Long, State> STATES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT = new AtomicLong(1);
    private static final SecureRandom RANDOM = new SecureRandom();

    static long create() {
        State s = new State();
        RANDOM.nextBytes(s.clientRandom);
        long h = NEXT.getAndIncrement();
        STATES.put(h, s);
        return h;
    }

    private static JniResult ok(String s, boolean b) {
        return new JniResult(0, s, b);
    }

    private static JniResult err(int code) {
        return new JniResult(code, null, false);
    }

    public static JniResult InsertCharacter(long handle, String c) {
        State s = STATES.get(handle);
        if (s == null) return err(E_INVALID_HANDLE);
        s.value.append(c);
        return ok(null, true);
    }

    public static JniResult DeleteLastCharacter(long handle) {
        State s = STATES.get(handle);
        if (s == null || s.value.length() == 0) return err(E_INVALID_HANDLE);
        s.value.setLength(s.value.length() - 1);
        return ok(null, true);
    }

    public static JniResult ClearAllCharacters(long handle) {
        State s = STATES.get(handle);
        if (s == null) return err(E_INVALID_HANDLE);
        s.value.setLength(0);
        return ok(null, true);
    }

    public static JniResult SetServerRandom(long handle, String serverRandom, int type) {
        State s = STATES.get(handle);
        if (s == null) return err(E_INVALID_HANDLE);
        if (serverRandom == null || serverRandom.isEmpty() || (type != 0 && type != 1)) return err(E_NO_SERVER_RANDOM);
        s.serverRandom = serverRandom;
        s.serverRandomType = type;
        return ok(null, true);
    }

    public static JniResult CheckInputValueMatch(long handle, long otherHandle) {
        State a = STATES.get(handle), b = STATES.get(otherHandle);
        if (a == null || b == null) return err(E_INVALID_HANDLE);
        return ok(null, a.value.toString().equals(b.value.toString()));
    }

    public static JniResult GetEncryptedValue(long handle, int outputValueType) {
        State s = STATES.get(handle);
        if (s == null) return err(E_INVALID_HANDLE);
        if (s.serverRandom == null) return err(E_NO_SERVER_RANDOM);
        byte[] cipher = encrypt(s, true, s.value.toString().getBytes(StandardCharsets.UTF_8));
        return cipher == null ? err(E_CRYPTO) : ok(outputValueType == 1 ? hex(cipher) : Base64.getEncoder().encodeToString(cipher), true);
    }

    public static JniResult GetEncryptedClientRandom(long handle) {
        State s = STATES.get(handle);
        if (s == null) return err(E_INVALID_HANDLE);
        if (s.serverRandom == null) return err(E_NO_SERVER_RANDOM);
        byte[] cipher = encrypt(s, false, s.clientRandom);
        return cipher == null ? err(E_CRYPTO) : ok(Base64.getEncoder().encodeToString(cipher), true);
    }

    /** Key = SHA-256(server random [+ client random]) cut to 16 (AES) or 24 (DESede) bytes. */
    private static byte[] encrypt(State s, boolean withClientRandom, byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(s.serverRandom.getBytes(StandardCharsets.UTF_8));
            if (withClientRandom) md.update(s.clientRandom);
            String alg = s.serverRandomType == 1 ? "DESede" : "AES";
            byte[] key = Arrays.copyOf(md.digest(), s.serverRandomType == 1 ? 24 : 16);
            Cipher c = Cipher.getInstance(alg + "/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, alg));
            return c.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
