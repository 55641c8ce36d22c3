// Stand-in for the mPaaS H5 adapter: reads the offline-app list (assets, h5_json.json: app id, version,
// virtual host), installs the offline packages found in assets and answers the update check; on first use
// it registers the adapter's patch provider (H5PatchProviderImpl) with the container.
package com.mpaas.nebula.adapter.api;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.appcenter.util.H5AppInstallStep;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.provider.H5PatchProvider;
import com.alipay.mobile.nebula.provider.H5PublicRsaProvider;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MPaaSNebula {
    private static final String TAG = "MPaaSNebula";
    private static MPaaSNebula instance;
    private final Map<String, String> vhosts = new ConcurrentHashMap<String, String>();
    private final Map<String, String> versions = new ConcurrentHashMap<String, String>();
    private final Map<String, String> installed = new ConcurrentHashMap<String, String>();

    public static synchronized MPaaSNebula getInstance() {
        if (instance == null) {
            instance = new MPaaSNebula();
            H5ProviderManager.get().setProvider(H5PatchProvider.class.getName(), new H5PatchProviderImpl());
        }
        return instance;
    }

    public H5AppProvider getH5AppProvider() {
        return new H5AppProvider();
    }

    public Map<String, String> getInstalledApps() {
        return installed;
    }

    public void loadOffLineNebula(Application context, String jsonName, MPNebulaOfflineInfo[] infos) {
        try {
            JSONArray apps = JSON.parseArray(read(context.getAssets().open(jsonName)));
            for (int i = 0; i < apps.size(); i++) {
                JSONObject app = apps.getJSONObject(i);
                vhosts.put(app.getString("appId"), app.getString("vhost"));
            }
        } catch (Exception e) {
            Log.e(TAG, "offline app list " + jsonName, e);
        }
        H5AppCenterPresetProvider preset = (H5AppCenterPresetProvider) H5ProviderManager.get()
                .getProvider(H5AppCenterPresetProvider.class.getName());
        Set<String> common = preset == null ? null : preset.getCommonResourceAppList();
        List<MPNebulaOfflineInfo> ordered = new ArrayList<MPNebulaOfflineInfo>();
        for (MPNebulaOfflineInfo info : infos) {
            if (common != null && common.contains(info.appId)) {
                ordered.add(0, info);
            } else {
                ordered.add(info);
            }
        }
        boolean keyOk = publicKeyValid();
        for (MPNebulaOfflineInfo info : ordered) {
            versions.put(info.appId, info.version);
            try {
                // Installing here only means that the asset opens and closes and, when the public
                // key is valid, that the version goes into installed; the package itself is never
                // read, unpacked or checked against its signature, unlike the mPaaS adapter, which
                // presets the offline package into the H5 container.
                context.getAssets().open(info.offlineFileName).close();
                if (keyOk) {
                    installed.put(info.appId, info.version);
                } else {
                    Log.w(TAG, "no valid public key, package not installed: " + info.offlineFileName);
                }
            } catch (Exception e) {
                Log.i(TAG, "no offline package " + info.offlineFileName + ", app " + info.appId + " loads online");
            }
        }
    }

    private static boolean publicKeyValid() {
        H5PublicRsaProvider p = (H5PublicRsaProvider) H5ProviderManager.get().getProvider(H5PublicRsaProvider.class.getName());
        if (p == null || TextUtils.isEmpty(p.getPublicRsa())) {
            return false;
        }
        try {
            KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(p.getPublicRsa(), Base64.DEFAULT)));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** A relative url of an app is served under the app's virtual host; absolute urls stay as they are. */
    public String resolveUrl(String appId, String url) {
        if (url != null && url.contains("://")) {
            return url;
        }
        String host = appId == null ? null : vhosts.get(appId);
        if (host == null) {
            return url;
        }
        if (TextUtils.isEmpty(url)) {
            return host + "/";
        }
        return host + (url.startsWith("/") ? url : "/" + url);
    }

    /** No update source is configured for this program: each known app is reported with its installed state. */
    public void startUpdateAllApp(NebulaAppReady callback) {
        startUpdateApp(versions, callback);
    }

    public void startUpdateApp(Map<String, String> apps, NebulaAppReady callback) {
        for (String appId : apps.keySet()) {
            callback.prepare(H5AppInstallStep.PREPARE, appId);
            callback.onReady(appId, installed.containsKey(appId) || vhosts.containsKey(appId));
        }
        callback.onResult(true, false);
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public interface NebulaAppReady {
        void prepare(H5AppInstallStep step, String appId);

        void onReady(String appId, boolean success);

        void onResult(boolean finish, boolean forceRestart);
    }
}
