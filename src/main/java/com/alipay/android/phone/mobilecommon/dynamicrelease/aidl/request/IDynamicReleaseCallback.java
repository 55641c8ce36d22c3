package com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request;

import android.os.IInterface;

public interface IDynamicReleaseCallback extends IInterface {
    void onPreExecute();

    void onPostExecute();

    void onCancelled();

    void onProgressUpdate(double progress);

    void onFailed(int errCode, String errDesc);
}
