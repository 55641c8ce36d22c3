package com.SolteZo.h5;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.SolteZo.common.services.TicketH5PluginService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: a page of the H5 container stand-in whose bridge results are collected, as the page's JS bridge gets them. */
public class TestPage implements H5Page.BridgeListener {
    public final Activity activity;
    public final H5Page page;
    public final List<JSONObject> results = new CopyOnWriteArrayList<>();
    public final Map<String, JSONObject> byAction = new ConcurrentHashMap<>();

    public TestPage(String url) {
        this(Robolectric.buildActivity(Activity.class).setup().get(), url);
    }

    public TestPage(Activity activity, String url) {
        this.activity = activity;
        Bundle params = new Bundle();
        params.putString("url", url);
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        page = h5().createPage(activity, bundle);
        page.setBridgeListener(this);
    }

    public static H5Service h5() {
        return (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
    }

    /** Registers the app's plugins, as InitClient does at the start. */
    public static void addPlugins() {
        ((TicketH5PluginService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TicketH5PluginService.class.getName())).addPlugins();
    }

    public JSONObject send(String action, String json) {
        return send(action, JSON.parseObject(json));
    }

    /** Sends a bridge action and returns the first answer to it (null when none comes within 5 s). */
    public JSONObject send(String action, JSONObject param) {
        int before = results.size();
        page.sendEvent(action, param);
        await(() -> results.size() > before);
        return results.size() > before ? results.get(before) : null;
    }

    public JSONObject last() {
        return results.isEmpty() ? null : results.get(results.size() - 1);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    @Override
    public void onBridgeResult(String action, JSONObject result) {
        byAction.put(action, result);
        results.add(result);
    }

    @Override
    public void onPageEvent(String action, JSONObject param) {
    }
}
