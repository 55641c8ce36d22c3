// Stand-in for the H5 container's service implementation: keeps the plugin configs, the sessions of
// pages per host activity and the shared data; starts pages in the container's own activity.
package com.alipay.mobile.nebulacore.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageReadyListener;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebulacore.ui.H5Activity;
import com.mpaas.nebula.adapter.api.MPaaSNebula;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5ServiceImpl extends com.alipay.mobile.framework.service.ext.ExternalService implements H5Service {
    private final List<H5PluginConfig> configs = new CopyOnWriteArrayList<H5PluginConfig>();
    private final Map<H5PluginConfig, H5SimplePlugin> servicePlugins = new HashMap<H5PluginConfig, H5SimplePlugin>();
    private final Stack<H5Session> sessions = new Stack<H5Session>();
    private final Map<String, String> sharedData = new ConcurrentHashMap<String, String>();

    @Override
    public void addH5PluginConfigList(ArrayList<H5PluginConfig> list) {
        if (list != null) {
            configs.addAll(list);
        }
    }

    public List<H5PluginConfig> getPluginConfigs() {
        return configs;
    }

    /** One instance for the whole container for plugins whose scope is "service" (or other than "page"). */
    public synchronized H5SimplePlugin getScopedPlugin(H5PluginConfig config, boolean create) {
        H5SimplePlugin p = servicePlugins.get(config);
        if (p == null && create) {
            try {
                p = (H5SimplePlugin) Class.forName(config.className).newInstance();
                servicePlugins.put(config, p);
            } catch (Throwable t) {
                android.util.Log.e("H5Service", "plugin " + config.className, t);
            }
        }
        return p;
    }

    /** appId + relative url: the url under the app's virtual host (from the offline package list). */
    public String resolveUrl(String appId, String url) {
        return MPaaSNebula.getInstance().resolveUrl(appId, url);
    }

    @Override
    public H5Page createPage(Activity activity, H5Bundle bundle) {
        H5Page page = new H5Page(activity, bundle.getParams(), this);
        synchronized (sessions) {
            H5Session session = null;
            for (H5Session s : sessions) {
                if (s.getActivity() == activity) {
                    session = s;
                }
            }
            if (session == null) {
                session = new H5Session(activity);
                sessions.push(session);
            }
            session.getPages().push(page);
        }
        return page;
    }

    @Override
    public void createPageAsync(final Activity activity, final H5Bundle bundle, final H5PageReadyListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.getH5Page(createPage(activity, bundle));
            }
        });
    }

    @Override
    public void startPage(MicroApplication app, H5Bundle bundle) {
        Context ctx = LauncherApplicationAgent.getInstance().getApplicationContext();
        Intent intent = new Intent(ctx, H5Activity.class);
        intent.putExtras(bundle.getParams());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public void removePage(H5Page page) {
        synchronized (sessions) {
            for (H5Session s : new ArrayList<H5Session>(sessions)) {
                s.getPages().remove(page);
                if (s.getPages().isEmpty()) {
                    sessions.remove(s);
                }
            }
        }
    }

    @Override
    public H5ProviderManager getProviderManager() {
        return H5ProviderManager.get();
    }

    @Override
    public Stack<H5Session> getSessions() {
        return sessions;
    }

    @Override
    public H5Page getTopH5Page() {
        synchronized (sessions) {
            for (int i = sessions.size() - 1; i >= 0; i--) {
                Stack<H5Page> pages = sessions.get(i).getPages();
                if (!pages.isEmpty()) {
                    return pages.peek();
                }
            }
        }
        return null;
    }

    @Override
    public void setSharedData(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (value == null) {
                sharedData.remove(key);
            } else {
                sharedData.put(key, value);
            }
        }
    }

    @Override
    public String getSharedData(String key) {
        return key == null ? null : sharedData.get(key);
    }
}
