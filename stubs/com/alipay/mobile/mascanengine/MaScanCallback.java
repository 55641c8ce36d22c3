// Stand-in for the scan SDK's code-engine result callback.
package com.alipay.mobile.mascanengine;

public interface MaScanCallback {
    void onResultMa(MaScanResult result);
}
