// Stand-in for the dynamic-release core's trigger. It asks the gateway (URL from assets
// mpaas_netconfig.properties, operation "mpaas.dynamic.release.items") for the release items that
// differ from what is applied; each HOTPATCH item goes to the app's DownloadProcessor (inline base64
// or URL, MD5 check, path kept inside its folder) and then to its HotpatchProcessor (which applies it
// through the AndFix stand-in and keeps its state file), and is recorded; a roll-back item goes to
// HotpatchProcessor's roll-back. A changed API level (the app's ApiLevelChanged) drops all patches first.
package com.alipay.android.phone.mobilecommon.dynamicrelease;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseEntity;
import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.DynamicReleaseProcessResult;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.callback.DownloadProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.ApiLevelChanged;
import com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch.HotpatchProcessor;
import com.alipay.android.phone.mobilecommon.dynamicrelease.storage.DynamicReleaseDatabaseHelper;
import com.alipay.android.phone.mobilecommon.dynamicrelease.strategy.StartTiming;
import com.alipay.euler.andfix.AlipayAndfixManager;
import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceInfo;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceItem;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class HotPatchUtils {
    private static final String TAG = "DynamicRelease";
    static final String BIZ = "HOTPATCH";

    /** Manual trigger (developer console). */
    public static void trigDynamicRelease(Context context, boolean force) {
        trigDynamicRelease(context, force, true, StartTiming.WHEN_USER);
    }

    public static void trigDynamicRelease(final Context context, final boolean force, boolean taskTrigger, StartTiming timing) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    process(app, force);
                } catch (Throwable t) {
                    Log.w(TAG, "dynamic release failed", t);
                }
            }
        }, "DynamicRelease").start();
    }

    /** One pass; answers how many items were applied or rolled back. */
    static int process(Context context, boolean force) throws Exception {
        PatchManager pm = AlipayAndfixManager.getInstance().getPatchManager();
        DynamicReleaseDatabaseHelper db = DynamicReleaseDatabaseHelper.getInstance(context);
        if (ApiLevelChanged.processApiLevelChanged(context, pm)) {
            for (String key : db.queryAppliedDynamicResourceItem().keySet()) db.removeApplied(key);
        }

        JSONObject req = new JSONObject();
        req.put("applied", db.queryAppliedDynamicResourceItem());
        req.put("apiLevel", "" + Build.VERSION.SDK_INT);
        JSONObject answer = JSON.parseObject(post(gatewayUrl(context), "mpaas.dynamic.release.items",
                "[" + req.toJSONString() + "]"));
        JSONArray items = answer.getJSONArray("result");
        int done = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (!BIZ.equals(item.getString("bizType"))) continue;
            String resId = item.getString("resId");
            String version = item.getString("resVersion");
            DynamicReleaseEntity entity;
            if (item.getBooleanValue("rollback")) {
                entity = new DynamicReleaseEntity(version, resId, version, null, item.getString("issueDesc"), null);
                entity.setQuickRollback(1);
                if (new HotpatchProcessor(context).processDynamicRelease(Collections.singletonList(entity), null)) {
                    DynamicReleaseContext.getInstance(context).handleResult(BIZ, Collections.singletonList(entity), null,
                            DynamicReleaseProcessResult.SUCCESS);
                    done++;
                }
                continue;
            }
            DynamicResourceInfo dri = new DynamicResourceInfo();
            dri.bizType = DynamicResourceBizType.HOTPATCH;
            dri.version = version;
            DynamicResourceItem dItem = item.toJavaObject(DynamicResourceItem.class);
            dItem.resStatus = 1;
            List<DynamicReleaseEntity> got = new DownloadProcessor(context).fetchResources(dri, Collections.singletonList(dItem), null);
            if (!got.isEmpty() && new HotpatchProcessor(context).processDynamicRelease(null, got)) {
                DynamicReleaseContext.getInstance(context).handleResult(BIZ, null, got, DynamicReleaseProcessResult.SUCCESS);
                done++;
            }
        }
        return done;
    }

    private static String gatewayUrl(Context context) throws Exception {
        if (System.getProperty("gateway.url") != null) {
            return System.getProperty("gateway.url"); // the same override the RPC stand-in reads
        }
        Properties p = new Properties();
        try (InputStream in = context.getAssets().open("mpaas_netconfig.properties")) {
            p.load(in);
        }
        return p.getProperty("gatewayUrl");
    }

    private static String post(String url, String op, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("operationType", op);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            c.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
