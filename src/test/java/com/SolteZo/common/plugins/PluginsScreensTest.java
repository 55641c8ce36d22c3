/*
 * Drives bridge plugins from a TestPage hosted in a bare Robolectric activity. It checks the JSON
 * each plugin answers and the screens, dialogs, toasts, window settings and stored rows it leaves
 * behind. setUp registers the plugins and builds a fresh page for every test. Synchronous answers
 * come from p.send, while event() fires sendEvent and idles the main looper so posted work runs
 * before the assertions. Started screens are captured from the host's shadow and rebuilt from
 * their intents, so the follow-up screen can be exercised. Answers that arrive later are read from
 * p.results or p.last().
 */
package com.SolteZo.common.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import com.SolteZo.common.R;
import com.SolteZo.common.activity.CandidateActivity;
import com.SolteZo.common.activity.NetWorkErrorActivity;
import com.SolteZo.common.activity.ToLocationActivity;
import com.SolteZo.common.rpc.model.AdNewBean;
import com.SolteZo.common.rpc.model.CacheStationDTO;
import com.SolteZo.common.storage.OrmDbHelper;
import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.h5.TestPage;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Bridge plugins and their screens CandidateActivity, ToLocationActivity and NetWorkErrorActivity, through a page's sendEvent. */
@RunWith(RobolectricTestRunner.class)
public class PluginsScreensTest {
    /**
     * Host activity: its shadow records the intents plugins start, and its application, window and
     * package manager are what the plugins act on.
     */
    private Activity a;
    /**
     * Page bound to the host activity; built anew in each test, so recorded answers never carry
     * over between tests.
     */
    private TestPage p;

    @Before
    public void setUp() {
        // Plugins are registered first, then a fully set-up activity hosts the page under a test
        // URL.
        TestPage.addPlugins();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        p = new TestPage(a, "https://m.example.test/www/a.html");
    }

    /**
     * Fires an action without reading an answer, then runs everything queued on the main looper,
     * for plugins that act through dialogs, toasts or posted work; any answer is read afterwards
     * from p.results.
     */
    private void event(String action, String json) {
        p.page.sendEvent(action, JSON.parseObject(json));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a TextView's text as a String; a null lookup for an absent id fails with
     * NullPointerException, a non-TextView with ClassCastException.
     */
    private static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    @Test
    public void candidateOpensTheGuideThatOnlyItsButtonCloses() {
        assertEquals("车票候补", p.send("candidate", "{}").getString("result"));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CandidateActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent runs the screen with whatever extras the plugin put on
        // it.
        Activity guide = Robolectric.buildActivity(CandidateActivity.class, started).setup().get();
        assertTrue(guide.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.guide_btn).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void locationPermissionGrantedAnswersAtOnce() {
        // With the permission already granted the answer is synchronous, and a null next-started
        // activity proves no asking screen was opened.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals("true", p.send("locationPermission", "{}").getString("permission"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void locationPermissionAsksThroughToLocationActivity() {
        // Without the grant nothing is answered yet; the call instead starts ToLocationActivity,
        // which requests fine location.
        event("locationPermission", "{}");
        assertTrue(p.results.isEmpty());
        Intent started = shadowOf(a).getNextStartedActivity();
        ToLocationActivity ask = Robolectric.buildActivity(ToLocationActivity.class, started).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(ask).getLastRequestedPermission().requestedPermissions[0]);
        // Simulates a denial (-1 is PERMISSION_DENIED) for request code 1; the screen reports
        // "false" back to the page and finishes itself.
        ask.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{-1});
        assertEquals("false", p.last().getString("permission"));
        assertTrue(ask.isFinishing());
    }

    /**
     * Registers pkg with the shadow package manager as a handler of a geo VIEW intent, labelled by
     * its package name, so a plugin querying for map apps finds it.
     */
    private void addMapApp(String pkg) {
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Map";
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        ri.nonLocalizedLabel = pkg;
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=")), ri);
    }

