// Stand-in for the face-verification SDK's factory.
package com.alipay.mobile.security.zim.api;

import android.app.Activity;

public class ZIMFacadeBuilder {
    public static ZIMFacade create(Activity activity) {
        return new ZIMFacade();
    }
}
