/*
 * Computes MD5 digests as 32-character lowercase hex strings. md5Stream hashes a stream in
 * 1024-byte reads and closes it. md5Hex hashes a byte array and builds the hex by nibble lookup.
 * manifestMd5 opens a jar or APK and feeds its META-INF/MANIFEST.MF entry to md5Stream. It returns
 * "" when that entry is absent or an error is logged.
 */
package com.misarel.everisk.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class HashUtil {

	public static String md5Stream(InputStream input) throws Exception {
		BufferedInputStream in = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			in = new BufferedInputStream(input);
			byte[] bytes = new byte[1024];
			// Reading stops once read returns -1 at end of stream.
			for (int byteCount; (byteCount = in.read(bytes)) > 0;) {
				digester.update(bytes, 0, byteCount);
			}
			// Signum 1 keeps the digest positive, and %032x restores the leading zeros BigInteger
			// drops, so a digest starting with byte 0x0a still gives 32 characters beginning "0a".
			return String.format("%032x", new BigInteger(1, digester.digest()));
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	public static String md5Hex(byte[] bytes) {
		char[] hex = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String digest = null;
		try {
			MessageDigest m = MessageDigest.getInstance("MD5");
			m.update(bytes);
			byte[] digest_ = m.digest();

			char str[] = new char[digest_.length * 2];
			int k = 0;

			// An MD5 digest is 16 bytes and each byte gives two characters, high nibble first. The
			// mask after the shift undoes sign extension, so byte 0xA5 gives "a" then "5".
			for (int i = 0; i < 16; i++) {
				byte b = digest_[i];
				str[k++] = hex[b >>> 4 & 0xf];
				str[k++] = hex[b & 0xf];
			}
			digest = new String(str);
		} catch (Exception e) {
			Logger2.error("HashUtil.getMD5 Exception " + e.toString());
		}
		// Null when the digest could not be computed.
		return digest;
	}

	public static String manifestMd5(String apkFilePath) {
		Logger2.debug("HashUtil.getMfMd5 path = " + apkFilePath);
		JarFile jar = null;
		InputStream in = null;
		String md5 = "";
		try {
			jar = new JarFile(apkFilePath);
			JarEntry entry = jar.getJarEntry("META-INF/MANIFEST.MF");
			if (entry == null) {
				jar.close();
				return md5;
			}
			in = jar.getInputStream(entry);
			md5 = md5Stream(in);
			Logger2.debug("HashUtil.GetMfMd5 get manifest md5 "+apkFilePath+"\n"+md5);
			in.close();
			jar.close();
		} catch (SecurityException secu) {
			Logger2.error("HashUtil.GetMfMd5 SecurityException " + secu.toString());
		} catch (IOException io) {
			Logger2.error("HashUtil.GetMfMd5 IOException " + io.toString());
		} catch (Exception e) {
			Logger2.error("HashUtil.GetMfMd5 Exception " + e.toString());
		} finally {
			if (jar != null) {
				try {
					jar.close();
				} catch (IOException ignored) {
				}
			}
		}
		return md5;
	}
}
