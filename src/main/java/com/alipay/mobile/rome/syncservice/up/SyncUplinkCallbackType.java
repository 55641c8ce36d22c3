/*
 * Defines the three sync uplink callback kinds and converts integer codes into them.
 */
package com.alipay.mobile.rome.syncservice.up;

import com.alipay.android.hackbyte.ClassVerifier;

public enum SyncUplinkCallbackType {
	TYPE_NONE, TYPE_NORMAL, TYPE_LIKE_RPC;

	private SyncUplinkCallbackType() {
		// Never true at runtime; only keeps a reference to ClassVerifier.
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	/**
	 * Only 1 and 2 map to real kinds; any other code, such as 0 or -1, returns TYPE_NONE.
	 */
	public static SyncUplinkCallbackType toType(int value) {
		SyncUplinkCallbackType type = TYPE_NONE;
		switch(value) {
		case 1:
			type = TYPE_NORMAL;
			break;
		case 2:
			type = TYPE_LIKE_RPC;
		}
		return type;
	}
}
