// Stand-in for the xUtils library's BitmapLoadFrom: where a displayed image came from.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom { DISK_CACHE, URI }
