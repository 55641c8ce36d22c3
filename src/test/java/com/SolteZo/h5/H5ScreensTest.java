/*
 * Tests the H5 screens AdHomeActivity, H5LoginActivity, SearchH5Activity and ShareH5Activity, and
 * the dialog and getLocation bridge plugins, under Robolectric. setUp builds the container, looks
 * up the H5Service and registers the app's plugins. Events go in through sendEvent or dispatch,
 * and idle() runs the work queued on the main looper before anything is checked. Plugin answers
 * are read through TestPage.last(), which holds the latest bridge result. PostingWebView replaces
 * the WebView shadow for the ad test alone, so that the posted body can be read back.
 */
package com.SolteZo.h5;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.SolteZo.InitClient;
import com.SolteZo.common.view.VerticalWarmDialog;
import com.SolteZo.common.view.WarmDialog;
import com.SolteZo.common.view.WarningDialog;
import com.SolteZo.ui.activity.AdHomeActivity;
import com.SolteZo.ui.activity.H5LoginActivity;
import com.SolteZo.ui.activity.SearchH5Activity;
import com.SolteZo.ui.activity.ShareH5Activity;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The H5 screens AdHomeActivity, H5LoginActivity, SearchH5Activity, ShareH5Activity and the bridge plugins dialog and getLocation. */
@RunWith(RobolectricTestRunner.class)
public class H5ScreensTest {
    private H5Service h5;
    @Before
    public void setUp() {
        InitClient.initFrameWork();
        h5 = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        // Registers the plugins so that the dialog and getLocation actions are handled.
        TestPage.addPlugins();
    }

    private static void idle() {
        // Each event or click is followed by this, so that tasks posted to the main looper run
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchScreenClosesOnCloseSearch() {
        Intent i = new Intent().putExtra("searchDefaultKeyWord", "kw");
        Activity a = Robolectric.buildActivity(SearchH5Activity.class, i).setup().get();
        H5Page top = h5.getTopH5Page();
        // The keyword extra is expected as a query param on the local search page.
        assertEquals("https://60000001.h5app.local/www/search.html?searchDefaultKeyWord=kw", top.getUrl());
        // closeSearch needs no payload; an empty object is enough.
        top.sendEvent("closeSearch", new JSONObject());
        idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginScreenReturnsThePickerResult() {
        Activity a = Robolectric.buildActivity(H5LoginActivity.class).setup().get();
        assertEquals("https://60000004.h5app.local/www/login.html", h5.getTopH5Page().getUrl());
        // sendBroadcastSync delivers at once, so the result can be checked without idling. The
        // picked "city" extra must come back in the RESULT_OK intent.
        Intent picked = new Intent("NEBULANOTIFY_index_depart_city").putExtra("city", "BJP");
        LocalBroadcastManager.getInstance(a).sendBroadcastSync(picked);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("BJP", shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    /** Robolectric's WebView drops postUrl; this keeps what was posted. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Static, so the test can read them without holding the shadow instance; they keep the
         * last post until the next one overwrites them.
         */
        static String postedUrl;
        static byte[] posted;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            posted = data;
        }
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void adScreenPostsTheParam() {
        Intent i = new Intent().putExtra("url", "https://ad.example.test/a").putExtra("param", "k=v");
        AdHomeActivity a = Robolectric.buildActivity(AdHomeActivity.class, i).setup().get();
        FrameLayout box = (FrameLayout) a.findViewById(com.SolteZo.launcher.R.id.web_container);
        assertEquals(1, box.getChildCount());
        H5Page top = h5.getTopH5Page();
        // showOptionMenu is stored as the string "false", not as a boolean.
        assertEquals("false", top.getParams().getString("showOptionMenu"));
        assertEquals("https://ad.example.test/a", PostingWebView.postedUrl);
        // The "param" extra is expected as the raw POST body sent to the "url" extra.
        assertEquals("k=v", new String(PostingWebView.posted));
    }

    @Test
    public void shareButtonOpensTheShareDialog() {
        Intent i = new Intent().putExtra("url", "https://s.example.test/p").putExtra("title", "T");
        Activity a = Robolectric.buildActivity(ShareH5Activity.class, i).setup().get();
        a.findViewById(com.SolteZo.launcher.R.id.ticket_titlebar_right).performClick();
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        assertEquals("T", shadowOf(d).getTitle().toString());
        assertEquals("https://s.example.test/p", shadowOf(d).getMessage().toString());
        // The positive button opens a chooser that wraps a text share made of the title, a space
        // and the url.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T https://s.example.test/p", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void dialogShowsTheThreeDialogs() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TestPage p = new TestPage(a, "https://m.example.test/www/a.html");
        // dialogType '0' gives a WarningDialog. Its sure button answers ok=true and dismisses the
        // dialog.
        p.page.sendEvent("dialog", JSON.parseObject("{dialogType:'0', title:'T', message:'M', okButton:'OK', cancelButton:'No'}"));
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WarningDialog);
        d.findViewById(com.SolteZo.api.R.id.sure).performClick();
        assertEquals(Boolean.TRUE, p.last().getBoolean("ok"));
        assertFalse(d.isShowing());

        // dialogType '1' with a message gives a WarmDialog, and its cancel button answers
        // ok=false.
        p.page.sendEvent("dialog", JSON.parseObject("{dialogType:'1', title:'T', message:'M', okButton:'OK', cancelButton:'No'}"));
        idle();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof WarmDialog);
        d.findViewById(com.SolteZo.api.R.id.cancel).performClick();
        assertEquals(Boolean.FALSE, p.last().getBoolean("ok"));

        // A btns array switches to a VerticalWarmDialog that lists the buttons in order: A at
        // index 0 and B at index 1.
        p.page.sendEvent("dialog", JSON.parseObject("{dialogType:'1', title:'T', cancelButton:'Next', btns:[{text:'A'},{text:'B', primary:true}]}"));
        idle();
        d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof VerticalWarmDialog);
        RecyclerView list = (RecyclerView) d.findViewById(com.SolteZo.api.R.id.recycler_view);
        // A RecyclerView creates no child views until it has been measured and laid out, so
        // getChildAt would return null without these calls.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        // Clicking the second item answers index 1 and dismisses the dialog.
        list.getChildAt(1).findViewById(com.SolteZo.api.R.id.item_btn).performClick();
        assertEquals(1, (int) p.last().getInteger("index"));
        assertFalse(d.isShowing());

        // without a dialogType no dialog shows, and the call is still handled
        assertTrue(p.page.dispatch("dialog", JSON.parseObject("{title:'T', message:'M'}")));
    }

    @Test
    public void getLocationAsksThenAnswersWithTheFix() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // Permission is granted and GPS is enabled beforehand, so the only step left before a fix
        // is the user prompt.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        TestPage p = new TestPage(a, "https://loc.example.test/www/a.html");
        p.page.sendEvent("getLocation", JSON.parseObject("{}"));
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt names the page's host, here loc.example.test.
        assertTrue(shadowOf(d).getMessage().toString().contains("loc.example.test"));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting stores "Y" under the host in the service's shared data.
        assertEquals("Y", h5.getSharedData("loc.example.test"));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(5f);
        // The simulated fix should reach the page as latitude 39.9 and longitude 116.4, compared
        // within 1e-6.
        shadowOf(lm).simulateLocation(fix);
        idle();
        assertEquals(39.9, p.last().getDoubleValue("latitude"), 1e-6);
        assertEquals(116.4, p.last().getDoubleValue("longitude"), 1e-6);
    }
}
