/*
 * Checks the startup work of MainActivity and AdActivity. With no stored ad, the splash image goes
 * away and no dialog appears. A stored ad, even one with an unreadable image, is shown as a
 * dialog, counted down, and then MainActivity is started. A location fix is saved, with its city
 * when a geocoder answers and with its coordinates when none does. The upgrade dialog is throttled
 * by the configured interval, loses its cancel button when the update is forced, and is rebuilt
 * for each new main screen. Each test restarts the gateway with its own entries and polls with
 * waitFor, because the service replies arrive from background threads.
 */
package com.SolteZo.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.common.view.AppInstallDialog;
import com.SolteZo.common.view.VersionUpdateDialog;
import com.SolteZo.launcher.R;
import com.SolteZo.ui.activity.AdActivity;
import com.SolteZo.ui.activity.MainActivity;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Splash ad, location, upgrade check, as MainActivity starts them. */
@RunWith(RobolectricTestRunner.class)
public class MainSplashLocationUpgradeTest {

    /**
     * Builds a JSONObject from alternating keys and values, so o("a", 1, "b", 2) gives
     * {"a":1,"b":2}. An odd count throws ArrayIndexOutOfBoundsException, and a key that is not a
     * String throws ClassCastException.
     */
    private static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    @Test
    public void withoutStoredAdMainGoesStraightOn() throws Exception {
        // Passing two nulls keeps the gateway's copied data unchanged.
        MainTestSupport.gateway(null, null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.waitFor(() -> a.findViewById(R.id.imageview_splash).getVisibility() == View.GONE);
        // The latest-dialog slot being null means no dialog of any kind was shown during this
        // start.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void storedAdIsShownCountedDownThenMainOpens() throws Exception {
        MainTestSupport.gateway(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Copies a bundled asset so the ad has an image that decodes.
        File img = new File(app.getFilesDir(), "ad.png");
        try (java.io.InputStream in = app.getAssets().open("img/skip.png")) {
            Files.copy(in, img.toPath());
        }
        Intent main = adShownThenCountedDown(app, img);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("hasAD", false));
    }

    /** A stored ad whose image does not decode still shows, counts down and opens the main screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void storedAdWhoseImageCannotBeReadStillOpensMain() throws Exception {
        MainTestSupport.gateway(null, null);
        Application app = RuntimeEnvironment.getApplication();
        File img = new File(app.getFilesDir(), "ad.png");
        // The file holds plain text, not image data. NATIVE graphics mode makes bitmap decoding
        // real, so decoding this file fails instead of producing a shadow bitmap.
        Files.write(img.toPath(), "not an image".getBytes("UTF-8"));
        assertEquals(MainActivity.class.getName(), adShownThenCountedDown(app, img).getComponent().getClassName());
    }

    /** Stores one ad showing img, opens the ad screen and returns what it starts once the 3 s count-down ends. */
    private static Intent adShownThenCountedDown(Application app, File img) throws Exception {
        // AdDomain.json under xutils_ads in the files directory is written before AdActivity is
        // built, so the ad screen finds it on startup.
        File store = new File(app.getFilesDir(), "xutils_ads");
        store.mkdirs();
        // ext2 is given the current time in seconds. skipTime is 3000, matching the 3 s count-down
        // that the 3100 ms idle below runs past.
        long now = System.currentTimeMillis() / 1000;
        Files.write(new File(store, "AdDomain.json").toPath(), ("[{\"adId\":\"7\",\"imgDiskUrl\":\"" + img.getPath()
                + "\",\"ext1\":\"0\",\"ext2\":\"" + now + "\",\"ext3\":\"1\",\"skipTime\":\"3000\",\"showSkipBtn\":\"1\"}]")
                .getBytes("UTF-8"));
        Robolectric.buildActivity(AdActivity.class).setup();
        MainTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Nothing may be started while the ad dialog is still counting down.
        assertNull(shadowOf(app).peekNextStartedActivity());
        // Advances the paused looper's clock by 3100 ms, which is 100 ms beyond the 3000 ms
        // skipTime, so the count-down's delayed tasks run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3100));
        MainTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Consumes the intent, so the caller gets the start that ended the count-down.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Robolectric's Geocoder shadow keeps its answer per instance; the service makes its own, so answer for all. */
    @Implements(Geocoder.class)
    public static class BeijingGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            Address beijing = new Address(Locale.CHINA);
            beijing.setLocality("北京市");
            return Collections.singletonList(beijing);
        }
    }

    @Test
    @Config(shadows = BeijingGeocoder.class)
    public void locationFixSavesTheCity() throws Exception {
        MainTestSupport.gateway(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the activity is built, because setup() runs
        // its whole startup at once.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The shadow LocationManager hands this fix to registered listeners. The test passes once
        // the stored "location" value equals the shadow geocoder's locality.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fixAt(39.9, 116.4, System.currentTimeMillis()));
        MainTestSupport.waitFor(() -> "北京市".equals(MainTestSupport.storedLocation(app)));
    }

    /**
     * Builds a GPS fix. Its time in milliseconds lets tests make a fix fresh or stale.
     */
    private static Location fixAt(double latitude, double longitude, long time) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(time);
        return fix;
    }

