// Stand-in for the face-verification SDK's answer slot of the message channel.
package com.alipay.mobile.security.zim.msgchannel;

import android.os.Bundle;

public abstract class ZimMessageChannelCallback {
    public abstract void onResult(Bundle response);
}
