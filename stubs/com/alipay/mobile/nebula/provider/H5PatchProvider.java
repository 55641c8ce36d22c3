// Stand-in for the H5 container's provider interface H5PatchProvider (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5PatchProvider {
    boolean patcherDir(android.content.Context context, String a, String b, String c, String d, String e);
}
