// Stand-in for the CCB pay SDK's result listener.
package com.symetor.ccbrailwaypay.message;

public interface CcbPayResultListener {
    void onSuccess(String result);

    void onFailed(String error);
}
