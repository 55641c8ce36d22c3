// Stand-in for the H5 container's provider interface H5PublicRsaProvider (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5PublicRsaProvider {
    String getPublicRsa();
}
