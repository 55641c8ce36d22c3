// Stand-in for the H5 container's service: pages, sessions, plugin configs and providers.
package com.alipay.mobile.h5container.service;

import android.app.Activity;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.ArrayList;
import java.util.Stack;

public interface H5Service {
    void addH5PluginConfigList(ArrayList<H5PluginConfig> configs);

    H5Page createPage(Activity activity, H5Bundle bundle);

    void createPageAsync(Activity activity, H5Bundle bundle, H5PageReadyListener listener);

    void startPage(MicroApplication app, H5Bundle bundle);

    H5ProviderManager getProviderManager();

    Stack<H5Session> getSessions();

    H5Page getTopH5Page();

    void setSharedData(String key, String value);

    String getSharedData(String key);
}
