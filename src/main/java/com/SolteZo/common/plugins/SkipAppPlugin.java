package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.config.H5PluginConfig;

import java.util.List;

public class SkipAppPlugin extends H5SimplePlugin {

    private static final String TAG = "OpenThirdApp";
    //返回到h5的H5BridgeContext
    H5BridgeContext h5BridgeContext;
    //H5api的事件
    H5Event h5Event ;

    public static H5PluginConfig config() {
        H5PluginConfig config = new H5PluginConfig();
        config.bundleName = "com-mobile-ticket-common";
        // log must be static because config() is static and calls it.
        log("OpenThirdApp.class.getName():" + SkipAppPlugin.class.getName());
        config.className = SkipAppPlugin.class.getName();
        config.scope = "page";
        config.setEvents("openThirdApp");
        return config;
    }

    @Override
    public void onInitialize(H5CoreNode h5CoreNode) {

    }

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        h5EventFilter.addAction("openThirdApp");
    }

    @Override
    public void onRelease() {

    }

    @Override
    public boolean interceptEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // Saves the event and context but returns false; handleEvent reads its own arguments, not
        // these fields.
        this.h5BridgeContext = h5BridgeContext;
        this.h5Event = h5Event;
        return false;
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        if (h5Event.getAction().equals("openThirdApp")){
            try {
                // A missing param object or a wrong value type throws here, and the catch replies
                // with the parse-error message.
                JSONObject jsonObject = h5Event.getParam();
                Activity activity = h5Event.getActivity();
                String appName = jsonObject.getString("name");
                String scheme = jsonObject.getString("scheme");
                // scheme is checked before name, so when both are empty the reply names only
                // scheme.
                if (TextUtils.isEmpty(scheme)) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("result", false);
                    jsonObject1.put("errMsg", "参数scheme为空");
                    h5BridgeContext.sendBridgeResult(jsonObject1);
                } else if (TextUtils.isEmpty(appName)) {
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("result", false);
                    jsonObject1.put("errMsg", "参数name为空");
                    h5BridgeContext.sendBridgeResult(jsonObject1);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme+"://"));
                    if (isIntentAvailable(activity, intent)) {

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("result", true);
                        jsonObject1.put("errMsg", " ");
                        // The success reply goes out before startActivity. If the launch then
                        // throws, the catch sends a second, failing result.
                        h5BridgeContext.sendBridgeResult(jsonObject1);
                        activity.startActivity(intent);
                    } else {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("result", false);
                        // isInstalled appears only in this branch; the other replies omit it.
                        jsonObject1.put("isInstalled", false);
                        jsonObject1.put("errMsg", "用户设备未安装" + appName);
                        h5BridgeContext.sendBridgeResult(jsonObject1);
                    }
                }
            }catch (Exception e) {
                e.printStackTrace();
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("result", false);
                jsonObject1.put("errMsg", "客户端解析异常");
                h5BridgeContext.sendBridgeResult(jsonObject1);
            }

        }
        // Returns true for any action, so the event is treated as handled even when it is not
        // "openThirdApp".
        return true;
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities with the default category, which an implicit
     * startActivity needs. An empty list means the launch would fail, so the caller reports the
     * app as missing.
     */
    public boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    static void log(String msg) {
        LoggerFactory.getTraceLogger().info(TAG, msg);
    }
}
