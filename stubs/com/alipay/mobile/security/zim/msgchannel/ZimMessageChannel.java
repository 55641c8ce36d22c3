// Stand-in for the face-verification SDK's channel to the app: the SDK hands over the captured
// image, the app answers with the server's response code.
package com.alipay.mobile.security.zim.msgchannel;

import android.os.Bundle;

public interface ZimMessageChannel {
    void onAction(Bundle requestData, ZimMessageChannelCallback callback);
}
