/*
 * Applies the RC4 stream cipher to strings with Base64 wrapping, and derives a 16-character key
 * from a token. Encryption encodes the content with the default charset, runs RC4Base and
 * Base64-encodes the result. Decryption Base64-decodes and runs the same RC4Base, since XOR with
 * the same keystream undoes itself. encryTokenRC4 chains getTokenKey into encryRC4Str. The key
 * schedule is rebuilt from the key string on every call, so calls share no cipher state.
 */
package com.SolteZo.common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.logging.util.Base64;
import com.alipay.mobile.common.transport.utils.StringUtils;

public class LoginScanUtils {
	public LoginScanUtils() {
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	/**
	 * Demonstrates a round trip of "helloworld" with key "key", printing both results.
	 */
	public static void main(String[] args) {
		String miwen = "";
		String source = "helloworld";
		String key = "key";
		miwen = encryRC4Str(source, key);
		System.out.println("加密结果：" + miwen);
		String jiemi = decryRC4(miwen, key);
		System.out.println("解密结果：" + jiemi);
	}

	/**
	 * 数据解密，算法（RC4）
	 *
	 * @param content
	 *            Base64 编码的密文
	 * @param keyStr
	 *            密钥
	 */
	public static String decryRC4(String content, String keyStr) {
		// A null content or key returns null instead of throwing.
		if(content == null || keyStr == null) {
			return null;
		}
		byte tmpData[] = Base64.decode(content);
		// new String uses the default charset, which matches getBytes in encryRC4Byte, so round
		// trips hold only when both sides share that charset.
		return new String(RC4Base(tmpData, keyStr));
	}

	/**
	 * RC4算法加密得到的二进制数据，经过Base64之后，返回加密的String
	 *
	 * @param content
	 *            加密内容
	 * @param keyStr
	 *            加密key
	 */
	public static String encryRC4Str(String content, String keyStr) {
		byte[] tmpData = encryRC4Byte(content, keyStr);
		// When encryRC4Byte returns null, because the content is null or the key is empty, the
		// result is "" rather than null.
		if (tmpData == null) {
			return "";
		}
		String tempStr = asString(tmpData);
		System.out.println("1加密结果没有base64直接转String:" + tempStr);
		new String(tmpData);
		System.out.println("2加密结果没有base64直接转String:" + tempStr);
		return Base64.encode(tmpData);
	}
	
	/**
	 * 以 token 派生的 key 做 rc4 加密
	 */
	public static String encryTokenRC4(String content, String token){
		// A token that yields no key gives "", which encryRC4Byte rejects, so the whole call
		// returns "".
		String keyStr = getTokenKey(token);
		String postStr = encryRC4Str(content, keyStr);
		return postStr;
	}

	/**
	 * 数据加密，算法（RC4）
	 *
	 * @param content
	 *            加密内容
	 * @param keyStr
	 *            加密key
	 */
	public static byte[] encryRC4Byte(String content, String keyStr) {
		byte tmpData[] = null;
		if (content == null) {
			System.out.println("加密输入内容不能为null");
		} else if (keyStr == null || keyStr.length() == 0) {
			System.out.println("Key为空null");
		} else {
			byte[] tmpByte = content.getBytes();
			tmpData = RC4Base(tmpByte, keyStr);
		}
		return tmpData;
	}

	private static String asString(byte buf[]) {
		StringBuffer strbuf = new StringBuffer(buf.length);
		for (int i = 0; i < buf.length; i++) {
			strbuf.append((char) buf[i]);
		}

		return strbuf.toString();
	}

	/**
	 * RC4 key scheduling: the state starts as the identity 0..255. Each position i is then swapped
	 * with index2, which accumulates the key byte and the state byte mod 256, while the key bytes
	 * cycle. The & 0xff masks treat signed bytes as 0..255.
	 */
	private static byte[] initKey(String aKey) {
		byte[] bkey = aKey.getBytes();
		byte state[] = new byte[256];

		for (int i = 0; i < 256; i++)
			state[i] = (byte) i;
		int index1 = 0;
		int index2 = 0;
		if (bkey == null || bkey.length == 0)
			return null;
		for (int i = 0; i < 256; i++) {
			index2 = ((bkey[index1] & 0xff) + (state[i] & 0xff) + index2) & 0xff;
			byte tmp = state[i];
			state[i] = state[index2];
			state[index2] = tmp;
			index1 = (index1 + 1) % bkey.length;
		}

		return state;
	}

	/**
	 * RC4 keystream: x steps by one and y accumulates state[x]. After the two entries are swapped,
	 * state[(state[x]+state[y]) mod 256] is XORed with the input byte. The output length equals
	 * the input length.
	 */
	private static byte[] RC4Base(byte[] input, String mKkey) {
		int x = 0;
		int y = 0;
		byte key[] = initKey(mKkey);
		int xorIndex;
		byte result[] = new byte[input.length];
		for (int i = 0; i < input.length; i++) {
			x = (x + 1) & 0xff;
			y = ((key[x] & 0xff) + y) & 0xff;
			byte tmp = key[x];
			key[x] = key[y];
			key[y] = tmp;
			xorIndex = ((key[x] & 0xff) + (key[y] & 0xff)) & 0xff;
			result[i] = (byte) (input[i] ^ key[xorIndex]);
		}

		return result;
	}
	
    /**
     * The seventh-from-last character picks the start position. Digits and "=-_" map to their
     * index in SEQ012 ('3' gives 3, '_' gives 12); other characters map to their case-insensitive
     * alphabet index ('c' gives 2). A token too short for charAt or for pos+16 throws inside the
     * try, and key stays "".
     */
    public static String getEncryptKey(String token) {
        String key = "";
        if (!StringUtils.isEmpty(token)) {
            try {
                String seq7;
                int pos;

                seq7 = String.valueOf(token.charAt(token.length() - 7));
                if (SEQ012.contains(seq7)) {
                    pos = SEQ012.indexOf(seq7);
                } else {
                    seq7 = seq7.toUpperCase();
                    pos = SEQabc.indexOf(seq7);
                }

                // -1 means the character is neither in SEQ012 nor a letter, so no key is cut.
                if (-1 != pos) {
                    key = token.substring(pos, pos + 16);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return key;
    }

    private static final String SEQ012 = "0123456789=-_";
    private static final String SEQabc = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    
    
	private static final String TAG = "LoginScanUtils";
	/**
	 * 由 token 倒数第七位字符决定起始位置，截取 16 位作为 key
	 */
	public static String getTokenKey(String token) {
		if (TextUtils.isEmpty(token)) {
			return "";
		}
		log("getTokenKey: 加密的原始token：" + token);
		int length = token.length();
		if (length >= 7) {
			char seven = token.charAt(length - 7); // 获取倒数第七位的字符
			String str7 = String.valueOf(seven); // 获取倒数第七位的字符串
			int seqIndex = SEQ012.indexOf(str7); // 获取该字符的位置
			if (seqIndex < 0) { // 0-9 = - _ 不包括
				seqIndex = SEQabc.indexOf(str7.toUpperCase()); // 获取该字符的位置
			}
			if (seqIndex >= 0) {
				if (length >= seqIndex + 16) {
					String key = token.substring(seqIndex, seqIndex + 16);
					log("getTokenKey: 获取AES加密的秘钥 key：" + key);
					return key;
				} else {
					log("getTokenKey: 角标越界了：" + token);
				}
			}
		}
		return "";
	}

	static void log(String str) {
	}

}
