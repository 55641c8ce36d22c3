// Stand-in for the H5 container's provider interface H5ConfigProvider (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5ConfigProvider {
    String getConfig(String key);
    boolean isAliDomains(String host);
    boolean isAlipayDomains(String host);
    boolean isPartnerDomains(String host);
    boolean isRpcDomains(String host);
    boolean isSeriousAliDomains(String host);
    boolean permitLocation(String url);
}
