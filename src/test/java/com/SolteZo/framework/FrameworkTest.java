package com.SolteZo.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.SolteZo.common.storage.StorageUtil;
import com.SolteZo.service.InitStationService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.quinox.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Launcher flow (B3, A1, A2), the micro-app registry and BG1 seeding, through the framework stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
    private static final String UI = "com.SolteZo.ui.activity.";

    private static int id(Activity a, String name) {
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    private Activity anyActivity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the launcher as the phone does and answers the class name of the screen it routes to. */
    private String launchRoute() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }

    @Test
    public void firstRunRoutesToPermissionShow() {
        assertEquals(UI + "PermissionShowActivity", launchRoute());
    }

    @Test
    public void changedVersionRoutesToGuide() {
        Activity a = anyActivity();
        StorageUtil.saveIsFirst(a, false);
        StorageUtil.saveAppVersionName(a, "0.0.1");
        assertEquals(UI + "WelcomeGuideActivity", launchRoute());
    }

    @Test
    public void sameVersionRoutesToMain() {
        Activity a = anyActivity();
        StorageUtil.saveIsFirst(a, false);
        StorageUtil.saveAppVersionName(a, "1.0.0");
        assertEquals(UI + "MainActivity", launchRoute());
    }

    @SuppressWarnings("unchecked")
    private Activity start(String cls) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(cls)).setup().get();
    }

    @Test
    public void permissionAgreeOpensGuideAndSavesFirstRun() throws Exception {
        Activity a = start(UI + "PermissionShowActivity");
        a.findViewById(id(a, "btn_agree")).performClick();
        assertEquals(UI + "WelcomeGuideActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertFalse(StorageUtil.getIsFirst(a));
    }

    @Test
    public void permissionDisagreeAsksPermissionsThenOpensGuide() throws Exception {
        Activity a = start(UI + "PermissionShowActivity");
        a.findViewById(id(a, "btn_not_agree")).performClick();
        android.app.Dialog hint = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        hint.getWindow().findViewById(id(a, "btn_ok")).performClick();
        assertNotNull(shadowOf(a).getLastRequestedPermission());
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                shadowOf(a).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1, -1});
        assertEquals(UI + "WelcomeGuideActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void guideLastButtonOpensMain() throws Exception {
        Activity a = start(UI + "WelcomeGuideActivity");
        a.findViewById(id(a, "btn_login")).performClick();
        assertEquals(UI + "MainActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAppByIdReachesMainApplication() {
        Bundle b = new Bundle();
        b.putString("index", "2");
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "80000000", b);
        Intent next = shadowOf(LauncherApplicationAgent.getInstance().getApplicationContext()).getNextStartedActivity();
        assertEquals(UI + "MainActivity", next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("index"));
    }

    private void runSeeding() throws Exception {
        Robolectric.buildService(InitStationService.class).create().startCommand(0, 1);
        Thread.sleep(3000); // ten asset tasks, 200 ms apart, on the service's own thread
    }

    @Test
    public void bg1SeedsOnFirstRunOnly() throws Exception {
        runSeeding();
        Activity a = anyActivity();
        assertFalse(TextUtils.isEmpty(StorageUtil.getCity(a)));
        assertEquals("1", StorageUtil.getCityVersion(a));
        StorageUtil.saveIsFirst(a, false);
        StorageUtil.saveCity(a, "");
        StorageUtil.saveCityVersion(a, "");
        runSeeding();
        assertEquals("", StorageUtil.getCity(a));
    }
}
