// Stand-in for the risk SDK's result callback.
package com.misarel.everisk.core;

public interface CallBack {
    void onResult(Type type, Object result);
}
