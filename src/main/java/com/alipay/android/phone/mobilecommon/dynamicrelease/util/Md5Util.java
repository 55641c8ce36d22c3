/*
 * Computes a file's MD5 as a 32-character lowercase hex string, reading it in 8 KB chunks, and
 * returns an empty string after logging any failure.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.util;

import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Util {
	/** 计算md5sum*/
    public static String computeMd5(String filename) {
    	InputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filename));

            // Compute digest
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = bis.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();

            // To string
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output =  bigInt.toString(16);
            if (output.length() < 32) {
                StringBuilder sb = new StringBuilder();
                // The bound reads output before it is reassigned, so a 30-digit result, for
                // example, gets exactly two leading zeros.
                for (int i = 0; i < 32 - output.length(); i++) {
                    sb.append("0");
                }
                sb.append(output);
                output = sb.toString();
            }
            return output;
        } catch (Exception e) {
        	LoggerFactory.getTraceLogger().error("DynamicRelease", "fildMd5 error: " + Log.getStackTraceString(e));
        } finally {
        	// The stream is closed whether hashing succeeded or not; a close failure is only
        	// logged.
        	if (bis != null) {
        		try {
					bis.close();
				} catch (IOException e) {
					LoggerFactory.getTraceLogger().error("DynamicRelease", "fildMd5 error: " + Log.getStackTraceString(e));
				}
        	}
        }
        return "";
    }
}
