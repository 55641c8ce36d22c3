// Stand-in for the mobile framework's gateway-setting reader: the gateway URL from the project's assets setting.
package com.alipay.mobile.common.helper;

import android.content.Context;

import com.alipay.mobile.framework.service.common.RpcService;

public class ReadSettingServerUrl {
    private static final ReadSettingServerUrl INSTANCE = new ReadSettingServerUrl();

    public static ReadSettingServerUrl getInstance() { return INSTANCE; }

    public String getGWFURL(Context context) { return RpcService.getGatewayUrl(context); }
}
