// Stand-in for the device-fingerprint SDK's result callback.
package cn.com.dorrario.dfp.android.obj.customer;

public interface DFPCallback {
    void onSuccess(String fingerprint);

    void onFailed(String error);
}
