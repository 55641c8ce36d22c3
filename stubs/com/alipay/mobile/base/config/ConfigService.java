// Stand-in for the mobile framework's config (switch) service: holds the switches loaded from the gateway and answers
// from them; until something is loaded it holds nothing and answers null.
package com.alipay.mobile.base.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigService {
    protected final Map<String, String> mConfigs = new ConcurrentHashMap<>();

    public String getConfig(String key) {
        return key == null ? null : mConfigs.get(key);
    }

    /** The gateway's switch list (rpc area: the server stand-in answers it from its config data). */
    public interface SwitchFacade {
        @com.alipay.mobile.framework.service.annotation.OperationType("alipay.client.switches.all.get.afterloginPb")
        Map<String, String> getAll();
    }

    public void loadConfig() {
        try {
            com.alipay.mobile.framework.service.common.RpcService rpc = com.alipay.mobile.framework.LauncherApplicationAgent
                    .getInstance().getMicroApplicationContext()
                    .findServiceByInterface(com.alipay.mobile.framework.service.common.RpcService.class.getName());
            Map<String, String> all = rpc.getRpcProxy(SwitchFacade.class).getAll();
            if (all != null) {
                mConfigs.putAll(all);
            }
        } catch (RuntimeException e) {
            android.util.Log.w("ConfigService", "switches not loaded: " + e);
        }
    }

    public void loadConfigImmediately(int delay) {
        loadConfig();
    }

    public void refreshAfterLogin(String userId) {
        loadConfig();
    }
}
