/*
 * Checks six bridge actions end to end on TestPage instances. Each test opens one or more pages,
 * sends an action with JSON parameters through a page's sendEvent, and asserts the JSON answer or
 * the page state, started activity or broadcast the action leaves behind. setUp clears the
 * title-bar provider and registers the plugins before each test creates its pages.
 */
package com.SolteZo.common.plugins;

import android.content.Intent;

import com.SolteZo.common.activity.ToBitmapActivity;
import com.SolteZo.h5.TestPage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5ProviderManager;
import com.alipay.mobile.nebula.provider.H5ViewProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The plugins answering through a page's sendEvent (what the page's JS bridge does). */
@RunWith(RobolectricTestRunner.class)
public class PluginsBridgeTest {
    @Before
    public void setUp() {
        // the title bar is not what these tests look at
        H5ProviderManager.get().setProvider(H5ViewProvider.class.getName(), null);
        TestPage.addPlugins();
    }

    @Test
    public void createQRCodeWithAndWithoutUrl() {
        TestPage p = new TestPage("https://m.example.test/www/a.html");
        // Only the data-URI prefix is checked, not the image content.
        assertTrue(p.send("createQRCode", "{url:'https://example.test/t?1', width:120, height:120}")
                .getString("result").startsWith("data:image/jpeg;base64,"));
        // An empty url does not fail the call: it returns an empty result together with an error
        // message.
        JSONObject empty = p.send("createQRCode", "{url:''}");
        assertEquals("", empty.getString("result"));
        assertEquals("url为空", empty.getString("errorMessage"));
    }

    @Test
    public void saveThenGetValue() {
        TestPage p = new TestPage("https://m.example.test/www/a.html");
        // A key that was never saved answers an empty string, not null.
        assertEquals("", p.send("getValue", "{key:'k1'}").getString("value"));
        // save is sent without reading any answer; the getValue that follows proves that v1 was
        // stored.
        p.page.sendEvent("save", JSON.parseObject("{key:'k1', value:'v1'}"));
        assertEquals("v1", p.send("getValue", "{key:'k1'}").getString("value"));
    }

    @Test
    public void closeOtherH5PageKeepsTheCaller() {
        TestPage a = new TestPage("https://m.example.test/www/a.html");
        TestPage b = new TestPage("https://m.example.test/www/b.html");
        TestPage c = new TestPage("https://m.example.test/www/c.html");
        // Sent from c, the newest page: a and b exit, and c, the caller, stays open.
        assertEquals(Boolean.TRUE, c.send("closeOtherH5Page", "{}").getBoolean("result"));
        assertTrue(a.page.isExited());
        assertTrue(b.page.isExited());
        assertFalse(c.page.isExited());
    }

    @Test
    public void openBitmapStartsTheViewerWithTheResultFallback() {
        TestPage p = new TestPage("https://m.example.test/www/a.html");
        p.page.sendEvent("openBitmap", JSON.parseObject("{result:'data:image/png;base64,AAAA'}"));
        TestPage.await(() -> true);
        Intent started = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(ToBitmapActivity.class.getName(), started.getComponent().getClassName());
        // The result string passes through unchanged as the bitmapStr extra.
        assertEquals("data:image/png;base64,AAAA", started.getStringExtra("bitmapStr"));
    }

    @Test
    public void openThirdAppReportsMissingParamAndMissingApp() {
        TestPage p = new TestPage("https://m.example.test/www/a.html");
        // A missing scheme is reported before any check for an installed app.
        assertEquals("参数scheme为空", p.send("openThirdApp", "{name:'X'}").getString("errMsg"));
        // With no activity resolving the scheme, isInstalled is false and the message names the
        // app given in name.
        JSONObject r = p.send("openThirdApp", "{name:'X', scheme:'nosuchapp'}");
        assertEquals(Boolean.FALSE, r.getBoolean("isInstalled"));
        assertEquals("用户设备未安装X", r.getString("errMsg"));
    }

    @Test
    public void closeSearchBroadcasts() {
        TestPage p = new TestPage("https://m.example.test/www/a.html");
        assertEquals("true", p.send("closeSearch", "{}").getString("msg"));
        java.util.List<Intent> sent = shadowOf(p.activity.getApplication()).getBroadcastIntents();
        // Only the latest broadcast is checked, so other broadcasts sent earlier in the run do not
        // affect the test.
        assertEquals("com.mobile.close.search", sent.get(sent.size() - 1).getAction());
    }
}
