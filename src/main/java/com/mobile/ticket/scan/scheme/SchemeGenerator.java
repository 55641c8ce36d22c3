/*
 * Builds an Android Uri for a SchemeModule by choosing a builder from its bizType, compared
 * case-insensitively. The native and webview builders join the module's scheme prefix, appId,
 * bizType and encoded bizData into a query-style string and parse it.
 */
package com.mobile.ticket.scan.scheme;

import android.net.Uri;
import android.util.Log;

import com.alipay.android.hackbyte.ClassVerifier;

public class SchemeGenerator {
	public SchemeGenerator() {
		// Never true; only keeps a reference to ClassVerifier
		if (Boolean.FALSE) {
			Log.v("hackbyte ", ClassVerifier.class.toString());
		}
	}

	public static Uri generateScheme(SchemeModule module) {
		Uri uri = null;
		// Returns null when the module or its bizType is null.
		if (module != null && module.getBizType() != null) {
			String bizType = module.getBizType();
			if (bizType.equalsIgnoreCase("webview")) {
				uri = generateWebViewScheme(module);
			} else if (bizType
					.equalsIgnoreCase("web")) {
				uri = generateWebScheme();
			} else if (bizType
					.equalsIgnoreCase("mspay")) {
				uri = generateMspScheme();
			} else {

				// Any bizType not matched above, including an empty one, gets the native layout.
				uri = generateNativeScheme(module);
			}
			
		}
		return uri;
	}

	private static Uri generateNativeScheme(SchemeModule module) {
		// The prefix is prepended verbatim, so it must supply any separator before "appId="; appId
		// and bizType go in unencoded.
		String schemeStr = module.getSchemePrefix() + "appId="
				+ module.getAppId() + "&bizType=" + module.getBizType()
				+ "&bizData=";

		// Null or empty bizData leaves the string ending in "bizData=". Otherwise Uri.encode
		// escapes reserved characters, so "a b&c" becomes "a%20b%26c" and stays one parameter.
		if (module.getBizData() != null && module.getBizData().length() > 0) {
			String bizDataStr = Uri.encode(module.getBizData());
			schemeStr = schemeStr + bizDataStr;
		}

		Uri uri = Uri.parse(schemeStr);
		return uri;
	}

	private static Uri generateWebViewScheme(SchemeModule module) {
		// Produces the same string as the native builder for the same module.
		String schemeStr = module.getSchemePrefix() + "appId="
				+ module.getAppId() + "&bizType=" + module.getBizType()
				+ "&bizData=";

		if (module.getBizData() != null && module.getBizData().length() > 0) {
			String bizDataStr = Uri.encode(module.getBizData());
			schemeStr = schemeStr + bizDataStr;
		}

		Uri uri = Uri.parse(schemeStr);
		return uri;
	}

	private static Uri generateWebScheme() {
		Uri uri = null;
		return uri;
	}

	private static Uri generateMspScheme() {
		Uri uri = null;
		return uri;
	}
}
