// Stand-in for the China Merchants Bank pay SDK's result callback.
package com.cmbchina.pb;

public interface CMBPayCallback {
    void onSuccess(String url);

    void onCancel(String msg);

    void onError(String msg);
}
