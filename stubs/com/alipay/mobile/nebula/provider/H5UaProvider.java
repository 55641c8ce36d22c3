// Stand-in for the H5 container's provider interface H5UaProvider (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5UaProvider {
    String getUa(String ua);
}
