/*
 * Covers three more bridge actions sent from one TestPage, built after the framework and plugins
 * are set up: closing all container pages, storing ride data together with its version, and
 * opening an installed app by its scheme. Each test drives the action through the page and checks
 * activity state, stored values or the intent that was started.
 */
package com.SolteZo.common.plugins;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.SolteZo.InitClient;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulacore.ui.H5Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** closeAllH5Page, setYueCheData and openThirdApp's installed-app path through a page's sendEvent. */
@RunWith(RobolectricTestRunner.class)
public class PluginsRestTest {
    private TestPage p;

    @Before
    public void setUp() {
        InitClient.initFrameWork();
        TestPage.addPlugins();
        p = new TestPage("https://m.example.test/www/a.html");
    }

    @Test
    public void closeAllH5PageClosesContainerPagesAndTheCaller() {
        H5Activity h1 = Robolectric.buildActivity(H5Activity.class,
                new Intent().putExtra("url", "https://m.example.test/www/b.html")).setup().get();
        H5Activity h2 = Robolectric.buildActivity(H5Activity.class,
                new Intent().putExtra("url", "https://m.example.test/www/c.html")).setup().get();
        TestPage other = new TestPage("https://m.example.test/www/d.html");
        // Two container activities and a second TestPage are open when the caller asks to close
        // everything.
        assertEquals(Boolean.TRUE, p.send("closeAllH5Page", "{}").getBoolean("result"));
        assertTrue(h1.getPage().isExited() && h1.isFinishing());
        assertTrue(h2.getPage().isExited() && h2.isFinishing());
        assertTrue(p.page.isExited());
        assertFalse(other.page.isExited()); // not hosted by the container's activity
    }

    @Test
    public void setYueCheDataSavesDataAndVersionOnlyWithBothKeys() {
        // With both key pairs present, the data and the version are each stored under their own
        // key.
        p.page.sendEvent("setYueCheData", JSONObject.parseObject(
                "{saveKey:'yc', dataString:'[1,2]', saveVersionKey:'ycV', versionString:'7'}"));
        assertEquals("[1,2]", StorageUtil.getValue(p.activity, "yc"));
        assertEquals("7", StorageUtil.getValue(p.activity, "ycV"));
        // Without the version keys the data is not saved, so yc keeps its earlier value.
        p.page.sendEvent("setYueCheData", JSONObject.parseObject("{saveKey:'yc', dataString:'x'}"));
        assertEquals("[1,2]", StorageUtil.getValue(p.activity, "yc"));
    }

    @Test
    public void openThirdAppOpensAnInstalledApp() {
        // The plugin builds a VIEW intent on the scheme plus ://, and the fake handler has to
        // match that exact intent.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("otherapp://"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "test.other";
        ri.activityInfo.name = "test.other.Main";
        shadowOf(p.activity.getPackageManager()).addResolveInfoForIntent(view, ri);
        // A scheme that resolves answers true and starts the VIEW intent, with the scheme URI as
        // its data.
        assertEquals(Boolean.TRUE, p.send("openThirdApp", "{name:'Other', scheme:'otherapp'}").getBoolean("result"));
        Intent started = shadowOf(p.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("otherapp://", started.getDataString());
    }
}
