package com.SolteZo.common.plugins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.SolteZo.common.activity.ToBitmapActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.SolteZo.common.services.TicketH5PluginService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.provider.H5ViewProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The plugins of issue 4 answering through a page's sendEvent (what the page's JS bridge does). */
@RunWith(RobolectricTestRunner.class)
public class PluginsBridgeTest {
    private Activity activity;
    private H5Service h5;
    private JSONObject last;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the title bar is not what these tests look at
        H5ProviderManager.get().setProvider(H5ViewProvider.class.getName(), null);
        h5 = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        ((TicketH5PluginService) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(TicketH5PluginService.class.getName())).addPlugins();
    }

    private H5Page page(String url) {
        Bundle b = new Bundle();
        b.putString("url", url);
        H5Bundle hb = new H5Bundle();
        hb.setParams(b);
        H5Page p = h5.createPage(activity, hb);
        p.setBridgeListener(new H5Page.BridgeListener() {
            @Override
            public void onBridgeResult(String action, JSONObject result) {
                last = result;
            }

            @Override
            public void onPageEvent(String action, JSONObject param) {
            }
        });
        return p;
    }

    private JSONObject send(H5Page p, String action, String json) {
        last = null;
        p.sendEvent(action, JSON.parseObject(json));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return last;
    }

    @Test
    public void createQRCodeWithAndWithoutUrl() {
        H5Page p = page("https://m.example.test/www/a.html");
        assertTrue(send(p, "createQRCode", "{url:'https://example.test/t?1', width:120, height:120}")
                .getString("result").startsWith("data:image/png;base64,"));
        JSONObject empty = send(p, "createQRCode", "{url:''}");
        assertEquals("", empty.getString("result"));
        assertEquals("url为空", empty.getString("errorMessage"));
    }

    @Test
    public void saveThenGetValue() {
        H5Page p = page("https://m.example.test/www/a.html");
        assertEquals("", send(p, "getValue", "{key:'k1'}").getString("value"));
        send(p, "save", "{key:'k1', value:'v1'}");
        assertEquals("v1", send(p, "getValue", "{key:'k1'}").getString("value"));
    }

    @Test
    public void closeOtherH5PageKeepsTheCaller() {
        H5Page a = page("https://m.example.test/www/a.html");
        H5Page b = page("https://m.example.test/www/b.html");
        H5Page c = page("https://m.example.test/www/c.html");
        assertEquals(Boolean.TRUE, send(c, "closeOtherH5Page", "{}").getBoolean("result"));
        assertTrue(a.isExited());
        assertTrue(b.isExited());
        assertFalse(c.isExited());
    }

    @Test
    public void openBitmapStartsTheViewerWithTheResultFallback() {
        H5Page p = page("https://m.example.test/www/a.html");
        send(p, "openBitmap", "{result:'data:image/png;base64,AAAA'}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToBitmapActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("data:image/png;base64,AAAA", started.getStringExtra("bitmapStr"));
    }

    @Test
    public void openThirdAppReportsMissingParamAndMissingApp() {
        H5Page p = page("https://m.example.test/www/a.html");
        assertEquals("参数scheme为空", send(p, "openThirdApp", "{name:'X'}").getString("errMsg"));
        JSONObject r = send(p, "openThirdApp", "{name:'X', scheme:'nosuchapp'}");
        assertEquals(Boolean.FALSE, r.getBoolean("isInstalled"));
        assertEquals("用户设备未安装X", r.getString("errMsg"));
    }

    @Test
    public void closeSearchBroadcasts() {
        H5Page p = page("https://m.example.test/www/a.html");
        assertEquals("true", send(p, "closeSearch", "{}").getString("msg"));
        java.util.List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("com.mobile.close.search", sent.get(sent.size() - 1).getAction());
    }
}