    /** A device without a geocoder backend: looking up the city fails. */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) throws IOException {
            // Every lookup fails the same way, so no city is ever found.
            throw new IOException("Service not Available");
        }
    }

    /** A last fix hours old is not taken for the current one, and a new fix whose city can't be looked up still saves its place. */
    @Test
    @Config(shadows = NoGeocoder.class)
    public void staleLastFixWaitsForANewOneThatIsSavedWithoutACity() throws Exception {
        MainTestSupport.gateway(null, null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The last known fix is 3 × 3,600,000 = 10,800,000 ms old and at other coordinates. The
        // check below accepts only the new fix's 39.9,116.4, so the old one must not be the one
        // saved.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fixAt(31.2, 121.5, System.currentTimeMillis() - 3 * 3600_000L));
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(lm).simulateLocation(fixAt(39.9, 116.4, System.currentTimeMillis()));
        // Only the tail of "locationInfo" is checked: the new fix's latitude and longitude after a
        // comma, with no city from the failing geocoder.
        MainTestSupport.waitFor(() -> StorageUtil.getValue(app, "locationInfo").endsWith(",39.9,116.4"));
    }

    /** The install prompt shows the upgrade's memo. */
    @Test
    public void installDialogShowsTheMemo() {
        // Built on a plain Activity, so no main screen or gateway is needed to render the dialog.
        AppInstallDialog d = new AppInstallDialog(Robolectric.setupActivity(android.app.Activity.class));
        ClientUpgradeRes res = new ClientUpgradeRes();
        res.guideMemo = "修复已知问题";
        d.show(res);
        assertEquals("修复已知问题", ((TextView) d.findViewById(R.id.message)).getText().toString());
    }

    /**
     * Returns the latest dialog only while it is a showing VersionUpdateDialog, otherwise null, so
     * that waits can poll it.
     */
    private static Dialog upgradeDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof VersionUpdateDialog && d.isShowing() ? d : null;
    }

    @Test
    public void optionalUpgradeIsThrottledByTheInterval() throws Exception {
        // The config sets an update interval of 3, and the upgrade data offers version 9.0.0. The
        // prefs edit below treats the interval as days.
        MainTestSupport.gateway(o("AppUpdate_Interval", "3"), o("version", "9.0.0"));
        Application app = RuntimeEnvironment.getApplication();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        assertEquals(View.VISIBLE, upgradeDialog().findViewById(R.id.cancel_btn).getVisibility());
        upgradeDialog().findViewById(R.id.cancel_btn).performClick();

        com.SolteZo.common.services.UpdateService s = MainTestSupport.service(com.SolteZo.common.services.UpdateService.class);
        // false marks the check as not asked for by the user, so the interval applies.
        s.checkUpdate(a, false);                      // 202 again within 3 days: no dialog
        // The sleep gives the background check time to answer before the dialog is checked to be
        // absent.
        Thread.sleep(300);
        MainTestSupport.waitFor(() -> true);
        assertNull(upgradeDialog());
        // Moves last_showdialog_time in the mpaas_upgrade preferences back 4 × 86,400,000 ms, one
        // day past the 3-day interval. commit() writes synchronously, so the next check sees the
        // new value.
        app.getSharedPreferences("mpaas_upgrade", Context.MODE_PRIVATE).edit()
                .putLong("last_showdialog_time", System.currentTimeMillis() - 4 * 86400000L).commit();
        s.checkUpdate(a, false);                      // past the interval: shown again
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
    }

    @Test
    public void forcedUpgradeHasNoCancel() throws Exception {
        // A minVersion of 5.0.0 alongside version 9.0.0 is the case the test expects to be forced,
        // with cancel gone.
        MainTestSupport.gateway(null, o("version", "9.0.0", "minVersion", "5.0.0"));
        Robolectric.buildActivity(MainActivity.class).setup();
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        assertEquals(View.GONE, upgradeDialog().findViewById(R.id.cancel_btn).getVisibility());
    }

    /** A dialog left open on a closed main screen is not reused: the next main screen gets its own. */
    @Test
    public void upgradeDialogOfAClosedScreenIsNotReusedByTheNext() throws Exception {
        MainTestSupport.gateway(null, o("version", "9.0.0", "minVersion", "5.0.0"));
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                Robolectric.buildActivity(MainActivity.class).setup();
        MainTestSupport.waitFor(() -> upgradeDialog() != null);
        // The first screen's dialog is kept so the wait below can require a different instance.
        Dialog old = upgradeDialog();
        first.pause().stop().destroy();
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainTestSupport.waitFor(() -> upgradeDialog() != null && upgradeDialog() != old);
        // The dialog's context is a wrapper, so its base context is compared by identity with the
        // new activity.
        assertTrue(((android.content.ContextWrapper) upgradeDialog().getContext()).getBaseContext() == next);
    }
}
