// Stand-in for the H5 container's provider interface H5EnvProvider (set through the provider manager).
package com.alipay.mobile.nebula.provider;

public interface H5EnvProvider {
    String getLanguage();
    String getLoginId();
    String getProductVersion();
    String getRpcUrl();
    String getSnapshotJsapiSavePath();
    String getmDid();
    boolean goToSchemeService(String scheme);
}