    @Test
    public void mapGuideOffersOnlyTheSupportedAppsAndOpensTheChosenOne() {
        // Coordinates and address are strings; the expected URIs below embed them unchanged.
        String param = "{lat:'39.9', lng:'116.4', address:'Gate'}";
        // With no geo handler installed the plugin only toasts and shows no chooser.
        event("getDeviceMapAppList", param);
        assertEquals("您还没有安装任何地图App,先去下载一个吧", ShadowToast.getTextOfLatestToast());
        // A handler outside the supported set still gets the toast listing supported apps rather
        // than a chooser.
        addMapApp("com.other.nav");
        event("getDeviceMapAppList", param);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("目前支持的地图有"));
        // Expected launch URI per supported package, each built from the same lat 39.9, lng 116.4
        // and address Gate.
        Map<String, String> uris = new HashMap<>();
        uris.put("com.autonavi.minimap", "androidamap://viewMap?sourceApplication=andr.12306&poiname=Gate&lat=39.9&lon=116.4&dev=0");
        uris.put("com.baidu.BaiduMap", "baidumap://map/marker?location=39.9,116.4&title=Gate&src=andr.12306");
        uris.put("com.google.android.apps.maps", "geo:39.9,116.4?q=Gate");
        // HashMap order does not matter here: each check below looks its URI up by the package
        // read from the dialog.
        for (String pkg : uris.keySet()) {
            addMapApp(pkg);
        }
        // Each round reopens the chooser and clicks row i; reading the package from the adapter
        // keeps the check valid whatever order the dialog lists. The count of 3 shows
        // com.other.nav is left out.
        for (int i = 0; i < 3; i++) {
            event("getDeviceMapAppList", param);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, d.getListView().getAdapter().getCount());
            String pkg = ((ResolveInfo) d.getListView().getAdapter().getItem(i)).activityInfo.packageName;
            shadowOf(d).clickOnItem(i);
            Intent it = shadowOf(a).getNextStartedActivity();
            assertEquals(pkg, it.getPackage());
            assertEquals(uris.get(pkg), it.getDataString());
        }
        // Launching a map app sends nothing back to the page.
        assertTrue(p.results.isEmpty());
    }

    @Test
    public void openErrorPageShowsTheErrorOfTheNestedParam() {
        // No active network, so the Wi-Fi name, gateway and IP views fall back to the placeholder
        // text asserted below.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The error fields sit inside a nested param object; the plugin answers msg as the string
        // "true".
        JSONObject r = p.send("openErrorPage", "{param:{code:'-6', url:'https://m.example.test/x', reason:'refused'}}");
        assertEquals("true", r.getString("msg"));
        Intent started = shadowOf(a).getNextStartedActivity();
        Activity err = Robolectric.buildActivity(NetWorkErrorActivity.class, started).setup().get();
        // code, url and reason fill the code, url and message views respectively.
        assertEquals("-6", text(err, R.id.tv_error_code));
        assertEquals("https://m.example.test/x", text(err, R.id.tv_error_url));
        assertEquals("refused", text(err, R.id.tv_error_message));
        assertEquals("未知", text(err, R.id.tv_error_wifi_name));
        assertEquals("未知", text(err, R.id.tv_error_getaway));
        assertEquals("未知", text(err, R.id.tv_error_ip));
    }

    @Test
    public void errorPageTakesPlainExtrasWithErrorCodeFirst() {
        // Both error_code and code are set; the screen shows error_code's value, 500, over code's
        // 1.
        Intent i = new Intent(a, NetWorkErrorActivity.class).putExtra("error_code", "500").putExtra("code", "1")
                .putExtra("url", "https://m.example.test/y").putExtra("reason", "server");
        Activity err = Robolectric.buildActivity(NetWorkErrorActivity.class, i).setup().get();
        assertEquals("500", text(err, R.id.tv_error_code));
        assertEquals("https://m.example.test/y", text(err, R.id.tv_error_url));
        assertEquals("server", text(err, R.id.tv_error_message));
    }

    /**
     * Stores one station row, id BJP with value Beijing, through the OrmDbHelper singleton the
     * station plugins read from.
     */
    private void saveStation() {
        CacheStationDTO s = new CacheStationDTO();
        s.id = "BJP";
        s.value = "Beijing";
        OrmDbHelper.getInstance(a).save(CacheStationDTO.class, Arrays.asList(s));
    }

    @Test
    public void ormDbAnswersTheStations() {
        saveStation();
        // key 'station' answers the stored stations as a JSON array serialized to a string under
        // data, so it is parsed again here.
        JSONObject r = p.send("ormDb", "{key:'station'}");
        assertEquals("BJP", JSON.parseArray(r.getString("data")).getJSONObject(0).getString("id"));
    }

    @Test
    public void ormDbAnswersTheAds() {
        // Two ads: one whose adValue parses as a JSON object and one that does not.
        AdNewBean ok = new AdNewBean();
        ok.adKey = "0023";
        ok.adValue = "{\"img\":\"a.png\"}";
        AdNewBean bad = new AdNewBean();
        bad.adKey = "0024";
        bad.adValue = "oops";
        OrmDbHelper.getInstance(a).save(AdNewBean.class, Arrays.asList(ok, bad));
        // For a parseable value the parsed object itself is the answer, so img sits at the top
        // level.
        assertEquals("a.png", p.send("ormDb", "{key:'AdNewBean', id:'0023'}").getString("img"));
        // Unparseable value: the raw adValue is echoed back together with an error message.
        JSONObject r = p.send("ormDb", "{key:'AdNewBean', id:'0024'}");
        assertEquals("oops", r.getString("adValue"));
        assertTrue(r.getString("error").startsWith("解析出来的jsonAdValue为空"));
        // Unknown id: an empty adValue and an error ending with the requested key.
        r = p.send("ormDb", "{key:'AdNewBean', id:'9999'}");
        assertEquals("", r.getString("adValue"));
        assertTrue(r.getString("error").endsWith("adKey:9999"));
        // Without an id all stored ads are answered, here both of the 2 saved.
        assertEquals(2, JSON.parseArray(p.send("ormDb", "{key:'AdNewBean'}").getString("data")).size());
    }

    @Test
    public void loadingUniversitySeedsFromTheAssetBehindADialog() {
        // isLoading true shows a dialog; the plugin seeds university data from an asset, stores
        // version "1" and dismisses the dialog before answering true.
        JSONObject r = p.send("loadingUniversity", "{isLoading:true}");
        assertEquals(Boolean.TRUE, r.getBoolean("result"));
        assertTrue(StorageUtil.getUniversity(a).contains("North University"));
        assertEquals("1", StorageUtil.getUniversityVersion(a));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loadingUniversityKeepsAStoredVersion() {
        // A stored version ("5") makes the load skip seeding, so the university data stays empty
        // while the answer is still true.
        StorageUtil.saveUniversityVersion(a, "5");
        assertEquals(Boolean.TRUE, p.send("loadingUniversity", "{}").getBoolean("result"));
        assertEquals("", StorageUtil.getUniversity(a));
        // an ormDb call while the load still runs: the load answers its own call
        p.byAction.clear();
        // Neither event idles the looper, so both answers arrive through background work and are
        // keyed by action in byAction.
        p.page.sendEvent("loadingUniversity", JSON.parseObject("{}"));
        p.page.sendEvent("ormDb", JSON.parseObject("{key:'AdNewBean'}"));
        // await polls until the load has answered; the ormDb entry must then hold data, showing
        // the load's answer did not take its place.
        assertTrue(TestPage.await(() -> p.byAction.containsKey("loadingUniversity")));
        assertTrue(p.byAction.get("ormDb").containsKey("data"));
    }

    @Test
    public void screenBrightnessBrightensThenRecovers() {
        // System brightness 102 on the 0..255 scale.
        Settings.System.putInt(a.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 102);
        // brighten sets the window to full brightness 1.0 and saves the prior system value, 102,
        // under key brightness.
        event("screenBrightness", "{type:'brighten'}");
        assertEquals(1f, a.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals("102", StorageUtil.getValue(a, "brightness"));
        // recover restores the saved value as a window fraction: 102/255 = 0.4.
        event("screenBrightness", "{type:'recover'}");
        assertEquals(0.4f, a.getWindow().getAttributes().screenBrightness, 1e-6f);
        // A saved -1 makes recover use 150 instead, giving 150/255 ≈ 0.588.
        StorageUtil.save(a, "brightness", "-1");
        event("screenBrightness", "{type:'recover'}");
        assertEquals(150 / 255f, a.getWindow().getAttributes().screenBrightness, 1e-6f);
        // None of the brightness events answers the page.
        assertTrue(p.results.isEmpty());
    }

    @Test
    public void networkStatusMapsTheActiveNetwork() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi maps to "2", mobile to "1" and no active network to "0".
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("2", p.send("getNetworkStatus", "{}").getString("result"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("1", p.send("getNetworkStatus", "{}").getString("result"));
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("0", p.send("getNetworkStatus", "{}").getString("result"));
    }

    @Test
    public void unregisteredStationPluginsNowAnswer() {
        // userInfo and stationList both read the stored station rows: userInfo as a real JSON
        // array under data, stationList as a JSON string to parse.
        saveStation();
        assertEquals("BJP", p.send("userInfo", "{}").getJSONArray("data").getJSONObject(0).getString("id"));
        JSONObject r = p.send("stationList", "{}");
        assertEquals("Beijing", JSON.parseArray(r.getString("stationList")).getJSONObject(0).getString("value"));
    }
}
